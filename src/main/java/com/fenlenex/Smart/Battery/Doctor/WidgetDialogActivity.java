/*
 * Shows a full-screen, untitled dialog where the user picks one of three battery profiles, saved
 * as mode 1, 2 or 3 in the default shared preferences. onCreate checks the radio for the saved
 * mode. onClick saves the new choice, passes that profile's fixed settings to the Utils helpers
 * and closes the activity. onResume tints the header with a saved color. forMymod builds a profile
 * from separate per-setting preference keys instead of a fixed set.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import constants.Utils;

public class WidgetDialogActivity extends Activity implements View.OnClickListener {
    AudioManager audioManager;
    Context context;
    /**
     * Pref and editor are created in onCreate and reused by onClick, forMymod and onResume, so
     * none of these may run before onCreate.
     */
    SharedPreferences Pref;
    SharedPreferences.Editor editor;
    /**
     * Starts at 0 and is also the fallback in onCreate's lookups, so with no saved mode no radio
     * is checked.
     */
    int selectedMode;

    private RadioButton normalRadio, sleepRadio, extraRadio;
    private RelativeLayout normalmode, sleepmode, extramode,header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.widget_activity_dial);
        context = this;
        Pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = Pref.edit();
        normalRadio = (RadioButton) findViewById(R.id.normalRadio);
        sleepRadio = (RadioButton) findViewById(R.id.SleepRadio);
        extraRadio = (RadioButton) findViewById(R.id.ExtraRadio);
        normalmode = (RelativeLayout) findViewById(R.id.normalmode);
        sleepmode = (RelativeLayout) findViewById(R.id.Sleepmode);
        extramode = (RelativeLayout) findViewById(R.id.Extramode);
        header = (RelativeLayout) findViewById(R.id.head);
        context = this;
        normalRadio.setOnClickListener(this);
        sleepRadio.setOnClickListener(this);
        extraRadio.setOnClickListener(this);
        normalmode.setOnClickListener(this);
        sleepmode.setOnClickListener(this);
        extramode.setOnClickListener(this);

        // Each branch reads the preference again; a saved value other than 1, 2 or 3 leaves all
        // three radios unchecked.
        if (Pref.getInt("mode", selectedMode) == 1) {
            normalRadio.setChecked(true);
        } else if (Pref.getInt("mode", selectedMode) == 2) {
            sleepRadio.setChecked(true);
        } else if (Pref.getInt("mode", selectedMode) == 3) {
            extraRadio.setChecked(true);
		}
    }

    @Override
    public void onClick(final View v) {
        // Each of the six cases maps a radio or its row to mode 1, 2 or 3, saves it, applies the
        // profile and calls finish, so the dialog closes after any selection.
        switch (v.getId()) {
            case R.id.normalRadio:
                normalRadio.setChecked(true);
                sleepRadio.setChecked(false);
                extraRadio.setChecked(false);
                selectedMode = 1;
                editor.putInt("mode", selectedMode);
                // commit writes synchronously, so the saved mode is on disk before the activity
                // finishes and the next onCreate reads it.
                editor.commit();
                forNormalmode();
                finish();
                break;
            // A row click checks only its own radio and leaves the others as they were, which has
            // no visible effect because finish follows.
            case R.id.normalmode:
                normalRadio.setChecked(true);
                forNormalmode();
                selectedMode = 1;
                editor.putInt("mode", selectedMode);
                editor.commit();
                finish();
                break;
            case R.id.SleepRadio:
                normalRadio.setChecked(false);
                sleepRadio.setChecked(true);
                extraRadio.setChecked(false);
                selectedMode = 2;
                editor.putInt("mode", selectedMode);
                editor.commit();
                forSleepmode();
                finish();
                break;
            case R.id.Sleepmode:
                sleepRadio.setChecked(true);
                selectedMode = 2;
                editor.putInt("mode", selectedMode);
                editor.commit();
                forSleepmode();
                finish();
                break;
            case R.id.ExtraRadio:
                normalRadio.setChecked(false);
                sleepRadio.setChecked(false);
                extraRadio.setChecked(true);
                selectedMode = 3;
                editor.putInt("mode", selectedMode);
                editor.commit();
                forExtramode();
                finish();
                break;
            case R.id.Extramode:
                extraRadio.setChecked(true);
                selectedMode = 3;
                editor.putInt("mode", selectedMode);
                editor.commit();
                forExtramode();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The normal profile enables Wi-Fi and sync, sets automatic brightness, turns Bluetooth and
     * mobile data off, uses haptic value 0 and normal sound, and passes 60000 to timeOut, the same
     * value forMymod uses for a stored 60.
     */
    public void forNormalmode(){
        Utils.wifiOn(context, true);
        Utils.setAutoBrightness(context);
        Utils.bluetoothOff();
        Utils.hepticFeedbackOnOff(context, 0);
        Utils.normal(context);
        Utils.timeOut(60000, context);
        Utils.mobileDataonOff(context, false);
        Utils.syncOnOff(true);
    }

    public void forSleepmode(){
        Utils.wifiOn(context, false);
        // ManualBrightnessCheck runs only when AutoBrightnessCheck returns 1. brightness1 is then
        // called with 59 and 0.25 in either case, the pair forMymod uses for level 20.
        if (Utils.AutoBrightnessCheck(context) == 1) {
            Utils.ManualBrightnessCheck(context);
        }
        Utils.brightness1(59, (float) .25, context);
        Utils.bluetoothOff();
        Utils.hepticFeedbackOnOff(context, 0);
        Utils.normal(context);
        Utils.timeOut(30000, context);
        Utils.syncOnOff(false);
        Utils.mobileDataonOff(context, false);
    }

    /**
     * Differs from sleep mode by the lower brightness pair 35 and 0.15, the airplanOnOff call with
     * false and 0, silent sound and a 15000 timeout.
     */
    public void forExtramode(){
        Utils.wifiOn(context, false);
        if (Utils.AutoBrightnessCheck(context) == 1) {
            Utils.ManualBrightnessCheck(context);
        }
        Utils.brightness1(35, (float) .15, context);
        Utils.bluetoothOff();
        Utils.airplanOnOff(context, false, 0);
        Utils.hepticFeedbackOnOff(context, 0);
        Utils.silent(context);
        Utils.timeOut(15000, context);
        Utils.syncOnOff(false);
        Utils.mobileDataonOff(context, false);
    }

    /**
     * For each of the seven on/off keys, the default is 0, a value of 1 takes the on branch and
     * anything else takes the off branch, so a missing key turns that feature off.
     */
    public void forMymod(){

        if (Pref.getInt("forWifi", 0) == 1) {
            Utils.wifiOn(context, true);
        } else {
            Utils.wifiOn(context, false);
        }

        if (Pref.getInt("forBlueTooth", 0) == 1) {
            Utils.bluetoothOn();
        } else {
            Utils.bluetoothOff();
        }

        if (Pref.getInt("formobileData", 0) == 1) {
            Utils.mobileDataonOff(context, true);
        } else {
            Utils.mobileDataonOff(context, false);
        }

        if (Pref.getInt("forSync", 0) == 1) {
            Utils.syncOnOff(true);
        } else {
            Utils.syncOnOff(false);
        }

        if (Pref.getInt("forhapticFeedback", 0) == 1) {
            Utils.hepticFeedbackOnOff(context, 1);
        } else {
            Utils.hepticFeedbackOnOff(context, 0);
        }
        if (Pref.getInt("forSound", 0) == 1) {
            Utils.normal(context);
        } else {
            Utils.silent(context);
        }
        if (Pref.getInt("forAirplan", 0) == 1) {
            Utils.airplanOnOff(context, true, 1);
        } else {
            Utils.airplanOnOff(context, false, 0);
        }

        // Values 10 to 60 and 100 each pick a fixed pair, for example 40 gives 108 and 0.45. Value
        // 90 switches to automatic brightness, and 0 or any other value leaves brightness
        // unchanged.
        final int Autobrightness = Pref.getInt("forBrightness", 0);
        // Read once before the chain, so every manual branch tests the same status.
        final int auto_brightness_status = Utils.AutoBrightnessCheck(context);
        if (Autobrightness == 10) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(35, (float) .15, context);
        } else if (Autobrightness == 20) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(59, (float) .25, context);
        } else if (Autobrightness == 30) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(84, (float) .35, context);
        } else if (Autobrightness == 40) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(108, (float) .45, context);
        } else if (Autobrightness == 50) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(133, (float) .65, context);
        } else if (Autobrightness == 60) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(158, (float) .75, context);
        } else if (Autobrightness == 100) {
            if (auto_brightness_status == 1) {
                Utils.ManualBrightnessCheck(context);
            }
            Utils.brightness1(255, (float) .99, context);
        } else if (Autobrightness == 90) {
            Utils.setAutoBrightness(context);
        }
        // The stored timeout is in seconds and is passed multiplied by 1000, for example 120
        // becomes 120000. The default 0 and any value outside the six listed skip timeOut.
        final int Timeout = Pref.getInt("forTimeout", 0);
        if (Timeout == 15) {
            Utils.timeOut(15000, context);
        } else if (Timeout == 30) {
            Utils.timeOut(30000, context);
        } else if (Timeout == 60) {
            Utils.timeOut(60000, context);
        } else if (Timeout == 120) {
            Utils.timeOut(120000, context);
        } else if (Timeout == 600) {
            Utils.timeOut(600000, context);
        } else if (Timeout == 1800) {
            Utils.timeOut(1800000, context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 0 is the fallback for a missing color and keeps the layout's own header background, so a
        // stored color of exactly 0 is never applied.
        final int color=Pref.getInt("colr",0);
        if(color !=0){
            header.setBackgroundColor(color);
        }
    }
}
