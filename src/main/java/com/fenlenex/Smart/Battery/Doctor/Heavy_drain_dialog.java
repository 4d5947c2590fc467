/*
 * Warns about one heavily draining app, the first entry of Utils.runningApps_list, showing its
 * label and icon. Yes opens the system app-details page for that package and closes; Cancel
 * closes. The checkbox turns the heavy-drain reminder on or off and stores the choice under
 * "heavydrainApp".
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Heavy_drain_dialog extends Activity implements OnClickListener {

	private Button yesBtn,canclBtn;
	private CheckBox drainCheck;
	private TextView text_forheavyDrain;
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private String pak;
	@SuppressWarnings("unused")
	PackageManager pm;
	private Drawable d;
	CharSequence g;

	private ImageView icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heavy_drain_dialog);

		text_forheavyDrain = (TextView) findViewById(R.id.heavyText);


		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		icon = (ImageView) findViewById(R.id.apIcon);

		canclBtn = (Button) findViewById(R.id.drain_cancel);
		yesBtn = (Button) findViewById(R.id.drain_yes);
		drainCheck = (CheckBox) findViewById(R.id.drain_check);

		drainCheck.setOnClickListener(this);
		canclBtn.setOnClickListener(this);
		yesBtn.setOnClickListener(this);

		// With an empty list g and d stay null, so the label and icon are left blank.
		if(Utils.runningApps_list.size()>0)
		{
			g = Utils.runningApps_list.get(0).getLablerunningapp();
			pak = Utils.runningApps_list.get(0).getPkg();
			d = Utils.runningApps_list.get(0).getIcn();
		}

		text_forheavyDrain.setText(g);
		icon.setImageDrawable(d);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drain_check:
			// Checking the box means no further reminders: false goes to both Utils.reminder and
			// the stored flag; unchecking restores true in both.
			if (drainCheck.isChecked()) {
				Utils.reminder(context, false);
				editor.putBoolean("heavydrainApp", false);
				editor.commit();
			} else {
				Utils.reminder(context, true);
				editor.putBoolean("heavydrainApp", true);
				editor.commit();
			}
			break;
		case R.id.drain_yes:

			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI tells the settings screen which app to show.
			intent.setData(Uri.parse("package:"+pak));
			startActivityForResult(intent, 1);
			// The dialog closes at once, so it is not on the back stack when the settings page is
			// left.
			finish();
			break;
		case R.id.drain_cancel:
			finish();
			break;
		}
	}
}
