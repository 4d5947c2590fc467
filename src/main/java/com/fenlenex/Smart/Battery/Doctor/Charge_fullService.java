/*
 * Runs in the background until the battery reports level 100, then plays a full-charge sound once
 * and stops itself. onCreate registers a receiver for ACTION_BATTERY_CHANGED and onDestroy
 * unregisters it. The static chk flag, set to 2 after the sound and reset to 0 by
 * Battery_Complete_Rec, keeps the sound from repeating when the service is started again.
 */
package com.fenlenex.Smart.Battery.Doctor;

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

public class Charge_fullService extends Service {

	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	private static IntentFilter intentFilter;
	/**
	 * 0 means the full-charge sound may play; 2 means it has already played.
	 */
	public static int chk = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = Pref.edit();       	
		
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// The sticky battery broadcast arrives right after registering, so a phone already at 100
		// plays the sound and stops at once.
		registerReceiver(batteryChangedReceiver, intentFilter);
		
	}

	private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

		private float batteryLevel = 0;

		@Override
		public void onReceive(final Context context, Intent intent) {

			// Any other level, or a missing extra read as -1, keeps the service running until the
			// next update.
			if (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) == 100) {

				if(chk == 0)
				{
					boolean plugIn =Pref.getBoolean("plugin",false);
					if (plugIn == false)
					{
							MediaPlayer mp = MediaPlayer.create(context,
									R.raw.full_charge);
							mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
							mp.start();
							
					}else
					{
						// wait briefly so the plug-in sound can finish first
						new Thread(new Runnable() {

							public void run() {
								try {
									Thread.sleep(1500);


									MediaPlayer mp = MediaPlayer.create(context,
											R.raw.full_charge);
									mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
									mp.start();


								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
					chk = 2;
				}
				stopSelf();
			}

		}
	};

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryChangedReceiver);
	}
}
