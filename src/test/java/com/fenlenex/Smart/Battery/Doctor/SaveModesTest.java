/*
 * Drives the battery app's Save mode screens through Robolectric the way a user would: touches on
 * list rows, clicks on dialog buttons, and activity results handed back by hand. It then checks
 * the list text, the stored mode rows and the device settings a mode changes. setUp pins the local
 * clock to 15:00 with a made-up time zone, so the schedule tests know which side of each window
 * the present falls on, and tearDown restores the zone. Helpers build the state each test needs
 * (device settings, user modes in the database, schedule preferences) and read it back as one
 * string that a single assertion can compare. The schedule service tests run the real service,
 * plant a 5000 ms screen timeout, and sleep in short steps until that value changes.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import constants.SavemodeItm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Save mode list, applying a mode, custom modes, and the schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveModesTest {

    /**
     * The default zone is captured at construction, before setUp replaces it, so tearDown can put
     * it back; the default is JVM-wide and would otherwise leak into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    /**
     * Reassigned by each openSaveMode call, so after a second call, helpers such as custom and
     * save act on the new activity.
     */
    private MainActivity main;
    private RecyclerView list;

    /** The local time is 15:00 (plus the test's run time), so the schedule's window is known. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The offset is 900 minus the current UTC minute of the day, in minutes, so UTC time plus
        // the offset lands on minute 900, which is 15:00. Example: at 20:00 UTC (minute 1200) the
        // offset is -300 minutes, giving 15:00 local; at 10:30 UTC (minute 630) it is +270. The
        // offset always stays between -539 and +900 minutes.
        TimeZone.setDefault(new SimpleTimeZone((int) (900 - System.currentTimeMillis() / 60000 % 1440) * 60000, "test"));
        Device.battery(app, 50, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Starts the app and picks Save mode in the drawer. */
    private void openSaveMode() {
        // setup() runs create through resume, so the drawer is laid out and its rows can be found
        // by position; drawer row 1 is the Save mode entry, as the first test checks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch((RecyclerView) main.findViewById(R.id.drawerList), 1, false);
        list = (RecyclerView) main.findViewById(R.id.saveList);
    }

    /** A tap, or a long press, on the row at pos, as a finger gives it to the list. */
    private static void touch(RecyclerView rv, int pos, boolean longPress) {
        // Only laid-out rows are found; a position that is not laid out gives null, and the next
        // line then throws a NullPointerException.
        View row = rv.getLayoutManager().findViewByPosition(pos);
        // The point is 10 px into the row and halfway down it, so the list routes the event to
        // this row.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the clock a full second with the finger still down passes the platform's
            // long-press timeout, so the row sees a long press instead of a tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The up event carries the advanced clock as its event time, which keeps the gesture's
        // timing consistent with the looper.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the next tap is no double tap
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows' texts; a checked row of the Save mode list ends in " *". */
    private static String rows(RecyclerView rv, int text, int value) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only attached rows, so the result covers what is on screen, not the
        // whole adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            View v = row.findViewById(value);
            // CheckBox is itself a TextView, so it is excluded first. A plain TextView adds its
            // text, a CheckBox adds " *" only when checked, and a missing view adds nothing.
            // Example: custom-screen rows give "Wifi OFF", and mode-list rows give "Sleep *" or
            // "Sleep".
            rows.add(text(row, text) + (v instanceof TextView && !(v instanceof CheckBox) ? " " + ((TextView) v).getText()
                    : v != null && ((CheckBox) v).isChecked() ? " *" : ""));
        }
        return rows.toString();
    }

    private String modes() {
        return rows(list, R.id.listText, R.id.savemode_radio);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // A click may post work such as dismissing the dialog or refreshing the list; idling the
        // main looper runs that work before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The custom-mode screen the list started for this request code. */
    private SaveMode_custom custom(int requestCode) {
        // Pops the oldest start-for-result that the shadow recorded: 5 for a new mode and 6 for an
        // edit in these tests. Building the screen from that same intent gives it the extras the
        // list put in.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(SaveMode_custom.class, started.intent).setup().get();
    }

    /** Saves the custom screen under name and, when it closes, hands its result back to MainActivity. */
    private void save(SaveMode_custom screen, String name) {
        ((TextView) screen.findViewById(R.id.mode_title)).setText(name);
        // The save button either rejects the input with a toast and leaves the screen open, or
        // finishes the screen with a result.
        screen.findViewById(R.id.fab_custom).performClick();
        if (screen.isFinishing()) {
            // Robolectric matches this intent, the one the screen was started with, to find the
            // request code and call main's onActivityResult; the result data is null.
            shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
            // Lets main refresh its list before the caller reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int setting(String name) {
        // -1 marks a setting that was never written, so device() shows it apart from a real 0.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    /** Wi-Fi, Bluetooth, haptic feedback, ringer, sync, brightness (mode/level) and screen timeout. */
    private String device() {
        // All the values a mode touches go into one string, so a single assertion compares them
        // and a failure shows every value.
        return "wifi " + ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()
                + ", bt " + BluetoothAdapter.getDefaultAdapter().isEnabled()
                + ", haptic " + setting(Settings.System.HAPTIC_FEEDBACK_ENABLED)
                + ", ringer " + ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                + ", sync " + ContentResolver.getMasterSyncAutomatically()
                + ", brightness " + setting(Settings.System.SCREEN_BRIGHTNESS_MODE) + "/" + setting(Settings.System.SCREEN_BRIGHTNESS)
                + ", timeout " + setting(Settings.System.SCREEN_OFF_TIMEOUT);
    }

    private void setDevice(boolean on, int ringer, int brightness, int timeout) {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        // Bluetooth is only switched on, never off, so with on false it keeps whatever state it
        // already had.
        if (on) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        ContentResolver.setMasterSyncAutomatically(on);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringer);
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, on ? 1 : 0);
        // Mode 0 is manual brightness, so each test starts from a manual level; a mode that turns
        // on automatic brightness shows as 1 in device().
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /** Stores a user mode as the custom screen does; settings: wifi, brightness, timeout, bt, sync, haptic, sound. */
    private void userMode(String name, String... s) {
        // The seven values are read in the doc comment's fixed order, so callers must pass at
        // least seven strings or the array access throws. The mode is stored unchecked; the tests
        // mark the applied mode through preferences or the list instead.
        SavemodeItm item = new SavemodeItm();
        item.setName(name);
        item.setWifi(s[0]);
        item.setBrightness(s[1]);
        item.setTimeout(s[2]);
        item.setBluetooth(s[3]);
        item.setSync(s[4]);
        item.setHepticfeedback(s[5]);
        item.setSound(s[6]);
        item.setRadioChk("false");
        // The mode goes straight into the database, so the list shows it only after openSaveMode
        // builds a new activity.
        new Savemode_Database(app).insertPak(item, false, 0);
    }

    /** The stored settings of the mode with this id, in userMode's order. */
    private String stored(int id) {
        // Ids are passed as strings; in these tests the three seeded modes come first, so the
        // first user mode gets id 4.
        List<SavemodeItm> rows = new Savemode_Database(app).getitemfordialog("" + id);
        if (rows.isEmpty()) {
            // A deleted or never-made id reads as "none", which is how the tests check deletion.
            return "none";
        }
        SavemodeItm m = rows.get(0);
        return m.getName() + ": " + m.getWifi() + " " + m.getBrightness() + " " + m.getTimeout() + " " + m.getBluetooth()
                + " " + m.getSync() + " " + m.getHepticfeedback() + " " + m.getSound();
    }

    @Test
    public void modeListShowsTheSeededAndUserModesWithTheAppliedOneChecked() {
        openSaveMode();
        // A fresh database holds exactly the three seeded modes.
        assertEquals("[Normal, Sleep, Extra Save]", modes());

        userMode("Work", "OFF", "50%", "10 Mins", "ON", "OFF", "ON", "OFF");
        // These two preferences mark the applied mode. With position 3, the fourth row, Work,
        // reads back checked once the next openSaveMode rebuilds the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("chkPosition", 3).putInt("chkvalueNo", 1).commit();
        openSaveMode();
        assertEquals("[Normal, Sleep, Extra Save, Work *]", modes());

        // Back returns to Battery, and the drawer's Save mode entry opens it again
        main.onBackPressed();
        // Runs the fragment transaction that back starts, so the frame holds Battery before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof Battery);
        touch((RecyclerView) main.findViewById(R.id.drawerList), 1, false);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof SaveMode);
    }

    @Test
    public void tappingAModeShowsItsSettingsAndSetAppliesThem() {
        // Every setting starts opposite to what Sleep sets, so each change in device() comes from
        // applying the mode.
        setDevice(true, AudioManager.RINGER_MODE_VIBRATE, 200, 600000);
        openSaveMode();

        touch(list, 1, false);
        // A tap on a mode opens its detail dialog rather than applying it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sleep", text(dialog.getWindow().getDecorView(), R.id.customdialogtitle));
        assertEquals("OFF 20% 30 Secs OFF OFF OFF ON", text(dialog.getWindow().getDecorView(), R.id.tvwifistatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvbritnessstatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvscreentimeoutstatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvbluetoothstatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvsyncstatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvhapticfeedbackstatedialog) + " "
                + text(dialog.getWindow().getDecorView(), R.id.tvsoundstatedialog));
        // OFF values are drawn in textgray and ON values in colorPrimary, as wifi OFF and sound ON
        // show.
        assertEquals(main.getResources().getColor(R.color.textgray), ((TextView) dialog.findViewById(R.id.tvwifistatedialog)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), ((TextView) dialog.findViewById(R.id.tvsoundstatedialog)).getCurrentTextColor());
        assertEquals(View.GONE, dialog.findViewById(R.id.airplanedialoglay).getVisibility());
        click(dialog, R.id.setyourmodedialog);
        assertFalse(dialog.isShowing());
        // Ringer 2 is RINGER_MODE_NORMAL, matching Sleep's Sound ON; every other value is flipped
        // from what setDevice set.
        assertEquals("wifi false, bt false, haptic 0, ringer 2, sync false, brightness 0/59, timeout 30000", device());
        assertEquals("Sleep selected", ShadowToast.getTextOfLatestToast());
        assertEquals("[Normal, Sleep *, Extra Save]", modes());

        touch(list, 0, false);
        click(ShadowDialog.getLatestDialog(), R.id.setyourmodedialog);
        // Normal turns wifi and sync back on and sets brightness mode 1 (automatic), while the
        // level stays 59 and bt and haptic stay off. This line therefore also shows which settings
        // Normal leaves alone.
        assertEquals("wifi true, bt false, haptic 0, ringer 2, sync true, brightness 1/59, timeout 60000", device());
        assertEquals("Normal selected", ShadowToast.getTextOfLatestToast());
        assertEquals("[Normal *, Sleep, Extra Save]", modes());

        touch(list, 2, false);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without touching the device or moving the checked mark.
        click(dialog, R.id.bcancelyourmodedial);
        assertFalse(dialog.isShowing());
        assertEquals("wifi true, bt false, haptic 0, ringer 2, sync true, brightness 1/59, timeout 60000", device());
        assertEquals("[Normal *, Sleep, Extra Save]", modes());
    }

    @Test
    public void newModeStartsFromTheDeviceAndIsSavedUnderAFreeName() {
        // The new-mode screen takes its starting rows from these settings.
        setDevice(true, AudioManager.RINGER_MODE_SILENT, 100, 120000);
        openSaveMode();
        // The floating button opens a chooser dialog; its new_mode entry starts the custom screen
        // for a result.
        main.findViewById(R.id.fab).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.new_mode);
        SaveMode_custom screen = custom(5);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.Custom_saveList);
        assertEquals("[Wifi OFF, Brightness 40%, Screen Timeout 2 Min, Bluetooth ON, Sync ON, Haptic Feedback ON, Sound OFF]",
                rows(rows, R.id.Title, R.id.onoffTxt));

        // Taps on the wifi and sound rows toggle them (both go from OFF to ON, as the later
        // assertion shows); a tap on the brightness row opens a picker instead.
        touch(rows, 0, false);
        touch(rows, 6, false);
        touch(rows, 1, false);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens with the row's current value, 40%, checked, and in the light theme its
        // text is blackcolor.
        assertTrue(((CheckBox) picker.findViewById(R.id.tb40)).isChecked());
        assertEquals(main.getResources().getColor(R.color.blackcolor), ((CheckBox) picker.findViewById(R.id.tb40)).getCurrentTextColor());
        click(picker, R.id.rlbr60);
        // Picking a value closes the picker and updates the row.
        assertFalse(picker.isShowing());
        // the dark theme gives the dark picker
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("themechange", true).commit();
        touch(rows, 2, false);
        picker = ShadowDialog.getLatestDialog();
        assertEquals(main.getResources().getColor(R.color.listitem), ((CheckBox) picker.findViewById(R.id.tb10min)).getCurrentTextColor());
        click(picker, R.id.rlsto10min);
        assertEquals("[Wifi ON, Brightness 60%, Screen Timeout 10 Mins, Bluetooth ON, Sync ON, Haptic Feedback ON, Sound ON]",
                rows(rows, R.id.Title, R.id.onoffTxt));

        // An empty name is refused with a toast and the screen stays open, so save() hands nothing
        // back.
        save(screen, "");
        assertEquals("Enter a name first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        save(screen, "Night");
        assertEquals("Mode saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[Normal, Sleep, Extra Save, Night]", modes());
        // Night is the first user mode, so it has id 4 and holds every row as last shown.
        assertEquals("Night: ON 60% 10 Mins ON ON ON ON", stored(4));

        main.findViewById(R.id.fab).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.new_mode);
        // A new screen saved under a seeded mode's name is refused, and the list keeps four rows.
        save(custom(5), "Sleep");
        assertEquals("A mode with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("[Normal, Sleep, Extra Save, Night]", modes());
    }

    @Test
    public void longPressEditsOrDeletesUserModesOnly() {
        userMode("Work", "OFF", "50%", "10 Mins", "ON", "OFF", "ON", "OFF");
        userMode("Trip", "ON", "Auto", "1 Min", "OFF", "ON", "OFF", "ON");
        // With wifi off and brightness at 200, applying Work below changes values in both
        // directions.
        setDevice(false, AudioManager.RINGER_MODE_NORMAL, 200, 60000);
        openSaveMode();
        // A long press on a seeded mode only shows a toast; no menu opens.
        touch(list, 0, true);
        assertEquals("it is fixed mode", ShadowToast.getTextOfLatestToast());

        touch(list, 3, false);
        click(ShadowDialog.getLatestDialog(), R.id.setyourmodedialog);
        assertEquals("wifi false, bt true, haptic 1, ringer 0, sync false, brightness 0/133, timeout 600000", device());
        touch(list, 3, true);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The long-press menu names the mode in its title.
        assertEquals("Work mode", text(menu.getWindow().getDecorView(), R.id.titleDelete));
        click(menu, R.id.deletelay);
        // Work is the applied mode, so delete is refused and its database row is unchanged.
        assertEquals("The selected mode cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Work: OFF 50% 10 Mins ON OFF ON OFF", stored(4));

        // The same menu is still open; edit starts the custom screen with request code 6 and the
        // mode's stored values.
        click(menu, R.id.editlay);
        SaveMode_custom screen = custom(6);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.Custom_saveList);
        assertEquals("Work", text(screen.getWindow().getDecorView(), R.id.mode_title));
        assertEquals("[Wifi OFF, Brightness 50%, Screen Timeout 10 Mins, Bluetooth ON, Sync OFF, Haptic Feedback ON, Sound OFF]",
                rows(rows, R.id.Title, R.id.onoffTxt));
        touch(rows, 0, false);
        touch(rows, 1, false);
        // The picker opens on the stored 50%.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.tb50)).isChecked());
        click(ShadowDialog.getLatestDialog(), R.id.rlbr100);
        // Saving under the same name updates the row in place, keeping id 4, rather than counting
        // as a duplicate.
        save(screen, "Work");
        assertEquals("Work: ON 100% 10 Mins ON OFF ON OFF", stored(4));
        // it is the applied mode, so the edit applies at once
        assertEquals("wifi true, bt true, haptic 1, ringer 0, sync false, brightness 0/255, timeout 600000", device());
        assertEquals("[Normal, Sleep, Extra Save, Work *, Trip]", modes());

        touch(list, 4, true);
        // Trip is not applied, so delete removes it from both the database and the list.
        click(ShadowDialog.getLatestDialog(), R.id.deletelay);
        assertEquals("Trip is deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("none", stored(5));
        assertEquals("[Normal, Sleep, Extra Save, Work *]", modes());

        // deleting a mode above the applied one keeps the mark on the applied one
        userMode("Trip", "ON", "Auto", "1 Min", "OFF", "ON", "OFF", "ON");
        // A fresh activity is needed for the re-added Trip row to appear.
        openSaveMode();
        // Applies the re-added Trip at position 4, then deletes Work above it; the mark follows
        // Trip up to position 3.
        touch(list, 4, false);
        click(ShadowDialog.getLatestDialog(), R.id.setyourmodedialog);
        touch(list, 3, true);
        click(ShadowDialog.getLatestDialog(), R.id.deletelay);
        assertEquals("[Normal, Sleep, Extra Save, Trip *]", modes());
        touch(list, 3, true);
        click(ShadowDialog.getLatestDialog(), R.id.deletelay);
        // Trip, now applied at position 3, is refused just as Work was.
        assertEquals("The selected mode cannot be deleted", ShadowToast.getTextOfLatestToast());
    }

    private SechudleModeTimeActivity schedule(Intent intent) {
        return Robolectric.buildActivity(SechudleModeTimeActivity.class, intent).setup().get();
    }

    /** Back on the schedule screen: the toast it shows, or "closed". */
    private static String back(Activity screen) {
        // Clears earlier toasts so a stale one is not read as this press's toast; if no toast
        // appears and the screen stays open, the result is null.
        ShadowToast.reset();
        screen.onBackPressed();
        return screen.isFinishing() ? "closed" : ShadowToast.getTextOfLatestToast();
    }

    /** Taps a time row, checks the material picker opened at the current time (15:xx), and picks hour:minute. */
    private static void pickTime(SechudleModeTimeActivity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker is a framework fragment, so it is found through getFragmentManager
        // rather than the support manager.
        TimePickerDialog picker = (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker opens on the current hour, which setUp fixed at 15, shown as 3 PM.
        assertEquals("3 PM", text(picker.getDialog().getWindow().getDecorView(), com.wdullaer.materialdatetimepicker.R.id.hours) + " "
                + text(picker.getDialog().getWindow().getDecorView(), com.wdullaer.materialdatetimepicker.R.id.ampm_label));
        // The time goes straight through the screen's listener rather than by driving the clock
        // face; the picker is then dismissed by hand.
        screen.onTimeSet(null, hour, minute, 0);
        picker.dismiss();
    }

    /** Taps a mode row; the picker lists the saved modes; picks the one at pos. */
    private static void pickMode(SechudleModeTimeActivity screen, int row, int pos) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mode picker is a support DialogFragment, found by its tag.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Mode Dialog");
        RecyclerView modes = (RecyclerView) picker.getDialog().findViewById(R.id.ModeList);
        // The picker lists the three seeded modes; 0 as the value id makes each entry the name
        // alone.
        assertEquals("[Normal, Sleep, Extra Save]", rows(modes, R.id.mode_title_dialog, 0));
        touch(modes, pos, false);
        // Picking a mode removes the picker fragment.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Mode Dialog"));
    }

    private Intent startedService() {
        Intent intent;
        do {
            // Skips services that main started for other reasons; returns null once the queue runs
            // out without a match.
            intent = shadowOf(main).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(SechudleModeService.class.getName()));
        return intent;
    }

    private String screen(SechudleModeTimeActivity s) {
        // Joins the switch state, whether the start row accepts clicks, both times and both modes;
        // unset fields show as blanks, as in "false false:  - , , ".
        return ((CompoundButton) s.findViewById(R.id.on_off_switch)).isChecked() + " " + s.findViewById(R.id.start_time_title).isClickable()
                + ": " + text(s.getWindow().getDecorView(), R.id.start_time) + " - " + text(s.getWindow().getDecorView(), R.id.end_time)
                + ", " + text(s.getWindow().getDecorView(), R.id.mode_during_time) + ", " + text(s.getWindow().getDecorView(), R.id.mode_after_time);
    }

    @Test
    public void scheduleScreenStoresTheWindowAndItsModesAndTheServiceAppliesThem() throws Exception {
        // The dark theme is set before the screen opens, so its background is blackcolor.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("themechange", true).commit();
        openSaveMode();
        main.findViewById(R.id.fab).performClick();
        // advance_option in the chooser starts the schedule screen; its intent is kept to reopen
        // the screen later.
        click(ShadowDialog.getLatestDialog(), R.id.advance_option);
        Intent open = shadowOf(main).getNextStartedActivity();
        SechudleModeTimeActivity s = schedule(open);
        assertEquals(main.getResources().getColor(R.color.blackcolor),
                ((android.graphics.drawable.ColorDrawable) s.findViewById(R.id.activity_about_us).getBackground()).getColor());
        assertEquals("false false:  - , , ", screen(s));
        // With the switch off, back closes the screen at once.
        assertEquals("closed", back(s));

        s = schedule(open);
        // Turning the switch on starts the schedule service and makes the rows clickable.
        s.findViewById(R.id.on_off_switch).performClick();
        Intent service = startedService();
        assertEquals("true true:  - , , ", screen(s));
        // While the switch is on, back refuses to close until all four fields are set, and it asks
        // for them in order: start, end, during mode, after mode.
        assertEquals("Select Start Time", back(s));
        pickTime(s, R.id.start_time_title, 14, 0);
        assertEquals("Select End Time", back(s));
        pickTime(s, R.id.end_time_layout, 16, 5);
        assertEquals("Select During Time Mode", back(s));
        // The during mode is Extra Save (row 2) and the after mode is Normal (row 0).
        pickMode(s, R.id.mode_during_time_layout, 2);
        assertEquals("Select After Time Mode", back(s));
        pickMode(s, R.id.mode_after_time_layout, 0);
        // Picked times are shown in 12-hour form with AM or PM.
        assertEquals("true true: 02:00 PM - 04:05 PM, Extra Save, Normal", screen(s));
        assertEquals("closed", back(s));

        // it is 15:00, inside the window: the service applies Extra Save
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
        // Runs the service once, with the intent the switch sent.
        ServiceController<SechudleModeService> running = Robolectric.buildService(SechudleModeService.class, service).create().startCommand(0, 1);
        // Waits up to 5 s in 100 ms sleeps, stopping as soon as the timeout changes.
        for (int i = 0; i < 50 && setting(Settings.System.SCREEN_OFF_TIMEOUT) == 5000; i++) {
            Thread.sleep(100);
        }
        running.destroy();
        // Extra Save's settings. setDevice is not called in this test, so the brightness mode was
        // never written and reads -1.
        assertEquals("wifi false, bt false, haptic 0, ringer 0, sync false, brightness -1/35, timeout 15000", device());

        s = schedule(open);
        assertEquals("true true: 02:00 PM - 04:05 PM, Extra Save, Normal", screen(s));
        s.findViewById(R.id.on_off_switch).performClick();
        // Switching the schedule off stops the service.
        assertEquals(SechudleModeService.class.getName(), shadowOf(s).getNextStoppedService().getComponent().getClassName());
        SharedPreferences pref = app.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", 0);
        // The stored start and end times are cleared: their sum is 0, whereas both missing would
        // give -2.
        assertEquals(0, pref.getLong("MODE_STAET_TIME", -1) + pref.getLong("MODE_END_TIME", -1));
        assertEquals("closed", back(s));
        // A reopened screen is back to the empty, off state.
        assertEquals("false false:  - , , ", screen(schedule(open)));
    }

    private int runSchedule(long start, long end) throws Exception {
        // Writes the preferences the schedule screen would: switch on, window start and end in ms
        // after local midnight, Extra Save (2) during the window and Normal (0) after it.
        app.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", 0).edit().putBoolean("MODE_SWITCH_FLAG", true)
                .putLong("MODE_STAET_TIME", start).putLong("MODE_END_TIME", end)
                .putInt("MODE_START_TIME_SELECTED_ITEM", 2).putInt("MODE_END_TIME_SELECTED_ITEM", 0).commit();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
        // Built without an intent, so the service works from the preferences alone.
        ServiceController<SechudleModeService> service = Robolectric.buildService(SechudleModeService.class).create().startCommand(0, 1);
        // Waits up to 3 s. When 15:00 is before the window, nothing changes and the full wait
        // passes.
        for (int i = 0; i < 30 && setting(Settings.System.SCREEN_OFF_TIMEOUT) == 5000; i++) {
            Thread.sleep(100);
        }
        service.destroy();
        return setting(Settings.System.SCREEN_OFF_TIMEOUT);
    }

    @Test
    public void scheduleServiceInANewProcessAppliesTheEndModeAfterTheWindowAndNothingBeforeIt() throws Exception {
        // An empty static list stands for a process in which the Save mode screen never ran, so
        // the modes cannot come from that list.
        SaveMode.savemodeList = new ArrayList<>();   // the Save mode screen was not shown in this process
        // The window 13:00 to 14:00 has ended by 15:00, so the after mode, Normal, sets 60000.
        assertEquals(60000, runSchedule(13 * 3600000L, 14 * 3600000L));   // Normal
        // The window 16:00 to 17:00 has not begun, so nothing is applied and the marker stays.
        assertEquals(5000, runSchedule(16 * 3600000L, 17 * 3600000L));
        // a window across midnight: 15:00 is inside 14:00-01:00 and 20:00-16:00 (Extra Save)
        assertEquals(15000, runSchedule(14 * 3600000L, 3600000L));
        assertEquals(15000, runSchedule(20 * 3600000L, 16 * 3600000L));
    }

    @Test
    public void scheduleServiceKeepsPollingAfterAFailedPass() throws Exception {
        // no mode at index 9, so the first pass fails; the next pass, 10 s on, applies Extra Save
        SharedPreferences pref = app.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", 0);
        // Index 9 has no mode; the after-mode index is left unset.
        pref.edit().putBoolean("MODE_SWITCH_FLAG", true).putLong("MODE_STAET_TIME", 14 * 3600000L)
                .putLong("MODE_END_TIME", 16 * 3600000L).putInt("MODE_START_TIME_SELECTED_ITEM", 9).commit();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
        ServiceController<SechudleModeService> service = Robolectric.buildService(SechudleModeService.class).create().startCommand(0, 1);
        // Lets the first pass run and fail before the index is repaired.
        Thread.sleep(2000);
        pref.edit().putInt("MODE_START_TIME_SELECTED_ITEM", 2).commit();
        // Waits up to 15 s, longer than the 10 s between passes.
        for (int i = 0; i < 150 && setting(Settings.System.SCREEN_OFF_TIMEOUT) == 5000; i++) {
            Thread.sleep(100);
        }
        service.destroy();
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
