/*
 * Shows a titleless dialog whose set button applies a fixed group of device settings through
 * Utils, stores 1 under the "mode" preference and closes, while cancel closes with nothing
 * changed. SaveModes reads "mode" when it resumes to decide which radio to check, and onResume
 * here tints the header with any saved "colr" color.
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Normal_Mode extends Activity implements OnClickListener {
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
		setContentView(R.layout.normal_mode_dialog);
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		set = (Button) findViewById(R.id.bnormalset);
		cancel = (Button) findViewById(R.id.bnormalcancel);
		header = (RelativeLayout) findViewById(R.id.rlnormaltital);
		context = this;

		set.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bnormalcancel:
			finish();
			break;
		case R.id.bnormalset:

			// Settings are applied first and "mode" is committed after; commit writes
			// synchronously, so the 1 is already stored when SaveModes resumes after finish().
			forNormalmode();
			int modeValue = 1;
			editor.putInt("mode", modeValue);
			editor.commit();
			finish();
			break;
		}

	}

	public void forNormalmode() {

		Utils.wifiOn(context, false);
		Utils.setAutoBrightness(context);
		Utils.bluetoothOff();

		// turn sync back on after 15 minutes
		final Handler handler = new Handler();
		// The Handler binds to the looper of the thread that made it, so run() executes there
		// after the delay; the Thread wrapper is only handed over as a Runnable and is never
		// started, and the post stays queued after finish() closes the dialog.
		handler.postDelayed(new Thread(new Runnable() {

			@Override
			public void run() {
				
				Utils.syncOnOff(true);
				
			}
		}), 900000);
		
		
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.normal(context);
		Utils.timeOut(30000, context);
		Utils.mobileDataonOff(context, true);

	}
	@Override 
	protected void onResume() {
		  
		super.onResume();
		int cl = Pref.getInt("colr", 0);
		// 0 is the default when no color has been saved, so the header then keeps its layout
		// background.
		if(cl!=0){
			header.setBackgroundColor(cl);
		}
		
	}

}
