/*
 * When the killtaskatscreen preference is on, each broadcast lists the running app processes. It
 * shows a custom toast with their count, then calls killBackgroundProcesses for each process name.
 * When the preference is off or the list is null, the receiver does nothing.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class lockReceiver extends BroadcastReceiver {
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	@Override
	public void onReceive(Context context, Intent intent) {
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		if (Pref.getBoolean("killtaskatscreen", false) == true) {
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager
					.getRunningAppProcesses();
			if (pids != null) {
				// The count is taken before the loop and the toast appears first, so it reports
				// how many kills were requested, not how many succeeded.
				showCustomAlert(pids.size() + " "
						+ context.getString(R.string.running_apps_killed), context);
				for (int i = 0; i < pids.size(); i++) {
					ActivityManager.RunningAppProcessInfo info = pids.get(i);
					mActivityManager.killBackgroundProcesses(info.processName);
				}
			}
		}
	}

	/**
	 * Builds the toast layout in code: a RelativeLayout with the rounded background holding white
	 * 15sp text with 20px padding, shown horizontally centred and offset 50px on the y axis.
	 */
	public void showCustomAlert(String message, Context context) {

		RelativeLayout view = new RelativeLayout(context);
		view.setBackgroundResource(R.drawable.roundedlistview);

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(15);
		text.setPadding(20, 20, 20, 20);
		text.setText(message);
		view.addView(text);

		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.show();
	}
}
