package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Debug;

import com.android.vending.billing.StoreStandInService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part, as Android gives it to the app: the sticky battery broadcast and the store's
 * billing service.
 */
final class Device {

    private Device() {
    }

    /** The device's ActivityManager: the memory (PSS, kB) of each process and the packages killed. */
    @Implements(ActivityManager.class)
    public static class Processes extends ShadowActivityManager {
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pssKb.getOrDefault(pids[i], 0);
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            killed.add(pkg);
        }
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED a device sends, with its usual extras. */
    static void battery(Context context, int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                        : level == 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendStickyBroadcast(intent);
    }

    /** Answers the store's billing bind with the stand-in, as a device with the store installed does. */
    static void store(Application app) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreStandInService.class.getName()),
                Robolectric.setupService(StoreStandInService.class).onBind(bind));
    }
}
