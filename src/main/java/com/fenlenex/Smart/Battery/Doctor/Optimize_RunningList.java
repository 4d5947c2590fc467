/*
 * Shows the background apps held in Optimize.backrunningList through Optimize_running_Adaptor,
 * with banner and interstitial ads that stay hidden or are not shown when the "addview" preference
 * is true. A long press stores the row in pos and opens a dialog. One choice saves the package to
 * the ignore-list database and drops the row. The other opens the system app-details page and
 * records the package in pack2. When that page returns with request code 4, onActivityResult
 * rescans processes and tasks into chkList2 and removes row pos if pack2 is not among them.
 * Adapter positions, dialog positions and backrunningList indices must therefore stay aligned.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import constants.Utils;

import java.util.ArrayList;
import java.util.List;

public class Optimize_RunningList extends ActionBarActivity implements View.OnClickListener {
    private RecyclerView runningList;
    /**
     * Static list rebuilt from scratch in onActivityResult; it only serves to test whether pack2
     * is still running.
     */
    public static ArrayList<MonitorItem> chkList2 = new ArrayList<MonitorItem>();
    private ImageView shadowImg;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Optimize_running_Adaptor OpAdaptor;
    private InterstitialAd interstitialad;
    private Toolbar toolbar;
    private AdView adview;
    ActivityManager manager;
    PackageManager mPackManager;
    private RelativeLayout parentLay;
    /**
     * Index of the last long-pressed row. onActivityResult removes this index directly, so it must
     * still point at pack2's row when the settings page returns.
     */
    public int pos = 0;
    private String pkgnames;
    /**
     * Package opened in the app-details page, compared against chkList2 when the result arrives.
     */
    public static String pack2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lollipop and newer get the second layout. On older versions shadowImg is made visible
        // further down instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_optimize__running_list2);
        } else {
            setContentView(R.layout.activity_optimize__running_list);
        }
        context = this;
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Optimize");
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        shadowImg = (ImageView) findViewById(R.id.shadowimg);
        runningList = (RecyclerView) findViewById(R.id.runningList);
        runningList.setLayoutManager(new LinearLayoutManager(context));
        parentLay = (RelativeLayout) findViewById(R.id.runningListParenLAy);
        adview = (AdView) findViewById(R.id.Ads);
        // Visibility is decided only when an ad finishes loading: "addview" true hides the banner
        // and false shows it.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (pref.getBoolean("addview", false)) {
                    adview.setVisibility(View.GONE);
                } else {
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        // The interstitial is loaded up front so it can be ready when the user leaves through
        // onBackPressed or onClick.
        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));

        interstitialad.loadAd(new AdRequest.Builder().build());
        OpAdaptor = new Optimize_running_Adaptor(context);
        runningList.setAdapter(OpAdaptor);
        Optimize.chkval = 1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shadowImg.setVisibility(View.VISIBLE);
        }
        // The "themechange" preference picks the black background; otherwise the list-item colour
        // is used.
        if (pref.getBoolean("themechange", false)) {
            parentLay.setBackgroundColor(getResources().getColor(R.color.blackcolor));
        } else {
            parentLay.setBackgroundColor(getResources().getColor(R.color.listitem));
        }

        // Taps do nothing; only a long press acts, and it saves the position to pos before opening
        // the dialog.
        runningList.addOnItemTouchListener(new Optimize.RecyclerTouchListener(context, runningList, new Optimize.ClickListener() {
            @Override
            public void onClick(View view, int position) {


            }

            @Override
            public void onLongClick(View view, int position) {
                pos = position;
                dialog(position);

            }
        }));
    }

    /**
     * Leaving through backlay shows the interstitial only when ads are not turned off and it has
     * finished loading, then finishes the activity either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlay: {
                if (!pref.getBoolean("addview", false)) {

                    if (interstitialad != null) {
                        if (interstitialad.isLoaded()) {
                            interstitialad.show();
                        }
                    }
                }
                finish();
                break;
            }
        }
    }

    /**
     * Passes each intercepted touch to a GestureDetector. A single tap-up makes
     * onInterceptTouchEvent report a click on the child under the finger. A long press reports a
     * long click on the child under the press point. Interception always returns false, so the
     * RecyclerView still handles scrolling and its own touches.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true on the up
                    // event of a tap, which is what triggers onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Null when the press lands on empty space between or below rows, in which
                    // case no callback runs.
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
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));


            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Both handlers read Optimize.backrunningList at the captured position only when clicked, so
     * that index must still refer to the long-pressed row at that moment.
     */
    public void dialog(final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.optmz_running_dialog, null);
        RelativeLayout firstlay = (RelativeLayout) dialogView.findViewById(R.id.firstlay);
        RelativeLayout secondtlay = (RelativeLayout) dialogView.findViewById(R.id.secondtlay);

        secondtlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the package and its size to the ignore-list database, so later scans that
                // consult it skip this app. The row is then removed from the shared list and the
                // adapter is told the same index.
                String pkgname= Optimize.backrunningList.get(position).getPkg();
                new IgnorList_DataBase(context).insertPak(pkgname, Optimize.backrunningList.get(position).getSize());
                Optimize.backrunningList.remove(position);
                OpAdaptor.notifyItemRemoved(position);
                // One is subtracted for each ignored app. Example: sizeVal 5 becomes 4.
                Optimize_adaptor.sizeVal = Optimize_adaptor.sizeVal - 1;

                dialog.cancel();
            }
        });
        firstlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details page for the package. Request code 4 is the one
                // onActivityResult looks for.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Stored before launching so onActivityResult can check whether this package still
                // runs.
                pack2= Optimize.backrunningList.get(position).getPkg();
                intent.setData(Uri.parse("package:" + Optimize.backrunningList.get(position).getPkg()));
                ((Activity) context).startActivityForResult(intent, 4);

                dialog.cancel();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the app-details page triggers the rescan; every request code
        // reaches super.
        if (requestCode == 4) {
            // chkList2 is filled in two passes: running process names first, then top-activity
            // packages of running tasks, each passing the same system-path, own-package and
            // installed-list checks.
            chkList2.clear();
            manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskinfo = manager.getRunningTasks(Integer.MAX_VALUE);
            mPackManager = context.getPackageManager();
            Utils.InstallApp(context);
            manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            mPackManager = context.getPackageManager();
            List<ActivityManager.RunningAppProcessInfo> runningList = manager.getRunningAppProcesses();

            if (runningList != null) {
                for (int i = 0; i < runningList.size(); i++) {
                    ActivityManager.RunningAppProcessInfo process = runningList.get(i);

                    MonitorItem monitorItem = new MonitorItem();
                    PackageInfo pInfo = null;
                    try {
                        // The process name is used as a package name. A name such as "pkg:service"
                        // does not resolve, so that process is skipped.
                        pInfo = getPackageManager().getPackageInfo(process.processName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pInfo != null) {
                        if (!pInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) {
                            if (!process.processName.equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                                monitorItem.setPkg(process.processName);
                                if (Utils.contain(Utils.installAppList, process.processName) == 1) {
                                    chkList2.add(monitorItem);
                                }
                            }
                        }
                    }


                }
            }

            // Tasks only add packages not already put in by the process pass, so a package seen in
            // both appears once.
            if (taskinfo != null) {
                for (int i = 0; i < taskinfo.size(); i++) {
                    ActivityManager.RunningTaskInfo taskinfo1 = taskinfo.get(i);
                    Intent intent1 = new Intent();
                    intent1.setComponent(taskinfo1.topActivity);
                    PackageInfo pInfo = null;
                    try {
                        pInfo = getPackageManager().getPackageInfo(taskinfo1.topActivity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pInfo != null) {
                        if (!pInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) {

                            if (!taskinfo1.topActivity.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {
                                MonitorItem monitorItem = new MonitorItem();

                                monitorItem.setPid(taskinfo1.id);
                                pkgnames = taskinfo1.topActivity.getPackageName();
                                monitorItem.setPkg(pkgnames);

                                if (Utils.contain(Utils.installAppList, taskinfo1.topActivity.getPackageName()) == 1) {
                                    if (Utils.contain(chkList2, pkgnames) != 1) {

                                        chkList2.add(monitorItem);
                                    }
                                }

                            }

                        }

                    }
                }
            }
            // The app is no longer running after returning from its settings page
            if (Utils.contain(chkList2, pack2) != 1) {
                // Removes by the stored index and does not search for pack2, so the result is
                // correct only if the list has not shifted since the long press.
                Optimize.backrunningList.remove(pos);
                OpAdaptor.notifyItemRemoved(pos);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The interstitial shows only if ads are on and it has loaded; the activity closes either
        // way.
        if (!pref.getBoolean("addview", false)) {

            if (interstitialad != null) {
                if (interstitialad.isLoaded()) {
                    interstitialad.show();
                }
            }
        }
        super.onBackPressed();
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
     * Callbacks that RecyclerTouchListener invokes with the touched child view and its adapter
     * position.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
