/*
 * Reacts to a broadcast by reading airplane-mode status through Utils.AirPlaneModeStatus and
 * showing it as an on or off airplane icon. The icon is set in a RemoteViews built from the
 * battery_toggle layout, which BatteryToggle.pushWidgetUpdate then receives along with the
 * application context.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import constants.Utils;

public class AirplReceiver extends BroadcastReceiver {

    SharedPreferences.Editor editor;
    SharedPreferences pref;
    private boolean status;

    @Override
    public void onReceive(Context context, Intent intent) {

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // "checkstate" defaults to false, so the static Battery.airplaneImg view is only touched
        // once that preference is true, and then only if the view is non-null.
        boolean checkState = pref.getBoolean("checkstate", false);

        RemoteViews airplstate = new RemoteViews(context.getPackageName(),
                R.layout.battery_toggle);

        status = Utils.AirPlaneModeStatus(context);
        if (status == true) {

            airplstate.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
            if (checkState) {
                if (Battery.airplaneImg != null) {
                    Battery.airplaneImg.setImageResource(R.drawable.airplane_on);
                }
            }
        } else {

            airplstate.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
            if (checkState) {
                if (Battery.airplaneImg != null) {
                    Battery.airplaneImg.setImageResource(R.drawable.airplane_off);
                }
            }
        }

        // Both branches reach this push, so the widget icon is refreshed on every broadcast,
        // whichever state was read.
        BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), airplstate);


    }

}
