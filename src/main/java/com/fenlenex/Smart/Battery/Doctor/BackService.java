/*
 * A started service that listens for battery-changed broadcasts and a custom update action while
 * it exists. It posts a low-battery notification when the battery is discharging and its level is
 * at or below the threshold stored under "lowchrgedia". Two guards stop repeats: the static flag
 * and the "state" preference. Both are cleared after posting and both are reset to true by any
 * broadcast that reports charging or full. The update action, whether it comes through onStart or
 * the receiver, leads only to updateBattery.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class BackService extends Service {
    /**
     * The static initializer adds this action to intentFilter next to ACTION_BATTERY_CHANGED, so
     * the receiver hears both.
     */
    private static final String ACTION_UPDATE = "com.fenlenex.Smart.Battery.Doctor.battery.action.UPDATE";
    private static final IntentFilter intentFilter;
    public NotificationManager myNotificationManager;
    public boolean state = true;
    SharedPreferences Pref;
    SharedPreferences.Editor editor;
    // true while the battery is neither charging nor full
    public static boolean plug = false;
    Dialog d;
    /**
     * Cleared after the low-battery notification is posted; set back to true while charging.
     */
    public static boolean flag = true;

    static {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(ACTION_UPDATE);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {

        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // service does.
        registerReceiver(batteryChangedReceiver, intentFilter);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // A service restarted by the system can get a null intent, and an intent may carry no
        // action; both are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(ACTION_UPDATE)) {
            updateBattery(this);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryChangedReceiver);
    }

    private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        private float batteryLevel = 0.0F;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pref and editor are assigned here on each broadcast, and Shownotification reads
            // them, so it must only run after this point.
            Pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = Pref.edit();
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // Level and scale are ints, so the percentage uses integer division: level 57 with
                // scale 100 gives 57, and level 3 with scale 5 gives 60.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                if (isCharging) {
                    // Charging sets "state" and flag back to true, which Shownotification requires
                    // before it posts again.
                    editor.putBoolean("state", true);
                    editor.commit();
                    flag = true;
                    plug = false;
                } else {
                    plug = true;
                }
                if (scale > 0) {
                    batteryLevel = (level * 100 / scale);
                } else {
                    batteryLevel = level;
                }
                if (plug) {
                    // Defaults to 0, which matches no branch, so nothing is posted until 10, 15,
                    // 20, 25 or 30 is stored. Each threshold T fires when the level is below T+1:
                    // with 20, level 20 notifies and level 21 does not.
                    int lowdia = Pref.getInt("lowchrgedia", 0);
                    if (lowdia == 10) {
                        if (batteryLevel < 11) {
                            if (flag)
                                Shownotification(context);
                        }
                    } else if (lowdia == 15) {
                        if (batteryLevel < 16) {
                            if (flag) {
                                Shownotification(context);
                            }
                        }
                    } else if (lowdia == 20) {
                        if (batteryLevel < 21) {
                            if (flag) {
                                Shownotification(context);
                            }
                        }
                    } else if (lowdia == 25) {
                        if (batteryLevel < 26) {
                            if (flag) {
                                Shownotification(context);
                            }
                        }
                    } else if (lowdia == 30) {
                        if (batteryLevel < 31) {
                            if (flag) {
                                Shownotification(context);
                            }
                        }
                    }


                }

                // Runs after every battery broadcast, whether or not a notification was posted.
                updateBattery(context);
            } else if (action.equals(ACTION_UPDATE)) {
                updateBattery(context);
            }
        }
    };

    /**
     * Builds a ComponentName for this service and does nothing further with it.
     */
    private static void updateBattery(Context context) {
        ComponentName componentName = new ComponentName(context, BackService.class);
    }

    public void Shownotification(Context ctx) {

        // A missing "state" key reads as true, so the first low reading can post. Afterwards
        // "state" and flag stay false until a charging broadcast resets them.
        if (Pref.getBoolean("state", true)) {
            myNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
            mBuilder.setContentTitle(getString(R.string.Your_Battery_is_down));
            mBuilder.setContentText(getString(R.string.taptosave));
            mBuilder.setTicker(getString(R.string.heavybatterydrainage));
            mBuilder.setSmallIcon(R.drawable.icn, 8);
            mBuilder.setAutoCancel(true);
            // Vibration pattern entries alternate wait and vibrate durations of 1000 ms each.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).build();
            Intent restartIntent = new Intent(ctx, MainActivity.class);
            // Tapping opens MainActivity, and setAutoCancel removes the notification at the same
            // time.
            PendingIntent diIntent = PendingIntent.getActivity(getApplicationContext(), 0, restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            mBuilder.setContentIntent(diIntent);
            // Fixed id 6, so a later post replaces the earlier notification rather than adding a
            // second one.
            myNotificationManager.notify(6, mBuilder.build());
            editor.putBoolean("state", false);
            editor.commit();
            flag=false;
        }
    }

}
