/*
 * Robolectric tests of the optimizer flow: the Optimize scan and its suggestion list, applying the
 * checked rows, the heavy-drain row, the running-apps list, the ignore list, the heavy-drain and
 * optimize services, and back navigation. Helpers build a fake device: installApps installs user
 * apps and gives each an id that is both its pid and its task id, with its memory stored in
 * Device.Processes.pssKb; running sets the tasks and processes the activity manager reports.
 * AsyncTask work is queued rather than run, so each scan finishes only when finishScan runs it.
 * The rows helper turns each laid-out RecyclerView row into a text line that the asserts compare.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import constants.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The optimizer: scan and suggestions, apply, the heavy-drain row, the running-apps list, the
 * ignore list and back. Running tasks, processes, their memory and the installed packages are the
 * device's (ActivityManager, PackageManager); AndroidProcesses reads this host's /proc, where it
 * finds no Android app, so the scan sees the apps through their running tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Processes.class, qualifiers = "w360dp-h800dp")
public class OptimizerTest {

    /**
     * Short names keep the expected row texts readable; install labels each app by its last
     * segment, such as "alpha".
     */
    private static final String ALPHA = "com.alpha", BETA = "com.beta", GAMMA = "com.gamma";
    private Application app;
    /**
     * Holds the AsyncTasks sent to the overridden executor until a test runs them.
     */
    private final ArrayDeque<Runnable> background = new ArrayDeque<>();
    /**
     * Package to numeric id, from 100 upwards in install order; the same id serves as task id, pid
     * and pssKb key.
     */
    private final Map<String, Integer> ids = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every AsyncTask is queued here, so the scan's background step waits until finishScan.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The shadow's memory table and kill log are static and would otherwise keep the previous
        // test's entries.
        Device.Processes.pssKb.clear();
        Device.Processes.killed.clear();
        // set by Optimize_RunningList and by onDestroy: per process, not per test
        Optimize.chkval = 0;
        Optimize.chkvalNo = 0;
        // a device where the optimizer finds nothing of its own to suggest
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    private void install(String pkg, String dir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = dir + pkg + "/base.apk";
        // Only packages under /system are flagged as system apps; the scan leaves them out.
        info.applicationInfo.flags = dir.startsWith("/system") ? ApplicationInfo.FLAG_SYSTEM : 0;
        // "com.alpha" gets the label "alpha", the text the lists show.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        // The icon colour is the package's hashCode, so a test can tell which app's icon a row
        // shows.
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(pkg.hashCode()));
    }

    /** Installed user apps with their memory in MB. */
    private void installApps(Object... pkgAndMb) {
        for (int i = 0; i < pkgAndMb.length; i += 2) {
            install((String) pkgAndMb[i], "/data/app/");
            // Ids count from 100 by map size, so a package given twice keeps its first id in the
            // map only after being overwritten with the next one.
            ids.put((String) pkgAndMb[i], 100 + ids.size());
            // Arguments are in MB and stored in KB: BETA at 30 becomes 30720.
            Device.Processes.pssKb.put(ids.get(pkgAndMb[i]), (Integer) pkgAndMb[i + 1] * 1024);
        }
    }

    /** These packages run now: each has its process and its task. */
    private void running(String... pkgs) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : pkgs) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Packages without an id, such as the system app or this app, share task id 99.
            task.id = ids.getOrDefault(pkg, 99);
            task.topActivity = new ComponentName(pkg, pkg + ".Main");
            tasks.add(task);
            // The process has the package's name, pid equal to the task id and the package as its
            // only entry.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, task.id, new String[]{pkg}));
        }
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Both lists are replaced, so running() with no arguments leaves nothing running.
        am.setTasks(tasks);
        am.setProcesses(processes);
    }

    /** The running apps show only through their tasks: no process bears their package's name. */
    private void tasksOnly() {
        // Tasks stay as they are while the process list empties.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
    }

    /** Starts Optimize as the Battery screen's button (or the widget) does and lets its scan finish. */
    private ActivityController<Optimize> optimize(Intent intent) {
        ActivityController<Optimize> controller = Robolectric.buildActivity(Optimize.class, intent).setup();
        finishScan();
        return controller;
    }

    private void finishScan() {
        idle(); // the screen is drawn before the scan ends
        // Runs the single queued scan task; remove throws if no scan was queued, so a test fails
        // loudly when a scan did not start.
        background.remove().run();
        // The second idle delivers the scan's result to the main thread and redraws the list.
        idle();
    }

    private static void idle() {
        // Half a second of main-looper time runs posted UI work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Each row as it shows: its visible texts and "[x]"/"[ ]" for a visible checkbox. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, which is why the test config fixes the screen size.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // CheckBox is itself a TextView, so it is tested first and its own text is left out.
        if (view instanceof CheckBox) {
            return ((CheckBox) view).isChecked() ? "[x] " : "[ ] ";
        }
        // An empty TextView adds nothing; for example, a row with a ticked box, "GPS" and "Turn
        // off GPS" gives "[x] GPS Turn off GPS ".
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText() + " ";
        }
        String texts = "";
        // Groups are walked depth-first in child order, so the texts follow the row's layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    private static MotionEvent touch(RecyclerView list, int row, int action, long down) {
        View child = list.getChildAt(row);
        // The touch point is the row's centre; DOWN and UP share a down time, so the list sees one
        // gesture.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                (child.getLeft() + child.getRight()) / 2f, (child.getTop() + child.getBottom()) / 2f, 0);
    }

    private static void tap(RecyclerView list, int row) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, row, MotionEvent.ACTION_DOWN, down));
        list.dispatchTouchEvent(touch(list, row, MotionEvent.ACTION_UP, down));
        // Idling lets the click handlers posted by the tap run before the test reads the list.
        idle();
    }

    private static void longPress(RecyclerView list, int row) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, row, MotionEvent.ACTION_DOWN, down));
        // Holding past the long-press timeout makes the list fire its long-click before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(touch(list, row, MotionEvent.ACTION_UP, down));
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void scanListsWhatTheDeviceCanSave() {
        installApps(ALPHA, 10, BETA, 30, GAMMA, 20);
        install("com.s.systool", "/system/app/");
        install("com.i.ignored", "/data/app/");
        new IgnorList_DataBase(app).insertPak("com.i.ignored", 5);
        // Besides the three apps, a system app, an ignored app and this app run, and none of them
        // may be counted.
        running(ALPHA, BETA, GAMMA, "com.s.systool", "com.i.ignored", app.getPackageName());
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Manual brightness, GPS on, connected Wi-Fi and Bluetooth on each add a suggestion row.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // Built without finishScan so the scanning view can be checked while the scan is still
        // queued.
        Optimize optimize = Robolectric.buildActivity(Optimize.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, visibility(optimize, R.id.scanning));
        finishScan();

        assertEquals(View.GONE, visibility(optimize, R.id.scanning));
        assertEquals(View.VISIBLE, visibility(optimize, R.id.framlay));
        // the largest app is the heavy one; the running row counts the others
        assertEquals(Arrays.asList("[x] Running applications (2) Tap to edit",
                "Heavy draining app beta",
                "[x] Set auto brightness Brightness adapts to the light",
                "[x] GPS Turn off GPS",
                "[ ] Wi-Fi Will be stopped",
                "[x] Bluetooth Turn off Bluetooth"), rows(list(optimize, R.id.optimizelist)));
    }

    @Test
    public void withNothingToSuggestTheScreenSaysAlreadyOptimized() {
        installApps(ALPHA, 10);
        running(ALPHA);
        // A first Optimize runs and is destroyed before the screen under test, so that one starts
        // after onDestroy has set the shared static flags; then nothing runs.
        optimize(new Intent()).pause().stop().destroy();
        running();

        Optimize optimize = optimize(new Intent()).get();
        // No process runs and the setUp defaults leave nothing to suggest, so the list is empty.
        assertEquals(0, list(optimize, R.id.optimizelist).getChildCount());
        View panel = optimize.findViewById(R.id.animationlay);
        assertEquals(View.GONE, panel.getVisibility());
        // The result panel appears only after another 500 ms, the text after 1900 ms more and the
        // button after 900 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0xFF8BC34A, ((ColorDrawable) panel.getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("Already optimized", ((TextView) optimize.findViewById(R.id.textView25)).getText().toString());
        assertEquals(View.VISIBLE, visibility(optimize, R.id.textView25));
        assertNotEquals(View.VISIBLE, visibility(optimize, R.id.button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, visibility(optimize, R.id.button));

        optimize.findViewById(R.id.button).performClick();
        // The result button goes to MainActivity and closes the optimizer.
        assertEquals(MainActivity.class.getName(), shadowOf(optimize).getNextStartedActivity().getComponent().getClassName());
        assertTrue(optimize.isFinishing());
    }

    @Test
    public void optimizeAppliesTheCheckedRows() {
        installApps(ALPHA, 10, BETA, 30, GAMMA, 20);
        // Gamma's two tasks must count as one app: the row still says 2.
        running(ALPHA, BETA, GAMMA, GAMMA); // gamma has two tasks, and is one app
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ActivityController<Optimize> controller = optimize(new Intent());
        Optimize optimize = controller.get();
        RecyclerView list = list(optimize, R.id.optimizelist);

        // Row order is running apps, heavy, brightness, GPS, Wi-Fi, Bluetooth; these taps tick
        // Wi-Fi, untick Bluetooth and leave brightness ticked after two taps.
        tap(list, 4);
        tap(list, 5);
        tap(list, 2);
        tap(list, 2);
        assertEquals(Arrays.asList("[x] Running applications (2) Tap to edit", "Heavy draining app beta",
                "[x] Set auto brightness Brightness adapts to the light", "[x] GPS Turn off GPS",
                "[x] Wi-Fi Will be stopped", "[ ] Bluetooth Turn off Bluetooth"), rows(list));

        optimize.findViewById(R.id.fabbtn).performClick();
        // The ticked running row kills the other apps largest first: gamma (20 MB), then alpha (10
        // MB); beta, the heavy app, is spared.
        assertEquals(Arrays.asList(GAMMA, ALPHA), Device.Processes.killed);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        // GPS is not switched here: the location settings screen is opened for a result.
        ShadowActivity.IntentForResult gps = shadowOf(optimize).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
        idle();
        // Applied rows leave the list; GPS stays until it is seen off, and unticked Bluetooth
        // stays.
        assertEquals(Arrays.asList("Heavy draining app beta", "[x] GPS Turn off GPS",
                "[ ] Bluetooth Turn off Bluetooth"), rows(list));
        // the user turns GPS off in the settings screen and comes back
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Resuming rescans the toggles, and the GPS row goes once the provider is off.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("Heavy draining app beta", "[ ] Bluetooth Turn off Bluetooth"), rows(list));

        // Four seconds after applying, the result panel shows with the rating dialog, as
        // RATE_US_FLAG has not been cleared yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, visibility(optimize, R.id.animationlay));
        assertEquals(View.VISIBLE, visibility(optimize, R.id.textView25));
        assertEquals(View.VISIBLE, visibility(optimize, R.id.button));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the rating clears RATE_US_FLAG and opens the app's store page.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RATE_US_FLAG", true));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(optimize).getNextStartedActivity().getDataString());

        optimize.findViewById(R.id.fabbtn).performClick();
        // Only an unticked Bluetooth row and the heavy row remain, so applying again finds nothing
        // ticked.
        assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heavyDrainRowOpensTheAppAndGoesWhenItStopped() {
        installApps(ALPHA, 10, BETA, 30, GAMMA, 20);
        running(ALPHA, BETA, GAMMA);
        Optimize optimize = optimize(new Intent()).get();
        RecyclerView list = list(optimize, R.id.optimizelist);

        // Tapping the heavy row opens beta's details screen with request code 4.
        tap(list, 1);
        ShadowActivity.IntentForResult details = shadowOf(optimize).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:" + BETA, details.intent.getDataString());
        assertEquals(4, details.requestCode);
        // The row is kept on return while beta still has a process.
        shadowOf(optimize).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, rows(list).size());
        // still running, seen through its task alone: the row stays
        tap(list, 1);
        details = shadowOf(optimize).getNextStartedActivityForResult();
        tasksOnly();
        // With beta visible only through its task, it still counts as running.
        shadowOf(optimize).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, rows(list).size());

        tap(list, 1);
        details = shadowOf(optimize).getNextStartedActivityForResult();
        running(ALPHA, GAMMA);
        // With beta's task gone as well, the heavy row disappears.
        shadowOf(optimize).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Arrays.asList("[x] Running applications (2) Tap to edit"), rows(list));
    }

    @Test
    public void whenTheLastSuggestionGoesTheResultShowsWithoutRatingWhenRated() {
        // Rating was already done, so no rating dialog may appear.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("RATE_US_FLAG", false).commit();
        installApps(BETA, 30);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Optimize optimize = null;
        for (int time = 0; time < 2; time++) { // the second time the heavy row is the last one
            running(BETA);
            optimize = optimize(new Intent()).get();
            RecyclerView list = list(optimize, R.id.optimizelist);
            // Row 0 is beta's heavy row; beta alone leaves no other app for a running row.
            tap(list, 0);
            running();
            ShadowActivity.IntentForResult details = shadowOf(optimize).getNextStartedActivityForResult();
            shadowOf(optimize).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The first pass still has the brightness row and the panel stays hidden; the second
            // pass, with automatic brightness, empties the list and the panel shows.
            assertEquals(time == 0 ? View.GONE : View.VISIBLE, visibility(optimize, R.id.animationlay));
            assertEquals(time == 0 ? 1 : 0, rows(list).size());
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        }
        assertEquals(View.VISIBLE, visibility(optimize, R.id.button));
        // The panel colour here differs from the one shown when nothing was found to suggest.
        assertEquals(0xFFDDC244, ((ColorDrawable) optimize.findViewById(R.id.animationlay).getBackground()).getColor());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void runningAppsCanBeIgnoredOrOpened() {
        installApps(ALPHA, 10, BETA, 30, GAMMA, 20);
        running(ALPHA, BETA, GAMMA);
        ActivityController<Optimize> controller = optimize(new Intent());
        tap(list(controller.get(), R.id.optimizelist), 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The running row opens Optimize_RunningList with a plain start, not for a result.
        assertEquals(Optimize_RunningList.class.getName(), intent.getComponent().getClassName());
        Optimize_RunningList running = Robolectric.buildActivity(Optimize_RunningList.class, intent).setup().get();
        idle();
        RecyclerView list = list(running, R.id.runningList);
        // The list has the running apps other than the heavy one, largest first.
        assertEquals(Arrays.asList("gamma", "alpha"), rows(list));

        longPress(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first choice opens gamma's details screen and dismisses the dialog.
        dialog.findViewById(R.id.firstlay).performClick();
        ShadowActivity.IntentForResult details = shadowOf(running).getNextStartedActivityForResult();
        assertEquals("package:" + GAMMA, details.intent.getDataString());
        assertFalse(dialog.isShowing());
        running(ALPHA, BETA);
        shadowOf(running).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle();
        // On return the list is rebuilt from the running tasks, and gamma has gone.
        assertEquals(Arrays.asList("alpha"), rows(list));

        longPress(list, 0);
        // The second choice ignores the app: its row goes and it is stored in the ignore list.
        ShadowDialog.getLatestDialog().findViewById(R.id.secondtlay).performClick();
        idle();
        assertEquals(0, rows(list).size());
        assertEquals(Arrays.asList(ALPHA), new IgnorList_DataBase(app).getPakgListpkg());

        // back on Optimize the scan runs again and skips the ignored app
        running.onBackPressed();
        // Resuming Optimize queues a new scan, which must be finished before the list is read.
        controller.pause().resume();
        finishScan();
        // Alpha is ignored and gamma no longer runs, so only beta's heavy row is left.
        assertEquals(Arrays.asList("Heavy draining app beta"), rows(list(controller.get(), R.id.optimizelist)));
    }

    @Test
    public void ignoreListShowsTheIgnoredAppsAndTapRemovesThem() {
        Device.store(app);
        installApps(ALPHA, 10, BETA, 30);
        IgnorList_DataBase ignored = new IgnorList_DataBase(app);
        // The stored sizes are the apps' memory in KB, 10 and 30 MB.
        ignored.insertPak(ALPHA, 10240);
        ignored.insertPak(BETA, 30720);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        idle();
        // The second row of the settings list opens the ignore list.
        tap(list(setting, R.id.SettingList), 1);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        IgnorList ignorList = Robolectric.buildActivity(IgnorList.class, intent).setup().get();
        idle();
        RecyclerView list = list(ignorList, R.id.ignorlist);
        assertEquals(Arrays.asList("alpha", "beta"), rows(list));
        // The icon colour matches the one install gave beta, so each row shows its own app's icon.
        assertEquals(BETA.hashCode(), ((ColorDrawable) list.getChildAt(1).findViewById(R.id.imageView4).getBackground()).getColor());
        // The empty-list text stays hidden while there are ignored apps.
        assertNotEquals(View.VISIBLE, visibility(ignorList, R.id.textView24));

        tap(list, 0);
        // A tap removes the app from the database and from the list.
        assertEquals(Arrays.asList(BETA), ignored.getPakgListpkg());
        assertEquals(Arrays.asList("beta"), rows(list));
        tap(list, 0);
        assertEquals(0, ignored.getPakgListpkg().size());
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, visibility(ignorList, R.id.textView24));

        // an ignored app since uninstalled shows by its package name
        ignored.insertPak(BETA, 30720);
        ignored.insertPak("com.gone", 0);
        list = list(Robolectric.buildActivity(IgnorList.class, intent).setup().get(), R.id.ignorlist);
        idle();
        // A package with no installed app falls back to its package name as its label.
        assertEquals(Arrays.asList("beta", "com.gone"), rows(list));
    }

    @Test
    public void heavyDrainServiceNotifiesOfAnAppSeenThroughItsTask() {
        Utils.runningApps_list.clear();
        ServiceController<Heavy_drainService> service = Robolectric.buildService(Heavy_drainService.class).create();
        // Beta's memory is set to half of the service's total memory, enough to make it the heavy
        // app.
        installApps(BETA, (int) service.get().getTotalMemory() / 2);
        running(BETA);
        // Beta has no process, so the service can only find it through its task.
        tasksOnly();
        service.startCommand(0, 1);
        // The notification under id 3 opens beta's details page.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("package:" + BETA, shadowOf(note.contentIntent).getSavedIntent().getDataString());
        assertNull(note.getLargeIcon()); // its icon is no bitmap
    }

    @Test
    public void optimizeServiceCleansThroughThisAppAndStopsCheckingWhenDestroyed() throws Exception {
        // The threads that exist now are recorded so the service's new thread can be told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<OptimizeService> service = Robolectric.buildService(OptimizeService.class).create().startCommand(0, 1);
        service.get().displayNotificationOne(service.get());
        // FLAG_NO_CREATE returns only an existing PendingIntent, so finding one shows the
        // notification registered this broadcast to this package.
        PendingIntent clean = PendingIntent.getBroadcast(app, 0,
                new Intent("Download_Cancelled").setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue(shadowOf(clean).isImmutable());
        List<Thread> checks = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // The check loop is the one new thread whose class is nested in OptimizeService.
        checks.removeIf(thread -> before.contains(thread) || thread.getClass().getEnclosingClass() != OptimizeService.class);
        assertEquals(1, checks.size());
        service.destroy();
        // Waiting longer than one 10-second pause gives the loop time to see that the service was
        // destroyed.
        checks.get(0).join(12000); // it sleeps 10 s between checks
        assertFalse(checks.get(0).isAlive());
    }

    @Test
    public void backGoesHomeWhenOpenedFromTheWidget() {
        // The widget's custom action starts Optimize; that intent is replayed so the screen knows
        // it came from the widget.
        new BatteryWidgetProvider().onReceive(app, new Intent("myCustomAction"));
        Intent fromWidget = shadowOf(app).getNextStartedActivity();
        Optimize optimize = optimize(fromWidget).get();
        optimize.onBackPressed();
        // From the widget, back opens MainActivity before finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(optimize).getNextStartedActivity().getComponent().getClassName());
        assertTrue(optimize.isFinishing());

        optimize = optimize(new Intent()).get();
        optimize.onBackPressed();
        // Opened with a plain intent, back only finishes.
        assertNull(shadowOf(optimize).getNextStartedActivity());
        assertTrue(optimize.isFinishing());
    }
}
