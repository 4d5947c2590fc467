/*
 * Refreshes the sync icon whenever a broadcast arrives. It reads the system's master auto-sync
 * setting and chooses the on or off image. The image goes into a new RemoteViews for the
 * battery_toggle widget, which BatteryToggle.pushWidgetUpdate publishes. When "checkstate" is true
 * and Battery's static image view exists, that view gets the same image.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class SyncReceiver extends BroadcastReceiver {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    public void onReceive(Context context, Intent intent) {
        pref= PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        boolean checkimgstate =pref.getBoolean("checkstate",false);

        RemoteViews mainView = new RemoteViews(context.getPackageName(),
                R.layout.battery_toggle);
        if (ContentResolver.getMasterSyncAutomatically()) {
            mainView.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
            // The null check skips the in-app icon when Battery's static image view has not been
            // set.
            if (checkimgstate && Battery.syncImg != null) {
                Battery.syncImg.setImageResource(R.drawable.sync_on);
            }

        } else {
            mainView.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
            if (checkimgstate && Battery.syncImg != null) {
                Battery.syncImg.setImageResource(R.drawable.sync_off);
            }
        }
        BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), mainView);
    }
}
