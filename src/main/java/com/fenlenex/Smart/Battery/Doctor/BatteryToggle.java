/*
 * Runs the home-screen battery toggle widget. On each update it links each of the ten buttons in
 * the battery_toggle layout to a broadcast carrying one of the action strings below. It then reads
 * the current Wi-Fi, Bluetooth, rotation, mobile data, brightness, ringer, airplane, sync, screen
 * timeout and GPS settings and picks a matching icon for each. For all but GPS it also stores a
 * state code in static fields of ToggleReceiver, which always hold the values from the latest
 * onUpdate. Finally it pushes the one assembled RemoteViews through pushWidgetUpdate.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import constants.Utils;

public class BatteryToggle extends AppWidgetProvider{

	/**
	 * These action strings are the only thing that tells the button intents apart.
	 * buildButtonPendingIntent uses request code 0 for all of them, so each action must stay
	 * unique, or two buttons would share a single PendingIntent.
	 */
	public static String Wifi_action ="com.fenlenex.Smart.Battery.Doctor.wifi";
	public static String bluetooth_action ="com.fenlenex.Smart.Battery.Doctor.bluetooth";
	public static String rotation_action ="com.fenlenex.Smart.Battery.Doctor.rotation";
	public static String mobiledata_action ="com.fenlenex.Smart.Battery.Doctor.mobileData";
	public static String brightness_action ="com.fenlenex.Smart.Battery.Doctor.brightness";
	public static String sound_action ="com.fenlenex.Smart.Battery.Doctor.sound";
	public static String airplane_action ="com.fenlenex.Smart.Battery.Doctor.airplane";
	public static String timeout_action ="com.fenlenex.Smart.Battery.Doctor.timeout";
	public static String sync_action ="com.fenlenex.Smart.Battery.Doctor.sync";
	public static String gps_action ="com.fenlenex.Smart.Battery.Doctor.gps";
	
	/**
	 * The framework creates a new provider instance for each broadcast, so these fields do not
	 * keep values from one update to the next.
	 */
	private WifiManager wifiManager;
	AudioManager am;
	/**
	 * Raw screen brightness from Settings, normally 0 to 255, or -1 when the setting can't be
	 * read.
	 */
	private int brig;
	private int brat;
	/**
	 * Screen-off timeout in whole seconds, derived from the millisecond setting.
	 */
	private int timeout;
	SharedPreferences pref;
	SharedPreferences.Editor editor; 
	private boolean status;
	public static Bitmap bitmap;
	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// One view is built here and sent to every instance of this widget. It is not built per id
		// in appWidgetIds.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
        
		remoteViews.setOnClickPendingIntent(R.id.wifi_toggle,buildButtonPendingIntent(context, Wifi_action));
    	remoteViews.setOnClickPendingIntent(R.id.bluetooth_toggle,buildButtonPendingIntent(context, bluetooth_action));
        remoteViews.setOnClickPendingIntent(R.id.data_toggle,buildButtonPendingIntent(context, mobiledata_action));
        remoteViews.setOnClickPendingIntent(R.id.brightness_toggle,buildButtonPendingIntent(context, brightness_action));
        remoteViews.setOnClickPendingIntent(R.id.volume_toggle,buildButtonPendingIntent(context, sound_action));
        remoteViews.setOnClickPendingIntent(R.id.Gps_toggle,buildButtonPendingIntent(context, gps_action));
        remoteViews.setOnClickPendingIntent(R.id.Time_out_toggle,buildButtonPendingIntent(context, timeout_action));
        remoteViews.setOnClickPendingIntent(R.id.airplane_toggle,buildButtonPendingIntent(context, airplane_action));
        remoteViews.setOnClickPendingIntent(R.id.sync_toggle,buildButtonPendingIntent(context, sync_action));
        remoteViews.setOnClickPendingIntent(R.id.Rotation_toggle,buildButtonPendingIntent(context, rotation_action));
        
        wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // ToggleReceiver.wifi is set to 1 when Wi-Fi is on and 0 when it is off, matching the icon
        // chosen.
        if(wifiManager.isWifiEnabled()) {
   
        	remoteViews.setImageViewResource(R.id.wifi_img,  R.drawable.wifi_on);
        	ToggleReceiver.wifi = 1;
           
        }
         else
         {
         
        	remoteViews.setImageViewResource(R.id.wifi_img,  R.drawable.wifi_off);
            
            ToggleReceiver.wifi = 0;
        }
        
        BluetoothAdapter iBt = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth. In that case the Bluetooth
		// icon and ToggleReceiver.blue are left untouched, and the toast appears on every update.
		if (iBt != null) {
			if(iBt.isEnabled()) {
				
			 
				remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
				
				ToggleReceiver.blue = 1;
			}
			else 
			{
				remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
				
				ToggleReceiver.blue = 0;
			}
			
		}
		else
		{
			Toast.makeText(context, "Bluetooth is not exist", Toast.LENGTH_LONG).show();
		}
		
		// ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting defaults to 0 and
		// shows the off icon.
		int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0); 
		 if(rotation ==1)
		 {
			 remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_on);
			 ToggleReceiver.rotat = 1;
		 }
		 else
		 {
			 remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_off);
			 ToggleReceiver.rotat = 0;
		 }
		
		 boolean MoblieDataEnabled = Utils.isMobileDataEnable(context);

	        if(MoblieDataEnabled)
	        {
	           
	        	remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_on);
	        	ToggleReceiver.data = 1 ;
	        
	        }
	        else
	        {
	           
	        	remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_off);
	        	ToggleReceiver.data =0;
	        }
	        
	        
		 // When brightness can't be read, -1 is used. That falls into the brig<=35 branch and
		 // shows the low icon.
		 brig = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
		 
		   brat=Utils.AutoBrightnessCheck(context);
		  
		  // When Utils.AutoBrightnessCheck returns 1, the auto icon wins regardless of brig, and
		  // code 0 is stored.
		  if(brat==1)
		  {
			  remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_auto);
			  ToggleReceiver.brightness = 0 ;
		  }
	      else
	      {		
	      
		   // Worked values: brig 20 gives the low icon and code 50, brig 100 gives medium and 100,
		   // and brig 200 gives full and 90. A value above 255 matches no branch, so the icon and
		   // code from the layout and the previous state stay as they were.
		   if(brig<=35)
		   {
			   remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_low);
			   ToggleReceiver.brightness = 50;
		   }
		   else if(brig>35 && brig<=133)
		   {
			   remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_medium);
			   ToggleReceiver.brightness = 100;
		   }
		   else if(brig>133 && brig<=255)
		   {
			   remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_full);
			   ToggleReceiver.brightness = 90;
		   }
		    
	      }
		   
	    // The local am declared next shadows this field, and the ringer checks below use the local
	    // one.
	    this.am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		   
	    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	// Ringer codes stored in ToggleReceiver.sound are 1 for silent, 2 for normal and 0 for
    	// vibrate. getRingerMode is queried again for each comparison.
    	if(am.getRingerMode()==AudioManager.RINGER_MODE_SILENT)
		{
    		
    		remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_off);
    		ToggleReceiver.sound =1;
		} 
    	else if(am.getRingerMode()==AudioManager.RINGER_MODE_NORMAL ){ 
    		
    		remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
    		ToggleReceiver.sound =2;
		   
		}
    	else if(am.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE ){ 
    		ToggleReceiver.sound =0;
    		remoteViews.setImageViewResource(R.id.sound_img, R.drawable.vibration);
		   
		}
    	
    	// The airplane icon and ToggleReceiver.airplan (1 for on, 0 for off) follow the boolean
    	// returned by Utils.AirPlaneModeStatus.
    	status = Utils.AirPlaneModeStatus(context);

     	if(status){
     		
     		remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
     		ToggleReceiver.airplan = 1;
     		
     	}
     	else
     	{
     		
    		remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
    		ToggleReceiver.airplan = 0;
    	}
     	
     	 // This reads the global auto-sync switch that covers all accounts, not sync for any
     	 // single account.
     	 boolean sync =  ContentResolver.getMasterSyncAutomatically();
      	    
     	if(sync){
     		
     		remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
     		ToggleReceiver.sync = 1;
     		

     	}
     	else{
     		
     		remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
     		ToggleReceiver.sync = 0;
     	}
     	
     	 // The setting is in milliseconds, and integer division turns it into seconds. A missing
     	 // setting gives -1/1000, which is 0, so it lands on the disable icon.
     	 timeout= Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1)/1000;
     	 
     	 
		// Under a minute, only 15 s (code 1) and 30 s (code 2) get their own icons. For example,
		// 45000 ms becomes 45 and falls to the disable icon with code 0.
		if(timeout<60)  
		 {
			 if(timeout==15)
			 {
				
				 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_15s);
				 ToggleReceiver.timeout = 1;
			 }
		     else if(timeout==30) 
			 {
				 
				 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_30s);
				 ToggleReceiver.timeout = 2;
			 }
		     else
		     {
		    	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
		    	 ToggleReceiver.timeout = 0;
		     }
		 }
		 else if(timeout>=60)
		 {
			 // Minutes are truncated: 90 s becomes 1 and shows the 1m icon with code 3. 180000 ms
			 // becomes 3, giving the 3m icon and code 4. 120000 ms becomes 2, which matches
			 // nothing and shows the disable icon.
			 int Timeoutminuts= timeout/60;
		     if(Timeoutminuts ==1)
			 {
			
		    	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_1m);
		    	 ToggleReceiver.timeout = 3;
			 }
		     else if(Timeoutminuts ==3)
		     {
		
		    	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_3m);
		    	 ToggleReceiver.timeout = 4;
		     }
			 else if(Timeoutminuts ==10)
			 {
			
		    	 // The 10-minute case gets its own icon but stores the same code 0 as the disable
		    	 // case.
		    	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_10m);
		    	 ToggleReceiver.timeout = 0;
			 }
		     else{
		    	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
		    	 ToggleReceiver.timeout = 0;
		    }
		 }
		    
		    // GPS only changes the icon. No state code is written to ToggleReceiver for it.
		    final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
		    if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		    {
		    	remoteViews.setImageViewResource(R.id.gps_img, R.drawable.gps_on);
		    }
		    else
		    {
		    	remoteViews.setImageViewResource(R.id.gps_img, R.drawable.gps_off);
		    }
		    
       // The push must come after all icons and click intents are set, since the RemoteViews sent
       // here replaces the widget's whole view.
       pushWidgetUpdate(context, remoteViews);
    	
		}
	
	 /**
	  * Builds an implicit broadcast intent that carries only the action. FLAG_UPDATE_CURRENT
	  * reuses any existing PendingIntent for the same action and refreshes its extras.
	  */
	 public static PendingIntent buildButtonPendingIntent(Context context, String action)  {

		    // broadcast the toggle action when the button is tapped
		    Intent intent = new Intent();
		    intent.setAction(action);
		    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	   }
	 
	 /**
	  * Updating by ComponentName applies the same views to every placed instance of BatteryToggle
	  * at once.
	  */
	 public static void pushWidgetUpdate(Context context, RemoteViews remoteViews)  {
		    ComponentName myWidget = new ComponentName(context, BatteryToggle.class);
		    AppWidgetManager manager = AppWidgetManager.getInstance(context);
		    manager.updateAppWidget(myWidget, remoteViews);  
	   }
	 @Override
	 public void onDeleted(Context context, int[] appWidgetIds) {
		 // Runs when widget instances are removed. It shows a toast before handing off to the
		 // default handling.
		 Toast.makeText(context, "Widget is deleted", Toast.LENGTH_LONG).show();
		 super.onDeleted(context, appWidgetIds);
	 }
	 
	 /**
	  * Called when the first instance of this widget is placed. It adds nothing beyond the default
	  * behavior.
	  */
	 @Override
	   public void onEnabled(Context context) {
	     // fires when the first AppWidget is created
	     super.onEnabled(context);
	   }  
}
