/*
 * Shows the phone's current ringer mode as an icon each time this receiver gets a broadcast.
 * Silent maps to sound_off, normal to sound_on, and any other mode to vibration. That drawable
 * goes on a new RemoteViews for the battery_toggle layout, which is then passed to
 * BatteryToggle.pushWidgetUpdate. When the "checkstate" preference is true and the static
 * Battery.soundImg view is set, the same drawable is shown on that view as well.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class RingerReceiver extends BroadcastReceiver {

    SharedPreferences.Editor editor;
    SharedPreferences pref;



    AudioManager audioManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // Defaults to false, so Battery.soundImg is not touched until this preference has been
        // stored as true.
        boolean checkState = pref.getBoolean("checkstate",false);

        // A new RemoteViews is built on each broadcast, and the only change it carries is the
        // sound image.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);


        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_off);
            if (checkState ==true) {
                if (Battery.soundImg!= null) {
                    Battery.soundImg.setImageResource(R.drawable.sound_off);
                }
            }
        } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
            if (checkState ==true) {
                if (Battery.soundImg!= null) {
                    Battery.soundImg.setImageResource(R.drawable.sound_on);
                }
            }
        } else {
            // Reached for any ringer mode other than silent and normal, which in practice means
            // vibrate.
            remoteViews.setImageViewResource(R.id.sound_img, R.drawable.vibration);
            if (checkState==true) {
                if (Battery.soundImg != null) {
                    Battery.soundImg.setImageResource(R.drawable.vibration);
                }
            }
        }

        // The application context is passed rather than the receiver's context.
        BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);

    }
}
