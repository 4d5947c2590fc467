/*
 * Shows four power-mode rows and a custom-mode button, each launching its own screen. A tapped row
 * or button is made unclickable at once, so a second tap cannot open another copy of its screen
 * before it appears. onStart runs before onResume, disabling the YourMode row and enabling the
 * button; onResume then re-enables all four rows and checks the radio matching the "mode"
 * preference, which Normal_Mode sets to 1 and Sleep_Mode to 2. The checked radio stays clickable
 * and the other three are made unclickable.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class SaveModes extends Fragment implements OnClickListener {

	/**
	 * These static row fields are reassigned on every onCreateView call.
	 */
	public static RelativeLayout normal, sleep, ExtraSave, YourMode;
	int value = 0;
	Button goyourmode;
	View rootView;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	RadioButton rb1, rb2, rb3, rb4,rb5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is kept so onClick, onStart and onResume can look up views again later.
		rootView = inflater.inflate(R.layout.savemodes, container, false);
		Pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = Pref.edit();
		normal = (RelativeLayout) rootView.findViewById(R.id.rlnormal);
		sleep = (RelativeLayout) rootView.findViewById(R.id.rlSleep);
		ExtraSave = (RelativeLayout) rootView.findViewById(R.id.rlExtraSave);
		YourMode = (RelativeLayout) rootView.findViewById(R.id.rlYourMode);
		goyourmode = (Button) rootView.findViewById(R.id.byourmode);
		rb1 = (RadioButton) rootView.findViewById(R.id.rbnormal);
		rb2 = (RadioButton) rootView.findViewById(R.id.rbsleep);
		rb3 = (RadioButton) rootView.findViewById(R.id.rbextrasave);
		rb4 = (RadioButton) rootView.findViewById(R.id.rbyourmode);

		normal.setOnClickListener(this);
		sleep.setOnClickListener(this);
		ExtraSave.setOnClickListener(this);
		YourMode.setOnClickListener(this);
		goyourmode.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlnormal:

		Intent normal = new Intent(getActivity(), Normal_Mode.class);
		startActivity(normal);
		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(R.id.rlnormal);
		// The row stays unclickable until onResume turns it back on when this fragment returns to
		// the foreground after Normal_Mode closes.
		rl.setClickable(false);
			break;

		case R.id.rlSleep:
			Intent sleep = new Intent(getActivity(), Sleep_Mode.class);
			startActivity(sleep);
			RelativeLayout rl2 = (RelativeLayout) rootView
					.findViewById(R.id.rlSleep);
			rl2.setClickable(false);
			break;
		case R.id.rlExtraSave:

			Intent extrasave = new Intent(getActivity(), Extrasave_Mode.class);
			startActivity(extrasave);
			RelativeLayout rl3 = (RelativeLayout) rootView
					.findViewById(R.id.rlExtraSave);
			rl3.setClickable(false);
			break;

		case R.id.rlYourMode:
			// This row opens WidgetDialogActivity, while the byourmode button below opens
			// SaveMode_custom.
			Intent yourmode = new Intent(getActivity(),WidgetDialogActivity.class);
			startActivity(yourmode);
			
			RelativeLayout rl4 = (RelativeLayout) rootView
					.findViewById(R.id.rlYourMode);
			rl4.setClickable(false);
			break;
		case R.id.byourmode:

			Intent byourmode = new Intent(getActivity(), SaveMode_custom.class);
			startActivity(byourmode);
			
			Button btn= (Button) rootView
					.findViewById(R.id.byourmode);
			// Both the button and its row are disabled, so neither can start a second SaveMode_custom
			// screen.
			btn.setClickable(false);
			RelativeLayout rl5 = (RelativeLayout) rootView
					.findViewById(R.id.rlYourMode);
			rl5.setClickable(false);

			break;

		}
	}

	@Override
	public void onPause() {

		super.onPause();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows disabled in onClick are re-enabled here; the byourmode button is not, so it stays
		// off after a tap until onStart runs again.
		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(R.id.rlnormal);
		rl.setClickable(true);
		RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(R.id.rlSleep);
		rl2.setClickable(true);
		RelativeLayout rl3 = (RelativeLayout) rootView
				.findViewById(R.id.rlExtraSave);
		rl3.setClickable(true);
		RelativeLayout rl4 = (RelativeLayout) rootView.findViewById(R.id.rlYourMode);
		rl4.setClickable(true);
		// 0 is the default when nothing has been saved and leaves every radio as it is; values
		// above 4 match no branch and change nothing either.
		int mode = Pref.getInt("mode", 0);
		
		if (mode != 0) {

			if (mode == 1) {

				
				// For mode 1, rb1 ends checked and clickable and rb2 to rb4 end unchecked and
				// unclickable; each branch below repeats this with its own radio.
				rb1.setFocusable(true);
				rb1.setClickable(true);
				rb1.setChecked(true);
				rb2.setClickable(false);
				rb3.setClickable(false);
				rb4.setClickable(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
				}else if (mode == 2) {

					
					// Mode 2 is the value Sleep_Mode commits.
					rb2.setFocusable(true);
					rb2.setClickable(true);
					rb1.setChecked(false);
					rb2.setChecked(true);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb1.setClickable(false);
					rb3.setClickable(false);
					rb4.setClickable(false);
				}
				else if (mode == 3) {

					
					rb3.setFocusable(true);
					rb3.setClickable(true);
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(true);
					rb4.setChecked(false);
					rb1.setClickable(false);
					rb2.setClickable(false);
					rb4.setClickable(false);
				}
				else if (mode == 4) {

					
					// Unchecking rb1 to rb3 here clears any radio a previously stored mode
					// checked.
					rb4.setFocusable(true);
					rb4.setClickable(true);
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(true);
					rb1.setClickable(false);
					rb3.setClickable(false);
					rb2.setClickable(false);
				}

			}
	

	
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because onResume follows onStart, this disabling of the YourMode row is undone at once;
		// the lasting effect is re-enabling the byourmode button that onClick disabled.
		RelativeLayout rl4 = (RelativeLayout) rootView.findViewById(R.id.rlYourMode);
		rl4.setClickable(false);
		Button btn= (Button) rootView
				.findViewById(R.id.byourmode);
		btn.setClickable(true);

		}

	}
