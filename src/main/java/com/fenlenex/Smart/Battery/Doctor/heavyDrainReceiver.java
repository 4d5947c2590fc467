/*
 * Starts Heavy_drainService for every broadcast it receives, adding no extras.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class heavyDrainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.startService(new Intent(context, Heavy_drainService.class));
	}
}
