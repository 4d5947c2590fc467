/*
 * Keeps the Wi-Fi toggle image matched to WifiManager's enabled state, both on the home-screen
 * widget and on the in-app Battery.wifiImg view when that static field is set. Each broadcast
 * builds a new battery_toggle RemoteViews that carries only the wifi_img change and passes it to
 * BatteryToggle.pushWidgetUpdate.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import constants.Utils;

public class WifiReceiver extends BroadcastReceiver {
	private WifiManager wifiManager;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	public void onReceive(Context context, Intent intent) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		boolean checkstate = pref.getBoolean("checkstate", false);
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled()) {
			remoteView.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
			// The accent replaces the disable color filter that the off branch set.
			if (Battery.wifiImg != null)
				Battery.wifiImg.setColorFilter(Utils.fetchAccentColor(Battery.wifiImg.getContext()));
			// checkstate, false by default, decides whether the in-app image itself is swapped;
			// without it only the tint changes.
			if (checkstate) {
				if (Battery.wifiImg != null)
					Battery.wifiImg.setImageResource(R.drawable.wifi_on);
			}
		} else {

			remoteView.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);
			// The grey disable filter marks Wi-Fi as off. The null check skips the in-app view
			// when the Battery screen has not set it.
			if (Battery.wifiImg != null)
				Battery.wifiImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
			if (checkstate) {
				if (Battery.wifiImg != null)
					Battery.wifiImg.setImageResource(R.drawable.wifi_off);
			}
		}

		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(),
				remoteView);
	}

}
