/*
 * Keeps the widget's GPS icon in line with whether the GPS location provider is enabled, and does
 * the same for the in-app Battery.gpsImg when the "checkstate" preference is true. Only broadcasts
 * whose action matches android.location.PROVIDERS_CHANGED are handled; others return without
 * touching the widget.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class GpsLocationReceiver extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		boolean statechange = pref.getBoolean("checkstate", false);
		// matches takes a regular expression, so the dots in the pattern match any character; for
		// the real action string the test is simply true.
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
			
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.battery_toggle);
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {            
				views.setImageViewResource(R.id.gps_img,R.drawable.gps_on);
				if (statechange) {
					if (Battery.gpsImg != null)
						try {
							Battery.gpsImg.setImageResource(R.drawable.gps_on);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}

			} else {
				views.setImageViewResource(R.id.gps_img,R.drawable.gps_off);
				if (statechange) {
					if (Battery.gpsImg != null)
						try {
							Battery.gpsImg.setImageResource(R.drawable.gps_off);
						} catch (Exception e) {
							e.printStackTrace();
						}

				}
			}

			BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), views);
			
		}
	}
}
