/*
 * Lists entries from the shared Utils.list, sorted by Utils.sortbysize, in a MonitorAdaptor, but
 * only when getRunningTasks reports at least one task; otherwise a toast is shown. Each resume may
 * refresh that list: when a MonitorAdaptor or Optimize flag is set, it rebuilds
 * Utils.drainoptimizer from the names of the running app processes, may remove Utils.sh from the
 * list, and sets the button state of the row at MonitorAdaptor.pos. Every resume then stores the
 * row count plus MonitorAdaptor.kilflag in the static Rint.
 */
package com.fenlenex.Smart.Battery.Doctor;

import constants.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class RunningTask extends Activity {

	ActivityManager localActivityManager;
	PackageManager pm;
	ActivityManager manager;
	static ListView mListAppInfo;
	List<ActivityManager.RunningTaskInfo> runningProcesses;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	private RelativeLayout back_lay;
	private int l;
	MonitorAdaptor adapter;
	static TextView text;
	List<ActivityManager.RunningAppProcessInfo> running;
	int pos;
	private int cl;
	static int Rint = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.running_task);

		back_lay = (RelativeLayout) findViewById(R.id.runtask_back);
		back_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListAppInfo = (ListView) findViewById(R.id.lvApps);
		mListAppInfo.setItemsCanFocus(true);
		manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		pm = getPackageManager();
		// Integer.MAX_VALUE asks for as many tasks as the system will return; this list only picks
		// between the adapter and the toast, since the rows come from Utils.list.
		runningProcesses = manager.getRunningTasks(Integer.MAX_VALUE);

		if (!((runningProcesses == null) || runningProcesses.size() <= 0)) {
			// Utils.list is replaced by its sorted result before the adapter gets it, so the later
			// remove and setBtn calls on Utils.list change the rows this adapter shows.
			Utils.list = Utils.sortbysize(Utils.list);
			adapter = new MonitorAdaptor(this, Utils.list);
			mListAppInfo.setAdapter(adapter);

		}

		else {
			Toast.makeText(getApplicationContext(),
					"No application is running", Toast.LENGTH_LONG).show();

		}
		Battery.a = 1;
		

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The refresh runs only when MonitorAdaptor.OMG is set or Optimize.optflag
		// equals 1.
		if ((MonitorAdaptor.OMG != null) || (Optimize.optflag == 1)) {
			pm = getPackageManager();
			running = manager.getRunningAppProcesses();
			// Cleared first so drainoptimizer holds only the processes running now; each entry
			// carries only the process name set through setPkg.
			Utils.drainoptimizer.clear();

			if ((running == null) || (running.size() == 0)) {

			} else {
				
				for (int i = 0; i < running.size(); i++) {
					ActivityManager.RunningAppProcessInfo pInfo = running.get(i);
					MonitorItem apps = new MonitorItem();
					apps.setPkg(pInfo.processName);
					
					Utils.drainoptimizer.add(apps);
					 

				}

				if (Utils.contain(Utils.list, Optimize.g) == 1) {
					try {
						if (Utils.list.size() > 0) {

							 Utils.list.remove(Utils.sh);
							 
							adapter.notifyDataSetChanged();
						}

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}

				// A result of 1 marks the row at pos with button true; 2 marks it false.
				int my = Utils.contain(Utils.drainoptimizer,
						MonitorAdaptor.OMG);
				
				if (my == 1) {
					
					if (!((MonitorAdaptor.OMG == null))) { 
						
						  Utils.list.get(MonitorAdaptor.pos).setBtn(true);
					  
					 }
					 

					adapter.notifyDataSetChanged();

				}
				if (my == 2) {

					if (!((MonitorAdaptor.OMG == null))) { 
					Utils.list.get(MonitorAdaptor.pos).setBtn(false);
					}
				 
					adapter.notifyDataSetChanged();

					// gflag 1 allows one decrement of kilflag, and resetting it to 0 keeps later
					// resumes from decrementing again.
					if (MonitorAdaptor.gflag == 1) {
						MonitorAdaptor.kilflag--;
						MonitorAdaptor.gflag = 0;
					}

				}

			}

		}
		// Runs on every resume, refresh or not; for example 5 rows and a kilflag of 2 give Rint =
		// 7.
		Rint = mListAppInfo.getCount() + MonitorAdaptor.kilflag;
		
	}

}
