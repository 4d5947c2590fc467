/*
 * Stops BatteryCompleteService when this broadcast arrives and resets that service's static chk
 * field to 0.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Battery_CompleteReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent checkforservice = new Intent(context,BatteryCompleteService.class);
		context.stopService(checkforservice);
		BatteryCompleteService.chk = 0;
	}
	
}
