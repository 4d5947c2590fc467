/*
 * Shows a static screen whose only control, the babout button, closes the activity; on each resume
 * the heading takes the colour saved under "colr".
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
import android.widget.Button;
import android.widget.RelativeLayout;

public class About extends Activity implements OnClickListener {

	Button about;
	
	private RelativeLayout header;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);     
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about); 

		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		about= (Button) findViewById(R.id.babout);
		header= (RelativeLayout) findViewById(R.id.rlaboutheading);		

		about.setOnClickListener(this);
	}
	
	@Override 
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.babout:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading here rather than in onCreate lets a colour chosen elsewhere show on return; 0 is
		// the missing-key default, so a stored 0 also keeps the layout's own background.
		int cl = Pref.getInt("colr", 0);
		if (cl!=0)
		{
			header.setBackgroundColor(cl);
		}
	}
}
