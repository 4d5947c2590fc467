/*
 * Reacts to a broadcast by checking three independent preference flags: "powercable" opens the
 * Setting screen, "plugin" plays the plug sound, and "fullcharge" starts Charge_fullService to
 * wait for a full battery. Any combination may run on one broadcast.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class BatteryReceiver extends BroadcastReceiver {

	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	Context context;

	@Override
	public void onReceive(Context context, Intent arg1) {
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		boolean powercon =Pref.getBoolean("powercable",false);

		if (powercon == true)
		{
			Intent intent = new Intent(context,
					Setting.class);
			// Starting an activity from a receiver's context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		boolean plugIn =Pref.getBoolean("plugin",false);
		if (plugIn == true)
		{
			MediaPlayer mp = MediaPlayer.create(context, R.raw.plug);
			mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
			mp.start();
		}


		boolean fullcharge = Pref.getBoolean("fullcharge", false);
		if (fullcharge == true)
		{
			context.startService(new Intent(context, Charge_fullService.class));
		}


	}

}
