/*
 * Same pattern as the Bluetooth receiver, for mobile data: on any broadcast it asks
 * Utils.isMobileDataEnable for the current state and sets the widget's data icon to match. Only
 * when the "checkstate" preference is true and Battery.dataImg exists does it update that in-app
 * image as well.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import constants.Utils;

public class DataReceiver extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		boolean statechange = pref.getBoolean("checkstate", false);
					RemoteViews views = new RemoteViews(context.getPackageName(),
							R.layout.battery_toggle);
					if (Utils.isMobileDataEnable(context)) {
						views.setImageViewResource(R.id.data_img,R.drawable.data_on);
						if (statechange) {
							if (Battery.dataImg != null)
								Battery.dataImg.setImageResource(R.drawable.data_on);
						}
					} else {
						views.setImageViewResource(R.id.data_img,R.drawable.data_off);
						if (statechange) {
							if (Battery.dataImg != null)
								Battery.dataImg.setImageResource(R.drawable.data_off);
						}
					}
					// The widget is updated whichever branch ran.
					BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), views);
	}

}
