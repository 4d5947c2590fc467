/*
 * Shows the battery level, voltage and temperature on a home-screen widget, along with an
 * estimated charge time or time remaining. The nested service registers for the battery-changed
 * broadcast and a custom update action. Each battery broadcast copies the level, scale,
 * temperature, voltage, status and plug state into this class's static fields. updateBattery then
 * rebuilds the views from those fields and pushes them to every widget instance. The provider
 * starts the service when a widget is enabled or updated and stops it on onDisabled. A tap on a
 * widget is broadcast back to onReceive, which opens Optimize.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import constants.Utils;

import java.util.Locale;

public class BatteryWidgetProvider extends AppWidgetProvider {
	/**
	 * Set as the action of the tap intent in onUpdate and matched in onReceive, so both sides must
	 * use the same string.
	 */
	private static final String CLICK_ACTION = "myCustomAction";
	/**
	 * Percentage derived by the service from rawLevel and scale; it drives the level text and the
	 * battery image.
	 */
	private static float batteryLevel;
	/**
	 * Copied from the ACTION_BATTERY_CHANGED extras by the service. pluged is 0 when running on
	 * battery. The time estimates use rawLevel unscaled, so they treat it as a percentage.
	 */
	private static int pluged,rawLevel,scale,temp,status;
	private static int prefMode;
	static int mode;
	static int modeLevel;
	/**
	 * minutes is reassigned only when the formatted estimate splits into two parts; otherwise it
	 * keeps its value from an earlier update.
	 */
	private static int remainingMinutes,minutes,hours;
	private static float voltage;
	private static String timremaining,chargetime,batfull,mymod,
                          extramod,normalmod, sleepmod;
	ImageView batteryImage;
	private static RemoteViews remoteViews;
	/**
	 * Static scratch values for the estimates; every buildUpdate call overwrites them.
	 */
	static double tremainTime,timecharg,btime,batteryEstimate,normal,minutesPerHour;
	private static int rTime;
	static SharedPreferences.Editor editor;
	/**
	 * Assigned in both onReceive methods before use, because buildUpdate reads "mode" from it and
	 * has no Context-based lookup of its own.
	 */
	static SharedPreferences Pref;
	static Context context;
	static String Hour,Min;
	


	/**
	 * Calls super first so the standard widget dispatch (onUpdate, onEnabled, onDisabled) still
	 * runs for other actions. Only the tap action is handled here.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();

        Pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = Pref.edit();

		System.out.println("onReveice action: "+action);
		if (CLICK_ACTION.equals(action)) {
			System.out.println("clicked");
			Intent intenthome = new Intent(context,Optimize.class);
			// Required because the activity is started from a receiver context rather than from an
			// activity.
			intenthome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intenthome.putExtra("widget",true);
			context.startActivity(intenthome);
			new RemoteViews(context.getPackageName(), R.layout.widget);
		}
	}

	/**
	 * Builds a fresh set of views from the static battery fields, so the result carries only what
	 * this call sets. A reading must have been stored by the service beforehand; until then the
	 * fields hold their zero defaults.
	 */
	private static RemoteViews buildUpdate(Context context) {
        // Temperature arrives in tenths of a degree Celsius, and integer division drops the
        // fraction, e.g. 312 gives 31°C.
        int temperature = BatteryWidgetProvider.temp / 10;
        // Voltage arrives in millivolts and float division keeps the decimals, e.g. 4123 gives
        // 4.123V.
        float battVolts = BatteryWidgetProvider.voltage / 1000;


		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

        prefMode = Pref.getInt("mode", 0);

		
		remoteViews.setTextColor(R.id.battery, context.getResources().getColor(R.color.blackcolor));
        // The cast truncates any fraction before the percent sign is added.
        remoteViews.setTextViewText(R.id.battery, (int) BatteryWidgetProvider.batteryLevel+"%");
        remoteViews.setTextViewText(R.id.tvwidgtVoltage, battVolts+"V");
        remoteViews.setTextViewText(R.id.tvwidgtTemp, temperature+"°C");


		try {
			// Any plugged value (USB, AC or wireless) takes this branch; unplugged shows time
			// remaining instead.
			if (pluged != 0) {
				remoteViews.setViewVisibility(R.id.ivspark, View.VISIBLE);
				    chargetime = "Charge Time";
				    remoteViews.setTextViewText(R.id.tvwighttime, chargetime);
				// Calculates remaining charge time if battery level is 99% or below
					if (rawLevel <= 99) {

						// Charging is estimated at 1.5 minutes per missing percent. For example,
						// rawLevel 40 gives 60 × 1.5 = 90 minutes, shown as 1 H 30 M.
						btime = 1.5;
						timecharg = (100 - rawLevel);
						double mytime = timecharg * btime;
						// Locale.US keeps the digits parseable by parseInt. %.0f rounds half up,
						// so rawLevel 99 gives 1.5, which becomes "2".
						String converttime = String.format(Locale.US, "%.0f", mytime);
						rTime = Integer.parseInt(converttime);
						if (rTime >= 60) {
							//To check that remaining time is in hour or minutes
							int getHourCharge = rTime / 60;
							remoteViews.setTextViewText(R.id.tvwidgthour, getHourCharge+" H");

							int minch = rTime % 60;
							// The minute label is hidden when the time is whole hours, e.g.
							// rawLevel 60 gives 60 minutes and shows only "1 H".
							if (minch>0) {
								remoteViews.setTextViewText(R.id.tvwidgtMin, minch + " M");
								remoteViews.setViewVisibility(R.id.tvwidgtMin, View.VISIBLE);
							}else {
								remoteViews.setViewVisibility(R.id.tvwidgtMin,View.INVISIBLE);
							}
						}
						else {
							// Under an hour, only the minutes show in the hour slot, e.g. rawLevel
							// 70 gives "45 M".
							remoteViews.setTextViewText(R.id.tvwidgthour, converttime+" M");
							remoteViews.setViewVisibility(R.id.tvwidgtMin,View.INVISIBLE);
						}
					}else {
						// At 100 the label reads Full in the primary colour; the unplugged branch
						// sets black again explicitly.
						batfull = "Full";
						remoteViews.setTextViewText(R.id.tvwidgthour, batfull);
						remoteViews.setTextColor(R.id.tvwidgthour,context.getResources().getColor(R.color.colorPrimary));
						remoteViews.setViewVisibility(R.id.tvwidgtMin,View.INVISIBLE);
					}
			}else{
				remoteViews.setViewVisibility(R.id.ivspark, View.INVISIBLE);
				remoteViews.setTextColor(R.id.tvwidgthour,context.getResources().getColor(R.color.blackcolor));
				timremaining = "Time Remaining";
				remoteViews.setTextViewText(R.id.tvwighttime, timremaining);

				minutesPerHour = 60d;
				// The base estimate is in minutes: 14 per percent above 20, and smaller
				// multipliers at lower levels. For example, 50 gives 700, 20 gives 132, 15 gives
				// 105, 8 gives 30.4 and 4 gives 12.
				batteryEstimate =  rawLevel * 14;
				if (rawLevel <= 15 && rawLevel >10) {
					batteryEstimate =  rawLevel * 7;
				}
				else if (rawLevel <= 20 && rawLevel >15) {
					batteryEstimate =  rawLevel * 6.6;
				}else if (rawLevel <= 10 && rawLevel >5)
					batteryEstimate = rawLevel * 3.8;
				else if (rawLevel <= 5)
					batteryEstimate = rawLevel * 3;

				// Each device-state check below adjusts the estimate by band: (5,10], 5 and below,
				// (10,20], and above 20. These bands differ slightly from the base estimate's,
				// e.g. 20 falls in the (10,20] band here.
				try {
					// When the brightness check returns 1, the estimate grows, by up to 90 minutes
					// above 20%.
					if (Utils.AutoBrightnessCheck(context) == 1) {
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate + 2.5;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate + 10;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate + 50;
						}else{
							batteryEstimate = batteryEstimate + 90;
						}
					}

					if (Utils.WifiStatus(context).isConnected()) {
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 3.5;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate - 0.5;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate - 4;
						}else{
							batteryEstimate = batteryEstimate - 50;
						}
					}
					// The null check guards the second call, which reads the enabled state.
					if (Utils.BluetoothStatus() != null && Utils.BluetoothStatus().isEnabled()) {
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 2.5;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate - 0.5;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate - 10;
						}else{
							batteryEstimate = batteryEstimate - 30;
						}
					}

					if (Utils.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER))
					{
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 3.5;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate - 0.5;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate - 22;
						}else{
							batteryEstimate = batteryEstimate - 107;	
						}
					}

					// Mobile data subtracts nothing at 5% or below, because that band has no
					// branch here.
					if (Utils.isMobileDataEnable(context)) {

						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 2.5;
						}else if (rawLevel >5) {
							if (rawLevel <=20 && rawLevel >10) {
								batteryEstimate = batteryEstimate - 32;	
							}else{
								batteryEstimate = batteryEstimate - 90;	
							}
						}
					}

					if (Utils.AirPlaneModeStatus(context)) {
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 2.5;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate - 0.5;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate - 4;
						}else{
							// Airplane mode is the only check that adds time above 20%; at lower
							// levels it still subtracts.
							batteryEstimate = batteryEstimate + 150;
						}
					}

					if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						if (rawLevel <= 10 && rawLevel >5) {
							batteryEstimate = batteryEstimate - 2;
						}else if (rawLevel <=5) {
							batteryEstimate = batteryEstimate - 0.5;
						}else if (rawLevel <=20 && rawLevel >10) {
							batteryEstimate = batteryEstimate - 12;
						}else{
							batteryEstimate = batteryEstimate - 37;	
						}
					}



					// A level of exactly 20 takes this deduction. Levels 10 to 19 instead subtract
					// the two counters doubled.
					if (rawLevel >= 20) {//deduct drain time and heavy apps for 20%-100%
						batteryEstimate = batteryEstimate - Utils.timedrain;
						batteryEstimate = batteryEstimate - Utils.heavyapp;
					}
					if((rawLevel >= 10) && (rawLevel < 20)){//deduct counters if level is less than 20% and at least 10%
						batteryEstimate = batteryEstimate - (Utils.counter * 2);
						batteryEstimate = batteryEstimate - (Utils.heavyappcounter * 2);
					}


				// Converts minutes to decimal hours. For example, rawLevel 50 with only Wi-Fi
				// connected and zero drain values gives 700 − 50 = 650, which is 10.8333 and
				// formats as "10.83".
				double mytreminaingTime = batteryEstimate / minutesPerHour;

                String converttime = String.format(Locale.US, "%.2f", mytreminaingTime);
                // The two parts of the formatted value are hours and hundredths of an hour.
                String[] Tremain = Utils.size(converttime);

				// If the split fails, lasth stays null. parseInt below then throws, and the outer
				// catch leaves the hour and minute text unset for this update.
				String lasth = null,lastm = null;


				try {
					if (Tremain.length>1){
						lasth = Tremain[0];
						// Hundredths of an hour become minutes, rounded: "83" × 0.6 = 49.8, so
						// 10.83 shows as 10 H 50 M, and the largest part, "99", gives 59.
						lastm = "" + Math.round(Integer.parseInt(Tremain[1]) * 0.6f);
						minutes = Integer.parseInt(lastm);
					}else{
						lasth = Tremain[0];
						lastm = "00";
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}

				hours = Integer.parseInt(lasth);

					// The minute label is made visible again here because the charging branch of
					// an earlier update may have hidden it.
					remoteViews.setViewVisibility(R.id.tvwidgtMin, View.VISIBLE);
					try {
						// Minute parts of 60 or more would be carried into hours; the conversion
						// above keeps them under 60, e.g. "11.67" shows as 11 H 40 M.
						if (minutes >= 60 && minutes != 0) {
							hours += minutes / 60;
							remainingMinutes = minutes % 60;

							//Carries whole hours over from 60 minutes and above
							remoteViews.setTextViewText(R.id.tvwidgthour, hours + " H");
							remoteViews.setTextViewText(R.id.tvwidgtMin,
									remainingMinutes + " M");
						} else {
							//shows the parsed hours and minutes as they are
							remoteViews.setTextViewText(R.id.tvwidgthour, lasth + " H");
							remoteViews.setTextViewText(R.id.tvwidgtMin, lastm + " M");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					

					
					

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			

		

			

		} catch (Exception e2) {
			// Catching here still lets the battery image below be set when the text calculation
			// fails.
			e2.printStackTrace();
		}

		// The image is chosen from the scaled batteryLevel in bands of 10, 20 and then 20 each. A
		// level above 100 matches no band and sets no image.
		if(batteryLevel <= 10){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batteryten);
		}else if(batteryLevel > 10 && batteryLevel <= 20){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batterytwenty);
		}else if(batteryLevel > 20 && batteryLevel <= 40){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batteryforty);
		}else if(batteryLevel > 40 && batteryLevel <= 60){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batterysixty);
		}else if(batteryLevel > 60 && batteryLevel <= 80){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batteryeighty);
		}else if(batteryLevel > 80 && batteryLevel <= 100){
			remoteViews.setImageViewResource(R.id.batteryImage, R.drawable.batteryfull);
		}

			
		return remoteViews;
	}

	/**
	 * Runs when the last widget instance is removed; stopping the service triggers its onDestroy,
	 * which unregisters the battery receiver.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(context, BatteryUpdateService.class);
		context.stopService(intent);
	}

	/**
	 * Starts the service with the update action so that its onStart rebuilds the views at once.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Intent intent = new Intent(context, BatteryUpdateService.class);
		intent.setAction("com.fenlenex.Smart.Battery.Doctor.service");
		context.startService(intent);
	}

	/**
	 * The views sent here carry only the tap handler; the battery data arrives when the service
	 * started at the end calls updateBattery.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews remoteViews;
	
		// Perform this loop procedure for each Widget that belongs to this
		// provider
		for (int appWidgetId : appWidgetIds) {

			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

			// Broadcast the click action back to this provider
			Intent intent = new Intent(context, BatteryWidgetProvider.class);
			intent.setAction(CLICK_ACTION);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			// Request code 0 and the same action for every id mean all instances match one
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
			        intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.dialogButton, pendingIntent);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		
		Intent intent = new Intent(context, BatteryUpdateService.class);
		intent.setAction("com.fenlenex.Smart.Battery.Doctor.service");
		context.startService(intent);
	}

	/**
	 * Updating by ComponentName gives every instance of this provider the same views.
	 */
	private static void updateBattery(Context context) {
		RemoteViews updateViews = buildUpdate(context);

		// Update all instances of this widget
		final ComponentName thisWidget = new ComponentName(context, BatteryWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, updateViews);

	}

	/**
	 * Static so the system can instantiate it without an outer provider object.
	 */
	public static class BatteryUpdateService extends Service {
		private static final String ACTION_UPDATE = "com.fenlenex.Smart.Battery.Doctor.service";
		/**
		 * Built once for every service instance. The battery broadcast is sticky, so registering
		 * with it also delivers the current battery state to the receiver right away.
		 */
		private static final IntentFilter intentFilter;
		static {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction(ACTION_UPDATE);
		}

		@Override
		public void onCreate() {
			super.onCreate();
			
			// Paired with the unregister call in onDestroy; the receiver lives as long as the
			// service.
			registerReceiver(batteryChangedReceiver, intentFilter);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver(batteryChangedReceiver);
		}

		/**
		 * Only an intent carrying the update action triggers a rebuild. A null intent, as on a
		 * restart of the service, is ignored.
		 */
		@Override
		public void onStart(Intent intent, int startId) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && action.equals(ACTION_UPDATE))
					updateBattery(this);
			}
		}

		@Override
		public IBinder onBind(Intent arg0) {
			// The service is only ever started, never bound.
			return null;
		}

		private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

                Pref = PreferenceManager.getDefaultSharedPreferences(context);
                editor = Pref.edit();

                // modeLevel mirrors mode only for 1 to 4; any other value leaves modeLevel as it
                // was.
                mode = Pref.getInt("mode", 0);
                if (mode == 1) {
                    modeLevel = 1;
                } else if (mode == 2) {
                    modeLevel = 2;
                } else if (mode == 3) {
                    modeLevel = 3;
                } else if (mode == 4) {
                    modeLevel = 4;
                }


				if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					BatteryWidgetProvider.rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					BatteryWidgetProvider.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
					BatteryWidgetProvider.temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
					BatteryWidgetProvider.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
					BatteryWidgetProvider.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

					pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
					// The scale check avoids dividing by zero. Integer division applies, e.g.
					// level 150 at scale 200 gives 75.
					if (scale > 0)
						batteryLevel = rawLevel * 100 / scale;
					else
                        BatteryWidgetProvider.batteryLevel = rawLevel;
                    int Plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
					int Temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
					int Volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
					updateBattery(context);
				} else if (action != null
						&& action.equals(ACTION_UPDATE)) {
					// The update action can also arrive as a broadcast, and it rebuilds the views
					// without a new battery reading.
					updateBattery(context);
				}
			}
		};

	}

}
