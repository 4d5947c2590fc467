/*
 * Builds or edits a custom power-saving mode shown as a list of setting rows: Wi-Fi, brightness,
 * screen timeout, Bluetooth, sync, haptic feedback, sound, and Air Plane on devices older than
 * Jelly Bean MR1. onCreate fills the rows from a stored mode when the "editid" extra is non-zero,
 * or from the device's current settings otherwise. Row taps flip on/off values or open the
 * brightness and timeout dialogs. The fab saves the rows through Savemode_Database.insertPak, and
 * when the edited mode is the active one it applies the settings to the device first. Every
 * handler relies on the static customList keeping the row order set by additem, with int flags
 * tracking each toggle's current state.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melnykov.fab.FloatingActionButton;

import constants.SavemodeItm;
import constants.Util;
import constants.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The activity is its own click listener, used only for the fab. Row taps go through the
 * RecyclerTouchListener declared at the end of the class.
 */
public class SaveMode_custom extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw screen-brightness setting read in onCreate for a new mode. It is expected on the 0–255
     * scale, or -1 when the setting cannot be read, which falls into the lowest bucket.
     */
    public static int brig;
    /** Old-version flags that Brightness and TimeOut read and write; nothing here sets them to 1. */
    public static int cb, checTim, ca;
    /**
     * Each toggle flag is 0 or 1 and mirrors the text of its row. A tap checks the flag to decide
     * whether the row becomes on or off, then flips it. brigt receives the percent bucket picked
     * from brig.
     */
    int airplaneModeEnabled = 0, mode, wifiEnabled, bluetoothEnabled, syncEnabled, hapticFeedbackEnabled, soundEnabled, timeoutSeconds, brigt;
    private int brat;
    private Bundle extras;
    /**
     * Index into SaveMode.savemodeList taken from the "editid" extra. A value of 0 means no stored
     * mode is being edited.
     */
    private int id;
    private RecyclerView recyclerList;
    SaveMode_cusAdaptor madaptor;
    Context context;
    /**
     * Static, so the list outlives the activity. additem clears and refills it on every onCreate,
     * and indexes 0–7 keep a fixed meaning for all handlers.
     */
    public static ArrayList<SaveMode_custom_item> customList = new ArrayList<>();
    private String val;
    /**
     * Rows loaded from the database for the edited mode. Only the first element is ever read.
     */
    ArrayList<SavemodeItm> listEdit;
    private FloatingActionButton fab;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * One SavemodeItm reused for the save. onCreate may pre-set its brightness and timeout, but
     * the fab overwrites every field it saves from customList.
     */
    SavemodeItm item = new SavemodeItm();
    private Toolbar toolbar;
    private String value;
    private RelativeLayout backlay, parentLay;
    /**
     * Set to 1 only when a new mode has no title. This keeps the activity open after the fab press
     * so the user can type a name.
     */
    private int errorShown = 0;
    private AdView adview;
    private InterstitialAd interstitialad;
    private ImageView shadeImage;
    private EditText mode_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // Lollipop and later use the second layout. Older versions use the first layout and also
        // show shadeImage, further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_save_mode_custom2);
        } else {
            setContentView(R.layout.activity_save_mode_custom);
        }
        context = SaveMode_custom.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.new_mode));
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        recyclerList = (RecyclerView) findViewById(R.id.Custom_saveList);

        fab = (FloatingActionButton) findViewById(R.id.fab_custom);
        shadeImage = (ImageView) findViewById(R.id.shadeimg);

        mode_title = (EditText) findViewById(R.id.mode_title);
        parentLay = (RelativeLayout) findViewById(R.id.custmsaveParentLay);

        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The "addview" preference hides the banner once it has loaded. Until onAdLoaded
                // fires, visibility stays as the layout defines it.
                if (pref.getBoolean("addview", false))
                    adview.setVisibility(View.GONE);
                else
                    adview.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialad.loadAd(adRequest1);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            shadeImage.setVisibility(View.VISIBLE);

        // The "themechange" preference picks a black or list-item background. The same flag is
        // passed to the brightness and timeout dialogs.
        boolean theme = pref.getBoolean("themechange", false);

        if (theme) {
            parentLay.setBackgroundColor(getResources().getColor(R.color.blackcolor));
        } else {
            parentLay.setBackgroundColor(getResources().getColor(R.color.listitem));
        }
        // The fab is attached to the list so it can respond to the list's scrolling.
        recyclerList.setLayoutManager(new LinearLayoutManager(context));
        fab.attachToRecyclerView(recyclerList);

        // Must run before any customList.get below, because the indexes only exist after additem
        // adds the rows.
        additem();
        fab.setOnClickListener(this);
        // Three cases follow: extras with a non-zero id load a stored mode, and no extras read the
        // device. Extras with an id of 0 match neither branch, so the rows keep their "on/off"
        // placeholder text and the flags stay 0.
        extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("editid");
            if (id != 0) {
                // Looks up the database id of the mode at list position id, then reads that mode's
                // stored values. listEdit must be non-empty, because element 0 is read straight
                // away.
                SavemodeItm sItm = SaveMode.savemodeList.get(id);
                int modeID = sItm.getId();
                Savemode_Database saveDbAdapt = new Savemode_Database(context);
                listEdit = saveDbAdapt.getitemfordialog("" + modeID);
                // Copies the stored values into the rows by their fixed index: 0 Wi-Fi, 1
                // brightness, 2 timeout, 3 Bluetooth, 4 sync, 5 haptic feedback, 6 sound.
                customList.get(0).setValue(listEdit.get(0).getWifi());
                customList.get(1).setValue(listEdit.get(0).getBrightness());
                customList.get(2).setValue(listEdit.get(0).getTimeout());
                customList.get(3).setValue(listEdit.get(0).getBluetooth());
                customList.get(4).setValue(listEdit.get(0).getSync());
                customList.get(5).setValue(listEdit.get(0).getHepticfeedback());
                customList.get(6).setValue(listEdit.get(0).getSound());

                mode_title.setText(listEdit.get(0).getName().toString());
                // In edit mode the fab shows the done icon instead of its default image.
                fab.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_done));

                // Flags are rebuilt from the stored text with a case-insensitive "ON" match. Any
                // other stored text, including an "On" from another language's string, sets the
                // flag to 0.
                if (listEdit.get(0).getWifi().equalsIgnoreCase("ON")) {
                    wifiEnabled = 1;
                } else {
                    wifiEnabled = 0;
                }

                if (listEdit.get(0).getBluetooth().equalsIgnoreCase("ON")) {
                    bluetoothEnabled = 1;
                } else {
                    bluetoothEnabled = 0;
                }

                if (listEdit.get(0).getSync().equalsIgnoreCase("ON")) {
                    syncEnabled = 1;
                } else {
                    syncEnabled = 0;
                }
                if (listEdit.get(0).getHepticfeedback().equalsIgnoreCase("ON")) {
                    hapticFeedbackEnabled = 1;
                } else {
                    hapticFeedbackEnabled = 0;
                }
                if (listEdit.get(0).getSound().equalsIgnoreCase("ON")) {
                    soundEnabled = 1;
                } else {
                    soundEnabled = 0;
                }
                // The Air Plane row exists only below Jelly Bean MR1, so index 7 is read only
                // under the same check used by additem.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    customList.get(7).setValue(listEdit.get(0).getAirplane());
                    if (listEdit.get(0).getAirplane().equalsIgnoreCase("ON")) {
                        airplaneModeEnabled = 1;
                    } else {
                        airplaneModeEnabled = 0;
                    }
                }
            }
        } else {
            // New mode: each row starts from the device's live state. Wi-Fi counts as on only when
            // a Wi-Fi network is connected, not merely when the radio is enabled.
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo.isConnected()) {
                wifiEnabled = 1;
                customList.get(0).setValue(getString(R.string.on));
            } else {
                wifiEnabled = 0;
                customList.get(0).setValue(getString(R.string.off));
            }

            // Check whether Bluetooth is turned on
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On a device with no Bluetooth adapter, row 3 keeps its placeholder text and
            // bluetoothEnabled stays 0.
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    bluetoothEnabled = 1;
                    customList.get(3).setValue(getString(R.string.on));
                } else {
                    bluetoothEnabled = 0;
                    customList.get(3).setValue(getString(R.string.off));
                }
            }


            // Sync
            if (ContentResolver.getMasterSyncAutomatically()) {
                syncEnabled = 1;
                customList.get(4).setValue(getString(R.string.on));
            } else {
                syncEnabled = 0;
                customList.get(4).setValue(getString(R.string.off));
            }

            // haptic feedback
            int hapticFeedbackCurrentSetting = Settings.System.getInt(getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
            // The setting defaults to -1 when absent. Only an explicit 0 counts as off, so a
            // missing setting shows as on.
            if (hapticFeedbackCurrentSetting == 0) {
                hapticFeedbackEnabled = 0;
                customList.get(5).setValue(getString(R.string.off));
            } else {
                hapticFeedbackEnabled = 1;
                customList.get(5).setValue(getString(R.string.on));
            }

            // sound
            AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Vibrate counts as sound on, and only silent counts as off. Any other ringer value
            // leaves row 6 with its placeholder and soundEnabled at 0.
            switch (am.getRingerMode()) {

                case AudioManager.RINGER_MODE_SILENT:
                    soundEnabled = 0;
                    customList.get(6).setValue(getString(R.string.off));
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    soundEnabled = 1;
                    customList.get(6).setValue(getString(R.string.on));
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    soundEnabled = 1;
                    customList.get(6).setValue(getString(R.string.on));
                    break;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // air plane mode
                boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                if (isEnabled) {
                    airplaneModeEnabled = 1;
                    customList.get(7).setValue(getString(R.string.on));
                } else {
                    airplaneModeEnabled = 0;
                    customList.get(7).setValue(getString(R.string.off));
                }
            }
            brig = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

            // A result of 1 from AutoBrightnessCheck is treated as automatic brightness, and the
            // row then shows the auto label instead of a percent.
            brat = Utils.AutoBrightnessCheck(context);

            if (brat == 1) {
                customList.get(1).setValue(getString(R.string.auto));
                item.setBrightness(getString(R.string.Auto));
            } else {
                // Maps the raw level to a percent bucket using the upper bounds 35, 59, 84, 108,
                // 133, 180 and 255. For example, brig 100 is above 84 and at most 108, so it gives
                // 40%. Values above 255 match no branch and leave the row unchanged.
                if (brig <= 35) {
                    customList.get(1).setValue("10%");
                    item.setBrightness("10%");
                    brigt = 10;

                } else if (brig > 35 && brig <= 59) {
                    brigt = 20;
                    customList.get(1).setValue("20%");
                    item.setBrightness("20%");
                } else if (brig > 59 && brig <= 84) {
                    brigt = 30;
                    customList.get(1).setValue("30%");
                    item.setBrightness("30%");
                } else if (brig > 84 && brig <= 108) {
                    brigt = 40;
                    customList.get(1).setValue("40%");
                    item.setBrightness("40%");
                } else if (brig > 108 && brig <= 133) {
                    brigt = 50;
                    customList.get(1).setValue("50%");
                    item.setBrightness("50%");
                } else if (brig > 133 && brig <= 180) {
                    brigt = 60;
                    customList.get(1).setValue("60%");
                    item.setBrightness("60%");
                } else if (brig > 180 && brig <= 255) {
                    brigt = 100;
                    customList.get(1).setValue("100%");
                    item.setBrightness("100%");
                }
            }
            // The setting is in milliseconds and is cut to whole seconds. For example, 120000
            // gives 120, which is 60 or more, so the row shows 2 plus the minute label. 90000
            // becomes 1 minute because integer division drops the remainder. A missing setting
            // gives -1 / 1000 = 0 seconds.
            timeoutSeconds = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1) / 1000;

            if (timeoutSeconds < 60) {
                String secs = getString(R.string.sec);
                customList.get(2).setValue(timeoutSeconds + " " + secs);
                item.setTimeout(timeoutSeconds + " " + secs);
            } else if (timeoutSeconds >= 60) {
                int min = timeoutSeconds / 60;
                String mins = getString(R.string.min);
                customList.get(2).setValue(min + " " + mins);
                item.setTimeout(min + " " + mins);
            }
        }

        // Row taps arrive here with the adapter position, which equals the customList index
        // because the adapter is built on that list.
        recyclerList.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                final int pos = position;
                switch (position) {
                    case 0:
                        // On/off rows flip both the row text and the flag, so a second tap
                        // reverses the first.
                        if (wifiEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            wifiEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            wifiEnabled = 0;
                        }
                        break;
                    case 1:
                        // The brightness dialog is seeded with the stored database value when
                        // editing, not with any change already made in the row. Without extras it
                        // gets the row's current text.
                        extras = getIntent().getExtras();
                        if (extras != null) {
                            id = extras.getInt("editid");

                            if (id != 0) {
                                val = listEdit.get(0).getBrightness();
                            }

                        } else {
                            val = customList.get(pos).getValue();
                        }

                        boolean theme = pref.getBoolean("themechange", false);

                        // madaptor is handed to the dialog together with the seed value and the
                        // theme flag.
                        SaveModeDialog.BrightnessDialog(context, madaptor, val, theme);
                        break;
                    case 2:
                        // The same seeding rule applies to the timeout dialog: the stored value
                        // when editing, otherwise the row's current text.
                        extras = getIntent().getExtras();
                        if (extras != null) {
                            id = extras.getInt("editid");

                            if (id != 0) {
                                value = listEdit.get(0).getTimeout();
                            }
                        } else {
                            value = customList.get(pos).getValue();
                        }
                        boolean themeTimeout = pref.getBoolean("themechange", false);

                        SaveModeDialog.TimeOutDialog(context, madaptor, value, themeTimeout);
                        break;
                    case 3:
                        if (bluetoothEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            bluetoothEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            bluetoothEnabled = 0;
                        }
                        break;
                    case 4:
                        if (syncEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            syncEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            syncEnabled = 0;
                        }
                        break;
                    case 5:
                        if (hapticFeedbackEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            hapticFeedbackEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            hapticFeedbackEnabled = 0;
                        }
                        break;
                    case 6:
                        if (soundEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            soundEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            soundEnabled = 0;
                        }
                        break;
                    case 7:
                        // On Jelly Bean MR1 and later there is no row 7, so the tap is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            break;
                        else if (airplaneModeEnabled == 0) {
                            customList.get(pos).setValue(getString(R.string.on));
                            airplaneModeEnabled = 1;
                        } else {
                            customList.get(pos).setValue(getString(R.string.off));
                            airplaneModeEnabled = 0;
                        }
                        break;
                }

                // Redraws every row after any tap, including the dialog cases, where the redraw
                // happens as soon as the dialog is opened.
                madaptor.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_custom:
                String title = mode_title.getText().toString();

                // The interstitial is shown only when a title was typed and the "addview"
                // preference is false. Nothing happens if the ad has not finished loading.
                if (!title.equals("") && !pref.getBoolean("addview", false)) {

                    if (interstitialad != null) {
                        if (interstitialad.isLoaded()) {
                            interstitialad.show();
                        }
                    }
                }

                extras = getIntent().getExtras();
                if (extras != null) {
                    id = extras.getInt("editid");

                    if (id != 0) {
                        // "chkPosition" holds the list position of the active mode. When it equals
                        // the edited id, the rows are pushed to the device before the save.
                        int pos = pref.getInt("chkPosition", 0);

                        // The edited mode is the active one, so apply its settings right away
                        if (pos == id) {

                            // Each row's text decides the on or off call for its setting. Text
                            // other than "ON" in any letter case is treated as off.
                            if (customList.get(0).getValue().equalsIgnoreCase("ON")) {
                                Utils.wifiOn(context, true);
                            } else {
                                Utils.wifiOn(context, false);
                            }
                            if (customList.get(3).getValue().equalsIgnoreCase("ON")) {
                                Utils.bluetoothOn();
                            } else {
                                Utils.bluetoothOff();
                            }
                            if (customList.get(4).getValue().equalsIgnoreCase("ON")) {
                                Utils.syncOnOff(true);
                            } else {
                                Utils.syncOnOff(false);
                            }

                            if (customList.get(5).getValue().equalsIgnoreCase("ON")) {
                                Utils.hepticFeedbackOnOff(context, 1);
                            } else {
                                Utils.hepticFeedbackOnOff(context, 0);
                            }

                            if (customList.get(6).getValue().equalsIgnoreCase("ON")) {
                                Utils.normal(context);
                            } else {
                                Utils.silent(context);
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (customList.get(7).getValue().equalsIgnoreCase("ON")) {
                                    Utils.airplanOnOff(context, true, 1);
                                } else {
                                    Utils.airplanOnOff(context, false, 0);
                                }
                            }


                            // Each manual level first leaves automatic mode if it is on, then
                            // passes a raw 0–255 level and a fraction. These raw levels sit inside
                            // the buckets used when reading, so they read back as the same
                            // percent. For example, 108 reads back as 40% and 158 as 60%.
                            if (customList.get(1).getValue().equalsIgnoreCase("10%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(35, (float) 0.15, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("20%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(59, (float) 0.25, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("30%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(84, (float) 0.35, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("40%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(108, (float) 0.45, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("50%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(133, (float) 0.65, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("60%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(158, (float) 0.75, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("100%")) {
                                int mode = Utils.AutoBrightnessCheck(context);
                                if (mode == 1) {
                                    Utils.ManualBrightnessCheck(context);
                                }
                                Utils.brightness1(255, (float) 0.99, context);
                            } else if (customList.get(1).getValue().equalsIgnoreCase("Auto")) {
                                Utils.setAutoBrightness(context);
                            }

                            // Matches these labels, the minute ones with or without the "s" (the
                            // device gives "2 Min", the dialog "2 Mins"); any other timeout text is
                            // saved but not applied.
                            if (customList.get(2).getValue().equalsIgnoreCase("15 Secs")) {
                                Utils.timeOut(15000, context);
                            } else if (customList.get(2).getValue().equalsIgnoreCase("30 Secs")) {
                                Utils.timeOut(30000, context);
                            } else if (customList.get(2).getValue().equalsIgnoreCase("1 Min")) {
                                Utils.timeOut(60000, context);
                            } else if (customList.get(2).getValue().startsWith("2 Min")) {
                                Utils.timeOut(120000, context);
                            } else if (customList.get(2).getValue().startsWith("10 Min")) {
                                Utils.timeOut(600000, context);
                            } else if (customList.get(2).getValue().startsWith("30 Min")) {
                                Utils.timeOut(1800000, context);
                            }
                        }


                        // Resolves the database id of the edited mode the same way onCreate did,
                        // so the update targets the mode that was loaded.
                        int modeID = SaveMode.savemodeList.get(id).getId();

                        item.setName(title);
                        item.setWifi(customList.get(0).getValue());
                        item.setBrightness(customList.get(1).getValue());
                        item.setTimeout(customList.get(2).getValue());
                        item.setBluetooth(customList.get(3).getValue());
                        item.setSync(customList.get(4).getValue());
                        item.setHepticfeedback(customList.get(5).getValue());
                        item.setSound(customList.get(6).getValue());
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            item.setAirplane(customList.get(7).getValue());
                        }
                        // Both checked fields are copied from the existing mode's radio state, so
                        // editing keeps whether the mode is selected.
                        item.setCheckeditbtn(SaveMode.savemodeList.get(id).getRadioChk());
                        item.setRadioChk(SaveMode.savemodeList.get(id).getRadioChk());
                        Savemode_Database dbAdapt = new Savemode_Database(context);
                        // The edit path calls insertPak with true and the mode's database id. The
                        // new-mode path below passes false and 0.
                        dbAdapt.insertPak(item, true, modeID);
                    }

                } else {
                    if (!title.equals("")) {
                        item.setName(title);
                        item.setWifi(customList.get(0).getValue());
                        item.setBrightness(customList.get(1).getValue());
                        item.setTimeout(customList.get(2).getValue());
                        item.setBluetooth(customList.get(3).getValue());
                        item.setSync(customList.get(4).getValue());
                        item.setHepticfeedback(customList.get(5).getValue());
                        item.setSound(customList.get(6).getValue());
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            item.setAirplane(customList.get(7).getValue());
                        }
                        // A new mode is stored with its radio unchecked.
                        item.setCheckeditbtn("true");
                        item.setRadioChk("false");
                        Savemode_Database dbAdapt = new Savemode_Database(context);
                        // A row id of -1 is reported with the name-exists message. Any other id is
                        // reported as saved.
                        long rowId = dbAdapt.insertPak(item, false, 0);
                        if (rowId != -1) {
                            Toast.makeText(context, getString(R.string.dataentered), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, getString(R.string.nameexist), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Without a title nothing is saved. errorShown then makes the code below
                        // keep the activity open.
                        Toast.makeText(context, getString(R.string.enternamefirst), Toast.LENGTH_LONG).show();
                        errorShown = 1;
                    }

                }
                // Blocks the calling thread for two seconds before deciding whether to close.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The activity closes unless a missing-title error was just shown. In that case
                // the flag is reset so the next fab press can close it.
                if (errorShown != 1) {
                    finish();
                } else {
                    errorShown = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back shows the interstitial only when ads are not turned off by the "addview"
        // preference and the ad has loaded. It then finishes whether or not an ad was shown.
        if (!pref.getBoolean("addview", false)) {

            if (interstitialad != null) {
                if (interstitialad.isLoaded()) {
                    interstitialad.show();
                }
            }
        }

        finish();
        super.onBackPressed();
    }

    /**
     * Calls the non-public getMobileDataEnabled through reflection on the ConnectivityManager's
     * runtime class. Any exception along the way leaves the result false.
     */
    public boolean isMobileDataEnable() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
        }
        return mobileDataEnabled;
    }

    /**
     * Fixes the row order that every index in this class relies on. The Air Plane row is added as
     * index 7 only below Jelly Bean MR1.
     */
    public void additem() {
        customList.clear();
        customList.add(new SaveMode_custom_item("Wifi", "on/off", true));
        customList.add(new SaveMode_custom_item("Brightness", "on/off", true));
        customList.add(new SaveMode_custom_item("Screen Timeout", "on/off", true));
        customList.add(new SaveMode_custom_item("Bluetooth", "on/off", true));
        customList.add(new SaveMode_custom_item("Sync", "on/off", true));
        customList.add(new SaveMode_custom_item("Haptic Feedback", "on/off", true));
        customList.add(new SaveMode_custom_item("Sound", "on/off", true));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            customList.add(new SaveMode_custom_item("Air Plane", "on/off", true));
    }

    @Override
    protected void onResume() {
        // A new adapter is built on each resume, so rows are redrawn from the shared customList
        // after the activity returns to the front.
        madaptor = new SaveMode_cusAdaptor(context, customList);
        recyclerList.setAdapter(madaptor);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Lets RecyclerTouchListener report taps and long presses as a row view and its position
     * without knowing what the rows mean.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on the list into row callbacks. It decides taps with a
     * GestureDetector and finds the row under the touch point.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up is what makes gestureDetector.onTouchEvent report
                    // true, which onInterceptTouchEvent treats as a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is matched to the row under the press point and reported with
                    // that row's position. Presses outside any row are dropped.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector sees an event only when it lands on a row and a listener exists,
            // because the checks short-circuit before gestureDetector.onTouchEvent.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so the RecyclerView keeps handling every event itself,
            // including scrolling, even after a click is reported.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
