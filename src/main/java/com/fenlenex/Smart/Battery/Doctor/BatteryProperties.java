/*
 * Displays battery details. onResume reads the capacity from Utils, shows it as the maximum and
 * registers a receiver for ACTION_BATTERY_CHANGED, whose updates fill in current charge,
 * temperature, technology and health; onPause unregisters it. The receiver divides the capacity,
 * so that value must be set first, which the order in onResume ensures.
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class BatteryProperties extends Activity {

	Context context;

	private Double capacity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery_properties);  

		context = this;


	}

	public BroadcastReceiver batteryInfo = new BroadcastReceiver() {
		@Override 
		public void onReceive(Context context, Intent intent) { 
			int batterylevel = intent.getIntExtra("level", 0);
			int temp = intent.getIntExtra("temperature", 0);
			String technology = intent.getStringExtra("technology");
			// The extra is in tenths of a degree Celsius, and integer division drops the fraction,
			// so 305 becomes 30, shown as 30°C/86°F.
			int teampfin = temp/10;

			((TextView) findViewById(R.id.currentpow_txt2)).setText((int) (((capacity/100)*batterylevel))
					+ "mAh");
			((TextView) findViewById(R.id.battery_temp2))
			.setText(teampfin
					+ "°C/"
					+ (int) (1.8 * teampfin + 32) + "°F");
			((TextView) findViewById(R.id.batterytype_txt2))
			.setText(""+technology);
			((TextView) findViewById(R.id.health_text2))
			.setText(getResources().getStringArray(R.array.battery_health)[intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)]);


		} 
	};

	@Override
	protected void onResume() {
		super.onResume(); 
		capacity = Utils.getBatteryCapacity(context);
		// The battery broadcast is sticky, so registering delivers the current state at once and
		// the fields fill immediately.
		context.registerReceiver(batteryInfo, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		((TextView) findViewById(R.id.maxpower_txt2))
		.setText(capacity + "mAh");
	}

	@Override
	protected void onPause() {
		super.onPause();
		context.unregisterReceiver(batteryInfo);
	}



}
