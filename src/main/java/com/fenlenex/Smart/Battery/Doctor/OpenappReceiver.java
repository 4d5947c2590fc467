/*
 * Reacts to a broadcast by reading on/off options from the default preferences, each false when
 * unset. Each one that is on triggers its own action, independent of the others: opening Trickle,
 * playing a plug sound, or starting the charge-complete or charge-toast service.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class OpenappReceiver extends BroadcastReceiver {

		Context context;
		SharedPreferences Pref;
		SharedPreferences.Editor editor;
		
	@Override
	public void onReceive(Context context, Intent intent) {
					
				Pref=PreferenceManager.getDefaultSharedPreferences(context);
				editor=Pref.edit();

			 
			 	boolean openchargeconect = Pref.getBoolean("openchargeconect", false);
				 if(openchargeconect)
				 {
					
					// Marks Trickle as opened from this broadcast. The drawer path stores false
					// under the same key.
					editor.putBoolean("checktriklestate", true);
					editor.commit();
					
					Intent intent1 = new Intent(context, Trickle.class); 	
					// A receiver's context is not an activity, so starting an activity needs a new
					// task.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				 }

				
				 	boolean plugin = Pref.getBoolean("plugin", false);
				 	if(plugin)
					{
						MediaPlayer mp = MediaPlayer.create(context, R.raw.plug);
						// The player is created on each broadcast and passed to the shared
						// completion listener when playback ends.
						mp.setOnCompletionListener(AppConstants.RELEASE_PLAYER);
						mp.start();

					}
				 	boolean chargecomplete = Pref.getBoolean("chargecomplete", false);
				 	boolean batteryfullreminder = Pref.getBoolean("batteryfullreminder", false);
				
					if(chargecomplete || batteryfullreminder)
					{
						Intent cbattery = new Intent(context, BatteryCompleteService.class);
						context.startService(cbattery);
					}

				boolean showchargetoast = Pref.getBoolean("showchargetoast", false);
				if(showchargetoast)
					{
						context.startService(new Intent(context, BatterychargeconService.class));
					}
			
				

	}

	

}
