/*
 * Static helpers in three groups: readers that query system services and Settings, writers that
 * switch Wi-Fi, Bluetooth, mobile data, sync, ringer, rotation, brightness, timeout, haptics and
 * airplane mode, and helpers for the shared MonitorItem and package lists. State lives in the
 * public static fields, so every caller shares it and must refill a list before relying on it:
 * InstallApp runs before contain checks installAppList, as MainActivity.stillRunning does. The
 * reflection calls swallow their failures, and the sorts return new lists.
 */
package constants;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.fenlenex.Smart.Battery.Doctor.MonitorItem;
import com.fenlenex.Smart.Battery.Doctor.R;
import com.fenlenex.Smart.Battery.Doctor.heavyDrainReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device state and setting helpers shared by the screens, widgets and services, plus the static
 * lists the optimizer, monitor and heavy-drain check fill.
 */
public class Utils {

	// Read by the remaining-time estimates; nothing writes them, so they stay 0.
	public static int timedrain, heavyapp, counter, heavyappcounter;
	// sh: index of the last entry contain found. br: set by Brightness.
	public static int sh, br;

	/**
	 * Package names, rebuilt from scratch by InstallApp; empty until it first runs.
	 */
	public static ArrayList<String> installAppList = new ArrayList<String>();
	public static ArrayList<MonitorItem> runningApps_list = new ArrayList<MonitorItem>();
	public static ArrayList<MonitorItem> list = new ArrayList<MonitorItem>();
	public static ArrayList<MonitorItem> drainoptimizer = new ArrayList<MonitorItem>();

	/**
	 * Returns the Wi-Fi NetworkInfo rather than a boolean; getNetworkInfo gives null when the
	 * device has no Wi-Fi network type.
	 */
	public static NetworkInfo WifiStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * getDefaultAdapter returns null on a device without Bluetooth.
	 */
	public static BluetoothAdapter BluetoothStatus() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	public static LocationManager GPSStatus(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static AudioManager SoundModeStatus(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean AirPlaneModeStatus(Context context) {
		// Any non-zero value counts as on; a missing setting reads as 0, off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** Same reflection as SaveMode_custom.isMobileDataEnable; any failure yields false. */
	public static boolean isMobileDataEnable(Context context) {
		boolean mobileDataEnabled = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// getDeclaredMethod searches only the runtime class of cm itself. A missing method, a
			// denied call or a null result (which fails when unboxed) all land in the catch.
			Method method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (Exception e) {
		}
		return mobileDataEnabled;
	}

	public static boolean syncstatus() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	public static int rotationstatus(Context context) {
		// 1 when auto-rotate is on, 0 when it is off or unset.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	/** 1 when the brightness mode is automatic, else 0. */
	public static int AutoBrightnessCheck(Context context) {
		// The default is manual, so a missing setting reports 0.
		int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 1 : 0;
	}

	public static int brightneStatus(Context context) {
		// The raw stored level on the same scale brightness1 writes; 0 when unset.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	/** Screen-off timeout in milliseconds. */
	public static int timeOutvalue(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}

	/** Design capacity in mAh from the hidden PowerProfile; 0 when it cannot be read. */
	public static Double getBatteryCapacity(Context context) {
		double capacity = 0;
		try {
			// If the internal class, its constructor or its method is missing, or the result is
			// not a Double, the catch leaves capacity at 0, so the boxed return is never null.
			Class<?> profile = Class.forName("com.android.internal.os.PowerProfile");
			Object powerProfile = profile.getConstructor(Context.class).newInstance(context);
			capacity = (Double) profile.getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capacity;
	}

	public static void wifiOn(Context context, boolean on) {
		// Taken from the application context, so the WifiManager does not hold on to an Activity
		// passed in as context.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(on);
	}

	public static void bluetoothOn() {
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	public static void bluetoothOff() {
		BluetoothAdapter.getDefaultAdapter().disable();
	}

	/**
	 * Switches mobile data through the hidden setDataEnabled of the data subscription's
	 * TelephonyManager, the one ConnectivityManager.getMobileDataEnabled reads. Failures are ignored.
	 */
	public static void mobileDataonOff(Context context, boolean on) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Narrowed to the default data subscription, so the switch applies to the SIM used for
			// data.
			tm = tm.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId());
			Method method = TelephonyManager.class.getDeclaredMethod("setDataEnabled", boolean.class);
			method.setAccessible(true);
			method.invoke(tm, on);
		} catch (Exception e) {
		}
	}

	public static void syncOnOff(boolean on) {
		ContentResolver.setMasterSyncAutomatically(on);
	}

	public static void timeOut(int ms, Context context) {
		// ms is written as it is: 30000 gives a 30 second timeout.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
	}

	public static void silent(Context context) {
		SoundModeStatus(context).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	public static void normal(Context context) {
		SoundModeStatus(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	public static void soundvibrate(Context context) {
		SoundModeStatus(context).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}

	public static void setAutoOrientationEnabled(boolean enabled, Context context) {
		// Stored as 1 or 0, the values rotationstatus reads back.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}

	public static void setAutoBrightness(Context context) {
		// Only the mode is written; the stored SCREEN_BRIGHTNESS level is left as it is.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** Switches the brightness mode to manual. */
	public static void ManualBrightnessCheck(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** Sets the system level (0-255) and, for an Activity, its window's brightness fraction. */
	public static void brightness1(int level, float fraction, Context context) {
		// level and fraction are separate arguments, for example 128 with 0.5f. The system value
		// covers the other screens, the window value this Activity, and a non-Activity context
		// gets only the system write.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// A fraction of -1 (BRIGHTNESS_OVERRIDE_NONE) hands the window back to the system
			// level.
			lp.screenBrightness = fraction;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}

	/** value 1 enables haptic feedback, 0 disables it. */
	public static void hepticFeedbackOnOff(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, value);
	}

	/** Writes value (1 on, 0 off) as the airplane mode and announces the change with state on. */
	public static void airplanOnOff(Context context, boolean on, int value) {
		// value and on are separate, so a caller passes matching pairs such as (true, 1) or
		// (false, 0).
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, value);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// on goes out as the "state" extra of the broadcast.
		intent.putExtra("state", on);
		context.sendBroadcast(intent);
	}

	public static void AirplaneIntent(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or receiver, start
		// the settings screen.
		context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void gpsIntent(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Schedules (true) or cancels (false) the hourly alarm that heavyDrainReceiver receives. */
	public static void reminder(Context context, boolean on) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code 0 and the same explicit intent give the same PendingIntent on each
		// call, so cancel matches what setRepeating scheduled, and a second schedule replaces the
		// first.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, heavyDrainReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (on) {
			// The first alarm comes an hour from now and then every hour after; RTC_WAKEUP wakes
			// the device for it.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
					AlarmManager.INTERVAL_HOUR, pi);
		} else {
			am.cancel(pi);
		}
	}

	/** Asks to rate the app; rating opens its store page and stops Optimize offering this again. */
	public static void rateUsDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rateus)
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is cleared before the store is opened, so it is off even if
						// neither store intent can start.
						PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RATE_US_FLAG", false).commit();
						String pkg = context.getPackageName();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
						} catch (ActivityNotFoundException e) {
							// When no app handles the market scheme, the web store page opens
							// instead.
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
						}
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}

	public static int fetchAccentColor(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorAccent});
		// 0, which is transparent, when the theme does not define the attribute.
		int color = a.getColor(0, 0);
		a.recycle();
		return color;
	}

	/** Refills installAppList with the packages of the installed non-system apps. */
	public static void InstallApp(Context context) {
		// Cleared first, so repeated calls never leave duplicate entries.
		installAppList.clear();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				installAppList.add(info.packageName);
			}
		}
	}

	/**
	 * 1 when an entry (a package name or a MonitorItem's package) equals pkg, keeping its index in
	 * sh; 2 when none does.
	 */
	public static int contain(List<?> entries, String pkg) {
		for (int i = 0; i < entries.size(); i++) {
			Object entry = entries.get(i);
			// A MonitorItem is compared by its package and anything else by its own equals, so
			// both String lists and MonitorItem lists work.
			Object name = entry instanceof MonitorItem ? ((MonitorItem) entry).getPkg() : entry;
			if (name != null && name.equals(pkg)) {
				// sh is shared static state that the next match overwrites, so it should be read
				// right after a result of 1.
				sh = i;
				return 1;
			}
		}
		// Example: contain(["a","b"], "b") sets sh to 1 and returns 1, while contain(["a"], "c")
		// returns 2 and leaves sh as it was; an empty list also gives 2.
		return 2;
	}

	public static ArrayList<MonitorItem> sortbySize(ArrayList<MonitorItem> items) {
		// Sorts a shallow copy, so the caller's list keeps its order while both lists share the
		// same MonitorItem objects.
		ArrayList<MonitorItem> sorted = new ArrayList<MonitorItem>(items);
		Collections.sort(sorted, new ItemSizeCompare());
		return sorted;
	}

	public static ArrayList<MonitorItem> sortbysize(ArrayList<MonitorItem> items) {
		// Same result as sortbySize; only the capital letter in the name differs.
		return sortbySize(items);
	}

	public static ArrayList<MonitorItem> sortbypercent(ArrayList<MonitorItem> items) {
		ArrayList<MonitorItem> sorted = new ArrayList<MonitorItem>(items);
		Collections.sort(sorted, new ItemPercentCompare());
		return sorted;
	}

	/** Splits a formatted decimal such as "11.67" into {"11", "67"}. */
	public static String[] size(String value) {
		// split takes a regex, hence the escaped dot. A value with no dot, such as "5", gives the
		// one-element array {"5"}.
		return value.split("\\.");
	}
}
