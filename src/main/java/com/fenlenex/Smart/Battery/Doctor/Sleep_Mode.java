package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Dialog activity that applies the sleep preset and stores it as mode 2, read by SaveModes.
 */
public class Sleep_Mode extends Activity implements OnClickListener {
	private RelativeLayout header;
	Button set, cancel;
	AudioManager am;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sleep_mode_dialog);
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		set = (Button) findViewById(R.id.bsleepset);
		cancel = (Button) findViewById(R.id.bsleepcancel);
		header = (RelativeLayout) findViewById(R.id.rlsleeptital);

		set.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bsleepcancel:
			finish();
			break;
		case R.id.bsleepset:

			forSleepmode();
			int modeValue = 2;
			editor.putInt("mode", modeValue);
			editor.commit();
			finish();
			break;
		}

	}

	public void forSleepmode() {

		Utils.wifiOn(context, false);
		// When AutoBrightnessCheck returns 1, ManualBrightnessCheck is called before the fixed
		// level is set below.
		if (Utils.AutoBrightnessCheck(context) == 1) {
			Utils.ManualBrightnessCheck(context);
		}
		Utils.brightness1(35, 0.15f, context);
		Utils.bluetoothOff();
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.silent(context);

		// 15000 ms is 15 seconds. Sync is switched off here with no delayed call to turn it back
		// on.
		Utils.timeOut(15000, context);
		Utils.syncOnOff(false);
		Utils.mobileDataonOff(context, false);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 0 means no colour was saved, so the layout default stays.
		int cl = Pref.getInt("colr", 0);
		if (cl != 0) {
			header.setBackgroundColor(cl);
		}

	}

}
