/*
 * Lets the user set a daily time window for a battery mode: a start and end time, a mode to use
 * during the window and a mode to use after it, plus an on/off switch. Everything is kept in the
 * named preference file "com.fenlenex.Smart.Battery.Doctor". Time rows open a time picker and
 * write to it in onTimeSet, and mode rows open SechudlueModeDialogFragment, which reports back
 * through onComplete. The switch starts or stops SechudleModeService. GetDefaultData restores the
 * saved state before the switch listener is attached.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import constants.SavemodeItm;
import constants.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity implements both callbacks it depends on: the time picker calls onTimeSet, and the
 * mode fragment casts its host to OnCompleteListener in onAttach and calls onComplete.
 */
public class SechudleModeTimeActivity extends AppCompatActivity implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, SechudlueModeDialogFragment.OnCompleteListener {
    private TextView time_start;
    private TextView time_end;

    /**
     * Set by the start or end row just before the picker opens, then read in onTimeSet to choose
     * which of the two times the picked value fills.
     */
    private static boolean start_or_end_flag;
    Context context;

    private LinearLayout time_start_layout;
    private LinearLayout end_time_layout;
    private LinearLayout mode_during_time_layout;
    private LinearLayout mode_after_time_layout;
    private TextView mode_name_time_start, mode_name_time_end;

    /**
     * Each holds milliseconds since midnight for the last picked start or end time; the same
     * values are written to pref under "MODE_STAET_TIME" and "MODE_END_TIME".
     */
    static Long start_time_in_mili = 0l, end_time_in_mili = 0l;

    SharedPreferences prefs;

    /**
     * Mirrors the switch state; backpress uses it to decide whether all four fields must be filled
     * before leaving.
     */
    private Boolean switch_flag = false;
    Switch onOffSwitch;

    private Toolbar toolbar;
    private AdView adview;
    private SharedPreferences pref;
    private LinearLayout activity_about_us;
    private ImageButton cancel_dialog;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, the point where an activity theme still
        // affects the views that get inflated.
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sechudle_mode_time);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.sechudule_by_time));
        toolbar.setNavigationIcon(R.drawable.arrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        context = SechudleModeTimeActivity.this;
        // init must run first because Click and GetDefaultData use the views it finds. Click sets
        // the listeners, which also makes the rows clickable, so GetDefaultData's disableView has
        // to come after it to take effect.
        init();
        Click();
        GetDefaultData();
        // The listener is attached only after GetDefaultData has called setChecked. Restoring the
        // saved state therefore does not start the service again or wipe the stored times.
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Turning on starts the service, saves MODE_SWITCH_FLAG and unlocks the four
                    // rows.
                    startService(new Intent(SechudleModeTimeActivity.this, SechudleModeService.class));
                    switch_flag = true;
                    pref.edit().putBoolean("MODE_SWITCH_FLAG", true).apply();
                    enableView();
                } else {
                    // Turning off stops the service and resets the stored times and selected item
                    // positions to 0. The START_TIME/END_TIME text and the mode titles stay
                    // stored, but GetDefaultData only shows them while the switch flag is true.
                    switch_flag = false;
                    pref.edit().putBoolean("MODE_SWITCH_FLAG",false).apply();
                    stopService(new Intent(SechudleModeTimeActivity.this, SechudleModeService.class));
                    pref.edit().putLong("MODE_STAET_TIME",0l).apply();
                    pref.edit().putLong("MODE_END_TIME",0l).apply();
                    pref.edit().putInt("MODE_END_TIME_SELECTED_ITEM",0).apply();
                    pref.edit().putInt("MODE_START_TIME_SELECTED_ITEM",0).apply();
                    disableView();
                }
            }
        });
        saveMode();

        adview = (AdView) findViewById(R.id.Ads);
        // The ad view is hidden after it loads if "addview" is true in pref, the named file, and
        // shown otherwise.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (pref.getBoolean("addview", false)) {
                    adview.setVisibility(View.GONE);
                } else {
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        // The dark-theme flag "themechange" comes from the default preference file, not from pref.
        if (prefs.getBoolean("themechange", false)) {
            activity_about_us.setBackgroundColor(getResources().getColor(R.color.blackcolor));
        } else {
            activity_about_us.setBackgroundColor(getResources().getColor(R.color.listitem));
        }
    }

    public void init() {
        // Two stores: prefs is the default preference file, and pref is the named one shared with
        // SechudlueModeDialogFragment. The schedule's keys live in pref; "themechange" in prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        time_start = (TextView) findViewById(R.id.start_time);
        time_end = (TextView) findViewById(R.id.end_time);
        time_start_layout = (LinearLayout) findViewById(R.id.start_time_title);
        end_time_layout = (LinearLayout) findViewById(R.id.end_time_layout);
        mode_during_time_layout = (LinearLayout) findViewById(R.id.mode_during_time_layout);
        mode_after_time_layout = (LinearLayout) findViewById(R.id.mode_after_time_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        pref = getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", Context.MODE_PRIVATE);
        onOffSwitch = (Switch) findViewById(R.id.on_off_switch);
        mode_name_time_start = (TextView) findViewById(R.id.mode_during_time);
        mode_name_time_end = (TextView) findViewById(R.id.mode_after_time);
        activity_about_us = (LinearLayout) findViewById(R.id.activity_about_us);
    }

    public void Click() {
        // Both time rows open the same picker and differ only in the static flag they set. Both
        // mode rows open the same dialog and differ only in the 1 or 2 they store.
        time_start_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_or_end_flag = true;
                timePicker();
            }
        });

        end_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_or_end_flag = false;
                timePicker();
            }
        });

        mode_during_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value 1 means the during-time mode. onComplete reads it back to route the
                // chosen title, and the fragment reads it to choose which position key to write.
                pref.edit().putInt("MODE_SELECTION_DIALOG_FLAG", 1).apply();
                dialog();
            }
        });
        mode_after_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.edit().putInt("MODE_SELECTION_DIALOG_FLAG", 2).apply();
                dialog();
            }
        });
    }

    public void timePicker() {
        // The picker opens at the current hour and minute. The final false argument is the
        // library's is24HourMode, so it shows a 12-hour clock.
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(SechudleModeTimeActivity.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        tpd.show(this.getFragmentManager(), "Datepickerdialog");
    }

    public void dialog() {
        Dialog dialog = new Dialog(this, com.fenlenex.Smart.Battery.Doctor.R.style.ThemeCustomDialog);
        dialog.setContentView(R.layout.mode_picker_dialog);
        dialog.setCancelable(true);
        dialog.setTitle("");
        // The chosen mode does not come back from this method. The fragment calls onComplete on
        // this activity once a row is tapped.
        SechudlueModeDialogFragment newFragment = new SechudlueModeDialogFragment();
        newFragment.show(getSupportFragmentManager(), "Mode Dialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Hour and minute are joined without padding, parsed with the 24-hour pattern, then
        // reformatted for display. For example, 14 and 30 become "14:30", which shows as "02:30
        // PM", with the AM/PM marker taken from the default locale.
        String date_ = hourOfDay + ":" + minute;
        SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date dt = null;
        try {
            dt = sdfs.parse(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (start_or_end_flag) {
            // The value is milliseconds since midnight, computed in int arithmetic. For 14:30,
            // (14*60+30)*60*1000 = 870*60000 = 52,200,000. The largest value, 23:59, gives
            // 86,340,000, which still fits in an int.
            start_time_in_mili = (long) ((hourOfDay * 60 + minute) * 60 * 1000);
            pref.edit().putLong("MODE_STAET_TIME", start_time_in_mili).apply();
            // The formatted text is shown and also stored as START_TIME, so GetDefaultData can
            // restore the label without recomputing it.
            time_start.setText("" + sdf.format(dt));
            pref.edit().putString("START_TIME", "" + sdf.format(dt)).apply();
        } else {
            end_time_in_mili = (long) ((hourOfDay * 60 + minute) * 60 * 1000);
            pref.edit().putLong("MODE_END_TIME", end_time_in_mili).apply();
            time_end.setText("" + sdf.format(dt));
            pref.edit().putString("END_TIME", "" + sdf.format(dt)).apply();
        }
    }

    public static ArrayList<SavemodeItm> mList = new ArrayList<>();
    public static ArrayList<SavemodeItm> savemodeList = new ArrayList<>();
    static PickModeDialogAdapter madaptor;
    FloatingActionButton fab;

    public void saveMode() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time_start.equals("")) {

                } else if (time_end.equals("")) {

                } else if (time_end.equals("")) {

                } else {

                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow, goes through backpress instead of finishing directly.
        backpress();
    }

    private Toast backtoast;

    public void backpress() {
        // While the schedule is on, leaving is blocked until every field is filled. The checks run
        // in the order start time, end time, during mode, after mode, and only the first missing
        // one is reported.
        if (switch_flag) {
            if (time_start.getText().equals("")) {
                Toast.makeText(SechudleModeTimeActivity.this, "Select Start Time", Toast.LENGTH_LONG).show();

            } else if (time_end.getText().equals("")) {
                Toast.makeText(SechudleModeTimeActivity.this, "Select End Time", Toast.LENGTH_LONG).show();
            } else if (mode_name_time_start.getText().equals("")) {
                Toast.makeText(SechudleModeTimeActivity.this, "Select During Time Mode", Toast.LENGTH_LONG).show();
            } else if (mode_name_time_end.getText().equals("")) {
                Toast.makeText(SechudleModeTimeActivity.this, "Select After Time Mode", Toast.LENGTH_LONG).show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onComplete(String title) {
        // The flag the clicked row stored picks the label: 1, or an absent key, fills the
        // during-time mode, and any other value fills the after-time mode. Each title is also
        // saved so GetDefaultData can restore it.
        if (pref.getInt("MODE_SELECTION_DIALOG_FLAG", 1) == 1) {
            mode_name_time_start.setText(title);
            pref.edit().putString("SELECTED_MODE_TITLE_START_TIME", title).apply();
        } else {
            mode_name_time_end.setText(title);
            pref.edit().putString("SELECTED_MODE__TITLE_END_TIME", title).apply();
        }
    }

    public void GetDefaultData() {
        // Saved labels are restored only when the schedule was left on. An empty stored string
        // leaves the layout's own text in place.
        if (pref.getBoolean("MODE_SWITCH_FLAG", false)) {
            onOffSwitch.setChecked(true);
            enableView();
            if (!pref.getString("START_TIME", "").equals("")) {
                time_start.setText(pref.getString("START_TIME", ""));
            }
            if (!pref.getString("END_TIME", "").equals("")) {
                time_end.setText(pref.getString("END_TIME", ""));
            }
            if (!pref.getString("SELECTED_MODE_TITLE_START_TIME", "").equals("")) {
                mode_name_time_start.setText(pref.getString("SELECTED_MODE_TITLE_START_TIME", ""));
            }
            if (!pref.getString("SELECTED_MODE__TITLE_END_TIME", "").equals("")) {
                mode_name_time_end.setText(pref.getString("SELECTED_MODE__TITLE_END_TIME", ""));
            }
        } else {
            onOffSwitch.setChecked(false);
            disableView();
        }
    }

    public void enableView() {
        // Only clickability changes; the rows stay visible either way.
        time_start_layout .setClickable(true);
        end_time_layout .setClickable(true);
        mode_during_time_layout .setClickable(true);
        mode_after_time_layout .setClickable(true);


    }
    public void disableView() {
        // Rows stay on screen but ignore taps, so while the schedule is off no time or mode can be
        // picked.
        time_start_layout .setClickable(false);
        end_time_layout .setClickable(false);
        mode_during_time_layout .setClickable(false);
        mode_after_time_layout .setClickable(false);

    }

}
