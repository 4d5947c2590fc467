/*
 * While running, watches battery-changed broadcasts. When the reported level is exactly 100, it
 * can post a custom-layout notification (if "batteryfullreminder" is set) and play the full_charge
 * sound (if "chargecomplete" is set), then stops itself. The static chk lets the sound play only
 * while chk is 0. It becomes 2 after playback is scheduled, and this class never resets it.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class BatteryCompleteService extends Service {
	public static int chk = 0;
	public static NotificationManager myNotificationManager;
	IntentFilter intentFilter;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate() {
		super.onCreate();
		Pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = Pref.edit();
		// Prefs and editor are fetched before registration so the receiver can read them on its
		// first broadcast.
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryChangedReceiver);
	}

	private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		private float batteryLevel = 0.0F;

		@Override
		public void onReceive(Context context, Intent intent) {
			myNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			// The raw level is compared without EXTRA_SCALE. Any other value is ignored, and the
			// service keeps running.
			if (level == 100) {

				if (Pref.getBoolean("batteryfullreminder", false)) {
					displayNotificationOne(context);
                 }
				if (Pref.getBoolean("chargecomplete", false)&&chk==0) {
					if(Pref.getBoolean("plugin", false)){
						// With "plugin" true, the sound starts on a new thread after a 1.5 s
						// sleep. chk is already 2 by then, and an interrupted sleep skips
						// playback.
						new Thread(new Runnable() {
							@Override
							public void run() {

								    try {
										Thread.sleep(1500);
										MediaPlayer mp = MediaPlayer.create(context, R.raw.full_charge);
										mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
										mp.start();
									}catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
						}).start();


					}else{
						MediaPlayer mp = MediaPlayer.create(context, R.raw.full_charge);
						mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
						mp.start();
					}

					chk=2;


				}
                 // Stopping leads to onDestroy, which unregisters the receiver, so a full battery
                 // ends monitoring until the service is started again.
                 stopSelf();


			}

		}
    };


	protected void displayNotificationOne(final Context context) {
		int icon = R.drawable.icn;
		CharSequence tickerText = getString(R.string.chargingcompletenotifireminder);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		myNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);


		// Vibration pattern: wait 100 ms, vibrate 200, wait 100, vibrate 500.
		long[] vibrate = { 100, 200, 100, 500 };
		notification.vibrate = vibrate;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.batterycomletenotifi);

		// Fixed id 2, so repeated posts replace one another.
		myNotificationManager.notify(2, notification);


	}

	@Override
	public IBinder onBind(Intent intent) {

		// Throwing here means the service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
