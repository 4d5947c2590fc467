/*
 * Keeps a battery-level notification in step with the system's battery broadcasts for as long as
 * the service lives. onCreate fetches the NotificationManager before registering the receiver,
 * because the receiver posts through that manager. onDestroy undoes both steps in reverse, so the
 * notification goes away with the service.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Setting's "persistent notification": while this service runs, an ongoing notification shows the
 * battery level and opens MainActivity when tapped. ACTION_BATTERY_CHANGED is sticky, so
 * registering posts the current level at once; each later change reposts it under the same id.
 */
public class NotificationService extends Service {
    /**
     * One fixed id, so each notify replaces the earlier notification instead of adding another,
     * and the cancel in onDestroy removes it.
     */
    private static final int NOTIFICATION_ID = 7;
    NotificationManager myNotificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses any bind.
        return null;
    }

    @Override
    public void onCreate() {
        myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no later broadcast can repost the notification after it is
        // cancelled.
        unregisterReceiver(batteryReceiver);
        myNotificationManager.cancel(NOTIFICATION_ID);
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A missing scale counts as 100 and a zero scale skips the division, showing level as
            // it is; a missing level stays -1. Example: level 45 of scale 50 gives 45 * 100 / 50 =
            // 90, and 2 of 3 truncates to 66.
            int percent = scale > 0 ? level * 100 / scale : level;
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_battery_icon);
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setContentText("Battery level " + percent + "%");
            // Ongoing, so the user cannot swipe it away; the cancel in onDestroy is what clears
            // it.
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(contentIntent);
            myNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    };
}
