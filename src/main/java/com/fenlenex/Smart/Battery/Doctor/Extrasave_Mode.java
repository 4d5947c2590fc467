/*
 * Shows a confirm dialog for an extra power-saving mode. Set applies a fixed profile through
 * Utils, records mode 3 under "mode" and closes; Cancel just closes. The heading follows the saved
 * "colr" colour on each resume.
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Extrasave_Mode extends Activity implements OnClickListener {

	Button cancel, set;
	RelativeLayout airplane,header;

	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	AudioManager am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.extrasave_dialog);
		context=this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		set = (Button) findViewById(R.id.bextrasaveset);
		cancel = (Button) findViewById(R.id.bextrasavecancel);
		airplane = (RelativeLayout) findViewById(R.id.rlextrasaveAirplane);
		header = (RelativeLayout) findViewById(R.id.rlextrasavetital);

		set.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// From API 17 the airplane-mode setting is no longer writable by ordinary apps, so the
		// airplane row is hidden there.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			airplane.setVisibility(View.GONE);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bextrasaveset:
			forExtramode();
			// 3 marks this mode in the shared "mode" key; commit writes it before the dialog
			// closes.
			int modeValue = 3;
			editor.putInt("mode", modeValue);
			editor.commit();
			finish();
			break;
		case R.id.bextrasavecancel:
			finish();
			break;
		}
	}

	public void forExtramode() {
		Utils.wifiOn(context, false);
		// Auto brightness is switched off first when it is on, so the fixed manual level applied
		// next takes effect.
		int brat = Utils.AutoBrightnessCheck(context); 
		if (brat == 1) {
			Utils.ManualBrightnessCheck(context);
		}
		// 35 is the same 0–255 level that Brightness pairs with its 10% option.
		Utils.brightness1(35,(float) 0.15, context);
		Utils.bluetoothOff();
		Utils.airplanOnOff(context, false, 0);
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.silent(context);
		// Screen timeout of 15000 ms, i.e. 15 seconds.
		Utils.timeOut(15000, context);
		Utils.syncOnOff(false);
		Utils.mobileDataonOff(context, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		int cl = Pref.getInt("colr", 0);
		if (cl!=0)
		{
			header.setBackgroundColor(cl);
		}
	}
}
