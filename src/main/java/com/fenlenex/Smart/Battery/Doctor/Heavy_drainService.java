/*
 * One-shot service that looks for third-party apps using a large share of memory and, if it finds
 * any, posts a notification about the top one. It gathers candidates from running processes and
 * running tasks into the shared static Utils.runningApps_list. It then fills in each entry's
 * memory use and its percentage of total RAM, drops entries below 1 percent, sorts the rest with
 * Utils.sortbypercent and notifies about index 0. The service stops itself at the end of each
 * start command.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import constants.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Heavy_drainService extends Service {

	public ArrayList<MonitorItem> heavydraincheck1 = new ArrayList<MonitorItem>();
	public static NotificationManager myNotificationManager;
	Context context;
	PackageManager mPackManager;
	ActivityManager manager;
	private Drawable icon;
	private String pkgnames;

	List<ActivityManager.RunningAppProcessInfo> running;
	public CharSequence labl;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		context = this;
		myNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> task = manager
				.getRunningTasks(Integer.MAX_VALUE);
		mPackManager = context.getPackageManager();
		// Runs before Utils.installAppList is read; below, only packages for which Utils.contain
		// reports 1 in that list are kept.
		Utils.InstallApp(context);
		int size = Utils.installAppList.size();

		manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		mPackManager = context.getPackageManager();
		final List<ActivityManager.RunningAppProcessInfo> services = manager
				.getRunningAppProcesses();

		// Process names are looked up as package names, so a process whose name is not a package
		// fails the lookup, leaves p null and is skipped.
		if (services != null) {
			for (int i = 0; i < services.size(); i++) {
				ActivityManager.RunningAppProcessInfo run = services.get(i);
				MonitorItem item = new MonitorItem();
				PackageInfo p = null;
				try {
					p = getPackageManager().getPackageInfo(run.processName, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				// Skips apps installed under /system/app/ and this app's own package.
				if ((p != null
						&& !(p.applicationInfo.sourceDir
								.matches("^/system/app/.*")))
						&& (!run.processName
								.equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor"))) {
					item.setPkg(run.processName);
					item.setPid(run.pid);
					CharSequence appName = null;
					try {
						appName = mPackManager.getApplicationLabel(mPackManager
								.getApplicationInfo(
										services.get(i).processName,
										mPackManager.GET_META_DATA));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					item.setLablerunningapp(appName);

					try {
						item.setIcn(mPackManager
								.getApplicationIcon(mPackManager
										.getApplicationInfo(
												services.get(i).processName,
												mPackManager.GET_META_DATA)));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (Utils.contain(Utils.installAppList,
							run.processName) == 1) {
						Utils.runningApps_list.add(item);

					}
				}
			}
		}

		// Task entries use the task id as their pid, and one is added only when Utils.contain does
		// not report its package as already in the list.
		if (task != null) {
			for (int i = 0; i < task.size(); i++) {
				ActivityManager.RunningTaskInfo tasks = task.get(i);
				Intent intent_l = new Intent();
				intent_l = intent_l.setComponent(tasks.topActivity);

				PackageInfo p = null;

				try {
					p = getPackageManager().getPackageInfo(
							tasks.topActivity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
				if (p != null
						&& !(p.applicationInfo.sourceDir
								.matches("^/system/app/.*"))
						&& !(tasks.topActivity.getPackageName()
								.equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor"))) {

					MonitorItem item = new MonitorItem();

					item.setPid(tasks.id);
					pkgnames = tasks.topActivity.getPackageName();
					item.setPkg(pkgnames);

					try {
						icon = mPackManager
								.getApplicationIcon(mPackManager
										.getApplicationInfo(
												task.get(i).topActivity
														.getPackageName(),
												mPackManager.GET_META_DATA));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					item.setIcn(icon);

					try {
						labl = mPackManager
								.getApplicationLabel(mPackManager
										.getApplicationInfo(tasks.topActivity
												.getPackageName(),
												mPackManager.GET_META_DATA));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					item.setLablerunningapp(labl.toString());

					if (Utils.contain(Utils.installAppList,
							tasks.topActivity.getPackageName()) == 1) {

						if (Utils.contain(Utils.runningApps_list, pkgnames) != 1)

							Utils.runningApps_list.add(item);

					}
				}
			}

			// Memory is filled in only when the task list is non-null; entries are matched to
			// results by index.
			process_memory();

		}

		// Removing at i and stepping i back keeps the loop on the element that moved into slot i.
		// For example, with percentages 5, 0.4, 0.2 and 3, the two middle entries are removed and
		// 5 and 3 remain.
		for (int i = 0; i < Utils.runningApps_list.size(); i++) {
			if (!(Utils.runningApps_list.get(i).getPercentage() >= 1)) {
				Utils.runningApps_list.remove(i);
				i--;
			}

		}
		Utils.runningApps_list = Utils.sortbypercent(Utils.runningApps_list);

		// If nothing is left at 1 percent or more, no notification is posted.
		if (Utils.runningApps_list.size() > 0)
			displayNotificationOne();
		stopSelf();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Asks ActivityManager for the memory of every listed pid in one call and writes back, in the
	 * same order, the total PSS in kilobytes and its percentage of total RAM. PSS is cut to whole
	 * megabytes before dividing, so a process under 1024 kB counts as 0. Example: 204800 kB is 200
	 * MB, and with 4096 MB of RAM, 200 × 100 / 4096 ≈ 4.9 percent. If getTotalMemory returns -1,
	 * the percentage is negative and the entry is later dropped. Any error ends the loop early,
	 * and 0 is returned in every case.
	 */
	public int process_memory() {

		try {
			ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			int pid[] = new int[Utils.runningApps_list.size()];
			for (int i = 0; i < Utils.runningApps_list.size(); i++) {
				pid[i] = Utils.runningApps_list.get(i).getPid();
			}
			Debug.MemoryInfo[] memInfo = mgr.getProcessMemoryInfo(pid);
			for (int i = 0; i < memInfo.length; i++) {
				Utils.runningApps_list.get(i).setSize(memInfo[i].getTotalPss());
				int val = memInfo[i].getTotalPss();
				int kb = val / 1024;
				long totalmemory = getTotalMemory();
				float percentage = kb * 100.0F / totalmemory;
				String.format("%.1f", percentage);
				Utils.runningApps_list.get(i).setPercentage(percentage);

			}

			return 0;

		} catch (Throwable t) {
		}
		return 0;

	}

	/**
	 * Reads only the first line of /proc/meminfo, which is MemTotal in kilobytes, e.g. "MemTotal:
	 * 4194304 kB". Splitting on whitespace puts the number at index 1, and dividing by 1024 gives
	 * 4096 MB. Returns -1 if the file cannot be read.
	 */
	public long getTotalMemory() {
		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			String load = in.readLine();

			String[] lis = load.split("\\s+"); // split on one or more
												// whitespace
			for (String string : lis) {
			}

			int ans = 0;
			{
				ans = Integer.valueOf(lis[1]).intValue() / 1024;
			}
			in.close();

			return ans;

		} catch (IOException e) {

			return -1;
		}
	}

	private String pak;
	private Bitmap bIcon;

	/**
	 * Notifies about the first entry of the sorted list; tapping the notification opens that
	 * package's system app-details settings screen. The fixed id 3 means a newer notification
	 * replaces an older one rather than stacking.
	 */
	protected void displayNotificationOne() {
		Drawable dra = Utils.runningApps_list.get(0).getIcn();
		pak = Utils.runningApps_list.get(0).getPkg();

		// Only a bitmap icon can be the large icon; any other kind, or none, leaves it out.
		bIcon = dra instanceof BitmapDrawable ? ((BitmapDrawable) dra).getBitmap() : null;
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + pak);
		intent.setData(uri);

		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle(getString(R.string.heavybatterydrainage));
		mBuilder.setContentText(getString(R.string.taptostop));
		mBuilder.setTicker(getString(R.string.heavybatterydrainage));
		// The LED is on for 5000 ms and off for 5000 ms in turn.
		mBuilder.setLights(Color.parseColor("#f6f6f6"), 5000, 5000);
		mBuilder.setSmallIcon(R.drawable.icn, 8);
		mBuilder.setAutoCancel(true);

		// Vibration pattern in milliseconds, alternating wait and vibrate: wait 1 s, vibrate 1 s,
		// wait 1 s, vibrate 1 s, wait 1 s.
		long[] pattern = { 1000, 1000, 1000, 1000, 1000 };
		mBuilder.setVibrate(pattern);
		mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
		mBuilder.setLargeIcon(bIcon);

		Notification notification = mBuilder.build();
		Intent intent1 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri1 = Uri.parse("package:" + pak);
		intent1.setData(uri1);
		PendingIntent pendingIntent1 = PendingIntent.getActivity(
				getApplicationContext(), 0, intent1,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(pendingIntent1);
		myNotificationManager.notify(3, mBuilder.build());
		Utils.reminder(context, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
