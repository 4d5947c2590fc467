/*
 * Shows a battery screen as a fragment. It has a progress wheel and a percent text that animate up
 * to the current charge, the voltage and temperature, an estimate of charge time or time left, and
 * a row of tiles that change device settings. A battery-changed receiver is registered in onResume
 * and removed in onPause. Each broadcast stores its readings in fields, starts the wheel animation
 * on a worker thread if none is running, and rewrites the time views. onResume also reads each
 * setting through Utils into an int flag per tile, which onClick uses to pick the next state, and
 * the dialog method reads the stored readings.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import constants.Utils;

import java.util.Locale;

public class Battery extends Fragment implements View.OnClickListener
{

    /**
     * Set in onAttach. The wheel thread uses it to post the percent text back to the UI thread.
     */
    Activity Batteryactivity;

    private ProgressWheel pwTwo;
    /**
     * These views are static, so every instance shares them, and they point at the views of the
     * most recently inflated layout.
     */
    public static TextView Batterylevel,temp,volt,RemainingHours2,RemainingMintues2;
    public static TextView voltTxt,tempTxt,healthTxt,time;
    private TextView RemainingHours,RemainingMintues;
    int pieProgress;
    public static ImageView wifiImg,blueImg,gpsImg,dataImg,brightnessImg,timeImg,soundImg,airplaneImg,rotationImg,syncImg;
    public static RelativeLayout wifiLayout,blueLayout,gpsLayout,dataLayout,brightnessLayout,timeLayout,soundLayout,airplaneLayout,rotationLayout,syncLayout,BatteryTimeLay,progressInnerLay,tempLay,voltLay,healthLay,progressBackLay,parentLay;

    private LinearLayout batteryinfo;
    public static LinearLayout toggleLay;
    private AdView adview;
    /**
     * Working values for the time estimates: btime is minutes per missing percent while charging,
     * and bat is the estimated minutes left on battery.
     */
    double btime,minutesPerHour,normal,bat,timecharg;

    private BluetoothAdapter  bluetoothStatus;
    private LocationManager gpsstatus;
    /**
     * Per-tile state flags. For the two-state tiles, 0 means the setting was found on and the next
     * click turns it off, and onResume resets them from the system. brig, tim and sond hold steps
     * of a cycle instead.
     */
    public int gps,wi,tim,blu,syn,sond,brig,rotat,hf=0,data,air;
    private boolean dataStatus;
    private int timeStatus;
    private int pluged;
    private float voltage;
    private float val;
    private String technology;
    /**
     * Copies of the latest battery broadcast. temperature is in tenths of a degree and finalTemp
     * in whole degrees.
     */
    private int level,temperature,finalTemp,batteryHealth;
    /**
     * Assigned in onCreateView, so it refers to the fragment whose view was created last.
     */
    public static Battery instance;
    public static int a;
    /**
     * wheelProgress counts wheel steps, 3.6 per percent, so 360 steps is a full wheel.
     */
    int wheelProgress = 0,percentage=0;
    SharedPreferences Pref;
    boolean valck;
    SharedPreferences.Editor editor;
    /**
     * True while the animation thread runs. The receiver checks it, so a broadcast during an
     * animation does not start a second thread.
     */
    boolean wheelRunning;

    // Animates the progress wheel up to the current battery level
    final Runnable r = new Runnable()
    {
        // Holds the percent last computed from the step count. The posted UI task reads it when it
        // runs, so it shows the latest value rather than the one at posting time.
        public int gl;
        public int perc;

        @Override
        public void run()
        {
            wheelRunning = true;
            // The step comes before the level check, so at least one step is always taken, even at
            // level 0. The loop ends at the level limit or after step 360.
            while (wheelProgress < 361)
            {
                // The wheel is stepped from this worker thread, while the text change goes through
                // runOnUiThread.
                pwTwo.incrementProgress();
                wheelProgress++;
                gl = (int) Math.round(wheelProgress / 3.6);
                Batteryactivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Batterylevel.setText(""+gl+"%");
                    }
                });
                val = 3.6f;
                // The limit is 3.6 times the level. For level 50 it is 180, so the loop stops when
                // wheelProgress reaches 180 and the text reads round(180 / 3.6) = 50%. For level
                // 33 the limit is 118.8, so it stops at step 119, and round(119 / 3.6) is 33.
                float battval = val * level;
                if(wheelProgress < battval)
                {

                }
                else
                {
                    break;
                }
                try
                {
                    // At six milliseconds per step, a full wheel of 360 steps takes a little over
                    // two seconds.
                    Thread.sleep(6);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            // Cleared however the loop ended, so the next broadcast may restart the animation.
            wheelRunning = false;
        }
    };

    /**
     * Registered for ACTION_BATTERY_CHANGED in onResume. That broadcast is sticky, so registering
     * hands the current state to onReceive soon after, and later calls follow each battery change.
     * onReceive runs on the main thread and writes the views directly.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()
    {
        // minutesLeft lives in the receiver across broadcasts and is assigned only when the
        // formatted time has a minute part.
        private int minutesLeft;
        private int remainderMinutes;
        @Override
        public void onReceive(Context context, Intent intent)
        {

                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                // Integer division drops the tenths, so 287 becomes 28.
                finalTemp = (temperature / 10);
                technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                // Voltage arrives in millivolts as an int. Stored as a float, the division below
                // keeps decimals: 4200 becomes 4.2V.
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // Level is read on a 0 to 100 scale.
                level = intent.getIntExtra("level", 0);


                // A broadcast that arrives while no animation runs restarts the wheel from zero.
                // Both resetCount and wheelProgress are zeroed, so the drawn wheel and the step
                // counter start together.
                if (!wheelRunning)
                {
                    wheelProgress = 0;
                    pwTwo.resetCount();
                    // Each restart creates a new thread that runs the same Runnable.
                    new Thread(r).start();
                }

                final float main = voltage / 1000;

                volt.setText(main+"V");
                temp.setText(finalTemp + "°C");

                intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // EXTRA_PLUGGED holds the power source type, and 0 means the device runs on
                // battery.
                pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            try
            {


                // Any plug type (USB, AC or wireless) gets the charge estimate, and unplugged gets
                // the time remaining.
                if (pluged != 0)
                {
                    time.setText(R.string.chargetime);
                    time.setVisibility(View.VISIBLE);
                    // Charging is estimated at 1.5 minutes per missing percent. Level 40 gives 1.5
                    // × 60 = 90 minutes, shown as 1 hour 30 minutes. Level 80 gives 30 minutes,
                    // shown as minutes only.
                    if (level <= 99)
                    {
                        btime = 1.5;
                        timecharg = 100 - level;
                        final double chargedouble = btime * timecharg;

                        // "%.0f" rounds half up to a whole number, and the US locale keeps plain
                        // digits for parseInt. Level 59 gives 1.5 × 41 = 61.5, which formats as
                        // "62" and shows as 1 hour 2 minutes.
                        String Strchargedouble = String.format(Locale.US, "%.0f", chargedouble);

                        int chargeInt = Integer.parseInt(Strchargedouble);
                        // Totals of 60 minutes or more are split by integer division into hours
                        // and the remaining minutes.
                        if (chargeInt >= 60)
                        {
                            int chargehour = chargeInt / 60;
                            RemainingHours.setText("" + chargehour);
                            RemainingHours.setVisibility(View.VISIBLE);
                            RemainingHours2.setVisibility(View.VISIBLE);
                            int chargeminut = chargeInt % 60;
                            // An exact hour (level 60 gives 1.5 × 40 = 60) leaves no minutes, so
                            // the minute views are hidden rather than showing 0.
                            if (chargeminut > 0)
                            {
                                RemainingMintues.setText("" + chargeminut);
                                RemainingMintues.setVisibility(View.VISIBLE);
                                RemainingMintues2.setVisibility(View.VISIBLE);
                            } else
                            {
                                RemainingMintues.setVisibility(View.INVISIBLE);
                                RemainingMintues2.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            // Under an hour, the rounded string itself becomes the minute text,
                            // and the hour views are hidden.
                            RemainingMintues.setText(Strchargedouble);
                            // Shown again: a whole hour before (level 60) hid them.
                            RemainingMintues.setVisibility(View.VISIBLE);
                            RemainingMintues2.setVisibility(View.VISIBLE);
                            RemainingHours.setVisibility(View.INVISIBLE);
                            RemainingHours2.setVisibility(View.INVISIBLE);
                        }
                    }
                    else
                    {
                        // At level 100 with power connected, the hour view holds the full-battery
                        // text in the primary color, and every other time view is hidden,
                        // including the label.
                        RemainingHours.setText(R.string.batteryfull);
                        RemainingHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                        RemainingHours.setVisibility(View.VISIBLE);
                        RemainingMintues.setVisibility(View.INVISIBLE);
                        RemainingHours2.setVisibility(View.INVISIBLE);
                        RemainingMintues2.setVisibility(View.INVISIBLE);
                        time.setVisibility(View.INVISIBLE);
                    }
                } else if (pluged == 0)
                {
                    time.setVisibility(View.VISIBLE);
                    time.setText(R.string.TimeRemaining);
                    // Starts from minutes per percent that shrink in the lower bands: 14 above 20,
                    // 6.6 from 16 to 20, 7 from 11 to 15, 3.8 from 6 to 10 and 3 at 5 and below.
                    // Level 50 starts at 700 minutes and level 12 at 84.
                    minutesPerHour = 60;
                    bat = level * 14;
                    if (level <= 15 && level > 10)
                    {
                        bat = level * 7;
                    } else if (level <= 20 && level > 15)
                    {
                        bat = level * 6.6;
                    } else if (level <= 10 && level > 5)
                    {
                        bat = level * 3.8;
                    } else if (level <= 5)
                    {
                        bat = level * 3;
                    }

                    // Auto brightness adds minutes in every band, such as 90 above 20 percent, so
                    // level 50 with only auto brightness on goes from 700 to 790.
                    if (Utils.AutoBrightnessCheck(context) == 1)
                    {
                        if (level <= 10 && level > 5)
                        {
                            bat = bat + 2.5;
                        } else if (level <= 5)
                        {
                            bat = bat + 10;
                        } else
                            if (level <= 20 && level > 10)
                        {
                            bat = bat + 50;
                        } else
                        {
                            bat = bat + 90;
                        }
                    }

                    // The settings below use four bands in the same order: 6 to 10, 5 and below,
                    // 11 to 20, and above 20. A connected wifi above 20 percent takes 50 minutes
                    // off.
                    if (Utils.WifiStatus(context).isConnected())
                    {
                        if (level <= 10 && level > 5)
                        {
                            bat = bat - 3.5;
                        } else if (level <= 5)
                        {
                            bat = bat - 0.5;
                        } else if (level <= 20 && level > 10)
                        {
                            bat = bat - 4;
                        } else
                        {
                            bat = bat - 50;
                        }
                    }

                    // The Bluetooth adapter is checked for null first, so a device without one
                    // gets no adjustment here.
                    if (Utils.BluetoothStatus() != null && Utils.BluetoothStatus().isEnabled())
                    {
                        if (level <= 10 && level > 5)
                        {
                            bat = bat - 2.5;
                        } else if (level <= 5)
                        {
                            bat = bat - 0.5;
                        } else if (level <= 20 && level > 10)
                        {
                            bat = bat - 10;
                        } else
                        {
                            bat = bat - 30;
                        }
                    }


                    if (Utils.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER))
                    {
                        if (level <= 10 && level > 5)
                        {
                            bat = bat - 3.5;
                        } else if (level <= 5)
                        {
                            bat = bat - 0.5;
                        } else if (level <= 20 && level > 10)
                        {
                            bat = bat - 22;
                        } else
                        {
                            bat = bat - 107;
                        }
                    }

                    // Mobile data has only three bands: at 5 percent and below it changes nothing.
                    if (Utils.isMobileDataEnable(context)) {
                        if (level <= 10 && level > 5) {
                            bat = bat - 2.5;
                        } else if (level > 5) {
                            if (level <= 20 && level > 10) {
                                bat = bat - 32;
                            } else {
                                bat = bat - 90;
                            }
                        }
                    }


                    // Above 20 percent, airplane mode adds 150 minutes, while the lower bands
                    // subtract.
                    if (Utils.AirPlaneModeStatus(context))
                    {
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

                    // Only the normal ringer mode counts as a drain. Silent and vibrate leave the
                    // estimate alone.
                    if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                    {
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

                    // From 20 percent up, the drain values kept in Utils come off as they are.
                    // From 10 to 19, the two counters are doubled. Level 20 uses the 6.6 base band
                    // above and still falls into this branch.
                    if (level >= 20)
                    {
                        bat = bat - Utils.timedrain;
                        bat = bat - Utils.heavyapp;

                    }
                    if (level >= 10 && level < 20)
                    {
                        bat = bat - (Utils.counter * 2);
                        bat = bat - (Utils.heavyappcounter * 2);
                    }
                    // Turns minutes into decimal hours: 790 minutes is 13.1666…, which formats as
                    // "13.17".
                    double remaining = (bat / minutesPerHour);

                    String Timeremain = String.format(Locale.US, "%.2f", remaining);

                    String[] TimeArr = Utils.size(Timeremain);

                    // Both start null. A failure in the block below can leave hour null.
                    String hour = null;
                    String minutes = null;
                    try
                    {
                        // The second part is two digits of hundredths of an hour, turned into
                        // minutes. For example, 11.67 gives hour "11" and minutes "40".
                        if (TimeArr.length > 1)
                        {
                            hour = TimeArr[0];
                            // The float product is rounded to an int: 17 hundredths give 10.2, so
                            // 10 minutes.
                            minutes = "" + Math.round(Integer.parseInt(TimeArr[1]) * 0.6f);
                            minutesLeft = Integer.parseInt(minutes);
                        }
                        else
                        {
                            hour = TimeArr[0];
                            minutes = "00";
                        }
                    }
                    catch (NumberFormatException e1)
                    {
                        e1.printStackTrace();
                    } catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    // If hour is still null because the block above failed, parseInt throws here.
                    // The outer catch then ends the update, and the earlier text stays on screen.
                    int HourInt = Integer.parseInt(hour);
                    // A zero hour does not hide the hour views. They keep whatever visibility an
                    // earlier broadcast left.
                    if (HourInt > 0)
                    {
                        RemainingHours.setVisibility(View.VISIBLE);
                        RemainingHours2.setVisibility(View.VISIBLE);
                    }
                    try
                    {
                        // Minute values of 60 or more would carry into whole hours; the
                        // conversion above keeps them under 60.
                        if (minutesLeft >= 60 && minutesLeft != 0)
                        {
                            int minutesToHour = minutesLeft / 60;
                            remainderMinutes = minutesLeft % 60;
                            RemainingHours.setText("" + (HourInt + minutesToHour));
                            if (remainderMinutes > 0)
                            {
                                RemainingMintues.setVisibility(View.VISIBLE);
                                RemainingMintues2.setVisibility(View.VISIBLE);
                            }
                            RemainingMintues.setText("" + remainderMinutes);
                        } else
                        {
                            // The hour text is the string from the split, not HourInt.
                            RemainingHours.setText("" + hour);
                            // A zero minute part leaves the minute views as they were, and "0" is
                            // still written as text.
                            if (minutesLeft != 0)
                            {
                                RemainingMintues.setVisibility(View.VISIBLE);
                                RemainingMintues2.setVisibility(View.VISIBLE);
                            }
                            RemainingMintues.setText("" + minutes);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the activity for the wheel thread. The receiver is registered only in onResume, which
     * comes after this, so the field is set before any animation can start.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Batteryactivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        instance = this;
        // Inflated with no parent, so the layout root gets no layout parameters from a container.
        // The returned view is attached by the fragment system.
        View rootView = inflater.inflate(R.layout.battery, null);

        pwTwo = (ProgressWheel) rootView.findViewById(R.id.progress_bar_two);

        Pref= PreferenceManager.getDefaultSharedPreferences(getActivity());

        editor = Pref.edit();

        wifiLayout =(RelativeLayout)rootView.findViewById(R.id.wifilay);
        blueLayout =(RelativeLayout)rootView.findViewById(R.id.bluetoothlay);
        gpsLayout =(RelativeLayout)rootView.findViewById(R.id.gpslay);
        dataLayout =(RelativeLayout)rootView.findViewById(R.id.datalay);
        brightnessLayout =(RelativeLayout)rootView.findViewById(R.id.brightnesslay);
        timeLayout =(RelativeLayout)rootView.findViewById(R.id.timelay);
        syncLayout =(RelativeLayout)rootView.findViewById(R.id.synclay);
        soundLayout =(RelativeLayout)rootView.findViewById(R.id.soundlay);
        airplaneLayout =(RelativeLayout)rootView.findViewById(R.id.planelay);
        rotationLayout =(RelativeLayout)rootView.findViewById(R.id.rotationlay);

        batteryinfo =(LinearLayout)rootView.findViewById(R.id.batteryinfoLay);
        BatteryTimeLay =(RelativeLayout)rootView.findViewById(R.id.batterytimeLay);
        tempLay =(RelativeLayout)rootView.findViewById(R.id.tempLay);
        voltLay =(RelativeLayout)rootView.findViewById(R.id.voltLay);
        healthLay =(RelativeLayout)rootView.findViewById(R.id.healthLay);
        toggleLay = (LinearLayout)rootView.findViewById(R.id.togglesLay);
        parentLay =(RelativeLayout)rootView.findViewById(R.id.batteryParentLay);

        progressInnerLay = (RelativeLayout) rootView.findViewById(R.id.progressInner);
        progressBackLay = (RelativeLayout)rootView.findViewById(R.id.progressbackLay);

        wifiImg =(ImageView)rootView.findViewById(R.id.wifiImg);
        blueImg =(ImageView)rootView.findViewById(R.id.bluetoothImg);
        gpsImg =(ImageView)rootView.findViewById(R.id.gpsImg);
        dataImg =(ImageView)rootView.findViewById(R.id.dataImg);
        brightnessImg =(ImageView)rootView.findViewById(R.id.brightnessImg);
        timeImg =(ImageView)rootView.findViewById(R.id.timeImg);
        syncImg =(ImageView)rootView.findViewById(R.id.syncImg);
        soundImg =(ImageView)rootView.findViewById(R.id.soundImg);
        airplaneImg =(ImageView)rootView.findViewById(R.id.planImg);
        rotationImg =(ImageView)rootView.findViewById(R.id.rotationImg);
        Batterylevel =(TextView)rootView.findViewById(R.id.percentage);
        volt =(TextView)rootView.findViewById(R.id.voltage);
        temp =(TextView)rootView.findViewById(R.id.temp);
        tempTxt =(TextView)rootView.findViewById(R.id.temptxt);
        voltTxt =(TextView)rootView.findViewById(R.id.voltagetxt);
        healthTxt =(TextView)rootView.findViewById(R.id.healthtxt);

        RemainingHours =(TextView)rootView.findViewById(R.id.tvremaininghour);
        RemainingMintues =(TextView)rootView.findViewById(R.id.remainMinuts1);

        RemainingHours2 =(TextView)rootView.findViewById(R.id.remainingHour2);
        RemainingMintues2 =(TextView)rootView.findViewById(R.id.remainMinuts2);

        time =(TextView)rootView.findViewById(R.id.timeleft);

        optimizeBtn = (Button) rootView.findViewById(R.id.optimizeBtn);

         // The "themechange" preference picks the dark palette when true. Its default, false,
         // gives the light palette.
         valck = Pref.getBoolean("themechange",false);

        if(valck)
        {
            parentLay.setBackgroundColor(getActivity().getResources().getColor(R.color.pureblack));
            BatteryTimeLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            tempLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            voltLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            healthLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            toggleLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            progressInnerLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
            progressBackLay.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));

            time.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            tempTxt.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            voltTxt.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            healthTxt.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            Batterylevel.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            RemainingHours2.setTextColor(getActivity().getResources().getColor(R.color.listitem));
            RemainingMintues2.setTextColor(getActivity().getResources().getColor(R.color.listitem));
        }
        else
        {
            parentLay.setBackgroundColor(getActivity().getResources().getColor(R.color.main_layout_backcolor));
            BatteryTimeLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            tempLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            voltLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            healthLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            toggleLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            progressInnerLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));
            progressBackLay.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem));

            time.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            tempTxt.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            voltTxt.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            healthTxt.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            Batterylevel.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            RemainingHours2.setTextColor(getActivity().getResources().getColor(R.color.textgray));
            RemainingMintues2.setTextColor(getActivity().getResources().getColor(R.color.textgray));
        }

        // Tiles get ripple backgrounds from Lollipop on. Older versions get a flat color from the
        // same theme.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            if(valck)
            {
                wifiLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                blueLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                gpsLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                dataLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                brightnessLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                timeLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                syncLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                soundLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                airplaneLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
                rotationLayout.setBackgroundResource(R.drawable.ripple_effect_battery_black);
            }
            else {
                wifiLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                blueLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                gpsLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                dataLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                brightnessLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                timeLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                syncLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                soundLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                airplaneLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
                rotationLayout.setBackgroundResource(R.drawable.ripple_effect_battery);
            }
        }
        else
        {
            if(valck)
            {
                wifiLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                blueLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                gpsLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                dataLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                brightnessLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                timeLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                syncLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                soundLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                airplaneLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
                rotationLayout.setBackgroundColor(getResources().getColor(R.color.textblack));
            }
            else {
                wifiLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                blueLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                gpsLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                dataLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                brightnessLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                timeLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                syncLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                soundLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                airplaneLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
                rotationLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
            }
        }
        // Each tile and the info panel send clicks to onClick, which switches on the view id. The
        // temperature, voltage and health panels get no listener.
        wifiLayout.setOnClickListener(this);
        blueLayout.setOnClickListener(this);
        gpsLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        syncLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        airplaneLayout.setOnClickListener(this);
        rotationLayout.setOnClickListener(this);
        batteryinfo.setOnClickListener(this);


        optimizeBtn.setOnClickListener(this);
        return rootView;
    }

    private Button optimizeBtn;

    /**
     * Each branch changes a setting through Utils, swaps the tile icon, tints it (the disable
     * color for off, the theme accent otherwise) and moves its flag to the next state. The flags
     * reflect the real settings only after onResume has read them.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.optimizeBtn:
                // Opens the Optimize screen as a new activity.
                startActivity(new Intent(getActivity(), Optimize.class));
                break;

            case R.id.batteryinfoLay:
                startActivity(new Intent(getActivity(), BatteryInfo.class));
                break;

            case R.id.wifilay:
                // wi is 0 when onResume found wifi connected, so this click turns wifi off.
                if(wi==0)
                {
                    wifiImg.setImageResource(R.drawable.wifi_off);
                    wifiImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    Utils.wifiOn(getActivity(), false);
                    wi =1;
                }
                else
                {
                    wifiImg.setImageResource(R.drawable.wifi_on);
                    wifiImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.wifiOn(getActivity(), true);
                    wi=0;
                }
                break;

            case R.id.bluetoothlay:
                if(blu==0)
                {
                    // Turning Bluetooth off only changes the tint. The icon image stays as
                    // onResume set it.
                    blueImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    Utils.bluetoothOff();
                    blu =1;
                }else
                {
                    Log.d("color",""+Utils.fetchAccentColor(getContext()));
                    blueImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.bluetoothOn();
                    blu=0;
                }
                break;

            // GPS is not switched here. The click hands off to Utils.gpsIntent, and the gps flag
            // is not read.
            case R.id.gpslay:
                Utils.gpsIntent(getActivity());
                break;

            case R.id.datalay:
                if(data==0)
                {
                    dataImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    Utils.mobileDataonOff(getActivity(), false);
                    data =1;
                }else
                {
                    dataImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.mobileDataonOff(getActivity(), true);
                    data =0;
                }
                break;

            case R.id.synclay:
                if(syn==0)
                {
                    Utils.syncOnOff(false);
                    syncImg.setImageResource(R.drawable.sync_off);
                    syncImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    syn =1;
                }
                else
                {
                    Utils.syncOnOff(true);
                    syncImg.setImageResource(R.drawable.sync_on);
                    syncImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    syn=0;
                }
                break;

            // Cycles through 10s, 15s, 30s, 1m, 2m, 3m, 5m and 10m and wraps around. Each value is
            // in milliseconds, and tim names the step to apply next. While tim is 0 (a timeout
            // outside the steps) the cycle starts at its first step.
            case R.id.timelay:
                if(tim<=1)
                {
                    timeImg.setImageResource(R.drawable.timeout_10s);
                    timeImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    Utils.timeOut(10000, getActivity());
                    tim =2;
                }else if(tim==2)
                {
                    timeImg.setImageResource(R.drawable.timeout_15s);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(15000, getActivity());
                    tim =3;
                }else if(tim==3)
                {
                    timeImg.setImageResource(R.drawable.timeout_30s);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(30000, getActivity());
                    tim =4;
                } else if(tim==4)
                {
                    timeImg.setImageResource(R.drawable.timeout_1m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(60000, getActivity());
                    tim =5;
                }else if(tim==5) {
                    timeImg.setImageResource(R.drawable.timeout_2m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(120000, getActivity());
                    tim =6;
                }else if(tim==6) {
                    timeImg.setImageResource(R.drawable.timeout_3m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(180000, getActivity());
                    tim =7;
                }else if(tim==7) {
                    timeImg.setImageResource(R.drawable.timeout_5m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(300000, getActivity());
                    tim =8;
                }else if(tim==8) {
                    timeImg.setImageResource(R.drawable.timeout_10m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    Utils.timeOut(600000, getActivity());
                    tim =1;
                }
                break;

            case R.id.soundlay:
                // Ringer cycle: vibrate (0) goes to silent, silent (1) to normal, and normal (2)
                // to vibrate. onResume uses the same numbers.
                if(sond==0)
                {
                    Utils.silent(getActivity());
                    soundImg.setImageResource(R.drawable.sound_off);
                    soundImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    sond =1;
                }else if(sond==1) {
                    Utils.normal(getActivity());
                    soundImg.setImageResource(R.drawable.sound_on);
                    soundImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    sond =2;
                }else
                {
                    Utils.soundvibrate(getActivity());
                    soundImg.setImageResource(R.drawable.vibration);
                    soundImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    sond =0;

                }
                break;

            case R.id.rotationlay:
                if(rotat==0)
                {
                    Utils.setAutoOrientationEnabled(false, getActivity());
                    rotationImg.setImageResource(R.drawable.rotation_off);
                    rotationImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    rotat =1;
                }else
                {
                    Utils.setAutoOrientationEnabled(true, getActivity());
                    rotationImg.setImageResource(R.drawable.rotation_on);
                    rotationImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    rotat =0;
                }
                break;

            case R.id.planelay:
                // From Jelly Bean on, the click goes to Utils.AirplaneIntent and nothing is
                // toggled here. Only older versions switch the mode directly, using hf, which
                // starts at 0 and changes only in this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Utils.AirplaneIntent(getActivity());
                }else {

                    if (hf == 0) {
                        Utils.airplanOnOff(getActivity(), false,0);
                        airplaneImg.setImageResource(R.drawable.airplane_off);
                        airplaneImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                        hf = 1;
                    } else {
                        Utils.airplanOnOff(getActivity(), true,1);
                        airplaneImg.setImageResource(R.drawable.airplane_on);
                        airplaneImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                        hf = 0;
                    }
                }
                break;

            case R.id.brightnesslay:
                // Brightness cycle by brig: 10 (auto) goes to low 35, 20 (low) to medium 133, 30
                // (medium) to full 255, and 90 (full) back to auto. Before a manual level is set,
                // auto mode is switched off through ManualBrightnessCheck when it is on.
                if(brig==10)
                {
                    if (Utils.AutoBrightnessCheck(getActivity()) == 1)
                    {
                        Utils.ManualBrightnessCheck(getActivity());
                    }
                    Utils.brightness1(35,0.15f, getActivity());
                    brightnessImg.setImageResource(R.drawable.bright_low);
                    brightnessImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                    brig =20;
                }else if(brig==20) {
                    if (Utils.AutoBrightnessCheck(getActivity()) == 1)
                    {
                        Utils.ManualBrightnessCheck(getActivity());
                    }
                    Utils.brightness1(133,0.65f, getActivity());
                    brightnessImg.setImageResource(R.drawable.bright_medium);
                    brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    brig =30;
                }else if(brig==30) {
                    if (Utils.AutoBrightnessCheck(getActivity()) == 1)
                    {
                        Utils.ManualBrightnessCheck(getActivity());
                    }
                    Utils.brightness1(255,0.99f, getActivity());
                    brightnessImg.setImageResource(R.drawable.bright_full);
                    brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    brig =90;
                }else if(brig==90) {
                    Utils.setAutoBrightness(getActivity());
                    brightnessImg.setImageResource(R.drawable.bright_auto);
                    brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    brig =10;
                }
                break;
        }

    }

    /**
     * Undoes the registration made in onResume. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().unregisterReceiver(batteryInfoReceiver);
    }

    @Override
    public void onResume()
    {
        // Registration comes first, so the sticky battery state reaches the receiver while the
        // tiles below are read from the system.
        getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if(Utils.WifiStatus(getActivity()).isConnected())
        {
            wi =0;
            wifiImg.setImageResource(R.drawable.wifi_on);
            wifiImg.setColorFilter(Utils.fetchAccentColor(getContext()));
        }
        else
        {
            wifiImg.setImageResource(R.drawable.wifi_off);
            wifiImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            wi=1;
        }

        bluetoothStatus = Utils.BluetoothStatus();

        // On a device without Bluetooth, a toast is shown, and blu and the icon keep their
        // previous values.
        if (bluetoothStatus == null)
        {
            Toast.makeText(getActivity(), "Bluetooth is not exist", Toast.LENGTH_LONG).show();
        }
        else if (bluetoothStatus.isEnabled())
        {
            blu =0;
            blueImg.setImageResource(R.drawable.bluetooth_on);
            blueImg.setColorFilter(Utils.fetchAccentColor(getContext()));
        }
        else {
            blu =1;
            blueImg.setImageResource(R.drawable.bluetooth_off);
            blueImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
        }

        gpsstatus = Utils.GPSStatus(getActivity());

        if (gpsstatus.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            gpsImg.setImageResource(R.drawable.gps_on);
            gpsImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            gps =0;
        } else
        {
            gpsImg.setImageResource(R.drawable.gps_off);
            gpsImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            gps = 1;
        }

        // The mobile-data tile uses the same rule: 0 when data is on, so the next click turns it
        // off.
        dataStatus = Utils.isMobileDataEnable(getActivity());
        if(dataStatus)
        {
            dataImg.setImageResource(R.drawable.data_on);
            dataImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            data =0;
        } else
        {
            dataImg.setImageResource(R.drawable.data_off);
            dataImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            data =1;
        }

        if (Utils.AutoBrightnessCheck(getActivity()) == 1)
        {
            brightnessImg.setImageResource(R.drawable.bright_auto);
            brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            brig =10;
        }
        else
        {
            // Manual brightness is banded on its 0 to 255 value: up to 35 is low, 36 to 133 medium
            // and above 133 full. These are the levels onClick sets, and brig gets the step the
            // next click moves on from.
            int bright = Utils.brightneStatus(getActivity());
            if(bright<=35)
            {
                brightnessImg.setImageResource(R.drawable.bright_low);
                brightnessImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                brig =20;
            }
            else if(bright>35&&bright<=133)
            {
                brightnessImg.setImageResource(R.drawable.bright_medium);
                brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                brig =30;
            }
            else if(bright>133)
            {
                brightnessImg.setImageResource(R.drawable.bright_full);
                brightnessImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                brig =90;
            }
        }

        // The timeout arrives in milliseconds and becomes whole seconds. Minutes come from integer
        // division, so 90 seconds counts as 1 minute and shows the 1m icon. Values that match no
        // case, such as 45 seconds or 4 minutes, leave the icon and tim as they were.
        timeStatus = Utils.timeOutvalue(getActivity())/1000;
        if(timeStatus<60)
        {
            if(timeStatus==10)
            {

                timeImg.setImageResource(R.drawable.timeout_10s);
                timeImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
                tim =2;
            }else if(timeStatus==15)
            {
                timeImg.setImageResource(R.drawable.timeout_15s);
                timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                tim =3;
            }else if(timeStatus==30)
            {
                timeImg.setImageResource(R.drawable.timeout_30s);
                timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                tim =4;
            }
        }
        else
        {
            if(timeStatus>=60)
            {
                int timetoMin = timeStatus/60;
                if(timetoMin==1)
                {
                    timeImg.setImageResource(R.drawable.timeout_1m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    tim =5;
                }else if(timetoMin==2)
                {
                    timeImg.setImageResource(R.drawable.timeout_2m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    tim =6;
                }else if(timetoMin==3)
                {
                    timeImg.setImageResource(R.drawable.timeout_3m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    tim =7;
                }else if(timetoMin==5)
                {
                    timeImg.setImageResource(R.drawable.timeout_5m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    tim =8;
                }else if(timetoMin==10)
                {
                    timeImg.setImageResource(R.drawable.timeout_10m);
                    timeImg.setColorFilter(Utils.fetchAccentColor(getContext()));
                    tim =1;
                }
            }

        }

        // Sync follows the two-state rule: syn is 0 when sync is on.
        if(Utils.syncstatus())
        {
            syncImg.setImageResource(R.drawable.sync_on);
            syncImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            syn =0;
        }else {
            syncImg.setImageResource(R.drawable.sync_off);
            syncImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            syn =1;
        }

        AudioManager am = Utils.SoundModeStatus(getActivity());
        // Any mode other than silent or normal is shown as vibration with sond 0, which fits the
        // cycle in onClick.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
        {
            soundImg.setImageResource(R.drawable.sound_off);
            soundImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            sond =1;
        }
        else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
            soundImg.setImageResource(R.drawable.sound_on);
            soundImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            sond =2;
        }
        else
        {
            soundImg.setImageResource(R.drawable.vibration);
            soundImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            sond = 0;
        }

        // air records the airplane state, but onClick reads hf instead.
        if (Utils.AirPlaneModeStatus(getActivity()))
        {
            airplaneImg.setImageResource(R.drawable.airplane_on);
            airplaneImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            air=0;
        } else
        {
            airplaneImg.setImageResource(R.drawable.airplane_off);
            airplaneImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            air=1;
        }

        // A rotation status of 1 means auto-rotate is on, so rotat becomes 0 and the next click
        // turns it off.
        if (Utils.rotationstatus(getActivity()) == 1)
        {
            rotationImg.setImageResource(R.drawable.rotation_on);
            rotationImg.setColorFilter(Utils.fetchAccentColor(getContext()));
            rotat =0;
        } else
        {
            rotationImg.setImageResource(R.drawable.rotation_off);
            rotationImg.setColorFilter(AppConstants.DISABLE_DRAWABLE_COLOR);
            rotat=1;
        }
        super.onResume();
    }

    /**
     * Builds a new dialog without a title from the battery_properties layout on each call, filled
     * from the fields of the last broadcast.
     */
    public void  BatteryInfoDialog()
    {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialoglayout = inflater.inflate(R.layout.battery_properties, null);

        TextView health = (TextView)dialoglayout.findViewById(R.id.health_text2);
        TextView maxCap = (TextView)dialoglayout.findViewById(R.id.maxpower_txt2);
        TextView curCap = (TextView)dialoglayout.findViewById(R.id.currentpow_txt2);
        TextView batTp = (TextView)dialoglayout.findViewById(R.id.battery_temp2);
        TextView techText = (TextView)dialoglayout.findViewById(R.id.batterytype_txt2);

        // The health code is used as an index into the battery_health array, so the array needs an
        // entry at every BatteryManager health code. The field's own default is 0.
        health.setText(getResources().getStringArray(R.array.battery_health)[batteryHealth]);
        // Health, level, temperature and technology come from the last battery broadcast, so
        // before the first one they hold their defaults.
        Double maxcap = Utils.getBatteryCapacity(getActivity());
        maxCap.setText(maxcap+"mAh");

        // Current charge is the capacity times level over 100: 3000 mAh at level 50 gives 30 × 50
        // = 1500, truncated to an int.
        double ccapD = maxcap/100;
        int ccapI = (int) (ccapD*level);
        curCap.setText(ccapI+"mAh");

        // Fahrenheit is computed from whole-degree Celsius: 28 gives 1.8 × 28 + 32 = 82.4, shown
        // as 82.
        batTp.setText(finalTemp+"°C/"+(int) ((1.8*finalTemp + 32))+"°F");
        // The empty-string prefix makes a null technology print as the text null instead of
        // failing.
        techText.setText(""+technology);

        dialog.setContentView(dialoglayout);
        dialog.show();
    }

    /**
     * Cross-fades the time panel background from gradiant1 to gradiant over 2000 milliseconds,
     * replacing the theme color set in onCreateView.
     */
    public void animation_bg()
    {
        Drawable[] color = {getResources().getDrawable(R.drawable.gradiant1),
                getResources().getDrawable(R.drawable.gradiant)};
        TransitionDrawable trans = new TransitionDrawable(color);
        BatteryTimeLay.setBackground(trans);
        trans.startTransition(2000);

    }
}
