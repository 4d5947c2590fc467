/*
 * Checks the Monitor screen, which lists running apps with their share of memory, and the Trickle
 * charging screen. Monitor is opened from the drawer of a freshly built MainActivity; the real
 * scan finds no Android process on the host, so tests put MonitorItem entries into Monitor.mList
 * and run the screen's own post-scan step to render them. Trickle is reached either from the
 * drawer or from a charger-connect broadcast, and the tests check its wheel, estimate, stage rings
 * and back behaviour. Monitor's static lists and adapter persist between tests, so setUp empties
 * them first.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorTrickleTest {

    /**
     * Set fresh in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Monitor keeps its lists and adapter in static fields that survive from one test to the
        // next; a leftover entry would show up as an extra row.
        Monitor.mList.clear();
        Monitor.sortedList.clear();
        Monitor.madaptor = null;
        // The estimates below assume no radio is on and the ringer is silent.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    private MainActivity main(int level, int plugged) {
        // Feeds the battery state before the build, so the home screen starts at that level; the
        // intent carries only the launcher action and category.
        Device.battery(app, level, plugged);
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s, each giving background work time and then running
        // what it posted; the final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a drawer entry as a finger does: down and up on its row. */
    private static void tapDrawer(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        // The drawer is not opened first; the list is already laid out, so its rows exist and take
        // the touch directly.
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the row's handler posted, such as the fragment swap or the activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Monitor from the drawer and waits for its scan to end. */
    private Monitor openMonitor(MainActivity activity) throws InterruptedException {
        // Drawer row 2 is Monitor.
        tapDrawer(activity, 2);
        Monitor monitor = (Monitor) activity.getSupportFragmentManager().findFragmentById(R.id.mainframe);
        ListView list = (ListView) monitor.getView().findViewById(R.id.backrunninglist);
        // The list turning visible marks the end of the scan.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        return monitor;
    }

    /** An installed app with a running process of the given size (kB), as the scan records it. */
    private MonitorItem app(String pkg, String label, int sizeKb) throws Exception {
        // Registers the package with the shadow package manager, so label and icon lookups for it
        // succeed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        PackageManager pm = app.getPackageManager();
        MonitorItem item = new MonitorItem(null, sizeKb, pkg, true);
        // Label and icon are read back from the package manager rather than set directly, as the
        // scan fills an item.
        item.setLablerunningapp(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        item.setIcn(pm.getApplicationIcon(pm.getApplicationInfo(pkg, 0)));
        return item;
    }

    /** Shows the given apps as the scan's result, through the screen's own post-scan step. */
    private ListView showScan(Monitor monitor, MonitorItem... items) {
        // Appends to the static list the screen renders from; setUp emptied it, so only these
        // items appear.
        Monitor.mList.addAll(Arrays.asList(items));
        // Calls the scan task's completion step on the test thread and skips the background work,
        // which finds nothing on the host.
        monitor.new LongOperation().onPostExecute(null);
        ListView list = (ListView) monitor.getView().findViewById(R.id.backrunninglist);
        // Measured and laid out by hand, so the list creates its row views and getChildAt returns
        // them.
        layout(list);
        return list;
    }

    private static void layout(View view) {
        // A fixed 480 x 800 area, enough room for every row in these tests.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static int memTotalMb() throws Exception {
        // The first line of Linux's /proc/meminfo is MemTotal in kB; split on whitespace, field 1
        // is the number, and dividing by 1024 gives MB.
        return Integer.parseInt(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1]) / 1024;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void monitorScansInBackgroundThenShowsList() throws Exception {
        Monitor monitor = openMonitor(main(80, 0));
        View view = monitor.getView();
        // AndroidProcesses reads the host's /proc, which holds no Android app, so the list shows empty.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.crystalPreloader).getVisibility());
        // The list is bound to Monitor's static adapter, the one setUp nulls before each test.
        assertSame(Monitor.madaptor, ((ListView) view.findViewById(R.id.backrunninglist)).getAdapter());
    }

    @Test
    public void monitorListShowsAppsLargestFirstWithShareAndBar() throws Exception {
        Monitor monitor = openMonitor(main(80, 0));
        // Sizes are fractions of total memory, rounded to whole MB and then turned into kB, so the
        // shares shown come to 12.3, 5.5 and 0.5 percent of the host's total.
        int total = memTotalMb();
        ListView list = showScan(monitor,
                app("com.small.app", "Small", Math.round(total * 0.005f) * 1024),
                app("com.big.app", "Big", Math.round(total * 0.123f) * 1024),
                app("com.mid.app", "Mid", Math.round(total * 0.055f) * 1024));
        // Added as Small, Big, Mid but expected largest first: rows follow Monitor.sortedList, not
        // the order of insertion.
        String[][] rows = {{"Big", "12.3%"}, {"Mid", "5.5%"}, {"Small", "0.5%"}};
        // Bar widths grow with the share; 20 is the width at 0.5 percent.
        int[] bars = {220, 120, 20};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.tvrunapplabel));
            assertEquals(rows[i][1], text(row, R.id.appsize));
            assertEquals(bars[i], row.findViewById(R.id.yellowanimation).getLayoutParams().width);
            // The row shows the very Drawable object held by the sorted item.
            assertSame(Monitor.sortedList.get(i).getIcn(), row.findViewById(R.id.ivrunapp).getBackground());
            assertTrue(row.findViewById(R.id.brunappkill).isEnabled());
        }
    }

    @Test
    public void killOpensDetailsAndMarksRowStoppedOnlyWhenAppStopped() throws Exception {
        MainActivity activity = main(80, 0);
        Monitor monitor = openMonitor(activity);
        // 400000 kB against 200000 kB puts One in row 0 and Two in row 1.
        ListView list = showScan(monitor, app("com.one.app", "One", 400000), app("com.two.app", "Two", 200000));
        ShadowActivity shadow = shadowOf(activity);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo two = new ActivityManager.RunningAppProcessInfo("com.two.app", 2, null);

        // "One" is no longer running when the user comes back.
        shadowOf(am).setProcesses(new ArrayList<>(Arrays.asList(two)));
        // The kill button opens the system app details page for that package and waits for a
        // result.
        list.getChildAt(0).findViewById(R.id.brunappkill).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.one.app", started.intent.getDataString());
        // Handling this result checks the running processes set above: One is missing from them,
        // so its row turns stopped even though the result is RESULT_CANCELED.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Lays out again so the row views reflect the change before they are read.
        layout(list);
        View row = list.getChildAt(0);
        assertFalse(row.findViewById(R.id.brunappkill).isEnabled());
        assertEquals(app.getString(R.string.stoped), text(row, R.id.tvRunningtext));

        // "Two" still runs: its row stays as it was.
        list.getChildAt(1).findViewById(R.id.brunappkill).performClick();
        started = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.two.app", started.intent.getDataString());
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        layout(list);
        assertTrue(list.getChildAt(1).findViewById(R.id.brunappkill).isEnabled());
        // Row 0 keeps the stopped state from before.
        assertFalse(list.getChildAt(0).findViewById(R.id.brunappkill).isEnabled());
    }

    @Test
    public void monitorRowWithoutSizeShowsNoShareAndTheShortestBar() throws Exception {
        Monitor monitor = openMonitor(main(80, 0));
        // A 5.5 percent row next to one of size 0; the larger sorts first, so the zero row is row
        // 1.
        ListView list = showScan(monitor, app("com.mid.app", "Mid", Math.round(memTotalMb() * 0.055f) * 1024),
                app("com.none.app", "None", 0));
        View row = list.getChildAt(1);
        assertEquals("None", text(row, R.id.tvrunapplabel));
        // Size 0 shows an empty share text, and the bar falls to 20, the same width as the 0.5
        // percent row in the list test.
        assertEquals("", text(row, R.id.appsize));
        assertEquals(20, row.findViewById(R.id.yellowanimation).getLayoutParams().width);
    }

    private Trickle trickleFromDrawer(MainActivity activity) {
        // Drawer row 3 is Trickle, started for a result.
        tapDrawer(activity, 3);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Trickle.class.getName(), intent.getComponent().getClassName());
        // Clears the application's record of started activities, so later checks, such as after
        // back, see only starts made from here on.
        shadowOf(app).clearNextStartedActivities();
        // Robolectric only records the start, so the Trickle screen is built from the recorded
        // intent.
        return Robolectric.buildActivity(Trickle.class, intent).setup().get();
    }

    @Test
    public void trickleOnBatteryRunsWheelToLevelWithBatteryEstimate() throws Exception {
        MainActivity activity = main(50, 0);
        // Kept to compare the home screen's estimate with Trickle's below.
        View home = activity.findViewById(R.id.mainframe);
        Trickle trickle = trickleFromDrawer(activity);
        TextView percent = (TextView) trickle.findViewById(R.id.batteryPercen);
        ProgressWheel wheel = (ProgressWheel) trickle.findViewById(R.id.progress_bar_two);
        // Progress 180 out of 360 is 50 percent, the same 3.6 per percent as the home wheel.
        idleUntil(() -> "50%".equals(percent.getText().toString()) && wheel.getProgress() == 180);
        // Waits a little longer and runs new posts, then checks that the wheel stays at 180 rather
        // than going past it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180, wheel.getProgress());
        assertEquals("50%", percent.getText().toString());
        // The wave view's private progress field holds the percent and is read by reflection.
        assertEquals(50, (int) org.robolectric.util.ReflectionHelpers.getField(trickle.findViewById(R.id.wave_view), "progress"));
        // 50 % at 14 min per percent, silent and no radio: 700 min = 11.67 h, shown as 11 h 40.
        assertEquals(app.getString(R.string.TimeRemaining), text(trickle.getWindow().getDecorView(), R.id.timeleft));
        assertEquals("11", text(trickle.getWindow().getDecorView(), R.id.tvremaininghour));
        assertEquals("40", text(trickle.getWindow().getDecorView(), R.id.remainMinuts1));
        // Both screens work out the same estimate from the same battery state.
        assertEquals(text(home, R.id.tvremaininghour), text(trickle.getWindow().getDecorView(), R.id.tvremaininghour));
        assertEquals(text(home, R.id.remainMinuts1), text(trickle.getWindow().getDecorView(), R.id.remainMinuts1));
        // The charging animation and the rotating image stay hidden while unplugged.
        assertEquals(View.INVISIBLE, trickle.findViewById(R.id.trickleanimationlay).getVisibility());
        assertEquals(View.INVISIBLE, trickle.findViewById(R.id.rotateImg).getVisibility());
    }

    /** Plugs the charger in with "open at charger connect" on, and opens what OpenappReceiver starts. */
    private Trickle trickleFromCharger(int level) {
        // Plugged value 2 is BatteryManager.BATTERY_PLUGGED_USB.
        Device.battery(app, level, 2);
        // commit writes at once, so the preference is set before the broadcast is handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("openchargeconect", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Runs the receiver for ACTION_POWER_CONNECTED, which starts the screen through the
        // application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Trickle.class.getName(), intent.getComponent().getClassName());
        // Built from the receiver's own intent rather than a fresh one, so the screen starts as
        // the receiver asked.
        return Robolectric.buildActivity(Trickle.class, intent).setup().get();
    }

    @Test
    public void trickleOnChargerShowsChargeTimeAndStageByLevel() {
        Trickle trickle = trickleFromCharger(40);
        View root = trickle.getWindow().getDecorView();
        // Plugged in, the rotating image and the charging animation show, unlike the unplugged
        // case.
        assertEquals(View.VISIBLE, trickle.findViewById(R.id.rotateImg).getVisibility());
        assertEquals(View.VISIBLE, trickle.findViewById(R.id.trickleanimationlay).getVisibility());
        assertEquals(app.getString(R.string.chargetime), text(root, R.id.timeleft));
        // 60 missing percent at 1.5 min: 90 min.
        assertEquals("1", text(root, R.id.tvremaininghour));
        assertEquals("30", text(root, R.id.remainMinuts1));
        // At 40 the speed stage ring shows, with its label in the accent color.
        assertStage(trickle, R.id.speedRing);
        assertEquals(trickle.getResources().getColor(R.color.colorAccent), ((TextView) root.findViewById(R.id.speedtxt)).getCurrentTextColor());

        // Later levels go through Device.battery while the screen is open, and idling delivers
        // them to its receiver.
        Device.battery(app, 15, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // 85 missing percent: 127.5 min, rounded to 128: 2 h 8 min; the speed stage turns red.
        assertEquals("2", text(root, R.id.tvremaininghour));
        assertEquals("8", text(root, R.id.remainMinuts1));
        assertEquals(trickle.getResources().getColor(R.color.redcolr), ((TextView) root.findViewById(R.id.speedtxt)).getCurrentTextColor());

        // 60 min is a whole hour: the minutes hide; under an hour only the minutes show.
        Device.battery(app, 60, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(root, R.id.tvremaininghour));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.remainMinuts1).getVisibility());
        // 40: 90 min, the minutes show again.
        Device.battery(app, 40, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.remainMinuts1).getVisibility());
        // At 90 on the charger, 10 missing percent at 1.5 min is 15 min, under an hour, so only
        // the minutes show and the continuous ring takes over from the speed ring.
        Device.battery(app, 90, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15", text(root, R.id.remainMinuts1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.remainMinuts1).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tvremaininghour).getVisibility());
        assertStage(trickle, R.id.continousRing);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.batteryfulltxt).getVisibility());
        // 40 again: over an hour, the hours show again.
        Device.battery(app, 40, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvremaininghour).getVisibility());

        // At 100 the trickle ring and the full text show, and the charge time label hides.
        Device.battery(app, 100, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertStage(trickle, R.id.trickleRing);
        assertEquals(View.VISIBLE, root.findViewById(R.id.batteryfulltxt).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.timeleft).getVisibility());
        // Back under full on the charger: the charge time again, not "full".
        Device.battery(app, 99, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.timeleft).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.batteryfulltxt).getVisibility());
    }

    /** Only the given stage ring shows. */
    private static void assertStage(Activity trickle, int ring) {
        // Exactly one of the three rings is visible; the other two must be INVISIBLE, not GONE.
        for (int id : new int[]{R.id.speedRing, R.id.continousRing, R.id.trickleRing}) {
            assertEquals(id == ring ? View.VISIBLE : View.INVISIBLE, trickle.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backFromTrickleReturnsHomeOnlyWhenOpenedByCharger() {
        // Opened from the drawer, back only finishes the screen; the start record cleared in
        // trickleFromDrawer makes the null check below meaningful.
        Trickle fromDrawer = trickleFromDrawer(main(60, 0));
        fromDrawer.onBackPressed();
        assertTrue(fromDrawer.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opened by the charger, back also starts MainActivity, so the user lands on the home
        // screen.
        Trickle fromCharger = trickleFromCharger(60);
        fromCharger.onBackPressed();
        assertTrue(fromCharger.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trickleReceiverEndsWithTheScreen() {
        Device.battery(app, 50, 0);
        // Built without an intent, straight through setup, to check the receiver's lifetime on its
        // own.
        org.robolectric.android.controller.ActivityController<Trickle> screen = Robolectric.buildActivity(Trickle.class).setup();
        android.content.BroadcastReceiver receiver = screen.get().batteryInfoReceiver;
        // setup registers batteryInfoReceiver with the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == receiver));
        // By the end of pause, stop and destroy the receiver is no longer registered.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == receiver));
    }
}
