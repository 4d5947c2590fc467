/*
 * Mirrors the Bluetooth adapter's on/off state into the home-screen toggle widget whenever a
 * broadcast arrives. When the "checkstate" preference is true, it also updates the in-app image
 * held in Battery.blueImg. The intent's action and extras are not read; the state comes from
 * BluetoothAdapter itself, and the built views go out through BatteryToggle.pushWidgetUpdate.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class BluetoothReceiver extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		
				pref = PreferenceManager.getDefaultSharedPreferences(context);
				editor = pref.edit();
				// Defaults to false, so the in-app image is left alone until that preference has
				// been stored as true.
				boolean statechange = pref.getBoolean("checkstate", false);
				
				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.battery_toggle);
				
				if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
					views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
					if (statechange) {
						if (Battery.blueImg != null)
							Battery.blueImg.setImageResource(R.drawable.bluetooth_on);

					}
				} else {
					views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
					if (statechange) {
						if (Battery.blueImg != null)
							Battery.blueImg.setImageResource(R.drawable.bluetooth_off);

					}

				}
				BatteryToggle.pushWidgetUpdate(context.getApplicationContext(),
						views);
				
	}

}
