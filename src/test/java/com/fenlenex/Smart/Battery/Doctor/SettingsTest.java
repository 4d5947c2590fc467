/*
 * Drives the Setting screen, its dialogs and the app's receivers and services under Robolectric,
 * checking what each switch stores in the default preferences and what it then posts, plays,
 * schedules, starts or stops. setUp resets the static fields that the services and Utils share
 * across tests and puts the device at level 50 with plugged value 0, so every test starts from the
 * same state. Helpers open the screen, read rows after scrolling them into view, tap rows as real
 * touch events, and run a started service from the intent the app started it with. Process lists
 * come from two shadows: Processes for AndroidProcesses, and Device.Processes with its pssKb map
 * and killed list.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;
import com.android.vending.billing.IInAppBillingService;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import java.util.*;
import constants.Utils;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, notifications, charger events and background services. Robolectric creates no service itself: tests run
 * the one the app started, from its intent. AndroidProcesses reads /proc, where this machine runs no Android app, so
 * a shadow gives the running apps; another gives the process memory a device reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaredrummler.android.processes",
        shadows = {SettingsTest.Processes.class, Device.Processes.class})
public class SettingsTest {

    /** The Android processes the device runs, as AndroidProcesses would read them from /proc. */
    @Implements(AndroidProcesses.class)
    public static class Processes {
        /**
         * When null, the shadow returns null. Otherwise each read gets a copy, so a test can keep
         * adding to this list while another read is under way.
         */
        static List<AndroidAppProcess> running;
        /**
         * Counts reads so a test can wait for the first background read and then check that no
         * second one followed. It is volatile because the test polls it between sleeps.
         */
        static volatile int reads;

        @Implementation
        public static List<AndroidAppProcess> getRunningAppProcesses() {
            // Each call counts, including calls that return null.
            reads++;
            return running == null ? null : new ArrayList<>(running);
        }
    }


    private Application app;
    private SharedPreferences pref;
    private NotificationManager nm;
    private AlarmManager alarms;
    // Shadows of every MediaPlayer created, added by the create listener set in setUp. The list is
    // synchronized because players can be added while the test polls played(), which also locks it
    // while iterating.
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Static fields keep their values from one test to the next in the same JVM, so each test
        // resets the ones the services read.
        BackService.flag = true;
        BatteryCompleteService.chk = 0;
        // A fresh list, so entries filled by one test's drain check never reach the next test.
        Utils.runningApps_list = new ArrayList<>();
        Device.Processes.pssKb.clear();
        Device.Processes.killed.clear();
        Device.store(app);
        // Every test starts at level 50 with plugged value 0, the state that the charger tests
        // treat as on battery.
        Device.battery(app, 50, 0);
        // Registered before any sound plays, so played() sees every player the app creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer needs media info for a data source before it can prepare or start it.
        // This registers both raw sounds by their android.resource URI, with a 1000 ms duration
        // and a preparation delay of 0.
        for (int sound : new int[]{R.raw.plug, R.raw.full_charge}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Test
    public void settingsListShowsAndStoresEachCheckbox() {
        // The values are seeded before the screen opens, which checks that rows show the stored
        // values and not defaults.
        pref.edit().putBoolean("plugin", true).putInt("lowchrgedia", 25).commit();
        Setting s = open();
        List<String> titles = new ArrayList<>();
        // Rows are read one at a time because row() scrolls each one into view, and the
        // RecyclerView binds only positions it has laid out.
        for (int i = 0; i < 16; i++) {
            titles.add(text(row(s, i), R.id.mainText));
        }
        assertEquals(Arrays.asList("Low battery notification", "Ignore list", "Open at charger connect",
                "Persistent notification", "Plug-in sound", "Charging complete ringtone", "Highest drain app reminder",
                "Kill tasks at screen off", "Show charge time toast", "Battery full reminder", "Remove ads", "Dark theme",
                "About us", "Rate us", "Feedback", "Theme"), titles);
        assertEquals(16, list(s).getAdapter().getItemCount());
        // Row 0 shows the stored low level as a percentage: 25 becomes "25%".
        assertEquals("25%", text(row(s, 0), R.id.settingdisc));
        assertTrue(checked(s, 4));
        // Parallel arrays map each row position to its preference key. Each tap must flip both the
        // stored boolean and the checkbox from whatever value it held before, which is false when
        // unset.
        int[] rows = {2, 4, 5, 7, 8, 9, 11};
        String[] keys = {"openchargeconect", "plugin", "chargecomplete", "killtaskatscreen", "showchargetoast",
                "batteryfullreminder", "themechange"};
        for (int i = 0; i < rows.length; i++) {
            boolean was = pref.getBoolean(keys[i], false);
            tap(s, rows[i]);
            assertEquals(keys[i], !was, pref.getBoolean(keys[i], false));
            assertEquals(keys[i], !was, checked(s, rows[i]));
        }
        // Row 11 (themechange) was switched on in the loop above, so this screen and a freshly
        // built IgnorList both show the black background. Moving this check before the loop would
        // change its outcome.
        int black = app.getResources().getColor(R.color.blackcolor);
        assertEquals(black, ((ColorDrawable) s.findViewById(R.id.parentlay).getBackground()).getColor());
        IgnorList other = Robolectric.buildActivity(IgnorList.class).setup().get();
        assertEquals(black, ((ColorDrawable) other.findViewById(R.id.ignorlistParent).getBackground()).getColor());
        // Row 1 toggles nothing; it opens the ignore list.
        tap(s, 1);
        assertEquals(IgnorList.class.getName(), name(shadowOf(s).getNextStartedActivity()));
    }

    @Test
    public void lowBatteryNotificationPostsOnceUntilACharge() {
        pref.edit().putInt("lowchrgedia", 15).commit();
        Setting s = open();
        // Row 0 opens a dialog whose radio button reflects the stored 15.
        tap(s, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.tblow15)).isChecked());
        // Clicking the 20 row stores 20, closes the dialog and rewrites the row text.
        d.findViewById(R.id.rllowchrgedialog20).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(20, pref.getInt("lowchrgedia", 0));
        assertEquals("20%", text(row(s, 0), R.id.settingdisc));
        // At 21, one above the threshold, the BackService that the setting started posts nothing
        // under id 6.
        Device.battery(app, 21, 0);
        controller(BackService.class);
        assertNull(note(6));
        // Reaching the threshold of 20 posts notification 6. After it is cancelled, a further drop
        // to 19 does not post it again.
        Device.battery(app, 20, 0);
        idle();
        assertEquals("Your battery is down", title(6));
        nm.cancel(6);
        Device.battery(app, 19, 0);
        idle();
        assertNull(note(6));
        // Plugged value 2 at level 19 posts nothing. A later unplugged drop to 18 posts again, so
        // a charge re-arms the notification.
        Device.battery(app, 19, 2);
        idle();
        assertNull(note(6));
        Device.battery(app, 18, 0);
        idle();
        assertEquals("Your battery is down", title(6));
        // Choosing None stops BackService, removes notification 6 and shows "None" in the row.
        tap(s, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rllowchrgedialogNone).performClick();
        idle();
        assertEquals(BackService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertNull(note(6));
        assertEquals("None", text(row(s, 0), R.id.settingdisc));
    }

    @Test
    public void persistentNotificationFollowsTheBattery() {
        Setting s = open();
        // Row 3 stores presistantnofi and starts NotificationService, which controller() then
        // runs.
        tap(s, 3);
        assertTrue(pref.getBoolean("presistantnofi", false));
        assertTrue(checked(s, 3));
        ServiceController<NotificationService> service = controller(NotificationService.class);
        // Notification 7 is ongoing, shows the current level of 50 and opens MainActivity.
        Notification n = note(7);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Battery level 50%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), name(shadowOf(n.contentIntent).getSavedIntent()));
        // A level change to 49 redraws the text while the service runs.
        Device.battery(app, 49, 0);
        idle();
        assertEquals("Battery level 49%", note(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Switching off records a stop request. Notification 7 disappears only after destroy()
        // runs the service's onDestroy.
        tap(s, 3);
        assertFalse(checked(s, 3));
        assertEquals(NotificationService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        service.destroy();
        assertNull(note(7));
    }

    @Test
    public void chargerConnectedRunsWhatIsSwitchedOn() throws Exception {
        // Preferences start empty in each test, so with every switch off, connecting the charger
        // at 40 starts no activity or service and plays nothing.
        Device.battery(app, 40, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(players.isEmpty());

        // Turns on every switch that a charger connect reacts to.
        pref.edit().putBoolean("openchargeconect", true).putBoolean("plugin", true).putBoolean("chargecomplete", true)
                .putBoolean("batteryfullreminder", true).putBoolean("showchargetoast", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // Open at charger connect starts Trickle and sets checktriklestate.
        assertEquals(Trickle.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        assertTrue(pref.getBoolean("checktriklestate", false));
        assertTrue(played(R.raw.plug));
        // The services are taken from the started queue in this order: BatteryCompleteService
        // first, then BatterychargeconService.
        ServiceController<BatteryCompleteService> complete = controller(BatteryCompleteService.class);
        // Level 40 on plugged value 2 gives 90 minutes. The expected clock text is taken before
        // and after the service runs, so a minute boundary that passes between the two still
        // matches.
        String before = clockIn(90);
        controller(BatterychargeconService.class);
        assertTrue(Arrays.asList(before, clockIn(90)).contains(toastText()));
        // Nothing is posted under id 2 before the battery is full.
        assertNull(note(2));

        // At 100 while plugged, the complete service posts notification 2 and stops itself.
        Device.battery(app, 100, 2);
        idle();
        assertNotNull(note(2));
        assertTrue(shadowOf(complete.get()).isStoppedBySelf());
        // This polls for up to 10 s in 100 ms steps before the assertion below.
        for (int i = 0; i < 100 && !played(R.raw.full_charge); i++) {
            Thread.sleep(100); // the full-charge sound waits 1.5 s for the plug-in sound
        }
        assertTrue(played(R.raw.full_charge));
        // chk is 2 after the full charge and drops back to 0 once the charger disconnects.
        assertEquals(2, BatteryCompleteService.chk);
        complete.destroy();

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(BatteryCompleteService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertEquals(0, BatteryCompleteService.chk);
    }

    @Test
    public void chargeToastShowsTheClockTimeOrNothingWhenFull() {
        // Each pair is a level on plugged value 2 and the minutes to full that the toast adds to
        // the clock: 95 gives 8 and 60 gives 60.
        for (int[] levelAndMinutes : new int[][]{{95, 8}, {60, 60}}) {
            Device.battery(app, levelAndMinutes[0], 2);
            String before = clockIn(levelAndMinutes[1]);
            Robolectric.buildService(BatterychargeconService.class).create().startCommand(0, 1);
            idle();
            assertTrue(Arrays.asList(before, clockIn(levelAndMinutes[1])).contains(toastText()));
        }
        // The count is reset so the check below sees only toasts from the full-battery run.
        ShadowToast.reset();
        Device.battery(app, 100, 2);
        // At 100 the service shows no toast at all.
        Robolectric.buildService(BatterychargeconService.class).create().startCommand(0, 1);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void highestDrainReminderNotifiesTheHeaviestApp() {
        // Three user apps and one system app are installed. The system app and this app have the
        // largest pss, yet com.heavy (2,000,000,000 kB) ranks first and com.medium second, so
        // those two are passed over.
        install("com.heavy", false);
        install("com.medium", false);
        install("com.light", false);
        install("com.system", true);
        // The pids here are the keys of the pssKb map below.
        running("com.light", 11, "com.heavy", 12, "com.medium", 13, "com.system", 14, app.getPackageName(), 15);
        Device.Processes.pssKb.put(11, 100);
        Device.Processes.pssKb.put(12, 2000000000);
        Device.Processes.pssKb.put(13, 1000000000);
        Device.Processes.pssKb.put(14, 2100000000);
        Device.Processes.pssKb.put(15, 2100000000);
        Setting s = open();
        // Row 6 stores highestdrain and starts Heavy_drainService.
        tap(s, 6);
        assertTrue(pref.getBoolean("highestdrain", false));
        controller(Heavy_drainService.class);
        // Notification 3 is titled for heavy drain and opens the app details page for com.heavy.
        assertEquals("Heavy battery drainage", title(3));
        assertDetails(shadowOf(note(3).contentIntent).getSavedIntent(), "com.heavy");
        assertEquals(Arrays.asList("com.heavy", "com.medium"),
                Arrays.asList(Utils.runningApps_list.get(0).getPkg(), Utils.runningApps_list.get(1).getPkg()));
        // The service schedules an hourly repeating alarm, and firing that alarm starts the
        // service again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        assertEquals(Heavy_drainService.class.getName(), name(shadowOf(app).getNextStartedService()));

        // The dialog reads the first entry of Utils.runningApps_list filled by the service: the
        // label "App " + package set by install(), and the same icon drawable.
        Heavy_drain_dialog dialog = Robolectric.buildActivity(Heavy_drain_dialog.class).setup().get();
        assertEquals("App com.heavy", text(dialog.getWindow().getDecorView(), R.id.heavyText));
        assertEquals(Utils.runningApps_list.get(0).getIcn(), ((ImageView) dialog.findViewById(R.id.apIcon)).getDrawable());
        // The checkbox toggles the alarm: the first click cancels it and the second schedules it
        // again.
        dialog.findViewById(R.id.drain_check).performClick();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        dialog.findViewById(R.id.drain_check).performClick();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Yes opens the details page for com.heavy and finishes the dialog.
        dialog.findViewById(R.id.drain_yes).performClick();
        assertDetails(shadowOf(dialog).getNextStartedActivity(), "com.heavy");
        assertTrue(dialog.isFinishing());

        // Switching the row off clears the preference, the alarm and notification 3, and stops the
        // service.
        tap(s, 6);
        assertFalse(pref.getBoolean("highestdrain", false));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertNull(note(3));
        assertEquals(Heavy_drainService.class.getName(), name(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void screenOffKillsBackgroundAppsWhenSwitchedOn() {
        // The ActivityManager shadow lists three processes.
        running("com.a", 21, "com.b", 22, "com.c", 23);
        // With killtaskatscreen unset, screen off shows no toast and kills nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(Device.Processes.killed.isEmpty());
        pref.edit().putBoolean("killtaskatscreen", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The toast's custom view has its message as the first child, which text() reads for id 0.
        // The count is 3, and the kills follow list order.
        assertEquals("3 running apps killed", text(ShadowToast.getLatestToast().getView(), 0));
        assertEquals(Arrays.asList("com.a", "com.b", "com.c"), Device.Processes.killed);
    }

    @Test
    public void optimizeServicePostsWhenEighteenAppsRun() throws Exception {
        // com.ignored is in the ignore database, com.system has FLAG_SYSTEM, com.absent is not
        // installed, and the fourth process is this app. The notification later reports 18 with 18
        // user apps, so none of these four count.
        install("com.ignored", false);
        install("com.system", true);
        new IgnorList_DataBase(app).insertPak("com.ignored", 0);
        List<AndroidAppProcess> procs = new ArrayList<>();
        for (String pkg : new String[]{"com.ignored", "com.system", "com.absent", app.getPackageName()}) {
            // Pids are 100 plus the list size, which keeps them unique: 100 to 120 across both
            // loops.
            procs.add(process(pkg, 100 + procs.size()));
        }
        for (int i = 0; i < 17; i++) {
            install("com.user" + i, false);
            procs.add(process("com.user" + i, 100 + procs.size()));
        }
        Processes.running = procs;
        Processes.reads = 0;
        // Building MainActivity starts OptimizeService, which controller() then runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<OptimizeService> service = controller(OptimizeService.class);
        // Waits up to 5 s for the first read, then 1 s more, to show that the check ran only once
        // and posted nothing with 17 user apps.
        for (int i = 0; i < 50 && Processes.reads == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        assertEquals(1, Processes.reads);
        assertNull(note(1));

        // Adds an 18th user app to the same list. The shadow copies the list on each read, so the
        // next check sees it.
        install("com.user17", false);
        procs.add(process("com.user17", 200));
        service.startCommand(0, 2); // MainActivity starts it again; each start checks at once
        // Waits up to 10 s for notification 1.
        for (int i = 0; i < 100 && note(1) == null; i++) {
            Thread.sleep(100);
        }
        Notification n = note(1);
        service.destroy(); // ends the check loops at their next turn
        // The notification uses custom RemoteViews; applying them inflates the layout so the count
        // text can be read.
        assertEquals("18 apps running in background need to clean device!",
                text(n.contentView.apply(app, null), R.id.appsize));
        assertEquals(MainActivity.class.getName(), name(shadowOf(n.contentIntent).getSavedIntent()));
    }

    @Test
    public void removeAdsAsksTheStoreAndAPurchaseDropsTheAds() {
        Setting s = open();
        // No billing service is bound yet, so the Remove ads row sends no purchase request, the ad
        // view stays visible and all 16 rows remain.
        tap(s, 10);
        assertNull(shadowOf(s).getLastIntentSenderRequest());
        assertEquals(View.VISIBLE, s.findViewById(R.id.Ads).getVisibility());
        assertEquals(16, list(s).getAdapter().getItemCount());

        final Intent buy = new Intent("com.android.vending.billing.PURCHASE");
        // A fake billing service. getSkuDetails echoes the first requested id with a price, and
        // getBuyIntent wraps a PendingIntent that carries the sku.
        IInAppBillingService.Stub paid = new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
                Bundle b = new Bundle();
                b.putStringArrayList("DETAILS_LIST", new ArrayList<>(Collections.singletonList(
                        "{\"productId\":\"" + skus.getStringArrayList("ITEM_ID_LIST").get(0) + "\",\"price\":\"$1\"}")));
                return b;
            }

            @Override
            public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
                Bundle b = new Bundle();
                b.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, buy.putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
                return b;
            }
        };
        // Binds the billing intent, restricted to the store package, to the fake service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "PaidStore"), paid);
        // A newly opened screen binds to the fake service, so this tap launches the buy intent
        // with request code 10001.
        s = open();
        tap(s, 10);
        assertEquals(10001, shadowOf(s).getLastIntentSenderRequest().requestCode);
        // A result carrying the remove-ad product hides the ads, drops the Remove ads row so 15
        // rows remain, stores addview and shows a thank-you toast.
        shadowOf(s).callOnActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"smart.battery.doctor.remove.ad\"}"));
        idle();
        assertEquals(View.GONE, s.findViewById(R.id.Ads).getVisibility());
        assertEquals(15, list(s).getAdapter().getItemCount());
        // Every later row moves up by one: 10 is now Dark theme and 11 is About us.
        assertEquals("Dark theme", text(row(s, 10), R.id.mainText));
        assertTrue(pref.getBoolean("addview", false));
        assertEquals("Ads removed. Thank you for your purchase!", ShadowToast.getTextOfLatestToast());
        tap(s, 10);
        assertTrue(pref.getBoolean("themechange", false));
        tap(s, 11);
        assertEquals(About.class.getName(), name(shadowOf(s).getNextStartedActivity()));
        // Because addview is stored, ads stay hidden on a newly opened screen.
        assertEquals(View.GONE, open().findViewById(R.id.Ads).getVisibility());
    }

    @Test
    public void themePickerStoresTheThemeAndScreensFollowIt() {
        Setting s = open();
        // Row 15 shows the color picker fragment under the tag color_dialog_test.
        tap(s, 15);
        DialogFragment picker = (DialogFragment) s.getFragmentManager().findFragmentByTag("color_dialog_test");
        List<View> swatches = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), swatches);
        assertEquals(10, swatches.size());
        for (int i = 0; i < 10; i++) {
            // With no theme stored, only swatch 0 is selected.
            assertEquals(i == 0, swatches.get(i).isSelected());
        }
        assertEquals(0xFF1976D2, ((GradientDrawable) swatches.get(3).getBackground()).getColor().getDefaultColor());
        // Picking swatch 3 stores THEME 3 in the preferences file named after the package, not the
        // default one, then finishes this screen and starts Setting again.
        swatches.get(3).performClick();
        idle();
        assertEquals(3, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("THEME", 0));
        assertTrue(s.isFinishing());
        Intent again = shadowOf(s).getNextStartedActivity();
        assertEquals(Setting.class.getName(), name(again));
        // The restarted screen's toolbar and MainActivity's colorPrimary both take swatch 3's
        // color.
        Setting themed = Robolectric.buildActivity(Setting.class, again).setup().get();
        assertEquals(0xFF1976D2, ((ColorDrawable) themed.findViewById(R.id.toolbar).getBackground()).getColor());
        TypedValue primary = new TypedValue();
        Robolectric.buildActivity(MainActivity.class).setup().get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF1976D2, primary.data);
    }

    @Test
    public void aboutRateAndFeedbackRows() {
        Setting s = open();
        tap(s, 12);
        Intent about = shadowOf(s).getNextStartedActivity();
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        // The back button on About finishes it.
        screen.findViewById(R.id.babout).performClick();
        assertTrue(screen.isFinishing());
        tap(s, 13);
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Feedback builds an email intent whose subject includes the device model.
        tap(s, 14);
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - "));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(Build.MODEL));
    }

    // Idles after setup so that posted layout and adapter work finishes before any row is read.
    private Setting open() {
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        idle();
        return s;
    }

    private static void idle() {
        // Runs every task due on the main looper now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Setting s) {
        return (RecyclerView) s.findViewById(R.id.SettingList);
    }

    private static View row(Setting s, int position) {
        RecyclerView list = list(s);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls first and idles to let the layout pass run.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(Setting s, int position) {
        return ((CheckBox) row(s, position).findViewById(R.id.settingcheckBox)).isChecked();
    }

    /** A finger tap on the row, as the list's touch listener sees it. */
    private static void tap(Setting s, int position) {
        // A tap soon after the last one, near it, is a double tap, which the list's detector ignores.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View row = row(s, position);
        // The row's left and top are relative to its parent, the RecyclerView, so this is the
        // row's centre in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a single tap. The times come from
        // uptime, the clock that idleFor above advances.
        list(s).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list(s).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String text(View root, int id) {
        // An id of 0 reads the first child of root, used for toast views whose text view has no id
        // to find it by.
        View v = id == 0 ? ((ViewGroup) root).getChildAt(0) : root.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private Notification note(int id) {
        return shadowOf(nm).getNotification(id);
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private String title(int id) {
        Notification n = note(id);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String toastText() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toasttxt);
    }

    private static String clockIn(int minutes) {
        // Formats now plus the given minutes as 24-hour H:MM; for example, 14:05 plus 90 gives
        // "15:35".
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return String.format(Locale.US, "%d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    private boolean played(int sound) {
        // A player counts only if its source is that raw id and it has reached STARTED. Iterating
        // a synchronized list needs its lock held by hand.
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (p.getSourceResId() == sound && p.getState() == ShadowMediaPlayer.State.STARTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertDetails(Intent intent, String pkg) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + pkg, intent.getDataString());
    }

    private static void collect(View v, List<View> swatches) {
        // Walks the views depth first in child order, so index i is the i-th swatch as laid out.
        if (v instanceof org.xdty.preference.colorpicker.ColorPickerSwatch) {
            swatches.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), swatches);
            }
        }
    }

    /** Runs the service the app started last, from the intent it started it with. */
    private <T extends Service> ServiceController<T> controller(Class<T> type) {
        Intent started = shadowOf(app).getNextStartedService();
        // Takes started intents in order, skipping any without a component or for another class.
        // If the queue runs out first, started becomes null and this line throws.
        while (started.getComponent() == null || !name(started).equals(type.getName())) {
            started = shadowOf(app).getNextStartedService(); // passes over the store's bind
        }
        // Building from the started intent hands the service the extras it was started with; the
        // start id is 1.
        ServiceController<T> c = Robolectric.buildService(type, started).create().startCommand(0, 1);
        idle();
        return c;
    }

    private void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "App " + pkg;
        // The source path and FLAG_SYSTEM mark the package as a system or a user app. The 8x8 icon
        // below gives icon lookups a drawable for each package.
        info.applicationInfo.sourceDir = (system ? "/system/app/" : "/data/app/") + pkg + "/base.apk";
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    private void running(Object... namesAndPids) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        // Takes the arguments as alternating name and pid pairs, and each process lists only its
        // own name as its package.
        for (int i = 0; i < namesAndPids.length; i += 2) {
            list.add(new ActivityManager.RunningAppProcessInfo((String) namesAndPids[i], (Integer) namesAndPids[i + 1],
                    new String[]{(String) namesAndPids[i]}));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private static AndroidAppProcess process(String name, int pid) {
        // Builds the process through its Parcelable CREATOR from name, pid, a zero byte and uid
        // 10000 + pid. setDataPosition(0) rewinds the parcel so reading starts at the name.
        Parcel p = Parcel.obtain();
        p.writeString(name);
        p.writeInt(pid);
        p.writeByte((byte) 0);
        p.writeInt(10000 + pid);
        p.setDataPosition(0);
        AndroidAppProcess process = AndroidAppProcess.CREATOR.createFromParcel(p);
        p.recycle();
        return process;
    }
}
