/*
 * Shows three dialogs for power-saving modes. showDialog loads one saved mode from
 * Savemode_Database by the id at a list position and previews its settings as coloured text. On
 * confirmation it marks that mode as the checked one, both in SaveMode.savemodeList and in the
 * default shared preferences, and then pushes each stored setting to the device through Utils.
 * BrightnessDialog and TimeOutDialog are pickers for a custom mode: a tapped row writes its label
 * into SaveMode_custom.customList, refreshes the adapter it was given and closes. Stored labels
 * are later matched by substring, so picker labels and the matches in showDialog have to stay in
 * step.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import constants.SavemodeItm;
import constants.Utils;

import java.util.ArrayList;

public class SaveModeDialog {

    /**
     * Instance field; the static methods below take the adapter they refresh as a parameter
     * instead.
     */
    SaveModeAdaptor adaptor;
    /**
     * Set to false by the Cancel handler of showDialog; BrightnessDialog and TimeOutDialog declare
     * a parameter with the same name, which shadows this field inside them.
     */
    static boolean chk;
    public static  int ch;

    /**
     * Previews the mode at position and applies it on confirm. position must be valid in
     * SaveMode.savemodeList, which the preview reads, and in mList, which the apply handler reads.
     * adaptor is notified after the checked flags change, so the list redraws its radio state.
     */
    public static void showDialog(final Context context, final int position, final ArrayList<SavemodeItm> mList, final SaveModeAdaptor adaptor){
        SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(context);

        // Edits are prepared here but only committed inside the apply handler, so cancelling
        // leaves the stored choice as it was.
        final SharedPreferences.Editor editor = prefs.edit();
        final ArrayList<SavemodeItm> sitem  = new ArrayList<>();
        final Dialog dialog  = new Dialog(context);

        // Must run before setContentView at the end, because Android refuses window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View savemoddialog = inflater.inflate(R.layout.activity_save_mode_dialog,null);

        final TextView tvwifi                    = (TextView) savemoddialog.findViewById(R.id.tvwifistatedialog);
        final TextView tvbluetooth               = (TextView) savemoddialog.findViewById(R.id.tvbluetoothstatedialog);
        final TextView tvmobiledata              = (TextView) savemoddialog.findViewById(R.id.tvmobiledatastatedialog);
        final TextView tvsync                    = (TextView) savemoddialog.findViewById(R.id.tvsyncstatedialog);
        final TextView tvhapticfeedback          = (TextView) savemoddialog.findViewById(R.id.tvhapticfeedbackstatedialog);
        final TextView tvsound                   = (TextView) savemoddialog.findViewById(R.id.tvsoundstatedialog);
        final TextView tvscreentimeout           = (TextView) savemoddialog.findViewById(R.id.tvscreentimeoutstatedialog);
        final TextView tvbrightness              = (TextView) savemoddialog.findViewById(R.id.tvbritnessstatedialog);
        final TextView dialogTitle               = (TextView) savemoddialog.findViewById(R.id.customdialogtitle);
        final TextView tvairplane                = (TextView) savemoddialog.findViewById(R.id.airplanstatedialog);
        final Button   bsetyourMode              = (Button)   savemoddialog.findViewById(R.id.setyourmodedialog);
        final Button   bCancel                   = (Button)   savemoddialog.findViewById(R.id.bcancelyourmodedial);
        final RelativeLayout airplanrelativeLay  = (RelativeLayout) savemoddialog.findViewById(R.id.airplanedialoglay);
        final RelativeLayout bcnacelrellay       = (RelativeLayout) savemoddialog.findViewById(R.id.bcancel);

        // The lookup key is the id turned into a string, e.g. id 3 becomes "3". Only the first row
        // of the result is used, and an empty result makes every get(0) below throw
        // IndexOutOfBoundsException.
        Savemode_Database dp = new Savemode_Database(context);
        int id = SaveMode.savemodeList.get(position).getId();
        sitem.addAll(dp.getitemfordialog(id+""));
        tvscreentimeout.setText(sitem.get(0).getTimeout());
        tvwifi.setText(sitem.get(0).getWifi());
        tvbluetooth.setText(sitem.get(0).getBluetooth());
        tvsync.setText(sitem.get(0).getSync());
        tvhapticfeedback.setText(sitem.get(0).getHepticfeedback());
        tvsound.setText(sitem.get(0).getSound());
        tvbrightness.setText(sitem.get(0).getBrightness());
        // Airplane mode is previewed, and later applied, only below API 17 (JELLY_BEAN_MR1); on
        // newer versions its row is hidden further down.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)
        tvairplane.setText(sitem.get(0).getAirplane());
        dialogTitle.setText(sitem.get(0).getName());

        // A setting counts as on when its stored text contains the uppercase substring "ON". "OFF"
        // does not contain it, so an "OFF" value gets the gray colour. Brightness and timeout have
        // no on/off state and keep the layout's default colour.
        if(sitem.get(0).getWifi().contains("ON"))
            tvwifi.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            tvwifi.setTextColor(context.getResources().getColor(R.color.textgray));

        if(sitem.get(0).getBluetooth().contains("ON"))
            tvbluetooth.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            tvbluetooth.setTextColor(context.getResources().getColor(R.color.textgray));

        if(sitem.get(0).getHepticfeedback().contains("ON"))
            tvhapticfeedback.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            tvhapticfeedback.setTextColor(context.getResources().getColor(R.color.textgray));

        if(sitem.get(0).getSound().contains("ON"))
            tvsound.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            tvsound.setTextColor(context.getResources().getColor(R.color.textgray));

        if(sitem.get(0).getSync().contains("ON"))
            tvsync.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            tvsync.setTextColor(context.getResources().getColor(R.color.textgray));

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (sitem.get(0).getAirplane().contains("ON"))
                tvairplane.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            else
                tvairplane.setTextColor(context.getResources().getColor(R.color.textgray));
        }
        else {
            airplanrelativeLay.setVisibility(View.GONE);
        }

            // Cancel only closes the dialog; the list flags and preferences are not touched.
            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    chk = false;
                    dialog.cancel();
                }
            });


          // Applies the mode in three stages: first the in-memory checked state and the
          // preferences are updated, then the mode is reloaded from the database and each device
          // setting is changed in turn, and last the dialog closes.
          bsetyourMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry before setting one leaves exactly one mode marked "true".
                // The flags are strings, not booleans.
                for (int i = 0; i < SaveMode.savemodeList.size(); i++) {
                    SaveMode.savemodeList.get(i).setRadioChk("false");
                }
                SaveMode.savemodeList.get(position).setRadioChk("true");
                adaptor.notifyDataSetChanged();

                // Stores which list position is active. commit writes synchronously, so the values
                // are saved before the device changes below begin.
                editor.putInt("chkPosition",position);
                editor.putInt("chkvalueNo",1);
                editor.commit();


                // The mode is read again through mList rather than reusing sitem, so the applied
                // values come from the database at the moment of confirmation.
                ArrayList<SavemodeItm> sitemm  = new ArrayList<>();
                Savemode_Database dp = new Savemode_Database(context);
                sitemm.addAll(dp.getitemfordialog(mList.get(position).getId()+""));
                        if(sitemm.get(0).getWifi().contains("ON"))
                            Utils.wifiOn(context, true);
                        else
                            Utils.wifiOn(context, false);

                        // Same "ON" substring rule as the preview. Each setting is pushed both
                        // ways, so an off value actively turns the feature off instead of leaving
                        // it as it was.
                        if(sitemm.get(0).getBluetooth().contains("ON"))
                            Utils.bluetoothOn();
                        else
                            Utils.bluetoothOff();

                        if(sitemm.get(0).getHepticfeedback().contains("ON"))
                            Utils.hepticFeedbackOnOff(context,1);
                        else
                            Utils.hepticFeedbackOnOff(context,0);

                        // A sound value containing "ON" calls Utils.normal; anything else calls
                        // Utils.silent.
                        if(sitemm.get(0).getSound().contains("ON"))
                            Utils.normal(context);
                        else
                            Utils.silent(context);

                        if(sitemm.get(0).getSync().contains("ON"))
                            Utils.syncOnOff(true);
                        else
                            Utils.syncOnOff(false);

                        // Same API 17 gate as the preview, so on newer versions the stored
                        // airplane value is ignored. The trailing int is 1 for on and 0 for off.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (sitemm.get(0).getAirplane().contains("ON"))
                                Utils.airplanOnOff(context, true, 1);
                            else
                                Utils.airplanOnOff(context, false, 0);
                        }
                         // Each brightness label maps to a fixed pair for brightness1, e.g. "30%"
                         // gives 84 and 0.35, and "100%" gives 255 and 0.99. Because the tests use
                         // contains, order matters, but "100%" is not caught by the "10%" test
                         // since it has no "10%" substring. A label that matches none of the
                         // branches leaves brightness unchanged.
                         if(sitemm.get(0).getBrightness().contains("10%"))
                     {
                         // When AutoBrightnessCheck returns 1, ManualBrightnessCheck is called
                         // before the level is set. This guard repeats in every percentage branch
                         // but not in the "Auto" branch.
                         if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                         Utils.brightness1(35, (float) 0.15, context);
                     }
                        else if(sitemm.get(0).getBrightness().contains("20%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(59, (float) 0.25, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("30%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(84, (float) 0.35, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("40%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(108, (float) 0.45, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("50%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(133, (float) 0.65, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("60%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                 Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(158, (float) 0.75, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("100%"))
                         {
                             if(Utils.AutoBrightnessCheck(context)==1)
                                Utils.ManualBrightnessCheck(context);
                             Utils.brightness1(255, (float) .99, context);
                         }

                        else if(sitemm.get(0).getBrightness().contains("Auto"))
                         {
                             // Auto skips both the manual switch and the level, and only calls
                             // setAutoBrightness.
                             Utils.setAutoBrightness(context);
                         }

                        // Timeout labels become milliseconds, e.g. "2 Min" is 2 × 60000 = 120000.
                        // Because contains is used, the picker's plural "2 Mins", "10 Mins" and
                        // "30 Mins" also match. "10 Mins" does not contain "1 Min", so it reaches
                        // its own branch. An unmatched label leaves the timeout unchanged.
                        if (sitemm.get(0).getTimeout().contains("15 Secs"))
                            Utils.timeOut(15000, context);
                        else if (sitemm.get(0).getTimeout().contains("30 Secs"))
                            Utils.timeOut(30000, context);
                        else if (sitemm.get(0).getTimeout().contains("1 Min"))
                            Utils.timeOut(60000, context);
                        else if (sitemm.get(0).getTimeout().contains("2 Min"))
                            Utils.timeOut(120000, context);
                        else if (sitemm.get(0).getTimeout().contains("10 Min"))
                            Utils.timeOut(600000, context);
                        else if (sitemm.get(0).getTimeout().contains("30 Min"))
                            Utils.timeOut(1800000, context);


                        // The toast names the mode from the freshly read row, followed by the
                        // localized "selected" string.
                        Toast.makeText(context, sitemm.get(0).getName() + " " + context.getString(R.string.selected), Toast.LENGTH_LONG).show();

                        // Runs only after every setting above has been applied, so the dialog
                        // stays open during the device changes.
                        dialog.cancel();
            }
        });

        // The view is attached only after all listeners are wired. show() returns at once, and the
        // handlers run later on the UI thread.
        dialog.setContentView(savemoddialog);
        dialog.show();

    }

    /**
     * Brightness picker for a custom mode. When chk is true the dark layout is used, and
     * Brightness is the current label used to pre-tick a box. The chosen label goes into entry 1
     * of SaveMode_custom.customList, so that list must already hold at least two entries.
     */
    public static void BrightnessDialog(final Context context, final SaveMode_cusAdaptor adaptor, String Brightness, boolean chk){
        final Dialog dialog  = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own drawing is visible,
        // instead of the default dialog window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View brightnessDialog = null;
        // Both layouts need the same view ids, because the lookups below are the same whichever
        // one was inflated.
        if (chk)
            brightnessDialog = inflater.inflate(R.layout.brightness_dialog_black,null);
        else
            brightnessDialog = inflater.inflate(R.layout.brightness_dialog,null);

        RelativeLayout rlbr10   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr10);
        RelativeLayout rlbr20   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr20);
        RelativeLayout rlbr30   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr30);
        RelativeLayout rlbr40   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr40);
        RelativeLayout rlbr50   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr50);
        RelativeLayout rlbr60   = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr60);
        RelativeLayout rlbr100  = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbr100);
        RelativeLayout rlbrauto = (RelativeLayout) brightnessDialog.findViewById(R.id.rlbrauto);

        final CheckBox radio10    = (CheckBox) brightnessDialog.findViewById(R.id.tb10);
        final CheckBox radio20    = (CheckBox) brightnessDialog.findViewById(R.id.tb20);
        final CheckBox radio30    = (CheckBox) brightnessDialog.findViewById(R.id.tb30);
        final CheckBox radio40    = (CheckBox) brightnessDialog.findViewById(R.id.tb40);
        final CheckBox radio50    = (CheckBox) brightnessDialog.findViewById(R.id.tb50);
        final CheckBox radio60    = (CheckBox) brightnessDialog.findViewById(R.id.tb60);
        final CheckBox radio100   = (CheckBox) brightnessDialog.findViewById(R.id.tb100);
        final CheckBox radioauto  = (CheckBox) brightnessDialog.findViewById(R.id.tbauto);

        // Uses an exact, case-insensitive match, unlike the substring test in showDialog. A label
        // of "auto" also ticks the Auto box, and an unknown label leaves every box unticked.
        if(Brightness.equalsIgnoreCase("10%"))
            radio10.setChecked(true);
        else if(Brightness.equalsIgnoreCase("20%"))
            radio20.setChecked(true);
        else if(Brightness.equalsIgnoreCase("30%"))
            radio30.setChecked(true);
        else if(Brightness.equalsIgnoreCase("40%"))
            radio40.setChecked(true);
        else if(Brightness.equalsIgnoreCase("50%"))
            radio50.setChecked(true);
        else if(Brightness.equalsIgnoreCase("60%"))
            radio60.setChecked(true);
        else if(Brightness.equalsIgnoreCase("100%"))
            radio100.setChecked(true);
        else if(Brightness.equalsIgnoreCase("Auto"))
            radioauto.setChecked(true);

        // Each row handler ticks its own box, closes the dialog, stores its label and refreshes
        // the adapter. A fresh layout is inflated on every call, so ticks do not carry over
        // between openings.
        rlbr10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio10.setChecked(true);
                dialog.cancel();
                // Index 1 is the slot this picker owns; TimeOutDialog writes index 2, so the two
                // pickers never overwrite each other.
                SaveMode_custom.customList.get(1).setValue("10%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio20.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("20%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio30.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("30%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio40.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("40%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio50.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("50%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio60.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("60%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbr100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio100.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue("100%");
                adaptor.notifyDataSetChanged();
            }
        });

        rlbrauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioauto.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(1).setValue(context.getString(R.string.auto));
                adaptor.notifyDataSetChanged();
            }
        });

        dialog.setContentView(brightnessDialog);
        dialog.show();

    }

    /**
     * Timeout picker for a custom mode, built the same way as BrightnessDialog. chk picks the dark
     * layout, timeout pre-ticks a box, and a tapped row stores its label in entry 2 of
     * SaveMode_custom.customList before refreshing adaptor.
     */
    public static void TimeOutDialog(final Context context, final SaveMode_cusAdaptor adaptor, String timeout, boolean chk){
        final Dialog dialog  = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View timeoutDialog = null;
        if (chk)
            timeoutDialog  = inflater.inflate(R.layout.time_out_dialog_black,null);
        else
            timeoutDialog = inflater.inflate(R.layout.time_out_dialog,null);

        RelativeLayout rlsto15sec   = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto15sec);
        RelativeLayout rlsto30sec   = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto30sec);
        RelativeLayout rlsto1min    = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto1min);
        RelativeLayout rlsto2min    = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto2min);
        RelativeLayout rlsto10min   = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto10min);
        RelativeLayout rlsto30min  = (RelativeLayout) timeoutDialog.findViewById(R.id.rlsto30min);


        final CheckBox radio15sec    = (CheckBox) timeoutDialog.findViewById(R.id.tb15s);
        final CheckBox radio30sec    = (CheckBox) timeoutDialog.findViewById(R.id.tb30s);
        final CheckBox radio1min     = (CheckBox) timeoutDialog.findViewById(R.id.tb1min);
        final CheckBox radio2min     = (CheckBox) timeoutDialog.findViewById(R.id.tb2min);
        final CheckBox radio10min    = (CheckBox) timeoutDialog.findViewById(R.id.tb10min);
        final CheckBox radio30min   = (CheckBox) timeoutDialog.findViewById(R.id.tb30min);

        // The minute labels here are plural ("2 Mins"), while showDialog matches "2 Min" by
        // substring, which both spellings satisfy. "1 Min" is singular in both places.
        if(timeout.equalsIgnoreCase("15 Secs"))
            radio15sec.setChecked(true);
        else if(timeout.equalsIgnoreCase("30 Secs"))
            radio30sec.setChecked(true);
        else if(timeout.equalsIgnoreCase("1 Min"))
            radio1min.setChecked(true);
        else if(timeout.equalsIgnoreCase("2 Mins"))
            radio2min.setChecked(true);
        else if(timeout.equalsIgnoreCase("10 Mins"))
            radio10min.setChecked(true);
        else if(timeout.equalsIgnoreCase("30 Mins"))
            radio30min.setChecked(true);

        rlsto15sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio15sec.setChecked(true);
                dialog.cancel();
                // Entry 2 must already exist in customList, or set fails with
                // IndexOutOfBoundsException before the adapter is refreshed.
                SaveMode_custom.customList.get(2).setValue("15 Secs");
                adaptor.notifyDataSetChanged();
            }
        });

        rlsto30sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio30sec.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(2).setValue("30 Secs");
                adaptor.notifyDataSetChanged();
            }
        });

        rlsto1min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1min.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(2).setValue("1 Min");
                adaptor.notifyDataSetChanged();
            }
        });

        rlsto2min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio2min.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(2).setValue("2 Mins");
                adaptor.notifyDataSetChanged();
            }
        });

        rlsto10min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio10min.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(2).setValue("10 Mins");
                adaptor.notifyDataSetChanged();
            }
        });

        rlsto30min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio30min.setChecked(true);
                dialog.cancel();
                SaveMode_custom.customList.get(2).setValue("30 Mins");
                adaptor.notifyDataSetChanged();
            }
        });

        dialog.setContentView(timeoutDialog);
        dialog.show();
    }
}
