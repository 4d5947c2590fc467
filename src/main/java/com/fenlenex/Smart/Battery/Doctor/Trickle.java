/*
 * Shows the battery level and an estimated time to empty or to full on one screen, driven by the
 * system's ACTION_BATTERY_CHANGED broadcast. onCreate binds and tints the views, registers
 * batteryInfoReceiver and starts a background thread running wheelRunnable. That thread moves the
 * ProgressWheel and wave view up one step every 10 ms until it reaches the step for the level the
 * receiver has stored. On each broadcast the receiver stores level and pluged. Unplugged, it
 * builds a discharge estimate in minutes from the level and device settings read through Utils;
 * plugged, it estimates charge time and highlights one of three charging stages. onDestroy
 * unregisters the receiver, and onBackPressed may open MainActivity depending on a preference.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.john.waveview.WaveView;

import constants.Utils;

import java.util.Locale;

public class Trickle extends Activity {
    private TextView time, batteryfull, Percentage;
    private WaveView waveView;
    /**
     * Wheel step count, written by the wheel thread; 3.6 steps make one percent, so 360 steps are
     * 100%.
     */
    int wheelProgress = 0;
    /**
     * Set true by the wheel thread when it starts; it is set back to false only if the loop runs
     * to its bound.
     */
    boolean wheelRunning;
    /**
     * Minutes part of the last discharge estimate; when the estimate has no fraction it keeps the
     * value from an earlier broadcast.
     */
    private int remainingMinutes, leftoverMinutes;
    private ProgressWheel pwTwo;
    Context context;
    private TextView RemainingHours, RemainingMintues, RemainingHours2, RemainingMintues2;
    private ImageView rotateImg, speedRing, continousRing, trickleRing;
    private TextView lefttext, rightTxt, speedTxt, continousTxt, trikleTxt;
    private Activity trickleactivity;
    private ImageView speedInner, continousInner, trickleInner;
    private SeekBar seekBar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RelativeLayout tirklAnimLay;
    /**
     * Steps per percent, set inside the wheel loop before the stop check uses it.
     */
    float val;
    /**
     * Battery percent from the latest broadcast, read by the wheel thread; it stays 0 until the
     * first broadcast, and while it is 0 the wheel runs its full sweep.
     */
    private int level;
    /**
     * Plug state from the latest broadcast; 0 selects the discharge branch of the receiver.
     */
    private int pluged;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trickel);
        context = Trickle.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        waveView = (WaveView) findViewById(R.id.wave_view);
        RemainingHours = (TextView) findViewById(R.id.tvremaininghour);
        RemainingMintues = (TextView) findViewById(R.id.remainMinuts1);
        RemainingHours2 = (TextView) findViewById(R.id.remainingHour2);
        RemainingMintues2 = (TextView) findViewById(R.id.remainMinuts2);
        time = (TextView) findViewById(R.id.timeleft);
        batteryfull = (TextView) findViewById(R.id.batteryfulltxt);
        lefttext = (TextView) findViewById(R.id.lefttxt);
        rightTxt = (TextView) findViewById(R.id.righttxt);
        speedTxt = (TextView) findViewById(R.id.speedtxt);
        continousTxt = (TextView) findViewById(R.id.continousTxt);
        trikleTxt = (TextView) findViewById(R.id.trickleTxt);
        pwTwo = (ProgressWheel) findViewById(R.id.progress_bar_two);
        rotateImg = (ImageView) findViewById(R.id.rotateImg);
        speedInner = (ImageView) findViewById(R.id.speedBounce);
        continousInner = (ImageView) findViewById(R.id.contnousBounce);
        trickleInner = (ImageView) findViewById(R.id.trickleBounce);

        speedRing = (ImageView) findViewById(R.id.speedRing);
        continousRing = (ImageView) findViewById(R.id.continousRing);
        trickleRing = (ImageView) findViewById(R.id.trickleRing);
        Percentage = (TextView) findViewById(R.id.batteryPercen);

        tirklAnimLay = (RelativeLayout) findViewById(R.id.trickleanimationlay);
        speedInner.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
        continousInner.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
        trickleInner.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);


        speedRing.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
        continousRing.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
        trickleRing.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);


        // A new instance starts with wheelRunning false, so this block runs on every create: it
        // resets the wheel, starts listening and starts the animation thread.
        if (!wheelRunning) {
            wheelProgress = 0;
            pwTwo.resetCount();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
            // state soon after registering, which gives the wheel a level to stop at.
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            new Thread(wheelRunnable).start();
        }
    }

    /**
     * Runs on its own thread and posts every view change through runOnUiThread, since views may
     * only be touched on the main thread.
     */
    final Runnable wheelRunnable = new Runnable() {
        private int percent;

        public void run() {
            wheelRunning = true;
            // The bound lets wheelProgress reach 361, and round(361 / 3.6) = 100, so an unstopped
            // sweep ends showing 100%.
            while (wheelProgress < 361) {
                pwTwo.incrementProgress();
                wheelProgress++;
                // For example, step 180 gives round(50.0) = 50%. The posted Runnable reads this
                // field when it runs, so it may show the value of a later step.
                percent = (int) Math.round(wheelProgress / 3.6);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Percentage.setText(percent + "%");
                        waveView.setProgress(percent);

                    }
                });

                val = (float) 3.6;

                // stop once the wheel reaches the current battery level
                int progressBarDisplayLimitValue = Math.round(val * level);
                // The wheel stops at or past the level's step, once a level has arrived. Example:
                // level 57 gives round(3.6 * 57) = 205, and round(205 / 3.6) = 57, so the wheel
                // stops showing the same percent as the battery.
                if (level > 0 && wheelProgress >= progressBarDisplayLimitValue) {
                    // Returning here skips the line that sets wheelRunning back to false.
                    return;
                }

                try {
                    // The 10 ms pause sets the speed of the sweep: about 2 s to reach 57% and
                    // about 3.6 s for a full sweep.
                    Thread.sleep(10);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }

            }
            wheelRunning = false;
        }
    };

    /**
     * Called from the receiver on each plugged broadcast to show the rotating image with its
     * animation; the unplugged branch hides it and clears it.
     */
    public void RotateAnim() {
        rotateImg.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateImg.setAnimation(anim);
    }


    /**
     * Registered without a Handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0 when absent. The level is used as a percent: the code
            // compares it with 100 and works out charge time from 100 - level.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            if (pluged == 0) {
                batteryfull.setVisibility(View.INVISIBLE);
                time.setVisibility(View.VISIBLE);
                time.setText(R.string.TimeRemaining);

                double minutesPerHour = 60;
                // Base estimate in minutes. Above 20% it is 14 minutes per percent, so 50 gives
                // 700. Lower bands use smaller factors: 18 gives 118.8, 12 gives 84, 8 gives 30.4
                // and 4 gives 12. The edges 5, 10, 15 and 20 belong to the lower band.
                double bat = level * 14;


                if (level <= 15 && level > 10) {
                    bat = level * 7;

                } else if (level <= 20 && level > 15) {
                    bat = level * 6.6;
                } else if (level <= 10 && level > 5) {
                    bat = level * 3.8;

                } else if (level <= 5) {
                    bat = level * 3;
                }
                // Each setting check below adds or subtracts a fixed number of minutes chosen by
                // band: 5 or less, 6 to 10, 11 to 20, and above 20. For example, at 50% with auto
                // brightness reported as 1 the estimate goes from 700 to 790, and a connected
                // Wi-Fi then takes it to 740.
                if (Utils.AutoBrightnessCheck(context)==1) {

                    if (level <= 10 && level > 5) {
                        bat = bat + 2.5;
                    } else if (level <= 5) {
                        bat = bat + 10;
                    } else if (level <= 20 && level > 10) {
                        bat = bat + 50;
                    } else {
                        bat = bat + 90;
                    }
                }
                if (Utils.WifiStatus(context).isConnected()) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 3.5;
                    } else if (level <= 5) {
                        bat = bat - 0.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 4;
                    } else {
                        bat = bat - 50;
                    }


                }

                if (Utils.BluetoothStatus() != null && Utils.BluetoothStatus().isEnabled()) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 2.5;
                    } else if (level <= 5) {
                        bat = bat - 0.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 10;
                    } else {
                        bat = bat - 30;
                    }


                }

                if (Utils.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 3.5;
                    } else if (level <= 5) {
                        bat = bat - 0.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 22;
                    } else {
                        bat = bat - 107;
                    }


                }

                // This check has no branch for 5% or less, so mobile data leaves the estimate
                // unchanged there.
                if (Utils.isMobileDataEnable(context)) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 2.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 32;
                    } else if (level > 5) {
                        bat = bat - 90;
                    }

                }
                // Above 20% airplane mode adds 150 minutes; in the lower bands it subtracts a
                // little, like the other checks.
                if (Utils.AirPlaneModeStatus(context)) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 2.5;
                    } else if (level <= 5) {
                        bat = bat - 0.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 4;
                    } else {
                        bat = bat + 150;
                    }
                }
                if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (level <= 10 && level > 5) {
                        bat = bat - 2;
                    } else if (level <= 5) {
                        bat = bat - 0.5;
                    } else if (level <= 20 && level > 10) {
                        bat = bat - 12;
                    } else {
                        bat = bat - 37;
                    }
                }
                //for Battery Usage Time
                if (level >= 20) {
                    bat = bat - (Utils.timedrain);
                    bat = bat - Utils.heavyapp;
                } else if (level >= 10 && level < 20) {
                    int counter = Utils.counter * 2;
                    bat = bat - counter;
                    int counterheavyapp = Utils.heavyappcounter * 2;
                    bat = bat - counterheavyapp;
                }

                // The minute total becomes hours; for example, 700 / 60 = 11.666, formatted as
                // "11.67". Locale.US fixes the decimal separator as a dot whatever the device
                // locale.
                double h = bat / minutesPerHour;
                String abc = String.format(Locale.US, "%.2f", h);
                // s[0] is read as whole hours and s[1] as the two digits after the dot. Those
                // digits are hundredths of an hour, turned into minutes below.
                String s[] = Utils.size(abc);


                String hourstr = "";
                String minutestr = "";


                try {
                    if (s.length > 1) {
                        hourstr = s[0];
                        // Hundredths of an hour become minutes by multiplying by 0.6, rounded; for
                        // example, "05" gives round(3.0) = 3 minutes.
                        minutestr = "" + Math.round(Integer.parseInt(s[1]) * 0.6f);
                        remainingMinutes = Integer.parseInt(minutestr);
                    } else {
                        hourstr = s[0];
                        minutestr = "00";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int hours = Integer.parseInt(hourstr);


                // The hour views are only made visible here and never hidden in this branch, so
                // with 0 hours they stay as an earlier broadcast left them.
                if (hours > 0) {

                    RemainingHours.setVisibility(View.VISIBLE);
                    RemainingHours2.setVisibility(View.VISIBLE);

                }
                try {

                    // Example: "11.67" gives 40 minutes, shown as 11 hours and 40 minutes. The
                    // conversion above keeps the minutes under 60, so the carry branch is not
                    // taken.
                    if (remainingMinutes >= 60 && remainingMinutes != 0) {
                        int remainingHours = remainingMinutes / 60;

                        leftoverMinutes = remainingMinutes % 60;

                        RemainingHours.setText("" + (hours + remainingHours));
                        if (leftoverMinutes > 0) {
                            RemainingMintues.setVisibility(View.VISIBLE);
                            RemainingMintues2.setVisibility(View.VISIBLE);

                        }
                        RemainingMintues.setText("" + leftoverMinutes);

                    } else {

                        RemainingHours.setText("" + hourstr);
                        if (remainingMinutes != 0) {
                            RemainingMintues.setVisibility(View.VISIBLE);
                            RemainingMintues2.setVisibility(View.VISIBLE);
                        }
                        RemainingMintues.setText("" + minutestr);


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Leaving the charging state hides the charging animation layout and stops the
                // rotating image that the plugged branch started.
                tirklAnimLay.setVisibility(View.INVISIBLE);

                rotateImg.setVisibility(View.INVISIBLE);
                rotateImg.clearAnimation();

            } else {
                // Plugged branch: it restarts the rotation and shows the charging layout on every
                // broadcast while plugged.
                RotateAnim();
                tirklAnimLay.setVisibility(View.VISIBLE);
                time.setText(R.string.chargetime);
                time.setVisibility(View.VISIBLE);
                batteryfull.setVisibility(View.INVISIBLE);
                double timecharg, btime;
                String charge3;
                int chargetime, remChargeMinute, remainingHours;


                if (level <= 99) {

                    // Charge time is 1.5 minutes per missing percent. "%.0f" rounds half up, so
                    // level 21 gives 79 * 1.5 = 118.5, formatted as "119", and level 99 gives "2".
                    btime = 1.5;
                    timecharg = (100 - level);
                    double chrtime = timecharg * btime;
                    charge3 = String.format(Locale.US, "%.0f", chrtime);
                    chargetime = Integer.parseInt(charge3);


                    // Example: "119" is 1 hour and 59 minutes. Level 60 gives exactly 60, which is
                    // 1 hour with the minute views hidden.
                    if (chargetime >= 60) {

                        remainingHours = chargetime / 60;
                        RemainingHours.setText("" + remainingHours);
                        RemainingHours.setVisibility(View.VISIBLE);
                        RemainingHours2.setVisibility(View.VISIBLE);
                        remChargeMinute = chargetime % 60;
                        if (remChargeMinute > 0) {
                            RemainingMintues.setText("" + remChargeMinute);
                            RemainingMintues.setVisibility(View.VISIBLE);
                            RemainingMintues2.setVisibility(View.VISIBLE);
                        } else {

                            RemainingMintues.setVisibility(View.INVISIBLE);
                            RemainingMintues2.setVisibility(View.INVISIBLE);
                        }

                    } else {

                        RemainingMintues.setText(charge3);
                        // Shown again: a whole hour before (level 60) hid them.
                        RemainingMintues.setVisibility(View.VISIBLE);
                        RemainingMintues2.setVisibility(View.VISIBLE);
                        RemainingHours.setVisibility(View.INVISIBLE);
                        RemainingHours2.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // At 100% or above, the full-battery text replaces the countdown views.
                    batteryfull.setVisibility(View.VISIBLE);
                    RemainingHours.setVisibility(View.INVISIBLE);
                    RemainingHours.setTextColor(getResources().getColor(R.color.colorAccent));
                    RemainingMintues.setVisibility(View.INVISIBLE);
                    RemainingHours2.setVisibility(View.INVISIBLE);
                    RemainingMintues2.setVisibility(View.INVISIBLE);
                    time.setVisibility(View.INVISIBLE);
                }

                // Highlights the charging stage by level: up to 20 the first stage in red, 21 to
                // 80 the same stage in the accent colour, 81 to 99 the middle stage, and exactly
                // 100 the last stage. The current stage's ring gets the pulse animation and the
                // other rings have theirs cleared; a level above 100 matches no branch.
                Animation anim_inward = AnimationUtils.loadAnimation(context, R.anim.plus_animation);
                if (level <= 20) {
                    speedTxt.setTextColor(getResources().getColor(R.color.redcolr));
                    lefttext.setTextColor(getResources().getColor(R.color.bounceimagecolor));
                    rightTxt.setTextColor(getResources().getColor(R.color.bounceimagecolor));
                    speedInner.setColorFilter(getResources().getColor(R.color.redcolr), PorterDuff.Mode.SRC_IN);
                    speedRing.setColorFilter(getResources().getColor(R.color.redcolr), PorterDuff.Mode.SRC_IN);
                    speedRing.setAnimation(anim_inward);
                    continousRing.setVisibility(View.INVISIBLE);
                    trickleRing.setVisibility(View.INVISIBLE);
                    continousRing.clearAnimation();
                    trickleRing.clearAnimation();


                } else if (level > 20 && level <= 80) {
                    speedTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    continousTxt.setTextColor(getResources().getColor(R.color.white));
                    trikleTxt.setTextColor(getResources().getColor(R.color.white));
                    speedRing.setVisibility(View.VISIBLE);
                    continousRing.setVisibility(View.INVISIBLE);
                    trickleRing.setVisibility(View.INVISIBLE);
                    lefttext.setTextColor(getResources().getColor(R.color.bounceimagecolor));
                    rightTxt.setTextColor(getResources().getColor(R.color.bounceimagecolor));
                    continousInner.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
                    continousRing.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
                    speedInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedRing.setAnimation(anim_inward);
                    continousRing.clearAnimation();
                    trickleRing.clearAnimation();
                } else if (level > 80 && level <= 99) {
                    speedTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    continousTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    trikleTxt.setTextColor(getResources().getColor(R.color.white));
                    speedRing.setVisibility(View.INVISIBLE);
                    continousRing.setVisibility(View.VISIBLE);
                    trickleRing.setVisibility(View.INVISIBLE);
                    // This band and the 100 band set the background of the side texts, while the
                    // lower bands set only their text colour, so a background set here stays if
                    // the level later falls.
                    rightTxt.setBackgroundColor(getResources().getColor(R.color.bounceimagecolor));
                    lefttext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    continousInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    continousRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    trickleInner.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
                    trickleRing.setColorFilter(getResources().getColor(R.color.bounceimagecolor), PorterDuff.Mode.SRC_IN);
                    continousRing.setAnimation(anim_inward);
                    trickleRing.clearAnimation();
                    speedRing.clearAnimation();
                } else if (level == 100) {
                    speedTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    continousTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    trikleTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                    speedRing.setVisibility(View.INVISIBLE);
                    continousRing.setVisibility(View.INVISIBLE);
                    trickleRing.setVisibility(View.VISIBLE);
                    rightTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    lefttext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    trickleInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    trickleRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    continousInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    continousRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedInner.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    speedRing.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    trickleRing.setAnimation(anim_inward);
                    speedRing.clearAnimation();
                    continousRing.clearAnimation();

                }


            }


        }


    };


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which every instance performs because
        // wheelRunning starts false.
        context.unregisterReceiver(batteryInfoReceiver);
    }

    @Override
    public void onBackPressed() {
        pref.getBoolean("addview", false);


        super.onBackPressed();


        // When the preference is unset or true, MainActivity is opened after the default back
        // handling has finished this activity.
        if (pref.getBoolean("checktriklestate", true)) {


            Intent openMain = new Intent(Trickle.this, MainActivity.class);
            startActivity(openMain);

        }
    }

}
