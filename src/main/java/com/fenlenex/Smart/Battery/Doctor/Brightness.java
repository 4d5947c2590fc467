/*
 * Lets the user pick a screen brightness option and remembers it. onCreate pre-checks one radio
 * button from, in order of priority, the "forBrightness" value when SaveMode_custom.cb is 1, a
 * saved "bright" value, or the live system brightness and auto mode. onClick stores the choice
 * under "bright" and closes. The stored options are 10, 20, 30, 40, 50, 60, 100 and 90 for auto,
 * and picking one clears SaveMode_custom.cb so later openings read "bright" instead of
 * "forBrightness".
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class Brightness extends Activity implements OnClickListener {

	private RelativeLayout brigh10, brigh20, brigh30, brigh40, brigh50,
	brigh60, brigh100, brighauto;
	private RadioButton radio10, radio20, radio30, radio40, radio50, radio60,
	radio100, radioAuto;
	private RelativeLayout header;

	Context context;
	/**
	 * Static, so shared by every instance; each option sets it to 1.
	 */
	static int k = 0;
	/**
	 * Holds the option value last written under "bright".
	 */
	int m = 0;

	private int brig;
	private int vae;
	private int brat;

	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, since window features must be
		// set before content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.brightnessdialog);

		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		brigh10 = (RelativeLayout) findViewById(R.id.rlbr10);
		brigh20 = (RelativeLayout) findViewById(R.id.rlbr20);
		brigh30 = (RelativeLayout) findViewById(R.id.rlbr30);
		brigh40 = (RelativeLayout) findViewById(R.id.rlbr40);
		brigh50 = (RelativeLayout) findViewById(R.id.rlbr50);
		brigh60 = (RelativeLayout) findViewById(R.id.rlbr60);
		brigh100 = (RelativeLayout) findViewById(R.id.rlbr100);
		brighauto = (RelativeLayout) findViewById(R.id.rlbrauto);
		header = (RelativeLayout) findViewById(R.id.rlbrightnessdialog);

		radio10 = (RadioButton) findViewById(R.id.tb10);
		radio20 = (RadioButton) findViewById(R.id.tb20);
		radio30 = (RadioButton) findViewById(R.id.tb30);
		radio40 = (RadioButton) findViewById(R.id.tb40);
		radio50 = (RadioButton) findViewById(R.id.tb50);
		radio60 = (RadioButton) findViewById(R.id.tb60);
		radio100 = (RadioButton) findViewById(R.id.tb100);
		radioAuto = (RadioButton) findViewById(R.id.tbauto);

		radio10.setOnClickListener(this);
		radio20.setOnClickListener(this);
		radio30.setOnClickListener(this);
		radio40.setOnClickListener(this);
		radio50.setOnClickListener(this);
		radio60.setOnClickListener(this);
		radio100.setOnClickListener(this);
		radioAuto.setOnClickListener(this);
		brigh10.setOnClickListener(this);
		brigh20.setOnClickListener(this);
		brigh30.setOnClickListener(this);
		brigh40.setOnClickListener(this);
		brigh50.setOnClickListener(this);
		brigh60.setOnClickListener(this);
		brigh100.setOnClickListener(this);
		brighauto.setOnClickListener(this);

		// When SaveMode_custom.cb is 1, the choice comes from "forBrightness". That key may hold an
		// option value (10–100, with 90 for auto) or the 0–255 level that the fallback below pairs
		// with the same button. Each pair selects one button.
		if (SaveMode_custom.cb == 1) {

			// Read with default 0, which matches no pair, so a missing key leaves every button
			// unchecked.
			vae = Pref.getInt("forBrightness", 0);

			// For example a stored 59 checks radio20, the same button the fallback below picks for
			// levels 36 to 59.
			if (vae == 10 || vae == 35) {
				radio10.setChecked(true);
			} else if (vae == 20 || vae == 59) {
				radio20.setChecked(true);
			} else if (vae == 30 || vae == 84) {
				radio30.setChecked(true);
			} else if (vae == 40 || vae == 108) {
				radio40.setChecked(true);
			} else if (vae == 50 || vae == 133) {
				radio50.setChecked(true);
			} else if (vae == 60 || vae == 158) {
				radio60.setChecked(true);
			} else if (vae == 100 || vae == 255) {
				radio100.setChecked(true);
			} else if (vae == 90 || vae == 1) {
				radioAuto.setChecked(true);
			}
		} else {
			int va = Pref.getInt("bright", 0);
			// Zero is the missing-key default, so this branch runs only when a choice was saved; a
			// stored value outside the eight options leaves every button unchecked.
			if (va > 0) {
				if (va == 10) {
					radio10.setChecked(true);
				} else if (va == 20) {
					radio20.setChecked(true);
				} else if (va == 30) {
					radio30.setChecked(true);
				} else if (va == 40) {
					radio40.setChecked(true);
				} else if (va == 50) {
					radio50.setChecked(true);
				} else if (va == 60) {
					radio60.setChecked(true);
				} else if (va == 100) {
					radio100.setChecked(true);
				} else if (va == 90) {
					radioAuto.setChecked(true);
				}
			} else {

				// With neither saved value, the button comes from the current 0–255 system level;
				// a missing setting reads as -1.
				brig = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, -1);
				
				// A result of 1 selects the auto button whatever the level is.
				brat = Utils.AutoBrightnessCheck(context);

				if (brat == 1) {
					radioAuto.setChecked(true);
				} else if (brig <= 35) {
					radio10.setChecked(true);
				} else if (brig > 35 && brig <= 59) {
					radio20.setChecked(true);
				} else if (brig > 59 && brig <= 84) {
					radio30.setChecked(true);
				} else if (brig > 84 && brig <= 108) {
					radio40.setChecked(true);
				} else if (brig > 108 && brig <= 133) {
					radio50.setChecked(true);
				} else if (brig > 133 && brig <= 158) {
					radio60.setChecked(true);
				} else if (brig > 158) {
					radio100.setChecked(true);
				}
			}
		}
	}

	/**
	 * Each option can be picked by its row or by its radio button. It clears SaveMode_custom.cb, saves
	 * its value under "bright" and closes. commit() writes synchronously, so the value is stored
	 * before finish().
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlbr10:
		case R.id.tb10:
			k = 1;
			Utils.br = 1;
			SaveMode_custom.cb = 0;
			radio10.setChecked(true);
			m = 10;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr20:
		case R.id.tb20:
			radio20.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 20;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr30:
		case R.id.tb30:
			radio30.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 30;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr40:
		case R.id.tb40:
			radio40.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 40;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr50:
		case R.id.tb50:
			radio50.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 50;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr60:
		case R.id.tb60:
			radio60.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 60;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbr100:
		case R.id.tb100:
			radio100.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			m = 100;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;

		case R.id.rlbrauto:
		case R.id.tbauto:
			radioAuto.setChecked(true);
			SaveMode_custom.cb = 0;
			k = 1;
			// Auto is stored as 90, a value no percentage option uses, and onCreate maps 90 back
			// to radioAuto.
			m = 90;
			editor.putInt("bright", m);
			editor.commit();
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A non-zero "colr" is applied on each resume; zero keeps the layout background.
		int cl = Pref.getInt("colr", 0);
		if (cl != 0) {
			header.setBackgroundColor(cl);
		}
	}

}
