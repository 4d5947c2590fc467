/*
 * Polls running processes on a background thread every ten seconds and posts a notification with a
 * clean button once 18 or more qualifying apps are found. runningapps rebuilds the static
 * backrunningList on each call and returns its size. It keeps a process only if its package
 * resolves, its APK is outside /system/app, it is not this app, Utils.contain reports it in
 * Utils.installAppList (after Utils.InstallApp has run) and the ignore-list database does not hold
 * it. The volatile status flag is set in onStartCommand and cleared in onDestroy, and it is the
 * only signal that stops the polling loop.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import constants.Utils;

import java.util.ArrayList;
import java.util.List;

public class OptimizeService extends Service {
    /**
     * Cleared and refilled on every runningapps call, so anyone reading it sees only the entries
     * from the latest scan.
     */
    public static ArrayList<MonitorItem> backrunningList = new ArrayList<>();
    Context context;
    /**
     * Volatile so that the polling thread sees the false written by onDestroy on the main thread
     * and leaves its loop.
     */
    private volatile Boolean status;
    public NotificationManager myNotificationManager;
    /**
     * Fixed id, so each new post replaces the earlier notification instead of adding another, and
     * onDestroy can cancel it by the same id.
     */
    private static int notificationIdOne = 1;
    private static int n;
    private static double btime;
    private static int u;
    private static double bat;
    private static int l;
    private static IntentFilter intentFilter;
    private static int timecharg;
    PackageManager mPackManager;
    ActivityManager manager;
    List<ActivityManager.RunningAppProcessInfo> runningProcesses1;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before the thread starts, because runningapps and displayNotificationOne
        // both read context.
        context = this;
        status = true;
        // Every start command launches another thread. All of them share the one status flag, so
        // onDestroy stops them all at their next check.
        new Thread() {
            @Override
            public void run() {
                try {

                    // The loop runs while status is true. An exception in a check skips that
                    // turn; an interrupt during sleep ends the thread without a trace.
                    while (status) {
                        try {
                        // Example: a scan that keeps 18 packages posts the notification, while one
                        // that keeps 17 does not.
                        if (runningapps() >= 18) {
                            displayNotificationOne(context);
                        }
                        } catch (Exception e) {
                        }

                        // Ten-second pause, so each thread scans and may post at most once per ten
                        // seconds plus the time a scan takes.
                        sleep(10000);
                    }
                } catch (Exception e) {
                }
            }
        }.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Ends the check loop at its next turn.
        status = false;
        try {
            // The field is assigned only in displayNotificationOne. If nothing was ever posted it
            // is still null, the call throws, and the catch lets onDestroy continue.
            myNotificationManager.cancel(notificationIdOne);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();


    }

    public void displayNotificationOne(Context context) {
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.ic_battery_icon, "", when);
        Intent intent = new Intent("Download_Cancelled").setPackage(context.getPackageName());
        PendingIntent pendingIntent;
        // The clean button sends a broadcast with action "Download_Cancelled", which only a
        // receiver of this app registered for that action will see.
        pendingIntent = PendingIntent.getBroadcast(OptimizeService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.optimize_notification_layout);
        // Calls runningapps again, so the text shows a fresh count that can differ from the one
        // that triggered the post; this call also rebuilds backrunningList a second time.
        contentView.setTextViewText(R.id.appsize, (runningapps()) + " apps running in background need to clean device!");
        // Auto-cancel removes the notification when its body is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        contentView.setOnClickPendingIntent(R.id.clean, pendingIntent);
        notification.contentView = contentView;
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Tapping the body opens MainActivity. FLAG_CANCEL_CURRENT drops any earlier pending
        // intent with request code 0 before this one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        myNotificationManager.notify(notificationIdOne, notification);
    }

    /**
     * Synchronized on the service, so two polling threads never clear and fill backrunningList at
     * the same time through this method.
     */
    public synchronized int runningapps() {
        backrunningList.clear();
        manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskinfo = manager.getRunningTasks(Integer.MAX_VALUE);
        mPackManager = context.getPackageManager();
        Utils.InstallApp(context);
        int installappListsize = ((Utils.installAppList).size());
        manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mPackManager = context.getPackageManager();
        // A package that runs several processes yields several entries, and nothing here merges
        // them. Example: two processes of one qualifying package add two items and count as 2.
        List<AndroidAppProcess> androidAppProcesses = AndroidProcesses.getRunningAppProcesses();
        Log.d("processSize1", androidAppProcesses.size() + "");
        if (androidAppProcesses != null) {
            for (int i = 0; i < androidAppProcesses.size(); i++) {
                AndroidAppProcess androidAppProcess = androidAppProcesses.get(i);
                MonitorItem monitorItem = new MonitorItem();
                PackageInfo pInfo = null;
                try {
                    // An unknown package leaves pInfo null, and the entry is skipped.
                    pInfo = getPackageManager().getPackageInfo(androidAppProcess.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Only user-installed apps other than this one are counted
                if (pInfo != null) {
                    // Only paths that start with /system/app/ are skipped. Example:
                    // /system/app/X/X.apk is dropped, while /data/app/... and /system/priv-app/...
                    // are kept.
                    if (!pInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                        if (!androidAppProcess.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                            String pkg = androidAppProcess.getPackageName();
                            monitorItem.setPkg(pkg);
                            int pid = androidAppProcess.pid;
                            monitorItem.setPid(pid);
                            CharSequence apkname = null;
                            try {
                                // A failed label lookup leaves the label null, and the item can
                                // still be added.
                                apkname = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(androidAppProcesses.get(i).getPackageName(), PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            monitorItem.setLablerunningapp(apkname);
                            Drawable apkn = null;


                            try {
                                apkn = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(androidAppProcesses.get(i).getPackageName(), PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            monitorItem.setIcn(apkn);

                            Log.d("bac", monitorItem.getSize() + "");
                            // The ignore-list database is opened again for each process that
                            // passes the earlier checks, so an entry added to it takes effect on
                            // the next scan.
                            if (Utils.contain(Utils.installAppList, androidAppProcess.getPackageName()) == 1) {
                                Boolean chkcontains = new IgnorList_DataBase(context).getPakgListpkg().contains(androidAppProcess.getPackageName());
                                if (!chkcontains) {
                                    backrunningList.add(monitorItem);
                                    Log.d("sizeOptimize", backrunningList.size() + "");

                                }
                            }
                        }
                    }
                }
            }


        }


        // The count always equals the size of the list just built.
        return backrunningList.size();
    }
}
