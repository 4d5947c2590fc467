/*
 * Handles the broadcasts sent by the toggle widget's buttons. Each action string from
 * BatteryToggle picks one device setting, which is moved to its next state through a Utils helper,
 * announced with a short toast and recorded in a static counter. The counters are the only record
 * of what the widget believes each setting is: they are never read back from the system and start
 * at 0 when the class loads. After every broadcast, whatever branch ran,
 * updateWidgetPictureAndButtonListener rebuilds the whole widget view from the counters and passes
 * it to BatteryToggle.pushWidgetUpdate.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import constants.Utils;

/**
 * State is kept in public static ints so that the static redraw method can read it without an
 * instance of the receiver.
 */
public class ToggleReceiver extends BroadcastReceiver {

	/**
	 * 0 means the last press turned Wi-Fi off, or none has happened yet, and 1 means on; blue,
	 * rotat, sync and airplan follow the same two-state rule.
	 */
	public static int wifi = 0;
	public static int blue = 0;
	public static int rotat = 0;
	/**
	 * Only read when drawing: 1 selects data_on and any other value selects data_off.
	 */
	public static int data = 0;
	public static int gps = 0;
	// Brightness state: 50 = low, 100 = medium, 90 = full, 0 = auto
	public static int brightness = 0;
	/**
	 * Three-step cycle: 1 means silent was applied, 2 normal and 0 vibrate, which is also the
	 * starting value.
	 */
	public static int sound = 0;
	public static int sync = 0;
	public static int airplan = 0;
	public static int timeout = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		// getAction() is compared against each action in turn, so a broadcast with no action
		// throws a NullPointerException here. An action that matches none of the branches changes
		// nothing but still redraws the widget.
		if (intent.getAction().equals(BatteryToggle.Wifi_action)) {

			// The on path sets the counter after the Utils call and the off path before it, so if
			// the Utils call throws, wifi is left at 0 in both cases.
			if (wifi == 0) {

				Utils.wifiOn(context, true);
				Toast.makeText(context, context.getString(R.string.wifion),
						Toast.LENGTH_SHORT).show();
				wifi = 1;

			} else {

				wifi = 0;
				Utils.wifiOn(context, false);
				Toast.makeText(context, context.getString(R.string.wifioff),
						Toast.LENGTH_SHORT).show();

			}

		} else if (intent.getAction().equals(BatteryToggle.bluetooth_action)) {

			if (blue == 0) {

				Utils.bluetoothOn();
				Toast.makeText(context,
						context.getString(R.string.bluetoothon),
						Toast.LENGTH_SHORT).show();
				blue = 1;

			} else {

				blue = 0;
				Utils.bluetoothOff();
				Toast.makeText(context,
						context.getString(R.string.bluetoothoff),
						Toast.LENGTH_SHORT).show();
			}

		} else if (intent.getAction().equals(BatteryToggle.rotation_action)) {

			if (rotat == 0) {

				Utils.setAutoOrientationEnabled(true, context);
				Toast.makeText(context,
						context.getString(R.string.autorotataionon),
						Toast.LENGTH_SHORT).show();
				rotat = 1;

			} else {

				rotat = 0;
				Utils.setAutoOrientationEnabled(false, context);
				Toast.makeText(context,
						context.getString(R.string.autorotataionoff),
						Toast.LENGTH_SHORT).show();

			}

		} else if (intent.getAction().equals(BatteryToggle.brightness_action)) {

			// The cycle runs 0 → 50 → 100 → 90 → 0, writing levels 35, 133 and 255 and then auto.
			// For example, the first press from 0 writes 35 and stores 50, so the widget shows
			// bright_low.
			if (brightness == 0) {
				// When AutoBrightnessCheck reports 1, ManualBrightnessCheck runs before each fixed
				// level is set; the auto step (90) has no such check.
				if (Utils.AutoBrightnessCheck(context) == 1) {

					Utils.ManualBrightnessCheck(context);

				}
				Utils.brightness1(35, (float) 35.0, context);
				 
				Toast.makeText(context,
						context.getString(R.string.brightness10),
						Toast.LENGTH_SHORT).show();

				brightness = 50;

			}

			else if (brightness == 50) {
				if (Utils.AutoBrightnessCheck(context) == 1) {

					Utils.ManualBrightnessCheck(context);

				}
				Utils.brightness1(133, (float) 133.0, context);
		
				Toast.makeText(context,
						context.getString(R.string.brightness50),
						Toast.LENGTH_SHORT).show();

				brightness = 100;

			}

			else if (brightness == 100) {
				if (Utils.AutoBrightnessCheck(context) == 1) {

					Utils.ManualBrightnessCheck(context);

				}
				Utils.brightness1(255, (float) 255.0, context);
				Toast.makeText(context,
						context.getString(R.string.brightness100),
						Toast.LENGTH_SHORT).show();

				brightness = 90;

			}

			else if (brightness == 90) {

				Utils.setAutoBrightness(context);
				Toast.makeText(context,
						context.getString(R.string.brightnessauto),
						Toast.LENGTH_SHORT).show();

				brightness = 0;

			}

		} else if (intent.getAction().equals(BatteryToggle.sound_action)) {

			// Starting from 0, presses apply silent (stores 1), then normal (2), then vibrate
			// (back to 0), and then the cycle repeats.
			if (sound == 0) {

				Utils.silent(context);
				Toast.makeText(context, context.getString(R.string.soundoff),
						Toast.LENGTH_SHORT).show();
				sound = 1;

			} else if (sound == 1) {

				Utils.normal(context);
				Toast.makeText(context, context.getString(R.string.soundon),
						Toast.LENGTH_SHORT).show();
				sound = 2;

			} else if (sound == 2) {

				Utils.soundvibrate(context);
				Toast.makeText(context,
						context.getString(R.string.vibrationon),
						Toast.LENGTH_SHORT).show();
				sound = 0;

			}

		} else if (intent.getAction().equals(BatteryToggle.gps_action)) {

			// Location keeps no state; this branch only opens the system location settings screen.
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity,
			// and starting an activity from it without a new task is rejected.
			Intent gpsIntent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(gpsIntent);

		} else if (intent.getAction().equals(BatteryToggle.timeout_action)) {

			// The stored value names the timeout just applied: 1 = 15 s, 2 = 30 s, 3 = 60000 ms (1
			// min), 4 = 3 min, 0 = 600000 ms (10 min). The widget images follow this same
			// mapping.
			if (timeout == 0) {

				Utils.timeOut(15000, context);
				Toast.makeText(context,
						context.getString(R.string.screentimeout15s),
						Toast.LENGTH_SHORT).show();
				timeout = 1;

			} 
			else if (timeout == 1) {

				Utils.timeOut(30000, context);
				Toast.makeText(context,
						context.getString(R.string.screentimeout30s),
						Toast.LENGTH_SHORT).show();
				timeout = 2;

			} 
			 else if (timeout == 2) {

				Utils.timeOut(60000, context);
				Toast.makeText(context,
						context.getString(R.string.screentimeout1min),
						Toast.LENGTH_SHORT).show();
				timeout = 3;

			} 
			 else if (timeout == 3) {

					Utils.timeOut(180000, context);
					Toast.makeText(context,
							context.getString(R.string.screentimeout3min),
							Toast.LENGTH_SHORT).show();
					 timeout= 4;

				} 
			 else if (timeout == 4) {

					Utils.timeOut(600000, context);
					Toast.makeText(context,
							context.getString(R.string.screentimeout10min),
							Toast.LENGTH_SHORT).show();
					timeout = 0;

				}

		} else if (intent.getAction().equals(BatteryToggle.airplane_action)) {

			// On Jelly Bean (API 16) and later, only AirplaneIntent is called and airplan is left
			// as it was, so the airplane image keeps its last stored state. Below that level the
			// mode is switched directly, passing 1 or 0 alongside the matching boolean.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				Utils.AirplaneIntent(context);

			} else {

				if (airplan == 0) {
					Utils.airplanOnOff(context, true, 1);
					Toast.makeText(context,
							context.getString(R.string.airplaneon),
							Toast.LENGTH_SHORT).show();
					airplan = 1;

				} else {
					Utils.airplanOnOff(context, false, 0);
					Toast.makeText(context,
							context.getString(R.string.airplaneoff),
							Toast.LENGTH_SHORT).show();
					airplan = 0;

				}

			}

		}

		else if (intent.getAction().equals(BatteryToggle.sync_action)) {

			// Unlike the other helpers, syncOnOff takes no context. The counter flip follows the
			// same order as in the Wi-Fi branch.
			if (sync == 0) {

				Utils.syncOnOff(true);

				Toast.makeText(context, context.getString(R.string.syncon),
						Toast.LENGTH_SHORT).show();
				sync = 1;

			} else {

				sync = 0;
				Utils.syncOnOff(false);
				Toast.makeText(context, context.getString(R.string.syncoff),
						Toast.LENGTH_SHORT).show();

			}

		}

		// Runs after every branch, including gps and unmatched actions, so the widget is redrawn
		// on each press.
		updateWidgetPictureAndButtonListener(context);

	}

	/**
	 * Builds a new RemoteViews from the battery_toggle layout and sets only image resources, one
	 * per setting, from the static counters. Each push therefore carries the full set of images
	 * rather than a change to earlier views.
	 */
	public static void updateWidgetPictureAndButtonListener(Context context) {

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);

		if (wifi == 1) {
			views.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
		} else {

			views.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);

		}

		if (blue == 1) {
			views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
		} else {

			views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);

		}

		if (rotat == 1) {
			views.setImageViewResource(R.id.rotation_img, R.drawable.rotation_on);
		} else {

			views.setImageViewResource(R.id.rotation_img, R.drawable.rotation_off);

		}

		if (data == 1) {
			views.setImageViewResource(R.id.data_img, R.drawable.data_on);
		} else {

			views.setImageViewResource(R.id.data_img, R.drawable.data_off);

		}

		// A brightness value other than 0, 50, 90 or 100 matches no branch, so no brightness image
		// is set on this RemoteViews.
		if (brightness == 50) {

			views.setImageViewResource(R.id.bright_img, R.drawable.bright_low);

		}

		else if (brightness == 100) {

			views.setImageViewResource(R.id.bright_img, R.drawable.bright_medium);

		}

		else if (brightness == 90) {

			views.setImageViewResource(R.id.bright_img, R.drawable.bright_full);

		}

		else if (brightness == 0) {

			views.setImageViewResource(R.id.bright_img, R.drawable.bright_auto);

		}

		// The image shows the mode last applied: sound 1 draws sound_off because silent was set,
		// and 0 draws vibration.
		if (sound == 1) {

			views.setImageViewResource(R.id.sound_img, R.drawable.sound_off);

		} else if (sound == 2) {
			views.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
		} else if (sound == 0) {
			views.setImageViewResource(R.id.sound_img, R.drawable.vibration);
		}

		if (airplan == 1) {

			views.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);

		} else {

			views.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);

		}

		if (sync == 1) {

			views.setImageViewResource(R.id.sync_img, R.drawable.sync_on);

		} else {

			views.setImageViewResource(R.id.sync_img, R.drawable.sync_off);

		}

		// Images follow the same timeout mapping as onReceive. A value outside 0 to 4 sets no
		// timeout image.
		if (timeout == 1) {

			views.setImageViewResource(R.id.timeout_img, R.drawable.timeout_15s);

		} else if (timeout == 2) {

			views.setImageViewResource(R.id.timeout_img, R.drawable.timeout_30s);

		}

		else if (timeout == 3) {

			views.setImageViewResource(R.id.timeout_img, R.drawable.timeout_1m);

		}

		else if (timeout == 4) {

			views.setImageViewResource(R.id.timeout_img, R.drawable.timeout_3m);

		} 
		
		else if (timeout == 0) {

			views.setImageViewResource(R.id.timeout_img, R.drawable.timeout_10m);

		}

		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), views);

	}

}
