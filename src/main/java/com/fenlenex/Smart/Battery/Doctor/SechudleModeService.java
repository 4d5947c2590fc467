/*
 * Runs a background loop that wakes every ten seconds, compares the time of day with start and end
 * times stored in shared preferences, and applies the device settings of a saved mode. On each
 * matching pass it reloads all modes into the static savemodeList through getItem. saveMode then
 * takes the mode at the stored list position, rereads it by id, and sets Wi-Fi, Bluetooth,
 * haptics, ringer, sync, airplane mode, brightness and screen timeout through Utils. The loop runs
 * until onDestroy clears the shared status flag.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import constants.SavemodeItm;
import constants.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class SechudleModeService extends Service {

	/**
	 * Refilled from the database by getItem on each matching pass; saveMode indexes into it, so
	 * getItem must run first.
	 */
	public static ArrayList<SavemodeItm> savemodeList = new ArrayList<SavemodeItm>();
	public static ArrayList<MonitorItem> backrunningList = new ArrayList<MonitorItem>();
	Context context;
	private SharedPreferences pref;
	/**
	 * Written on the main thread and read by the polling thread, hence volatile. The loop checks
	 * it once per pass.
	 */
	private volatile Boolean status;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The keys read below hold the start and end times in milliseconds since midnight and the
		// list positions of the modes to apply at each bound. All of them default to 0 when unset.
		pref = getApplicationContext().getSharedPreferences(
				"com.fenlenex.Smart.Battery.Doctor", MODE_PRIVATE);
		context = this;
		status = true;

		// Each start command launches another thread. All of them share status, so one onDestroy
		// stops every loop after its current sleep.
		Thread thread = new Thread() {

			@Override
			public void run() {
				// An exception in a pass skips the rest of that pass; an interrupt during sleep
				// ends the polling loop silently.
				try {
					while (status) {
						try {
						Log.d("SechuduleModService", "SechuduleMod Service"
								+ "");
						Calendar calendar = Calendar.getInstance();
						int hour = calendar.get(Calendar.HOUR_OF_DAY); // 24
																		// hour
																		// clock
						int minute = calendar.get(Calendar.MINUTE);

						// milliseconds since midnight
						Long convertTime = Long
								.valueOf(((hour * 60) + minute) * 60 * 1000);

						Log.d("CurrentTime", convertTime + "");
						Log.d("StartIime", pref.getLong("MODE_STAET_TIME", 0)
								+ "");
						Log.d("end_time",
								pref.getLong("MODE_END_TIME", 0) + "");
						Log.d("id",
								pref.getInt("MODE_START_TIME_SELECTED_ITEM", 0)
										+ "");
						Log.d("id1",
								pref.getInt("MODE_END_TIME_SELECTED_ITEM", 0)
										+ "");
						// Both bounds are inclusive. When start is later than end, the window
						// runs across midnight. The mode is reapplied on every pass while the
						// time stays inside the window.
						if (convertTime >= pref.getLong("MODE_STAET_TIME", 0)
								&& convertTime <= pref.getLong("MODE_END_TIME",
										0)
								|| pref.getLong("MODE_STAET_TIME", 0) > pref.getLong("MODE_END_TIME", 0)
								&& (convertTime >= pref.getLong("MODE_STAET_TIME", 0)
										|| convertTime <= pref.getLong("MODE_END_TIME", 0))) {

							// Example: with start 22:00 (79,200,000) and end 06:00 (21,600,000),
							// the time at 23:00 is 82,800,000. Start exceeds end and the time is
							// past start, so the start mode is applied. With both keys unset, only
							// 00:00 matches, and list position 0 is applied.
							int index = pref.getInt(
									"MODE_START_TIME_SELECTED_ITEM", 0);
							getItem();
							saveMode(index, context);

						} else if (pref.getLong("MODE_END_TIME", 0) != 0) {
							// Outside the window, the end mode is applied only once the time has
							// reached the end bound. For example, with start 09:00 and end 17:00,
							// at 18:00 the time is 64,800,000, which is at least 61,200,000.
							// Before 09:00 nothing is applied.
							Log.d("start1", "start1");
							if (convertTime >= pref
									.getLong("MODE_END_TIME", 0)) {
								Log.d("start2", "start2");
								int index = pref.getInt(
										"MODE_END_TIME_SELECTED_ITEM", 0);
								getItem();
								saveMode(index, context);
							}
						}
						} catch (Exception e) {
						}
						// A ten-second pause between passes means a new mode takes effect within
						// about ten seconds of crossing a bound.
						Thread.sleep(10000);
					}
				} catch (Exception e) {
				}

			}
		};
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		status = false;
		super.onDestroy();

	}

	/**
	 * Applies the mode at selectedIndex in savemodeList. An index outside the list, or an id with
	 * no row, throws, and the polling loop swallows that for the pass. Each setting is chosen by a
	 * substring match on the stored text, and a value that matches no branch leaves that device
	 * setting unchanged.
	 */
	public void saveMode(int selectedIndex, Context context) {

		Log.d("serviceEnter", "serviceEnter");
		Log.d("size", savemodeList.size() + "");
		for (int i = 0; i < savemodeList.size(); i++) {
			// Clears the radio flag on the in-memory items only; nothing here writes it back to
			// the database.
			savemodeList.get(i).setRadioChk("false");

		}

		Log.d("sizeList", new ArrayList<SavemodeItm>().size() + "");

		// A new helper is created on each call, opening its own connection instead of using
		// getInstance.
		Savemode_Database database = new Savemode_Database(context);
		ArrayList<SavemodeItm> itemlist = database.getitemfordialog(""
				+ savemodeList.get(selectedIndex).getId());

		Log.d("itemlist", itemlist.get(0) + "");

		if (itemlist.get(0).getWifi().contains("ON")) {
			Utils.wifiOn(context, true);
		} else {
			Utils.wifiOn(context, false);
		}
		if (itemlist.get(0).getBluetooth().contains("ON")) {
			Utils.bluetoothOn();
		} else {
			Utils.bluetoothOff();
		}
		if (itemlist.get(0).getHepticfeedback().contains("ON")) {
			Utils.hepticFeedbackOnOff(context, 1);
		} else {
			Utils.hepticFeedbackOnOff(context, 0);
		}

		if (itemlist.get(0).getSound().contains("ON")) {
			Utils.normal(context);
		} else {
			Utils.silent(context);
		}

		if (itemlist.get(0).getSync().contains("ON")) {
			Utils.syncOnOff(true);
		} else {
			Utils.syncOnOff(false);
		}

		// Airplane mode is switched only on API levels below 17; on newer releases the stored
		// value is ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (itemlist.get(0).getAirplane().contains("ON")) {
				Utils.airplanOnOff(context, true, 1);
			} else {
				Utils.airplanOnOff(context, false, 0);
			}
		}
		// Branches are tested in order and the first match wins. Each fixed level first switches
		// off automatic brightness if it is on, while "Auto" turns it back on.
		if (itemlist.get(0).getBrightness().contains("10%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(35, 0.150f, context);
		} else if (itemlist.get(0).getBrightness().contains("20%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(59, 0.250f, context);
		} else if (itemlist.get(0).getBrightness().contains("30%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(84, 0.350f, context);
		} else if (itemlist.get(0).getBrightness().contains("40%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(108, 0.450f, context);
		} else if (itemlist.get(0).getBrightness().contains("50%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(133, 0.650f, context);
		} else if (itemlist.get(0).getBrightness().contains("60%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(158, 0.750f, context);
		} else if (itemlist.get(0).getBrightness().contains("100%")) {
			if (Utils.AutoBrightnessCheck(context) == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(255, 0.99f, context);
		} else if (itemlist.get(0).getBrightness().contains("Auto")) {
			Utils.setAutoBrightness(context);
		}

		// Timeouts are passed to Utils in milliseconds; for example, "30 Secs" becomes 30000.
		if (itemlist.get(0).getTimeout().contains("15 Secs")) {

			Utils.timeOut(15000, context);
		} else if (itemlist.get(0).getTimeout().contains("30 Secs")) {
			Utils.timeOut(30000, context);

		} else if (itemlist.get(0).getTimeout().contains("1 Min")) {
			Utils.timeOut(60000, context);

		} else if (itemlist.get(0).getTimeout().contains("2 Min")) {
			Utils.timeOut(120000, context);

		} else if (itemlist.get(0).getTimeout().contains("10 Min")) {
			Utils.timeOut(600000, context);

		} else if (itemlist.get(0).getTimeout().contains("30 Min")) {
			Utils.timeOut(1800000, context);
		}

		Log.d("service comple", "service comple");

	}

	/**
	 * Reloads every mode from the database into the static list, so that positions match the
	 * current table.
	 */
	public void getItem() {
		Savemode_Database db = new Savemode_Database(context);
		savemodeList = db.getmodeState();
		Log.d("getItem", "getItem");
	}
}
