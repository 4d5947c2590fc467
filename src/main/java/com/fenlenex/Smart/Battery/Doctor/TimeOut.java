/*
 * Lets the user pick one of six screen-off timeouts from rows or their radio buttons. On creation
 * it pre-checks a radio from one source: the millisecond "forTimeout" preference when
 * SaveMode_custom.checTim is 1, otherwise the "timeOut" preference, and if that is unset, the
 * system SCREEN_OFF_TIMEOUT. It then saves the current system timeout under "firstTime". A
 * selection stores an option index in "timeOut", updates static flags here and in SaveMode_custom,
 * and finishes; the code shown writes only preferences and static flags, not the system setting.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class TimeOut extends Activity implements OnClickListener {
	private RelativeLayout time15sec, time30sec, time1min, time2min, time10min,
			time30min, header;
	private RadioButton radio10min, radio1min, radio2min, radio30min,
			radio30sec;
	public RadioButton radio15sec;
	/**
	 * Holds the option index 1 to 6 for the last selection before it is stored in "timeOut".
	 */
	int selectedTimeOut = 0;
	/**
	 * Static, so it keeps its value across instances; every selection sets it to 1, and nothing
	 * here sets it back to 0.
	 */
	static int l = 0;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screentimeout);
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		time15sec = (RelativeLayout) findViewById(R.id.rlsto15sec);
		time30sec = (RelativeLayout) findViewById(R.id.rlsto30sec);
		time1min = (RelativeLayout) findViewById(R.id.rlsto1min);
		time2min = (RelativeLayout) findViewById(R.id.rlsto2min);
		time10min = (RelativeLayout) findViewById(R.id.rlsto10min);
		time30min = (RelativeLayout) findViewById(R.id.rlsto30min);
		header = (RelativeLayout) findViewById(R.id.rlscreentimeoutdialog);

		radio15sec = (RadioButton) findViewById(R.id.tb15s);
		radio30sec = (RadioButton) findViewById(R.id.tb30s);
		radio1min = (RadioButton) findViewById(R.id.tb1min);
		radio2min = (RadioButton) findViewById(R.id.tb2min);
		radio10min = (RadioButton) findViewById(R.id.tb10min);
		radio30min = (RadioButton) findViewById(R.id.tb30min);
		
		
		// Radios and rows are both registered, so a tap on either reaches onClick; each row and
		// its radio share identical handling.
		radio15sec.setOnClickListener(this);
		radio30sec.setOnClickListener(this);
		radio1min.setOnClickListener(this);
		radio2min.setOnClickListener(this);
		radio10min.setOnClickListener(this);
		radio30min.setOnClickListener(this);

		time15sec.setOnClickListener(this);
		time30sec.setOnClickListener(this);
		time1min.setOnClickListener(this);
		time2min.setOnClickListener(this);
		time10min.setOnClickListener(this);
		time30min.setOnClickListener(this);
		
		
		// When SaveMode_custom.checTim is 1, "forTimeout" is read in milliseconds: 15000 is 15 s and
		// 1800000 is 30 min. Any other value leaves no radio checked.
		if(SaveMode_custom.checTim==1){
			
			// 0 is the default when "forTimeout" is unset and matches no branch, so no radio is
			// checked.
			int savedMs = Pref.getInt("forTimeout",0);
			if(savedMs == 15000){
				radio15sec.setChecked(true);
			}
			else if(savedMs == 30000){
				radio30sec.setChecked(true);
			} else if(savedMs == 60000){
				radio1min.setChecked(true);
			}else if(savedMs == 120000){
				radio2min.setChecked(true);
			}else if(savedMs == 600000){
				radio10min.setChecked(true);
			}else if(savedMs == 1800000){
				radio30min.setChecked(true);
			}
		}
		else{

			// stored either as seconds or as option index 1..6
			int savedTimeOut = Pref.getInt("timeOut", 0);

			if (savedTimeOut > 0) {
				// Seconds (15 to 1800) and indexes (1 to 6) never overlap, so either form is read
				// without ambiguity: a stored 30 and a stored 2 both check radio30sec.
				if (savedTimeOut == 15 || savedTimeOut == 1) {
					radio15sec.setChecked(true);
				} else if (savedTimeOut == 30 || savedTimeOut == 2) {
					radio30sec.setChecked(true);
				} else if (savedTimeOut ==60 || savedTimeOut == 3) {
					radio1min.setChecked(true);
				} else if (savedTimeOut ==120 || savedTimeOut == 4) {
					radio2min.setChecked(true);
				} else if (savedTimeOut == 600 || savedTimeOut == 5) {
					radio10min.setChecked(true);
				} else if (savedTimeOut == 1800 || savedTimeOut == 6) {
					radio30min.setChecked(true);
				}

			} else {

				// -1 is returned when the setting is absent; integer division turns it into 0,
				// which the check below skips. For example 60000 becomes 60 and checks radio1min,
				// while 45000 becomes 45 and checks nothing.
				int currentTimeout = android.provider.Settings.System.getInt(
						getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						-1);
				currentTimeout /= 1000;
				if (currentTimeout > 0) {
					if (currentTimeout == 15) {
						radio15sec.setChecked(true);
					} else if (currentTimeout == 30) {
						radio30sec.setChecked(true);
					} else if (currentTimeout == 60) {
						radio1min.setChecked(true);
					} else if (currentTimeout == 120) {
						radio2min.setChecked(true);
					} else if (currentTimeout == 600) {
						radio10min.setChecked(true);
					} else if (currentTimeout == 1800) {
						radio30min.setChecked(true);
					}
				}
			}
		}
		
		// Read and stored on every creation whichever source chose the radio above, so "firstTime"
		// holds the system value from this opening; -1 is stored if the setting is absent.
		int firsttime = android.provider.Settings.System.getInt(
				getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT, -1);
		
		editor.putInt("firstTime", firsttime);
		editor.commit();
		
		

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Each row and its radio share identical handling: check the radio, store the index (1 =
		// 15 s up to 6 = 30 min), set l and SaveMode_custom.ca to 1, then commit and finish.
		case R.id.rlsto15sec:

			radio15sec.setChecked(true);
			selectedTimeOut = 1;
			l = 1;
			// Resetting checTim to 0 makes the next opening read "timeOut" rather than
			// "forTimeout", so the index stored here is what gets pre-checked.
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			// commit returns only after the write, so the screen that resumes after finish() reads
			// the new index.
			finish();
			break;

		case R.id.tb15s:

			radio15sec.setChecked(true);
			selectedTimeOut = 1;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.rlsto30sec:

			radio30sec.setChecked(true);
			selectedTimeOut = 2;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.tb30s:

			radio30sec.setChecked(true);
			selectedTimeOut = 2;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.rlsto1min:

			radio1min.setChecked(true);
			selectedTimeOut = 3;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.tb1min:

			radio1min.setChecked(true);
			selectedTimeOut = 3;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.rlsto2min:

			radio2min.setChecked(true);
			selectedTimeOut = 4;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.tb2min:

			radio2min.setChecked(true);
			selectedTimeOut = 4;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.rlsto10min:

			radio10min.setChecked(true);
			selectedTimeOut = 5;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.tb10min:

			radio10min.setChecked(true);
			selectedTimeOut = 5;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.rlsto30min:

			radio30min.setChecked(true);
			selectedTimeOut = 6;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;

		case R.id.tb30min:

			radio30min.setChecked(true);
			selectedTimeOut = 6;
			l = 1;
			SaveMode_custom.checTim = 0;
			SaveMode_custom.ca=1;
			editor.putInt("timeOut", selectedTimeOut);
			editor.commit();
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		int cl = Pref.getInt("colr", 0);
		// A stored 0 means no color was chosen, so the header keeps its layout background.
		if (cl != 0) {
			header.setBackgroundColor(cl);
		}
	}

}
