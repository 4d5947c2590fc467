/*
 * Places the toggle and battery widgets through an AppWidgetManager shadow, then checks the
 * drawables and texts their RemoteViews show, the broadcasts their buttons send, and how each tap
 * changes wifi, bluetooth, rotation, brightness, ringer, timeout, sync and mobile data. Host
 * forwards each update by provider to every placed instance, so the view taken once from
 * getViewFor keeps following later redraws. deviceAllOn sets one known state that most tests build
 * on. Other tests cover Battery's static images while MainActivity shows, the Optimize screen
 * opened from the widget, and the presets of WidgetDialogActivity.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toggle widget and its receivers, the battery widget and the mode dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Host.class)
public class WidgetsTest {

    /** The system's update by provider, which Robolectric leaves out: every placed instance gets the views. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the provider's placed ids and updates each one. With no instance placed,
            // the array is empty and nothing is drawn.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    /**
     * Used to place widgets and to fetch their live views and provider instances.
     */
    private Host host;
    private ContentResolver cr;
    private TelephonyManager tm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shadow.extract returns a Host because Host is the registered shadow for AppWidgetManager
        // in @Config.
        host = Shadow.extract(AppWidgetManager.getInstance(app));
        cr = app.getContentResolver();
        // Mobile data as ConnectivityManager reads it: the default data subscription's TelephonyManager.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        tm = app.getSystemService(TelephonyManager.class);
        // Maps subscription 1 back to this same manager, so setDataEnabled on tm is the state that
        // subscription reports.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AudioManager audio() {
        return app.getSystemService(AudioManager.class);
    }

    private WifiManager wifi() {
        return app.getSystemService(WifiManager.class);
    }

    private int brightnessMode() {
        // Returns -1 when the mode has never been written.
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was inflated from, compared against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int icon(View root, int id) {
        return icon((ImageView) root.findViewById(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every setting on, brightness in its middle band, vibrate, 3 min timeout. */
    private void deviceAllOn() {
        wifi().setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        shadowOf(tm).setDataEnabled(true);
        // Manual mode at 100 falls in the medium band, drawn as bright_medium.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
        ContentResolver.setMasterSyncAutomatically(true);
        // 180000 ms is 3 minutes, drawn as timeout_3m.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 180000);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private View placeToggle() {
        // createWidget places a new instance and runs the provider's update. getViewFor returns
        // the view that Host keeps redrawing.
        return host.getViewFor(host.createWidget(BatteryToggle.class, R.layout.battery_toggle));
    }

    private View tap(View widget, int button) {
        // Clicking fires the button's pending intent. Idling lets the receiver change the setting
        // and redraw; returning the widget lets taps chain.
        widget.findViewById(button).performClick();
        idle();
        return widget;
    }

    @Test
    public void toggleWidgetDrawsDeviceStateAndWiresButtons() {
        deviceAllOn();
        View widget = placeToggle();
        // Parallel arrays map each image id to the drawable expected after deviceAllOn.
        int[] imgs = {R.id.wifi_img, R.id.bluetooth_img, R.id.rotation_img, R.id.data_img, R.id.bright_img,
                R.id.sound_img, R.id.airplane_img, R.id.sync_img, R.id.timeout_img, R.id.gps_img};
        int[] drawn = {R.drawable.wifi_on, R.drawable.bluetooth_on, R.drawable.rotation_on, R.drawable.data_on,
                R.drawable.bright_medium, R.drawable.vibration, R.drawable.airplane_on, R.drawable.sync_on,
                R.drawable.timeout_3m, R.drawable.gps_on};
        for (int i = 0; i < imgs.length; i++) {
            assertEquals("icon " + i, drawn[i], icon(widget, imgs[i]));
        }
        int[] buttons = {R.id.wifi_toggle, R.id.bluetooth_toggle, R.id.Rotation_toggle, R.id.data_toggle,
                R.id.brightness_toggle, R.id.volume_toggle, R.id.airplane_toggle, R.id.sync_toggle,
                R.id.Time_out_toggle, R.id.Gps_toggle};
        String[] actions = {BatteryToggle.Wifi_action, BatteryToggle.bluetooth_action, BatteryToggle.rotation_action,
                BatteryToggle.mobiledata_action, BatteryToggle.brightness_action, BatteryToggle.sound_action,
                BatteryToggle.airplane_action, BatteryToggle.sync_action, BatteryToggle.timeout_action,
                BatteryToggle.gps_action};
        for (int i = 0; i < buttons.length; i++) {
            tap(widget, buttons[i]);
            // Only the most recent broadcast is checked, so each tap must send its own action
            // constant.
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(actions[i], sent.get(sent.size() - 1).getAction());
        }
    }

    @Test
    public void toggleActionsSwitchCycleToastAndRedraw() {
        deviceAllOn();
        View w = placeToggle();

        // Wifi turns off with a toast and a redraw, and a second tap turns it back on.
        tap(w, R.id.wifi_toggle);
        assertFalse(wifi().isWifiEnabled());
        assertEquals(app.getString(R.string.wifioff), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wifi_off, icon(w, R.id.wifi_img));
        tap(w, R.id.wifi_toggle);
        assertTrue(wifi().isWifiEnabled());
        assertEquals(R.drawable.wifi_on, icon(w, R.id.wifi_img));

        tap(w, R.id.bluetooth_toggle);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(app.getString(R.string.bluetoothoff), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bluetooth_off, icon(w, R.id.bluetooth_img));

        // Rotation turns off by writing 0 to ACCELEROMETER_ROTATION.
        tap(w, R.id.Rotation_toggle);
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.rotation_off, icon(w, R.id.rotation_img));

        // Brightness: medium -> full -> auto -> low.
        tap(w, R.id.brightness_toggle);
        // From medium, a tap sets full at 255. The next tap switches to auto mode (1), and the one
        // after that returns to manual (0) at 35, drawn as bright_low.
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(app.getString(R.string.brightness100), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bright_full, icon(w, R.id.bright_img));
        tap(w, R.id.brightness_toggle);
        assertEquals(1, brightnessMode());
        assertEquals(R.drawable.bright_auto, icon(w, R.id.bright_img));
        tap(w, R.id.brightness_toggle);
        assertEquals(0, brightnessMode());
        assertEquals(35, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.bright_low, icon(w, R.id.bright_img));

        // Sound: vibrate -> silent -> normal.
        tap(w, R.id.volume_toggle);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertEquals(R.drawable.sound_off, icon(w, R.id.sound_img));
        tap(w, R.id.volume_toggle);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        assertEquals(app.getString(R.string.soundon), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sound_on, icon(w, R.id.sound_img));

        // Timeout: 3 min -> 10 min -> 15 s -> 30 s -> 1 min.
        int[] timeouts = {600000, 15000, 30000, 60000};
        int[] timeoutIcons = {R.drawable.timeout_10m, R.drawable.timeout_15s, R.drawable.timeout_30s, R.drawable.timeout_1m};
        for (int i = 0; i < timeouts.length; i++) {
            tap(w, R.id.Time_out_toggle);
            assertEquals(timeouts[i], Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
            assertEquals(timeoutIcons[i], icon(w, R.id.timeout_img));
        }
        assertEquals(app.getString(R.string.screentimeout1min), ShadowToast.getTextOfLatestToast());

        tap(w, R.id.sync_toggle);
        // Sync turns off with a toast and redraws as sync_off.
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(app.getString(R.string.syncoff), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sync_off, icon(w, R.id.sync_img));

        // The GPS and airplane buttons open the system settings screens instead of writing the
        // setting.
        tap(w, R.id.Gps_toggle);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tap(w, R.id.airplane_toggle);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void stateBroadcastsRedrawWidgetAndBatteryWhileMainActivityShows() {
        View w = placeToggle();
        Device.battery(app, 50, 0);
        // MainActivity is built after the widget, at level 50 on battery, so Battery's static
        // image views exist for the cases below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Each setting changes as the system changes it, then the system's broadcast follows.
        deviceAllOn();
        // Each row holds a broadcast action, a widget image id, Battery's static ImageView and the
        // drawable expected after deviceAllOn.
        Object[][] cases = {
                {WifiManager.WIFI_STATE_CHANGED_ACTION, R.id.wifi_img, Battery.wifiImg, R.drawable.wifi_on},
                {BluetoothAdapter.ACTION_STATE_CHANGED, R.id.bluetooth_img, Battery.blueImg, R.drawable.bluetooth_on},
                {ConnectivityManager.CONNECTIVITY_ACTION, R.id.data_img, Battery.dataImg, R.drawable.data_on},
                {"com.android.sync.SYNC_CONN_STATUS_CHANGED", R.id.sync_img, Battery.syncImg, R.drawable.sync_on},
                {LocationManager.PROVIDERS_CHANGED_ACTION, R.id.gps_img, Battery.gpsImg, R.drawable.gps_on},
                {AudioManager.RINGER_MODE_CHANGED_ACTION, R.id.sound_img, Battery.soundImg, R.drawable.vibration},
                {Intent.ACTION_AIRPLANE_MODE_CHANGED, R.id.airplane_img, Battery.airplaneImg, R.drawable.airplane_on}};
        for (Object[] c : cases) {
            app.sendBroadcast(new Intent((String) c[0]));
            idle();
            assertEquals((String) c[0], c[3], icon(w, (Integer) c[1]));
            assertEquals((String) c[0], c[3], icon((ImageView) c[2]));
        }
        // Once MainActivity is gone from view, only the widget follows.
        main.pause();
        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
        assertEquals(R.drawable.sound_off, icon(w, R.id.sound_img));
        // Battery's image still shows vibration from before the pause.
        assertEquals(R.drawable.vibration, icon(Battery.soundImg));
    }

    private View placeBatteryWidget(int[] id) {
        // The id is handed back through the one-element array because the method returns the view.
        id[0] = host.createWidget(BatteryWidgetProvider.class, R.layout.widget);
        // Placing the battery widget starts BatteryUpdateService, which is run here from that
        // started intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWidgetProvider.BatteryUpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(BatteryWidgetProvider.BatteryUpdateService.class, start).create().startCommand(0, 1);
        idle();
        return host.getViewFor(id[0]);
    }

    @Test
    public void batteryWidgetFollowsBatteryUntilLastRemoved() {
        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.battery(app, 50, 0);
        int[] id = new int[1];
        View w = placeBatteryWidget(id);
        // On battery at 50: 50 x 14 = 700 min = 11.67 hours, shown as 11 H 40 M like the Battery screen.
        assertEquals("50%", text(w, R.id.battery));
        // Voltage and temperature are not set in this test; they are whatever the Device shadow
        // reports.
        assertEquals("4.2V", text(w, R.id.tvwidgtVoltage));
        assertEquals("31°C", text(w, R.id.tvwidgtTemp));
        assertEquals("Time Remaining", text(w, R.id.tvwighttime));
        assertEquals("11 H", text(w, R.id.tvwidgthour));
        assertEquals("40 M", text(w, R.id.tvwidgtMin));
        assertEquals(R.drawable.batterysixty, icon(w, R.id.batteryImage));

        // USB at 40 switches the widget to charge time: 90 minutes shows as 1 H and 30 M, and the
        // spark icon becomes visible.
        Device.battery(app, 40, BatteryManager.BATTERY_PLUGGED_USB);
        idle();
        assertEquals("40%", text(w, R.id.battery));
        assertEquals("Charge Time", text(w, R.id.tvwighttime));
        assertEquals(View.VISIBLE, w.findViewById(R.id.ivspark).getVisibility());
        assertEquals("1 H", text(w, R.id.tvwidgthour));
        assertEquals("30 M", text(w, R.id.tvwidgtMin));
        assertEquals(R.drawable.batteryforty, icon(w, R.id.batteryImage));

        // The home screen removes the last one: the system sends deleted, then disabled, to its provider.
        BatteryWidgetProvider provider = (BatteryWidgetProvider) host.getAppWidgetProviderFor(id[0]);
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[0]));
        // The update service is stopped once the provider receives DISABLED.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(BatteryWidgetProvider.BatteryUpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void batteryWidgetTapOpensOptimizeWhoseBackGoesToMainActivity() {
        Device.battery(app, 50, 0);
        View w = placeBatteryWidget(new int[1]);
        // The tap opens Optimize with widget set to true, and back from that screen starts
        // MainActivity and finishes.
        w.findViewById(R.id.dialogButton).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Optimize.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("widget", false));
        Optimize optimize = Robolectric.buildActivity(Optimize.class, opened).setup().get();
        optimize.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(optimize).getNextStartedActivity().getComponent().getClassName());
        assertTrue(optimize.isFinishing());
    }

    @Test
    public void toggleUpdateBandsAndTheCycleGoesOnFromThem() {
        // The id is kept so the periodic update below can name this instance alone.
        int id = host.createWidget(BatteryToggle.class, R.layout.battery_toggle);
        View w = host.getViewFor(id);
        // level, auto, timeout ms, ringer -> brightness, timeout and sound icons
        int[][] states = {
                {35, 0, 15000, AudioManager.RINGER_MODE_SILENT, R.drawable.bright_low, R.drawable.timeout_15s, R.drawable.sound_off},
                {134, 0, 30000, AudioManager.RINGER_MODE_NORMAL, R.drawable.bright_full, R.drawable.timeout_30s, R.drawable.sound_on},
                {255, 1, 90000, AudioManager.RINGER_MODE_VIBRATE, R.drawable.bright_auto, R.drawable.timeout_1m, R.drawable.vibration},
                {36, 0, 600000, AudioManager.RINGER_MODE_SILENT, R.drawable.bright_medium, R.drawable.timeout_10m, R.drawable.sound_off},
                {133, 0, 120000, AudioManager.RINGER_MODE_NORMAL, R.drawable.bright_medium, R.drawable.timeout_disable, R.drawable.sound_on}};
        // These rows mark the band edges: 35 is low, 36 and 133 are medium, 134 is full, and auto
        // mode draws as auto at any level. A 90 s timeout draws as 1 min and 2 min draws as
        // timeout_disable.
        for (int[] s : states) {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, s[0]);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, s[1]);
            Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, s[2]);
            audio().setRingerMode(s[3]);
            // The periodic update, which the system sends to this provider only.
            host.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
            assertEquals(s[4], icon(w, R.id.bright_img));
            assertEquals(s[5], icon(w, R.id.timeout_img));
            assertEquals(s[6], icon(w, R.id.sound_img));
        }
        // The next tap goes on from the state drawn: medium -> full, other timeout -> 15 s, normal -> vibrate.
        tap(tap(tap(w, R.id.brightness_toggle), R.id.Time_out_toggle), R.id.volume_toggle);
        // The checks confirm each cycle went on from the last row's state, not from the state this
        // widget was first drawn with.
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
    }

    @Test
    public void batteryWidgetChargeTimesLevelBandsAndPlugTypes() {
        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.battery(app, 80, BatteryManager.BATTERY_PLUGGED_USB);
        View w = placeBatteryWidget(new int[1]);
        // Captured once, since Host redraws into the same view on each battery change.
        View min = w.findViewById(R.id.tvwidgtMin);
        // level, plugged -> hour text, minute text (null: hidden), battery image
        Object[][] cases = {
                {80, BatteryManager.BATTERY_PLUGGED_USB, "30 M", null, R.drawable.batteryeighty},
                {20, BatteryManager.BATTERY_PLUGGED_USB, "2 H", null, R.drawable.batterytwenty},
                {21, BatteryManager.BATTERY_PLUGGED_USB, "1 H", "59 M", R.drawable.batteryforty},
                {100, BatteryManager.BATTERY_PLUGGED_USB, "Full", null, R.drawable.batteryfull},
                {50, BatteryManager.BATTERY_PLUGGED_AC, "1 H", "15 M", R.drawable.batterysixty},
                {15, 0, "1 H", "45 M", R.drawable.batterytwenty},
                {5, 0, "0 H", "15 M", R.drawable.batteryten}};
        // Charging at USB, 80 shows 30 minutes in the hour field with the minute field hidden, 20
        // shows a whole 2 H, and 21 shows 1 H 59 M. Image bands include 20 at batterytwenty while
        // 21 already shows batteryforty.
        for (Object[] c : cases) {
            Device.battery(app, (Integer) c[0], (Integer) c[1]);
            idle();
            String at = "level " + c[0];
            // Any plugged value other than 0 shows Charge Time.
            assertEquals(at, (Integer) c[1] != 0 ? "Charge Time" : "Time Remaining",
                    text(w, R.id.tvwighttime));
            assertEquals(at, c[2], text(w, R.id.tvwidgthour));
            // INVISIBLE, not GONE, so the rest of the row keeps its layout.
            assertEquals(at, c[3] == null ? View.INVISIBLE : View.VISIBLE, min.getVisibility());
            if (c[3] != null) {
                assertEquals(at, c[3], text(w, R.id.tvwidgtMin));
            }
            assertEquals(at, c[4], icon(w, R.id.batteryImage));
        }
    }

    @Test
    public void modeDialogAppliesPickedPresetStoresModeAndCloses() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // Stored mode 2 checks the Sleep radio when the dialog opens.
        pref.edit().putInt("mode", 2).commit();
        WidgetDialogActivity dialog = Robolectric.buildActivity(WidgetDialogActivity.class).setup().get();
        assertTrue(((RadioButton) dialog.findViewById(R.id.SleepRadio)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.normalRadio)).isChecked());
        // Normal by its row.
        wifi().setWifiEnabled(false);
        // Wifi off, sync off and data on are each the opposite of the Normal preset, so every
        // change it makes is visible.
        ContentResolver.setMasterSyncAutomatically(false);
        shadowOf(tm).setDataEnabled(true);
        // The Normal row turns wifi on, brightness to auto, bluetooth off, ringer to normal,
        // timeout to 1 min, data off and sync on. It then stores mode 1 and finishes.
        dialog.findViewById(R.id.normalmode).performClick();
        assertTrue(wifi().isWifiEnabled());
        assertEquals(1, brightnessMode());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertFalse(tm.isDataEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, pref.getInt("mode", 0));
        assertTrue(dialog.isFinishing());
        // Extra Save by its radio.
        dialog = Robolectric.buildActivity(WidgetDialogActivity.class).setup().get();
        // The reopened dialog reflects the stored mode 1 as Normal.
        assertTrue(((RadioButton) dialog.findViewById(R.id.normalRadio)).isChecked());
        // The Extra Save radio turns wifi off, sets manual brightness at 35, ringer silent, a 15 s
        // timeout and sync off. It then stores mode 3 and finishes.
        dialog.findViewById(R.id.ExtraRadio).performClick();
        assertFalse(wifi().isWifiEnabled());
        assertEquals(0, brightnessMode());
        assertEquals(35, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(3, pref.getInt("mode", 0));
        assertTrue(dialog.isFinishing());
    }
}
