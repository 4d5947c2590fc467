package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import constants.Util;
import constants.Utils;

import java.util.List;

/**
 * Launcher activity: the toolbar, the navigation drawer, and the screen in mainframe, which is
 * Battery at start and whatever the drawer puts there after.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * NavigationDrawerFragment closes the drawer through this after each tap.
     */
    public static DrawerLayout mdrawerLay;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.battery));
        mdrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setup(R.id.fragment_navigation_drawer, mdrawerLay, toolbar, getSupportActionBar());

        if (savedInstanceState == null) {
            // The drawer's selection is static; a new start shows Battery, so it points there again.
            NavigationDrawerFragment.currentItem = 0;
            NavigationDrawerFragment.val = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.mainframe, new Battery()).commit();
        }
        startService(new Intent(this, OptimizeService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The widget state receivers update Battery's icons too only while this is shown.
        pref.edit().putBoolean("checkstate", true).commit();
    }

    @Override
    protected void onPause() {
        pref.edit().putBoolean("checkstate", false).commit();
        super.onPause();
    }

    /**
     * Results of screens the fragments start through this activity: 5 and 6 are SaveMode's new
     * and edited modes, 4 is the app details screen opened by Monitor's kill button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 5 || requestCode == 6) && SaveMode.instance != null && SaveMode.madaptor != null) {
            SaveMode.instance.getItem();
            SaveMode.madaptor.notifyDataSetChanged();
        } else if (requestCode == 4 && Monitor.madaptor != null && MonitorAdaptor.pos < Monitor.sortedList.size()
                && !stillRunning(MonitorAdaptor.OMG)) {
            Monitor.sortedList.get(MonitorAdaptor.pos).setBtn(false);
            Monitor.madaptor.notifyDataSetChanged();
        }
    }

    /**
     * The check Optimize makes on return from an app's details screen: the package still has a
     * running process and is one of the installed apps.
     */
    private boolean stillRunning(String pkg) {
        Utils.InstallApp(this);
        List<ActivityManager.RunningAppProcessInfo> procInfos =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo ps : procInfos) {
                if (ps.processName.equalsIgnoreCase(pkg) && Utils.contain(Utils.installAppList, pkg) == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
