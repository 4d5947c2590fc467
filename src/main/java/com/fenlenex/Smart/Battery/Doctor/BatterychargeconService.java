/*
 * Shows a toast with the clock time at which charging is predicted to finish. Each start registers
 * a battery-changed receiver, and the sticky broadcast delivers the current level. The receiver
 * estimates 1.5 minutes per missing percent, adds that to the current time and shows the result in
 * a custom toast. It then marks the alert as shown and stops the service, whose onDestroy
 * unregisters the receiver.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BatterychargeconService extends Service {


	private LayoutInflater inflater;
	private IntentFilter intentFilter;
	/**
	 * Limits the toast to one per service instance; a newly started instance begins again at 0.
	 */
	public int alertShown = 0;



	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, intentFilter);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryChangedReceiver);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		
		int level,timecharg;
		double btime;
		long tim,tim1,hourmili,totl;
		@Override
		public void onReceive(Context context, Intent intent) 
		{
				if (alertShown == 0) 
				{
					level =  intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					
					
					if (status != BatteryManager.BATTERY_STATUS_CHARGING) 
					{}
					
					// At level 100 no toast appears, but alertShown is still set and the service
					// stops.
					if (level <= 99) {
						
					
						btime = 1.5;
						timecharg = 100 - level;
						// For example, level 20 gives 80 × 1.5 = 120 minutes, which is 2 hours and
						// 0 minutes, so at 14:35 the toast shows "16:35".
						String converttime = String.format(Locale.US,"%.0f", timecharg * btime);
						int rTime = Integer.parseInt(converttime);
						if(rTime >= 60)
						{
							int getHourCharge = rTime/60;
							hourmili = TimeUnit.HOURS.toMillis(getHourCharge);
							int minch = rTime % 60;
							// Whole hours (minch 0) show too.
							{
								tim = TimeUnit.MINUTES.toMillis(minch);
								totl = hourmili + tim;
								Calendar cal = Calendar.getInstance();
						    	// The int cast holds, since the largest offset is 150 minutes, or
						    	// 9,000,000 ms.
						    	cal.add(Calendar.MILLISECOND, (int)totl);
								int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
								int minute = cal.get(Calendar.MINUTE);
								// Formats a 24-hour clock with two-digit minutes, e.g. 9:05.
								String myTime = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
								showCustomAlert(myTime);
							}
						}else
						{
							// Under an hour the minutes are added directly, e.g. level 70 gives 45
							// minutes from now.
							tim1 = TimeUnit.MINUTES.toMillis(Long.parseLong(converttime));
							Calendar cal = Calendar.getInstance();
					    	cal.add(Calendar.MILLISECOND, (int)tim1);
							int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
							int minute = cal.get(Calendar.MINUTE);
							String myTime = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
							showCustomAlert(myTime);
						}
						
					}
					alertShown = 1;
					
				} 
				
				// Stops the service after each broadcast, whether or not a toast was shown.
				stopSelf();
			
		}
	};
	/**
	 * Inflates the custom toast layout, fills in the icon and the time text, and shows it centred
	 * vertically for a short duration.
	 */
	public void showCustomAlert(String time) 
	{
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.toastlayout_charge_con, null);
        ((ImageView) toastView.findViewById(R.id.imageapp)).setImageResource(R.drawable.icn);
        ((TextView) toastView.findViewById(R.id.toasttxt)).setText(time);
        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
	}
	 public void getsytemtime(long myTresult)
	 {
		 Calendar cal = Calendar.getInstance();
		 cal.add(Calendar.MILLISECOND, (int)myTresult);
	     int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
	     int minute = cal.get(Calendar.MINUTE);
	 }

}
