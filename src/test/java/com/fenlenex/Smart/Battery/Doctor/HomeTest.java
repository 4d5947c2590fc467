/*
 * Drives the launcher activity under Robolectric and checks the Battery home screen: its toolbar,
 * drawer and fragment, the level wheel, voltage, temperature and time estimate, the quick toggle
 * tiles and the battery info panel. Each test begins with launch, which hands a battery state to
 * Device.battery, resolves the launcher entry from the manifest, builds the activity and then
 * calls settle. Later battery states go through Device.battery and settle again, so every read of
 * the screen follows a finished sweep. Battery.instance is static and outlives a test, so launch
 * first waits for any sweep an earlier test left running.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.concurrent.TimeUnit;

import constants.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the Battery home screen, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared handles to the Robolectric application, its settings store and its audio service;
     * tests write device state through them before or between launches.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Set by launch and read by every helper below, so those helpers may only run after launch.
     */
    private ActivityController<MainActivity> controller;

    /** Resolves the launcher activity from the manifest, starts it as Android does and waits for the wheel. */
    private MainActivity launch(int level, int plugged) throws InterruptedException {
        // A sweep an earlier test left running writes to Battery's static views: let it end first.
        for (int i = 0; i < 500 && Battery.instance != null && Battery.instance.wheelRunning; i++) {
            // Up to 500 waits of 10 ms, about 5 s; if the old sweep still runs after that, the
            // test goes on anyway.
            Thread.sleep(10);
        }
        // The battery state is in place before the activity starts, so the first sweep already
        // heads for this level.
        Device.battery(app, level, plugged);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the ACTION_MAIN and CATEGORY_LAUNCHER intent through the package manager
        // checks the manifest's launcher entry; the assert fails if it is not MainActivity.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), name);
        // setup() runs create, start, resume and the first layout, so the drawer, the fragment and
        // the receiver exist before settle starts polling.
        controller = Robolectric.buildActivity(MainActivity.class, main.setClassName(app, name)).setup();
        settle(level);
        return controller.get();
    }

    /** Lets the wheel's worker thread sweep to the level and runs what it posted to the screen. */
    private void settle(int level) throws InterruptedException {
        // Counts polls: at most 1501 rounds of 10 ms, roughly 15 s, after which the asserts below
        // decide.
        int i = 0;
        do {
            // The worker thread posts its view updates to the main looper; idling runs them, and
            // the sleep gives the thread time to advance.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        } while (i++ < 1500 && (Battery.instance.wheelRunning || !text(R.id.percentage).equals(level + "%")
                || Math.round(wheel().getProgress() / 3.6f) != level));
        // The loop ends on the first round where the sweep has stopped and both views agree with
        // level, or at the cap, and one more idle runs what the last step posted. Progress reaches
        // 360 at full, so progress / 3.6 is the percent: level 50 ends at 180, and 180 / 3.6 = 50.
        ShadowLooper.idleMainLooper();
        assertEquals(level + "%", text(R.id.percentage));
        assertEquals(level, Math.round(wheel().getProgress() / 3.6f));
    }

    private ProgressWheel wheel() {
        // Looked up on every call rather than cached, so reads follow whatever view the current
        // activity holds.
        return (ProgressWheel) controller.get().findViewById(R.id.progress_bar_two);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Returns the drawable resource id Robolectric recorded when the image was set, so icons
        // are compared by resource, not by pixels.
        return shadowOf(((ImageView) controller.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        // Idling after the click runs whatever the click handler posted before the test reads the
        // result.
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** How many times the receiver is registered. */
    private long registered(BroadcastReceiver receiver) {
        // Matches by identity; a count of 1 means registered exactly once, so a second
        // registration on resume would also fail the checks.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == receiver).count();
    }

    private void assertTint(int id, int color) {
        // PorterDuffColorFilter compares by color and mode, so this checks the tile was tinted
        // with SRC_ATOP in exactly that color.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) controller.get().findViewById(id)).getColorFilter());
    }

    @Test
    public void launcherStartsMainActivityWithToolbarDrawerAndBattery() throws Exception {
        // Not plugged (0), at 50 percent.
        MainActivity a = launch(50, 0);
        assertEquals("Battery", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // The static MainActivity.mdrawerLay must hold this activity's own drawer view.
        assertSame(a.findViewById(R.id.drawer_layout), MainActivity.mdrawerLay);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof Battery);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.drawerList);
        // Five drawer rows; as the drawer test picks them, rows 0 to 4 are Battery, Save mode,
        // Monitor, Trickle and Setting.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Setting", ((TextView) list.getChildAt(4).findViewById(R.id.textView1)).getText());
        // Startup starts OptimizeService; getNextStartedService returns the first start recorded.
        assertEquals(OptimizeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The defaults here and after pause are opposite, so a missing checkstate key fails either
        // assert instead of passing by default.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("checkstate", false));
        BroadcastReceiver battery = Battery.instance.batteryInfoReceiver;
        assertEquals(1, registered(battery));
        controller.pause();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("checkstate", true));
        // The battery screen listens only while it shows.
        assertEquals(0, registered(battery));
        controller.resume();
        assertEquals(1, registered(battery));
    }

    @Test
    public void batteryStatusShowsLevelVoltageTemperatureAndTimes() throws Exception {
        // A silent ringer, GPS off and manual brightness leave no add-ons in the estimate, only
        // the plain per-percent rate: 50 * 14 = 700 min.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        launch(50, 0);
        // The same 4.2V and 31°C appear in the info panel test at level 40, so these readings do
        // not change with the level passed to Device.battery.
        assertEquals("4.2V", text(R.id.voltage));
        assertEquals("31°C", text(R.id.temp));
        // Unplugged, so the label reads as time remaining rather than charge time.
        assertEquals(app.getString(R.string.TimeRemaining), text(R.id.timeleft));
        assertEquals("11 40", text(R.id.tvremaininghour) + " " + text(R.id.remainMinuts1)); // 700 min = 11.67 h
        // A later broadcast sweeps the wheel again.
        Device.battery(app, 40, BatteryManager.BATTERY_PLUGGED_USB);
        // Plugged at 40: 60 missing percent at 1.5 min each is 90 min, shown as 1 h 30 under the
        // charge time label.
        settle(40);
        assertEquals(app.getString(R.string.chargetime), text(R.id.timeleft));
        assertEquals("1 30", text(R.id.tvremaininghour) + " " + text(R.id.remainMinuts1));
        Device.battery(app, 100, BatteryManager.BATTERY_PLUGGED_USB);
        settle(100);
        // At 100 on the charger the hour view holds the full text and the minute view hides, since
        // no time is left to show.
        assertEquals(app.getString(R.string.batteryfull), text(R.id.tvremaininghour));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.remainMinuts1).getVisibility());
        // Back under full on the charger, the charge time label shows again; full again, its text too.
        Device.battery(app, 99, BatteryManager.BATTERY_PLUGGED_USB);
        settle(99);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.timeleft).getVisibility());
        Device.battery(app, 100, BatteryManager.BATTERY_PLUGGED_USB);
        settle(100);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tvremaininghour).getVisibility());
    }

    @Test
    public void estimateFollowsLevelTiersAndDeviceState() throws Exception {
        // Robolectric's device: GPS on, ringer normal. Level 15: 15 * 7 - 22 - 12 = 71 min = 1.18 h.
        launch(15, 0);
        // 71 min splits into 1 h and 11 min.
        assertEquals("1 11", text(R.id.tvremaininghour) + " " + text(R.id.remainMinuts1));
        // Auto brightness adds 90 above 20: 80 * 14 + 90 - 107 - 37 = 1066 min = 17.77 h -> 17 h 46.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Unplugged at 80 with automatic brightness; the ringer and GPS stay at Robolectric's
        // defaults.
        Device.battery(app, 80, 0);
        settle(80);
        // 1066 - 17 * 60 = 46 minutes.
        assertEquals("17 46", text(R.id.tvremaininghour) + " " + text(R.id.remainMinuts1));
        // Charging at 60: exactly 1 h, the minute views hide; at 80: 30 min, the hour views hide
        // and the minutes show again.
        Device.battery(app, 60, BatteryManager.BATTERY_PLUGGED_USB);
        // 40 missing percent at 1.5 min is exactly 60 min.
        settle(60);
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.remainMinuts1).getVisibility());
        Device.battery(app, 80, BatteryManager.BATTERY_PLUGGED_USB);
        // 20 missing percent at 1.5 min gives 30 min.
        settle(80);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.remainMinuts1).getVisibility());
        assertEquals("30", text(R.id.remainMinuts1));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.tvremaininghour).getVisibility());
        // Over an hour again the hours show; then 105 min shows as 1 h 45 with the minutes back.
        Device.battery(app, 60, BatteryManager.BATTERY_PLUGGED_USB);
        settle(60);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tvremaininghour).getVisibility());
        // 70 missing percent at 1.5 min gives 105 min.
        Device.battery(app, 30, BatteryManager.BATTERY_PLUGGED_USB);
        settle(30);
        assertEquals("1 45", text(R.id.tvremaininghour) + " " + text(R.id.remainMinuts1));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.remainMinuts1).getVisibility());
    }

    @Test
    public void timeoutOutsideTheStepsStartsTheCycle() throws Exception {
        // 20000 ms is none of the steps the tile cycles through here (10 s, 30 s, 1 min, 2 min),
        // so one tap starts over at 10 s.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 20000);
        launch(50, 0);
        tap(R.id.timelay);
        assertEquals(10000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_10s, icon(R.id.timeImg));
    }

    @Test
    public void quickTogglesSwitchTheDeviceAndTheirIcons() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Each toggle starts from the opposite of what its first tap should give, so every tap's
        // result is known.
        wifi.setWifiEnabled(false);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the default data subscription to this same TelephonyManager, so isDataEnabled below
        // reads the state the data tile changes.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        // Brightness 100 in manual mode shows the medium icon, and the 30 s timeout the 30 s icon,
        // as the table below expects.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity a = launch(50, 0);
        // Active tiles take the theme's accent color and inactive ones the app's disabled color.
        int accent = Utils.fetchAccentColor(a), grey = AppConstants.DISABLE_DRAWABLE_COLOR;
        // onResume shows the device's state.
        int[] imgs = {R.id.wifiImg, R.id.dataImg, R.id.gpsImg, R.id.soundImg, R.id.brightnessImg, R.id.timeImg,
                R.id.syncImg, R.id.rotationImg, R.id.planImg};
        // Expected icons in the same order as imgs; gps_on is Robolectric's default, and the rest
        // follow the settings written above.
        int[] shown = {R.drawable.wifi_off, R.drawable.data_off, R.drawable.gps_on, R.drawable.sound_off,
                R.drawable.bright_medium, R.drawable.timeout_30s, R.drawable.sync_on, R.drawable.rotation_off,
                R.drawable.airplane_off};
        for (int i = 0; i < imgs.length; i++) {
            assertEquals(shown[i], icon(imgs[i]));
        }
        // The bluetooth tile shows its state by tint, not by icon, and the adapter starts off.
        assertTint(R.id.bluetoothImg, grey);

        tap(R.id.wifilay);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_on, icon(R.id.wifiImg));
        tap(R.id.wifilay);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, icon(R.id.wifiImg));

        // Wifi and bluetooth are each tapped twice, to check both directions and to leave the
        // device as it began.
        tap(R.id.bluetoothlay);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTint(R.id.bluetoothImg, accent);
        tap(R.id.bluetoothlay);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTint(R.id.bluetoothImg, grey);

        // Data is tapped only once, so it is still on at the resume check at the end.
        tap(R.id.datalay);
        assertTrue(phone.isDataEnabled());
        assertTint(R.id.dataImg, accent);

        // Master sync was on, so one tap turns it off.
        tap(R.id.synclay);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(R.drawable.sync_off, icon(R.id.syncImg));

        // From 30 s the tile steps to 1 min, then to 2 min.
        tap(R.id.timelay);
        assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_1m, icon(R.id.timeImg));
        tap(R.id.timelay);
        assertEquals(120000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_2m, icon(R.id.timeImg));

        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        int[] sounds = {R.drawable.sound_on, R.drawable.vibration, R.drawable.sound_off};
        // Starting from silent, three taps go to normal, vibrate and silent, ending where the test
        // began.
        for (int i = 0; i < 3; i++) {
            tap(R.id.soundlay);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(sounds[i], icon(R.id.soundImg));
        }

        tap(R.id.rotationlay);
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.rotation_on, icon(R.id.rotationImg));

        // From medium the cycle goes to full (setting 255, window brightness 0.99), then
        // automatic, then manual low at 35.
        tap(R.id.brightnesslay);
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.99f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.bright_full, icon(R.id.brightnessImg));
        tap(R.id.brightnesslay);
        assertEquals(1, Utils.AutoBrightnessCheck(a));
        assertEquals(R.drawable.bright_auto, icon(R.id.brightnessImg));
        tap(R.id.brightnesslay);
        assertEquals(0, Utils.AutoBrightnessCheck(a));
        assertEquals(35, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.bright_low, icon(R.id.brightnessImg));

        // The app does not switch GPS or airplane mode itself; their tiles open the system
        // settings screens instead.
        tap(R.id.gpslay);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tap(R.id.planelay);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Back on the screen, the tiles follow what changed meanwhile.
        controller.pause();
        // Changes made while paused, as another app or the user might make them.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
        controller.resume();
        // settle(50) waits out any sweep and the updates it posts after resume before the tiles
        // are read.
        settle(50);
        assertEquals(R.drawable.sound_on, icon(R.id.soundImg));
        assertEquals(R.drawable.airplane_on, icon(R.id.planImg));
        // Data stays enabled from the single tap earlier, and the resumed screen shows it with the
        // on icon.
        assertEquals(R.drawable.data_on, icon(R.id.dataImg));
    }

    /** Runs the frames of the drawer's slide, which DrawerLayout computes while it draws. */
    private void frames() {
        // 40 frames of 16 ms, about 640 ms of looper time, which lets the open or close slide
        // complete in these tests.
        for (int i = 0; i < 40; i++) {
            // DrawerLayout advances its slide in computeScroll, which runs only while drawing, so
            // it is called directly.
            MainActivity.mdrawerLay.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the drawer with the toolbar's button, taps its row at position and lets the drawer close. */
    private void pick(int position) {
        Toolbar bar = (Toolbar) controller.get().findViewById(R.id.toolbar);
        // The navigation button is the toolbar's ImageButton child; clicking it opens the drawer.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        frames();
        assertTrue(MainActivity.mdrawerLay.isDrawerOpen(GravityCompat.START));
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.drawerList);
        View row = list.getChildAt(position);
        // Touches the row's centre with a down and an up 50 ms apart, as a finger tap does.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames();
        // The row's handler closes the drawer, and the second frames() runs that slide.
        assertFalse(MainActivity.mdrawerLay.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerSwapsScreensOpensActivitiesAndSetsTheTitle() throws Exception {
        MainActivity a = launch(50, 0);
        // Rows 2, 1 and 0 in turn, ending back on Battery; each pick must replace the fragment in
        // mainframe and change the toolbar title.
        Class<?>[] screens = {Monitor.class, SaveMode.class, Battery.class};
        String[] titles = {"Monitor", "Save mode", "Battery"};
        int[] rows = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            pick(rows[i]);
            assertTrue(screens[i].isInstance(a.getSupportFragmentManager().findFragmentById(R.id.mainframe)));
            assertEquals(titles[i], ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        }
        // The Battery fragment is new after the swap and sweeps again, so settle waits before more
        // picks.
        settle(50);
        // Rows 3 and 4 start activities instead of swapping the fragment, which is why the title
        // still reads Battery afterwards.
        pick(3);
        assertEquals(Trickle.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pick(4);
        assertEquals(Setting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Battery", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void infoPanelOpensBatteryInfoFromTheBroadcast() throws Exception {
        // Level 40, unplugged; the info screen below reads the same battery state.
        MainActivity a = launch(40, 0);
        tap(R.id.batteryinfoLay);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BatteryInfo.class.getName(), next.getComponent().getClassName());
        // Robolectric records a started activity without running it, so the screen is built by
        // hand from the recorded intent.
        BatteryInfo info = Robolectric.buildActivity(BatteryInfo.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        int[] ids = {R.id.temperature_value, R.id.voltage_value, R.id.maxcapacity_value, R.id.capacity_value,
                R.id.battery_type_value, R.id.health_value};
        // 87°F is 31 * 9 / 5 + 32 = 87.8 with the fraction dropped.
        String[] want = {"31°C/87°F", "4.2V", "1000.0mAh", "400mAh", "Li-ion", "Good"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], ((TextView) info.findViewById(ids[i])).getText().toString());
        }
        // A sticky broadcast with only the health extra; the open BatteryInfo screen updates to
        // Overheat from it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        ShadowLooper.idleMainLooper();
        assertEquals("Overheat", ((TextView) info.findViewById(R.id.health_value)).getText().toString());
        // The home fragment's dialog reads the same latest broadcast and shows Overheat too.
        Battery.instance.BatteryInfoDialog();
        assertEquals("Overheat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.health_text2)).getText().toString());
    }
}
