/*
 * Stops Charge_fullService and resets its shared chk flag to 0, so the next full charge plays the
 * alert again.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Battery_Complete_Rec extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {


		context.stopService(new Intent(context, Charge_fullService.class));
		Charge_fullService.chk = 0;
	}

}
