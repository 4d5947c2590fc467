/*
 * Robolectric tests for the app's older screens, each built from an explicit intent and driven
 * through its buttons, radio rows and lists. The tests check what each screen writes to the
 * default shared preferences, to system and global settings and to the shadowed Wi-Fi, Bluetooth,
 * audio, telephony, sensor and activity services. A shared setUp clears the static fields these
 * screens use, so no test depends on which test ran before it. Small helpers start a screen, click
 * a view and read radio buttons, texts and integer system settings.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import constants.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens from other versions, each started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Application, content resolver and default preferences are fetched once per test in setUp and
     * used by every test and helper.
     */
    private Application app;
    private ContentResolver cr;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        // These statics are set by the screens themselves, so they are cleared here to give each
        // test the same starting values.
        Utils.list.clear();
        MonitorAdaptor.OMG = null;
        Optimize.optflag = 0;
        SaveMode_custom.cb = SaveMode_custom.checTim = 0;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist when the test reads or clicks them.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener is attached, so this also asserts
        // that the view reacts to clicks.
        assertTrue(a.findViewById(id).performClick());
    }

    private boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private int system(String name) {
        // The -1 default makes an unwritten setting distinguishable from any value a screen
        // writes.
        return Settings.System.getInt(cr, name, -1);
    }

    @Test
    public void presetDialogsApplyTheirModesOnSet() {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // Maps the default data subscription to this same shadowed manager, so the data state set
        // below is the state the screens see and change.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device starts opposite to what the Normal preset sets (data off, Wi-Fi and Bluetooth
        // on, sync off, ringer silent), so each assert after "set" proves a change.
        phone.setDataEnabled(false);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        pref.edit().putInt("colr", Color.RED).commit();

        Activity normal = start(Normal_Mode.class).get();
        // The dialog's title bar takes its colour from the "colr" preference.
        assertEquals(Color.RED, ((ColorDrawable) normal.findViewById(R.id.rlnormaltital).getBackground()).getColor());
        click(normal, R.id.bnormalcancel);
        assertTrue(normal.isFinishing());
        assertTrue(wifi.isWifiEnabled());
        // Cancel finishes the screen without touching Wi-Fi and without storing a mode.
        assertFalse(pref.contains("mode"));

        normal = start(Normal_Mode.class).get();
        click(normal, R.id.bnormalset);
        assertTrue(normal.isFinishing());
        // Each preset stores its own number under "mode": 1 for Normal, 2 for Sleep, 3 for Extra
        // save.
        assertEquals(1, pref.getInt("mode", 0));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, system(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(phone.isDataEnabled());
        // Sync is still off 14 minutes after Normal is set and on after 15, so Normal turns sync
        // on through a delayed main-looper task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        Activity sleep = start(Sleep_Mode.class).get();
        click(sleep, R.id.bsleepset);
        assertTrue(sleep.isFinishing());
        assertEquals(2, pref.getInt("mode", 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Sleep uses a fixed manual brightness of 35 and a 15-second timeout.
        assertEquals(35, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(phone.isDataEnabled());

        Utils.setAutoBrightness(app);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // With airplane mode on, Extra save hides its airplane row, and setting the preset leaves
        // airplane mode off.
        Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
        Activity extra = start(Extrasave_Mode.class).get();
        assertEquals(View.GONE, extra.findViewById(R.id.rlextrasaveAirplane).getVisibility());
        click(extra, R.id.bextrasaveset);
        assertTrue(extra.isFinishing());
        assertEquals(3, pref.getInt("mode", 0));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void brightnessPickerShowsAndStoresTheChoice() {
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        Activity picker = start(Brightness.class).get();
        // With no stored choice, the picker derives its radio from the system level: a manual 100
        // checks the 40 choice, a manual 255 checks 100, and automatic mode checks auto.
        assertTrue(checked(picker, R.id.tb40));
        click(picker, R.id.rlbr60);
        assertTrue(picker.isFinishing());
        assertEquals(60, pref.getInt("bright", 0));

        picker = start(Brightness.class).get();
        // Once stored, "bright" decides the checked radio, so removing it below brings back the
        // reading from system settings.
        assertTrue(checked(picker, R.id.tb60));
        assertFalse(checked(picker, R.id.tb40));
        click(picker, R.id.tbauto);
        // The auto choice is stored as 90, not as a percentage.
        assertEquals(90, pref.getInt("bright", 0));
        assertTrue(checked(start(Brightness.class).get(), R.id.tbauto));

        pref.edit().remove("bright").commit();
        Utils.setAutoBrightness(app);
        assertTrue(checked(start(Brightness.class).get(), R.id.tbauto));
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255);
        assertTrue(checked(start(Brightness.class).get(), R.id.tb100));
    }

    @Test
    public void timeoutPickerShowsAndStoresTheChoice() {
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Activity picker = start(TimeOut.class).get();
        // A 60000 ms system timeout checks the one-minute radio.
        assertTrue(checked(picker, R.id.tb1min));
        click(picker, R.id.rlsto10min);
        assertTrue(picker.isFinishing());
        // "timeOut" stores a position, not milliseconds: 5 for the 10-minute row and 1 for 15
        // seconds.
        assertEquals(5, pref.getInt("timeOut", 0));

        picker = start(TimeOut.class).get();
        assertTrue(checked(picker, R.id.tb10min));
        assertFalse(checked(picker, R.id.tb1min));
        click(picker, R.id.tb15s);
        assertEquals(1, pref.getInt("timeOut", 0));
        assertTrue(checked(start(TimeOut.class).get(), R.id.tb15s));
    }

    private static MonitorItem item(String pkg, int size) {
        // The label is set to the package name, so rows can be matched by package.
        MonitorItem item = new MonitorItem(null, size, pkg, true);
        item.setLablerunningapp(pkg);
        return item;
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // Pid 1 and no package list: RunningTask matches a process by its name alone.
        return new ActivityManager.RunningAppProcessInfo(name, 1, null);
    }

    @Test
    public void runningTaskListsAppsBySizeAndMarksTheKilledOne() {
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        start(RunningTask.class);
        // An empty task list ends the screen's setup with this toast instead of a list.
        assertEquals("No application is running", ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.big", "com.example.big.Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        Utils.list.addAll(Arrays.asList(item("com.example.small", 1000), item("com.example.big", 9000), item("com.example.mid", 5000)));
        ActivityController<RunningTask> screen = start(RunningTask.class);
        ListView list = screen.get().findViewById(R.id.lvApps);
        // Utils.list is shown sorted by size, largest first: big (9000), then mid (5000), then
        // small (1000).
        assertEquals(3, list.getCount());
        assertEquals("com.example.big", ((MonitorItem) list.getItemAtPosition(0)).getPkg());
        assertEquals("com.example.mid", ((MonitorItem) list.getItemAtPosition(1)).getPkg());
        assertEquals("com.example.small", ((MonitorItem) list.getItemAtPosition(2)).getPkg());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.example.big", ((TextView) row.findViewById(R.id.tvrunapplabel)).getText().toString());
        // The kill button opens the app's system details page for a result, with a package: URI.
        row.findViewById(R.id.brunappkill).performClick();
        Intent details = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.big", details.getDataString());

        shadowOf(am).setProcesses(Collections.singletonList(process("com.example.mid")));
        // Pausing and resuming rechecks the processes: with only mid running, big's kill button is
        // disabled and its row reads "Stopped", while mid's stays enabled.
        screen.pause().resume();
        row = list.getAdapter().getView(0, null, list);
        assertFalse(row.findViewById(R.id.brunappkill).isEnabled());
        assertEquals("Stopped", ((TextView) row.findViewById(R.id.tvRunningtext)).getText().toString());
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.brunappkill).isEnabled());

        shadowOf(am).setProcesses(Arrays.asList(process("com.example.big"), process("com.example.mid")));
        screen.pause().resume();
        // Once big has a process again, its button is enabled.
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.brunappkill).isEnabled());

        click(screen.get(), R.id.runtask_back);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void batteryPropertiesShowsTheBatteryBroadcast() {
        // Device.battery prepares the battery broadcast at level 45 that this screen reads.
        Device.battery(app, 45, 0);
        Activity screen = start(BatteryProperties.class).get();
        double capacity = Utils.getBatteryCapacity(app);
        assertTrue(capacity > 0);
        assertEquals(capacity + "mAh", text(screen, R.id.maxpower_txt2));
        // Current charge is capacity/100×45 cut to an int; for example, 3000 mAh shows as 1350mAh.
        assertEquals((int) (capacity / 100 * 45) + "mAh", text(screen, R.id.currentpow_txt2));
        // 31 °C is 87.8 °F, and the screen shows it as 87.
        assertEquals("31°C/87°F", text(screen, R.id.battery_temp2));
        assertEquals("Li-ion", text(screen, R.id.batterytype_txt2));
        assertEquals("Good", text(screen, R.id.health_text2));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cpuCollerLogsTemperatureWhileShownAndModeShowsItsCards() {
        SensorManager sm = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sm).addSensor(sensor);
        ActivityController<CpuColler> screen = start(CpuColler.class);
        // The screen registers itself as the ambient-temperature listener while resumed.
        assertTrue(shadowOf(sm).hasListener(screen.get(), sensor));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{23.5f}).build());
        // Each reading is logged under the tag "sensor" as the bare value.
        assertEquals("23.5", ShadowLog.getLogsForTag("sensor").get(0).msg);
        screen.pause();
        // Pausing unregisters the listener.
        assertFalse(shadowOf(sm).hasListener(screen.get()));

        Activity mode = start(Mode.class).get();
        assertNotNull(mode.findViewById(R.id.mode_list_card));
        assertEquals(View.VISIBLE, mode.findViewById(R.id.mode_list_card).getVisibility());
        // The Mode screen shows both its mode-list card and its advanced card.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.advance_card_view).getVisibility());
    }

    @Test
    public void batteryPropertiesListensOnlyWhileShownAndShowsTheHealth() {
        Device.battery(app, 45, 0);
        ActivityController<BatteryProperties> screen = start(BatteryProperties.class);
        // The screen's batteryInfo receiver is compared by identity with the application's
        // registered receivers.
        android.content.BroadcastReceiver receiver = screen.get().batteryInfo;
        // Two pause/resume rounds show the receiver is registered exactly once while resumed and
        // removed on pause, never duplicated.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == receiver).count());
            screen.pause();
            assertEquals(0, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == receiver).count());
            screen.resume();
        }
        // A sticky battery broadcast reporting health DEAD must reach the resumed screen; idling
        // delivers it on the main looper.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("health", android.os.BatteryManager.BATTERY_HEALTH_DEAD));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dead", text(screen.get(), R.id.health_text2));
    }
}
