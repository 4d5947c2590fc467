/*
 * Scans running user-installed apps in the background and turns the result, plus the current
 * brightness, GPS, Wi-Fi and Bluetooth state, into a list of suggested battery actions.
 * LongOperation fills the static backrunningList off the main thread. Its onPostExecute sorts that
 * list and calls getItem, which rebuilds the static OptList shown by Optimize_adaptor. Row taps
 * toggle check marks or open other screens, and the fabbtn handler applies each checked action,
 * removes its row and plays the finishing animation from forAnimations. Returning from the
 * app-details screen (request code 4) rescans to see whether the heavy-drain app is still running.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import constants.Util;
import constants.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Many fields are public static, so their values outlive one instance of this activity and must be
 * reset where this class expects a fresh start, as in onCreate and onDestroy.
 */
public class Optimize extends ActionBarActivity implements View.OnClickListener {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RecyclerView optimizelist;
    private Button optimizefab;
    private InterstitialAd interstitialad;
    private Toolbar toolbar;
    public static int tapCount, retryCount;
    /**
     * These static 0/1 flags follow the check state of the autobright, gps, wifi and bluetooth
     * rows as last tapped. The fabbtn handler decides from each row's own getChk, not from these
     * flags.
     */
    public static int autoBrightChk;
    /**
     * Read in onResume: when non-zero, every resume refreshes the running-apps count and starts
     * another scan.
     */
    public static int chkval;
    public static int gpsChk, wifiChk;
    /**
     * Set by getItem to the first entry of the sorted backrunningList. The heavydrain row opens
     * this package's details screen, and onActivityResult checks whether it is still running.
     */
    public static String packageName;
    private Bitmap bIcon;
    /**
     * Adapter position of the heavydrain row at the moment it was tapped; onActivityResult removes
     * the row at this index.
     */
    public int post = 0;
    private TextView opmizeTxt;
    private Animation scaleanimation, bootom_up;
    private RelativeLayout animationLay;
    private ImageView animationImg, shadowImg;
    private Button doneBtn;
    private RelativeLayout parentLay;
    FlipAnimation flipAnimation;
    private FrameLayout framlay;
    ActivityManager manager;
    PackageManager mPackManager;
    /**
     * Suggestion rows shown by the adapter. getItem clears and refills this list, and the apply
     * and result handlers remove rows from it in place.
     */
    public static ArrayList<Optimize_item> OptList = new ArrayList<Optimize_item>();
    Optimize_adaptor oadaptor;
    /**
     * Running user apps found by LongOperation. They are filtered, then sorted by Utils.sortbySize
     * in onPostExecute; the running row's action kills every package in this list.
     */
    public static ArrayList<MonitorItem> backrunningList = new ArrayList<MonitorItem>();
    List<ActivityManager.RunningAppProcessInfo> running;
    private String pak, pkgnames;
    public CharSequence labl;
    private Drawable icon;
    private boolean glchk;
    private TextView scanning;
    private TextView Scaningtxt;
    private ProgressBar progresbar;
    CrystalPreloader crystalPreloader;
    /**
     * Rebuilt in onActivityResult with the packages running after the user returns from the
     * app-details screen.
     */
    public static ArrayList<MonitorItem> chkList = new ArrayList<MonitorItem>();
    /**
     * Stays 0 until the first scan of this activity's life has finished; onDestroy sets it back to
     * 0.
     */
    public static int chkvalNo = 0;
    public static int bluetoothChk = 0;
    /**
     * Number of rows getItem added; zero means there is nothing to suggest, and the
     * already-optimized sequence plays.
     */
    public static int chakOptmizeStat = 0;
    private AdView adview;
    /**
     * Count of checked rows found during one fabbtn pass. It is reset after the pass because it is
     * static.
     */
    public static int valchk = 0;
    /**
     * Number of suggestions still open when the heavy-drain app has stopped; zero triggers the
     * finishing animation.
     */
    public static int chekHeavydrain = 0;
    public static String g;
    public static int optflag;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so that any theme it applies is in place
        // when the layout inflates.
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // Two layouts are used depending on API level. On older versions shadowImg is made visible
        // further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_optimize2);
        } else {
            setContentView(R.layout.activity_optimize);
        }

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.optimizes));
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "addview" preference, when true, hides the banner and skips the interstitial.
        // "themechange" picks the dark or light list background.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        progresbar = (ProgressBar) findViewById(R.id.progressBar);
        optimizelist = (RecyclerView) findViewById(R.id.optimizelist);
        optimizelist.setLayoutManager(new LinearLayoutManager(context));
        optimizefab = (Button) findViewById(R.id.fabbtn);
        shadowImg = (ImageView) findViewById(R.id.shadowimg);
        opmizeTxt = (TextView) findViewById(R.id.textView25);
        parentLay = (RelativeLayout) findViewById(R.id.optimizeParentLay);
        animationLay = (RelativeLayout) findViewById(R.id.animationlay);
        adview = (AdView) findViewById(R.id.Ads);
        doneBtn = (Button) findViewById(R.id.button);
        doneBtn.setOnClickListener(this);
        scanning = (TextView) findViewById(R.id.scanning);
        animationImg = (ImageView) findViewById(R.id.imageView6);
        bootom_up = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        scaleanimation = AnimationUtils.loadAnimation(context, R.anim.zoom);
        flipAnimation = new FlipAnimation(animationImg, animationImg);
        crystalPreloader = (CrystalPreloader) findViewById(R.id.crystalPreloader);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner only becomes visible once an ad has loaded and the "addview"
                // preference is unset.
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
        // The interstitial is requested now so it can already be loaded when the user leaves
        // through back or backlay.
        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialad.loadAd(adRequest1);
        optimizefab.setOnClickListener(this);
        framlay = (FrameLayout) findViewById(R.id.framlay);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shadowImg.setVisibility(View.VISIBLE);
        }
        // Clearing here means the static list left by an earlier instance is empty until the new
        // scan finishes. The first onResume then skips the count refresh that indexes
        // OptList.get(0).
        backrunningList.clear();

        // The scan waits three seconds before it starts. The adapter is handed the static OptList
        // right away, and onPostExecute refills that list and calls notifyDataSetChanged.
        new LongOperation().execute();
        oadaptor = new Optimize_adaptor(context, OptList);
        optimizelist.setAdapter(oadaptor);
        if (pref.getBoolean("themechange", false)) {
            parentLay.setBackgroundColor(getResources().getColor(R.color.blackcolor));

        } else {
            parentLay.setBackgroundColor(getResources().getColor(R.color.listitem));
        }
        // Row taps are dispatched on the row's tag. Tags not matched below only trigger the
        // redraw.
        optimizelist.addOnItemTouchListener(new RecyclerTouchListener(context, optimizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (OptList.get(position).getTag().equalsIgnoreCase("running")) {

                    // The running row opens a separate screen listing the running apps.
                    startActivity(new Intent(context, Optimize_RunningList.class));

                } else if (OptList.get(position).getTag().equalsIgnoreCase("heavydrain")) {
                    // The tap does nothing until getItem has set packageName. Request code 4
                    // routes the return to onActivityResult, which uses post to remove this row.
                    if (packageName != null) {
                        post = position;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + packageName);
                        intent.setData(uri);
                        ((Activity) context).startActivityForResult(intent, 4);
                    }

                } else if (OptList.get(position).getTag().equalsIgnoreCase("autobright")) {
                    // Each tap flips the row's own check mark (rows start checked or not as
                    // getItem built them) and sets its static 0/1 flag to match.
                    if (!OptList.get(position).getChk()) {
                        OptList.get(position).setChk(true);
                        autoBrightChk = 1;
                    } else {
                        OptList.get(position).setChk(false);
                        autoBrightChk = 0;
                    }
                } else if (OptList.get(position).getTag().equalsIgnoreCase("gps")) {
                    if (!OptList.get(position).getChk()) {
                        OptList.get(position).setChk(true);
                        gpsChk = 1;
                    } else {
                        OptList.get(position).setChk(false);
                        gpsChk = 0;
                    }
                } else if (OptList.get(position).getTag().equalsIgnoreCase("wifi")) {
                    if (!OptList.get(position).getChk()) {
                        OptList.get(position).setChk(true);
                        wifiChk = 1;
                    } else {
                        OptList.get(position).setChk(false);
                        wifiChk = 0;
                    }
                } else if (OptList.get(position).getTag().equalsIgnoreCase("bluetooth")) {
                    if (!OptList.get(position).getChk()) {
                        OptList.get(position).setChk(true);
                        bluetoothChk = 1;
                    } else {
                        OptList.get(position).setChk(false);
                        bluetoothChk = 0;
                    }
                }
                // Redraws every row so the flipped check mark shows.
                oadaptor.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onClick(View v) {
        // Handles three ids: backlay, the done button, and fabbtn, which applies all checked rows.
        switch (v.getId()) {
            case R.id.backlay:
                Intent intent = getIntent();
                // This mirrors onBackPressed. Without extras the activity just finishes; with
                // extras it opens MainActivity first.
                if (intent.getExtras() == null) {

                    finish();
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }

                // The interstitial is shown only when the "addview" preference is unset and the ad
                // has finished loading.
                if (!pref.getBoolean("addview", false)) {
                    if (interstitialad != null && interstitialad.isLoaded()) {
                        interstitialad.show();
                    }
                }
                break;
            case R.id.button:
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case R.id.fabbtn:
                ActivityManager am = (ActivityManager) Optimize.this.getSystemService(Activity.ACTIVITY_SERVICE);
                // Each checked row is counted in valchk before its tag is handled, so the GPS row
                // also counts even though it is not removed here.
                for (int i = 0; i < OptList.size(); i++) {
                    if (OptList.get(i).getChk() == true) {
                        valchk++;
                    }
                    String title = OptList.get(i).getTag();
                    if (title.equalsIgnoreCase("running")) {
                        if (OptList.get(i).getChk() == true) {
                            for (int j = 0; j < backrunningList.size(); j++) {
                                // Every package in backrunningList is passed to
                                // killBackgroundProcesses, which needs the
                                // KILL_BACKGROUND_PROCESSES permission. The list is then emptied,
                                // so the row cannot act twice.
                                am.killBackgroundProcesses(backrunningList.get(j).getPkg());
                            }
                            backrunningList.clear();
                            OptList.remove(i);
                            oadaptor.notifyItemRemoved(i);
                            // Stepping i back makes the next pass re-read this index, which now
                            // holds the row after the removed one. Later tag checks in the same
                            // pass compare the saved title, so they never read index -1.
                            i--;
                        }
                    }
                    if (title.equalsIgnoreCase("autobright")) {
                        if (OptList.get(i).getChk() == true) {
                            Utils.setAutoBrightness(context);
                            OptList.remove(i);
                            oadaptor.notifyItemRemoved(i);
                            i--;
                        }
                    }
                    if (title.equalsIgnoreCase("wifi")) {
                        if (OptList.get(i).getChk() == true) {
                            Utils.wifiOn(context, false);
                            OptList.remove(i);
                            oadaptor.notifyItemRemoved(i);
                            i--;
                        }
                    }
                    if (title.equalsIgnoreCase("gps")) {
                        if (OptList.get(i).getChk() == true) {
                            // The GPS row is not removed here. The location settings screen opens,
                            // and onResume drops the row once GPS reports off.
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            gpsOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(gpsOptionsIntent, 15);
                        }
                    }
                    if (title.equalsIgnoreCase("bluetooth")) {
                        if (OptList.get(i).getChk() == true) {
                            Utils.bluetoothOff();
                            OptList.remove(i);
                            oadaptor.notifyItemRemoved(i);
                            i--;
                        }
                    }
                }
                // The finishing animation runs only if at least one row was checked; otherwise a
                // toast says nothing was selected.
                if (valchk > 0) {
                    forAnimations();
                    chakOptmizeStat = 0;
                    valchk = 0;
                } else {
                    Toast.makeText(context, getString(R.string.noitemselected), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @SuppressLint("NewApi")
    public void getItem() {
        OptList.clear();
        chakOptmizeStat = 0;

        // The running row needs at least two scanned apps, while heavydrain needs one. For
        // example, with one app only the heavydrain row appears.
        if (backrunningList.size() > 1) {
            Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.runing_apps);
            BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
            if (backrunningList.size() > 1) {
                glchk = true;
            } else {
                glchk = false;
            }
            // The app count is shown in parentheses; with three apps the text is "(3)".
            OptList.add(new Optimize_item(getString(R.string.runningapplication), getString(R.string.taptoedit),
                    tempdrawableimage, glchk, true, true, "(" + backrunningList.size() + ")",
                    "running"));
            chakOptmizeStat++;
        }
        if (backrunningList.size() > 0) {
            Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.heavy);
            BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
            // The first entry of the list, in whatever order Utils.sortbySize left it, becomes the
            // heavy-drain app.
            packageName = backrunningList.get(0).getPkg();
            OptList.add(new Optimize_item(getString(R.string.heavydraining), "" + backrunningList.get(0).getLablerunningapp(), tempdrawableimage, false, false, false, "", "heavydrain"));
            chakOptmizeStat++;
        }
        // The brightness row is added only when this check returns 0.
        if (Utils.AutoBrightnessCheck(context) == 0) {
            Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.brightness);
            BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
            OptList.add(new Optimize_item(getString(R.string.setautobrightness), getString(R.string.autobrightness), tempdrawableimage, true, true, false, "", "autobright"));
            chakOptmizeStat++;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS counts when the GPS provider is enabled, whatever the network location setting is.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.gps);
            BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
            OptList.add(new Optimize_item(getString(R.string.gps), getString(R.string.turnoffgps), tempdrawableimage, true, true, false, "", "gps"));
            chakOptmizeStat++;
        }
        ConnectivityManager connManager1 = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // The Wi-Fi row needs an active Wi-Fi connection; Wi-Fi that is switched on but not
        // connected adds nothing.
        if (mWifi.isConnected()) {
            Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.wifi);
            BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
            OptList.add(new Optimize_item(getString(R.string.wifi), getString(R.string.willbestopped), tempdrawableimage, false, true, false, "", "wifi"));
            chakOptmizeStat++;
        }
        BluetoothAdapter mBluetoothAdapter = null;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, so no row is added there.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                try {
                    Bitmap tempBitmapimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bluetooth);
                    BitmapDrawable tempdrawableimage = new BitmapDrawable(getResources(), tempBitmapimage);
                    OptList.add(new Optimize_item(getString(R.string.bluetooth), getString(R.string.turnoffbluetooth), tempdrawableimage, true, true, false, "", "bluetooth"));
                    chakOptmizeStat++;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no rows, the already-optimized sequence plays on the main-thread handler: panel
        // slides up at 500 ms, image flips at 1500, text appears at 2900, done button at 3800.
        // getItem runs from onPostExecute, so these handlers bind to the main looper.
        if (chakOptmizeStat == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationLay.setBackgroundColor(Color.parseColor("#8BC34A"));
                    animationLay.setVisibility(View.VISIBLE);
                    animationLay.startAnimation(bootom_up);
                }
            }, 500);

            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationImg.startAnimation(flipAnimation);
                }
            }, 1500);

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    opmizeTxt.setVisibility(View.VISIBLE);
                    opmizeTxt.setText(getString(R.string.alreadyoptimizes));
                    opmizeTxt.setAnimation(scaleanimation);
                }
            }, 2900);

            Handler handler3 = new Handler();
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doneBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    doneBtn.setVisibility(View.VISIBLE);
                    doneBtn.setAnimation(bootom_up);
                }
            }, 3800);

        }

    }

    /**
     * Fills each backrunningList entry's size and percentage from getProcessMemoryInfo, using the
     * stored pids in list order. Any exception is swallowed and the method always returns 0.
     */
    public int process_memory() {
        try {
            ActivityManager am = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            int[] pids = new int[backrunningList.size()];
            for (int i = 0; i < backrunningList.size(); i++) {
                pids[i] = backrunningList.get(i).getPid();
            }
            android.os.Debug.MemoryInfo[] memoryInfoArray = am
                    .getProcessMemoryInfo(pids);
            for (int i = 0; i < memoryInfoArray.length; i++) {
                // getTotalPss is in kilobytes, so size holds kB.
                backrunningList.get(i).setSize(memoryInfoArray[i].getTotalPss());

                int totalpass = memoryInfoArray[i].getTotalPss();
                // /proc/meminfo is re-read for every entry of the loop.
                long maxMemory = getTotalMemory();
                // Integer division truncates to whole megabytes. For example, 204800 kB gives 200
                // MB, which is 5.0 percent of a 4000 MB total, while 1023 kB gives 0.
                long memory = totalpass / 1024;
                float percentage = (memory * 100.0F) / maxMemory;

                backrunningList.get(i).setPercentage(percentage);

            }
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Returns total RAM in megabytes from the first line of /proc/meminfo, or -1 if the file can't
     * be read.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2 = "";
//MemTotal:       30701132 kB
        long mb = -1;

        try {
            FileReader fr = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            str2 = localBufferedReader.readLine();
            // Splitting on runs of whitespace puts the kB figure at index 1. For 30701132 kB,
            // integer division by 1024 gives 29981 MB.
            String[] arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {

            }
            mb = Integer.valueOf(arrayOfString[1]) / 1024;
            // total Memory
            localBufferedReader.close();

        } catch (IOException e) {
            return -1;
        }

        return mb;

    }

    /**
     * Background scan that rebuilds backrunningList. doInBackground collects apps from the process
     * list and then from the task list, and onPostExecute updates the UI on the main thread.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // This delay leaves the scanning spinner visible for at least three seconds before
                // any work begins.
                Thread.sleep(3000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The static list is emptied again so that a repeat scan from onResume starts fresh.
            backrunningList.clear();
            manager = (ActivityManager) Optimize.this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
            mPackManager = context.getPackageManager();
            // Runs before both loops, which test packages against Utils.installAppList.
            Utils.InstallApp(context);
            manager = (ActivityManager) Optimize.this.getSystemService(ACTIVITY_SERVICE);
            mPackManager = context.getPackageManager();
            // Reads the running app processes through the AndroidProcesses library, separately
            // from the task list read above.
            List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningAppProcesses();


            AndroidAppProcess appProcess = null;
            Log.d("processSize", "" + appProcesses.size());
            if (appProcesses != null) {
                for (int i = 0; i < appProcesses.size(); i++) {
                    appProcess = appProcesses.get(i);


                    MonitorItem item = new MonitorItem();
                    // look up the package to find where it is installed
                    PackageInfo pck_info = null;

                    try {
                        pck_info = getPackageManager().getPackageInfo(appProcess.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pck_info != null) {
                        // Packages whose source directory lies under /system/app are skipped, as
                        // is this app's own package one check below.
                        if (!pck_info.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                            if (!appProcess.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {

                                item.setPkg(appProcess.getPackageName());
                                item.setPid(appProcess.pid);
                                CharSequence appLabel = null;
                                try {
                                    appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(appProcesses.get(i).getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();

                                }
                                item.setLablerunningapp(appLabel);
                                try {
                                    item.setIcn(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(appProcesses.get(i).getPackageName(), PackageManager.GET_META_DATA)));

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                Log.d("bac", "" + item.getSize());
                                // A package is kept only if Utils.contain finds it in
                                // installAppList and it is not in the ignore list held by
                                // IgnorList_DataBase. This pass has no duplicate check, so a
                                // package with several processes adds one entry per process.
                                if (Utils.contain(Utils.installAppList, appProcess.getPackageName()) == 1) {
                                    IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
                                    if (!dataBase.getPakgListpkg().contains(appProcess.getPackageName())) {
                                        backrunningList.add(item);
                                        Log.d("sizeOptimize", "" + backrunningList.size());
                                    }

                                }


                            }
                        }
                    }
                }
            }


            // The task pass applies the same filters. It also skips packages already collected, so
            // an app seen in both passes is listed once.
            if (tasks != null) {
                for (int i1 = 0; i1 < tasks.size(); i1++) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(i1);
                    Intent intent = new Intent();
                    android.content.ComponentName comp = runningTaskInfo.topActivity;
                    intent.setComponent(comp);


                    // look up the package to find where it is installed
                    PackageInfo pck_info = null;

                    try {
                        pck_info = getPackageManager().getPackageInfo(runningTaskInfo.topActivity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pck_info != null) {

                        // skip apps installed under /system/app
                        if (!pck_info.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                            if (!runningTaskInfo.topActivity.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                                MonitorItem item = new MonitorItem();
                                item.setPid(runningTaskInfo.id);
                                pkgnames = runningTaskInfo.topActivity.getPackageName();

                                item.setPkg(pkgnames);
                                try {
                                    // icon and labl are fields, so a failed lookup leaves the
                                    // previous task's icon or label on this item.
                                    icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(tasks.get(i1).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                item.setIcn(icon);

                                try {
                                    labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(tasks.get(i1).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                item.setLablerunningapp(labl.toString());

                                if (Utils.contain(Utils.installAppList, runningTaskInfo.topActivity.getPackageName()) == 1) {
                                    if (Utils.contain(backrunningList, pkgnames) != 1) {
                                        IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
                                        if (!dataBase.getPakgListpkg().contains(pkgnames)) {
                                            backrunningList.add(item);
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
                // Sizes are filled only when the task list was returned; otherwise entries keep
                // their default size.
                process_memory();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progresbar.setVisibility(View.GONE);
            scanning.setVisibility(View.GONE);
            crystalPreloader.setVisibility(View.GONE);
            // Sorting runs before getItem, because getItem takes entry 0 as the heavy-drain app.
            backrunningList = Utils.sortbySize(backrunningList);
            getItem();
            oadaptor.notifyDataSetChanged();
            // On the first scan of this activity's life, the heavy-drain app is dropped from the
            // list after the rows are built. For example, with 4 apps the running row still shows
            // "(4)", but only the other 3 are killed or listed. chkvalNo keeps later rescans from
            // dropping another entry.
            if (chkvalNo == 0) {
                if (backrunningList.size() > 0) {
                    backrunningList.remove(0);
                }
                chkvalNo = 1;
            }
            // The list container becomes visible only after the rows exist, which hides the empty
            // list during the scan.
            framlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Callback used by RecyclerTouchListener, reporting the touched child view and its adapter
     * position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into click and long-click callbacks through a
     * GestureDetector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the tap-up, which
                    // is what fires onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported straight from the detector's callback, for the
                    // child under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The event is fed to the detector only when a child is under the touch and a listener
            // exists. Those taps reach onClick.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling keep working; for the same reason RecyclerView never calls onTouchEvent
            // here.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 4 is the return from the heavy-drain app's details screen. Other codes,
        // including the GPS settings code, pass straight to super.
        if (requestCode == 4) {
            chkList.clear();

            manager = (ActivityManager) Optimize.this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
            mPackManager = context.getPackageManager();
            Utils.InstallApp(context);


            manager = (ActivityManager) Optimize.this.getSystemService(ACTIVITY_SERVICE);
            mPackManager = context.getPackageManager();
            // The process name is used as the package name, so a process whose name isn't a
            // package fails the lookup and is skipped. This pass applies no ignore-list or memory
            // checks.
            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
            if (procInfos != null) {
                for (int i = 0; i < procInfos.size(); i++) {
                    ActivityManager.RunningAppProcessInfo ps = procInfos.get(i);

                    MonitorItem item = new MonitorItem();
                    // look up the package to find where it is installed
                    PackageInfo pck_info = null;

                    try {
                        pck_info = getPackageManager().getPackageInfo(ps.processName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pck_info != null) {

                        // skip apps installed under /system/app
                        if (!pck_info.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                            if (!ps.processName.equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                                item.setPkg(ps.processName);
                                if (Utils.contain(Utils.installAppList, ps.processName) == 1) {
                                    chkList.add(item);
                                }
                            }
                        }
                    }
                }
            }
            if (tasks != null) {
                for (int i1 = 0; i1 < tasks.size(); i1++) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(i1);
                    Intent intent = new Intent();
                    android.content.ComponentName comp = runningTaskInfo.topActivity;
                    intent.setComponent(comp);
                    // look up the package to find where it is installed
                    PackageInfo pck_info = null;

                    try {
                        pck_info = getPackageManager().getPackageInfo(runningTaskInfo.topActivity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pck_info != null) {

                        // skip apps installed under /system/app
                        if (!pck_info.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                            if (!runningTaskInfo.topActivity.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                                MonitorItem monitorItem = new MonitorItem();
                                monitorItem.setPid(runningTaskInfo.id);
                                pkgnames = runningTaskInfo.topActivity.getPackageName();
                                monitorItem.setPkg(pkgnames);
                                if (Utils.contain(Utils.installAppList, runningTaskInfo.topActivity.getPackageName()) == 1) {
                                    if (Utils.contain(chkList, pkgnames) != 1) {
                                        chkList.add(monitorItem);
                                    }
                                }
                            }
                        }


                    }
                }
            }

            // If the heavy-drain package is still running, nothing changes. Otherwise the code
            // counts the suggestions still open, using the same rules as getItem.
            if (Utils.contain(chkList, packageName) == 1) {
            } else {
                chekHeavydrain = 0;
                // More than one app left keeps the running row, matching getItem's rule for that
                // row.
                if (backrunningList.size() > 1) {
                    chekHeavydrain++;
                }
                if (Utils.AutoBrightnessCheck(context) == 0) {
                    chekHeavydrain++;
                }
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    chekHeavydrain++;
                }
                ConnectivityManager connManager1 = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (mWifi.isConnected()) {
                    chekHeavydrain++;
                }


                BluetoothAdapter mBluetoothAdapter = null;
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {

                    if (mBluetoothAdapter.isEnabled()) {
                        chekHeavydrain++;
                    }
                }
                // The heavydrain row is removed at its saved position before the count is checked.
                OptList.remove(post);
                oadaptor.notifyItemRemoved(post);
                // For example, if only Wi-Fi is still connected the count is 1 and the list stays;
                // if everything is already off it is 0 and the finishing animation plays.
                if (chekHeavydrain <= 0) {
                    forAnimations();
                    chakOptmizeStat = 0;
                }

            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // When chkval is set, the count on row 0 is updated, since getItem puts the running row
        // first whenever more than one app is listed, and a new scan is started.
        if (chkval != 0) {
            if (backrunningList.size() > 1) {
                OptList.get(0).setSize("" + backrunningList.size());
                oadaptor.notifyDataSetChanged();
            }
            new LongOperation().execute();
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // After a trip to location settings, a GPS that is now off means its row should go.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            int i = 0;
            for (i = 0; i < OptList.size(); i++) {
                // This matches the row's title text, not its tag, so it finds the row only when
                // the gps string resource reads "Gps" in any letter case. If no row matches, the
                // loop ends with i equal to the size.
                if (OptList.get(i).getTitle().equalsIgnoreCase("Gps")){
                    break;
                }
            }
            // GPS is off now, so drop its entry if it is still listed
            if (i < OptList.size()) {
                OptList.remove(i);
                oadaptor.notifyItemRemoved(i);

            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here lets the next instance drop the heavy-drain app from its first scan
        // again.
        chkvalNo = 0;
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // A launch without extras uses default back behavior; a launch with extras opens
        // MainActivity and then finishes.
        if (intent.getExtras() == null) {

            super.onBackPressed();
        } else {


            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
        if (!pref.getBoolean("addview", false)) {
            if (interstitialad != null && interstitialad.isLoaded()) {
                interstitialad.show();
            }

        }    }

    /**
     * Plays the finishing sequence on the same 500, 1500, 2900 and 3800 ms schedule as getItem's
     * empty case. It uses a different panel color, keeps the layout's own text, and scales in the
     * done button.
     */
    public void forAnimations() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationLay.setBackgroundColor(Color.parseColor("#ddc244"));
                animationLay.setVisibility(View.VISIBLE);
                animationLay.startAnimation(bootom_up);
            }
        }, 500);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationImg.startAnimation(flipAnimation);
            }
        }, 1500);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                opmizeTxt.setVisibility(View.VISIBLE);
                opmizeTxt.setAnimation(scaleanimation);
            }
        }, 2900);

        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                doneBtn.setVisibility(View.VISIBLE);
                doneBtn.setAnimation(scaleanimation);

                // The rate dialog appears by default and is skipped only once the "RATE_US_FLAG"
                // preference has been set to false.
                if (pref.getBoolean("RATE_US_FLAG", true)) {
                    Utils.rateUsDialog(context);
                }

            }
        }, 3800);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
