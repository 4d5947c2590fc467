/*
 * Fragment that scans running app processes on a background task, measures each one's memory and
 * lists them sorted through MonitorAdaptor. onCreateView builds the view, loads the banner ad,
 * applies the theme background and starts the scan. doInBackground refills the static mList,
 * process_memory fills in sizes, and onPostExecute sorts a copy into sortedList and installs a
 * fresh adapter. The instance, mList, sortedList and madaptor fields are public statics, so they
 * outlive any one view and each new scan clears and rebuilds them.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import constants.ItemSizeCompare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Monitor extends Fragment {

    public static RelativeLayout mainLayout;
    ActivityManager manager;
    ActivityManager localActivityManager;
    PackageManager mPackManager;
    Context context;
    List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    private ListView monitorList;
    private ProgressBar progress;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    CrystalPreloader crystalPreloader;
    public static Monitor instance=null;
    public static ArrayList<MonitorItem> mList = new ArrayList<MonitorItem>();
    public static ArrayList<MonitorItem> sortedList = new ArrayList<MonitorItem>();
    public static MonitorAdaptor madaptor;

    private AdView adview;
    private AsyncTask<String, Void, String> scan;

    /**
     * Hides the ad when the "addview" preference is true and shows it otherwise; pref is only set
     * in onCreateView, so this needs the view to have been created.
     */
    public void removeAd(){
        if(pref.getBoolean("addview", false)){
            adview.setVisibility(View.GONE);
        }
        else{
            adview.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set first, so code reaching Monitor.instance gets the fragment whose view is being
        // built.
        instance = this;
        View view = inflater.inflate(R.layout.monitor, null);

        context=getActivity();

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        progress=(ProgressBar)view.findViewById(R.id.progressBar1);
        monitorList=(ListView)view.findViewById(R.id.backrunninglist);

        mainLayout= (RelativeLayout)view.findViewById(R.id.MonitorParentLay);


        crystalPreloader=(CrystalPreloader)view.findViewById(R.id.crystalPreloader);

        // Until the scan ends this adapter wraps the previous sortedList; it is not attached to
        // the list view here.
        madaptor = new MonitorAdaptor(context, sortedList);

        adview = (AdView)view.findViewById(R.id.Ads);
        // Visibility is decided again once an ad arrives, so a load after the preference changed
        // still obeys it.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(pref.getBoolean("addview", false)){
                    adview.setVisibility(View.GONE);
                }
                else{
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adview.loadAd(adRequest);


        if (pref.getBoolean("themechange", false)) {

            mainLayout.setBackgroundColor(getResources().getColor(R.color.blackcolor));

        } else {

            mainLayout.setBackgroundColor(getResources().getColor(R.color.listitem));
        }

        // The task is kept so onDestroyView can cancel it.
        scan = new LongOperation().execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        // A scan still under way for a view that is gone shows nothing, so it never reads the
        // shared lists while the next view's scan refills them.
        scan.cancel(false);
        super.onDestroyView();
    }


    class LongOperation extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            // Cleared before refilling so an earlier scan's entries do not stay in the list.
            mList.clear();

            manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

            mPackManager = context.getPackageManager();

            // A null result leaves mList empty and skips the memory pass.
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            if (processes != null) {
                for (int i = 0; i < processes.size(); i++) {
                    AndroidAppProcess process1 = processes.get(i);
                    MonitorItem process = new MonitorItem();
                    process.setPkg(process1.getPackageName());
                    process.setPid(process1.pid);
                    // Every scanned entry starts with its kill button enabled.
                    process.setBtn(true);
                    CharSequence appname = null;
                    // When the package is unknown to PackageManager the label stays null, and the
                    // filter below drops such entries.
                    try {
                        ApplicationInfo app = mPackManager.getApplicationInfo(process1.getPackageName(), PackageManager.GET_META_DATA);
                        appname = mPackManager.getApplicationLabel(app);

                    } catch (PackageManager.NameNotFoundException e) {
                        appname = null;
                        e.printStackTrace();
                    }

                    process.setLablerunningapp(appname);

                    try {
                        ApplicationInfo app1 = mPackManager.getApplicationInfo(process1.getPackageName(), PackageManager.GET_META_DATA);
                        Drawable icon = mPackManager.getApplicationIcon(app1);

                        process.setIcn(icon);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Only entries with a label that are not one of the two named packages are
                    // kept, so mList can be shorter than processes.
                    if (!process1.getPackageName().equalsIgnoreCase("com.example.newbatterysaver") &&
                            appname!=null && !process1.getPackageName().equalsIgnoreCase("com.fenlenex.Smart.Battery.Doctor")) {

                        mList.add(process);
                    }
                }

                // Runs after filtering, so sizes are fetched only for kept entries and line up
                // with mList by index.
                process_memory();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            progress.setVisibility(View.INVISIBLE);
            crystalPreloader.setVisibility(View.GONE);

            // Sorting a copy leaves mList in scan order, and sortedList becomes a list object
            // distinct from mList.
            sortedList = sortbysize(mList);

            // A new adapter over the new list replaces the old one on the list view, so rows show
            // this scan's result.
            madaptor = new MonitorAdaptor(context, sortedList);
            monitorList.deferNotifyDataSetChanged();
            monitorList.setAdapter(madaptor);
            monitorList.setVisibility(View.VISIBLE);

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds a pid array in mList order, asks ActivityManager for the memory info of all of
         * them at once, and stores each total PSS in kilobytes into the entry at the same index.
         * Any error is swallowed and leaves the remaining sizes at 0, which the adapter shows as a
         * blank share.
         */
        public int process_memory() {
            try {
                localActivityManager = (ActivityManager) context
                        .getSystemService(context.ACTIVITY_SERVICE);
                int i = 0;

                int[] pids = new int[mList.size()];
                for (i = 0; i < mList.size(); i++)
                    pids[i] = mList.get(i).getPid();

                Debug.MemoryInfo[] memoryInfos = localActivityManager.getProcessMemoryInfo(pids);

                i = 0;

                // Loops over the returned array, not mList, so a shorter result updates only the
                // first entries.
                while (i < memoryInfos.length) {
                    mList.get(i).setSize( memoryInfos[i].getTotalPss());
                    ++i;
                }
            } catch (Throwable ignored) {
            }


            return 0;
        }

        /**
         * Returns a sorted copy in ItemSizeCompare's order; the input list is left as it was.
         */
        public ArrayList<MonitorItem> sortbysize(ArrayList<MonitorItem> list) {
            ArrayList<MonitorItem> mlist=(ArrayList<MonitorItem>)list.clone();
            Collections.sort(mlist, new ItemSizeCompare());
            mlist = (ArrayList<MonitorItem>) mlist.clone();
            return mlist;
        }

    }


}
