/*
 * An activity that shows battery temperature, voltage, technology, health, design capacity and an
 * estimated current charge in mAh, all filled in by batteryInfoReceiver from
 * ACTION_BATTERY_CHANGED broadcasts. onCreate applies the theme, binds views and the default
 * preferences through init, and loads a banner ad that hides itself when "addview" is set. It then
 * colours the screen light or dark by "themechange". The receiver is registered in onCreate and in
 * onResume, and unregistered in onPause.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import constants.Util;
import constants.Utils;

import java.util.Locale;

public class BatteryInfo extends AppCompatActivity {
    Context context;
    private TextView temperatuer, voltage, current_capacity, max_capacity;
    private TextView health, bateryType;
    int temperature;
    int finalTemp;
    private String tech;
    float volt;
    int level;
    /**
     * Integer.getInteger reads a JVM system property named "level" and falls back to 0; lev is
     * that number formatted with the US locale.
     */
    int level1 = Integer.getInteger("level", 0);
    String lev = String.format(Locale.US, "%s", level1);
    private AdView adview;
    SharedPreferences pref;
    ImageView temperature_icon;
    private Toolbar toolbar;
    RelativeLayout parent_layout;

    private TextView temperature_text, voltage_text, current_capacity_text, max_capacity_text, healt_text, batery_type_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView so the layout inflates with the
        // chosen theme.
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.batteryinfo));
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must be set before init, which passes it to PreferenceManager.
        context = this;
        adview = (AdView) findViewById(R.id.Ads);
        // The ad listener reads pref and the receiver writes into these views, so init must bind
        // them before either can fire.
        init();
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                // A loaded ad is hidden when "addview" is true and shown otherwise.
                if (pref.getBoolean("addview", false)) {

                    adview.setVisibility(View.GONE);

                } else {
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        // When set, the background turns black and every label uses the listitem colour; otherwise
        // the two colours swap.
        if (pref.getBoolean("themechange", false)) {
            parent_layout.setBackgroundColor(getResources().getColor(R.color.blackcolor));
            temperatuer.setTextColor(getResources().getColor(R.color.listitem));
            voltage.setTextColor(getResources().getColor(R.color.listitem));
            current_capacity.setTextColor(getResources().getColor(R.color.listitem));
            max_capacity.setTextColor(getResources().getColor(R.color.listitem));
            health.setTextColor(getResources().getColor(R.color.listitem));
            bateryType.setTextColor(getResources().getColor(R.color.listitem));
            temperature_text.setTextColor(getResources().getColor(R.color.listitem));
            voltage_text.setTextColor(getResources().getColor(R.color.listitem));
            current_capacity_text.setTextColor(getResources().getColor(R.color.listitem));
            max_capacity_text.setTextColor(getResources().getColor(R.color.listitem));
            healt_text.setTextColor(getResources().getColor(R.color.listitem));
            batery_type_text.setTextColor(getResources().getColor(R.color.listitem));
        } else {
            parent_layout.setBackgroundColor(getResources().getColor(R.color.listitem));
            temperatuer.setTextColor(getResources().getColor(R.color.blackcolor));
            voltage.setTextColor(getResources().getColor(R.color.blackcolor));
            current_capacity.setTextColor(getResources().getColor(R.color.blackcolor));
            max_capacity.setTextColor(getResources().getColor(R.color.blackcolor));
            health.setTextColor(getResources().getColor(R.color.blackcolor));
            bateryType.setTextColor(getResources().getColor(R.color.blackcolor));
            temperature_text.setTextColor(getResources().getColor(R.color.blackcolor));
            voltage_text.setTextColor(getResources().getColor(R.color.blackcolor));
            current_capacity_text.setTextColor(getResources().getColor(R.color.blackcolor));
            max_capacity_text.setTextColor(getResources().getColor(R.color.blackcolor));
            healt_text.setTextColor(getResources().getColor(R.color.blackcolor));
            batery_type_text.setTextColor(getResources().getColor(R.color.blackcolor));
        }
    }

    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The extra is in tenths of a degree Celsius, and integer division truncates it: 357
            // gives 35 °C, and 35 × 1.8 + 32 = 95 °F after the int cast.
            finalTemp = temperature / 10;
            tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            bateryType.setText(tech);
            // The extra is in millivolts, stored as a float: 4012 becomes 4.012 after the division
            // by 1000.
            volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // A missing level extra reads as 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            float vol = volt / 1000;
            voltage.setText(vol + "V");
            temperatuer.setText(finalTemp + "\u00B0" + "C" + "/" + ((int) ((finalTemp * 1.8) + 32)) + "\u00B0" + "F");
            Double capacity = Utils.getBatteryCapacity(BatteryInfo.this);
            max_capacity.setText(capacity + "mAh");
            // The raw EXTRA_HEALTH value indexes battery_health directly, so the array needs an
            // entry for each health constant; a missing extra uses BATTERY_HEALTH_UNKNOWN.
            health.setText(getResources().getStringArray(R.array.battery_health)[intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)]);
            double onePercentCapacity = capacity / 100;
            // Treats the level as a percentage without reading EXTRA_SCALE: 3000 mAh at level 42
            // gives 30 × 42 = 1260 mAh, truncated by the int cast.
            double currentCapacity = onePercentCapacity * level;
            int capa = (int) currentCapacity;
            current_capacity.setText(capa + "mAh");

        }
    };

    public void init() {
        temperatuer = (TextView) findViewById(R.id.temperature_value);
        voltage = (TextView) findViewById(R.id.voltage_value);
        current_capacity = (TextView) findViewById(R.id.capacity_value);
        max_capacity = (TextView) findViewById(R.id.maxcapacity_value);
        health = (TextView) findViewById(R.id.health_value);
        bateryType = (TextView) findViewById(R.id.battery_type_value);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        temperature_icon = (ImageView) findViewById(R.id.temperature_icon);
        parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);

        temperature_text = (TextView) findViewById(R.id.temperature_text);
        voltage_text = (TextView) findViewById(R.id.voltage_text);
        current_capacity_text = (TextView) findViewById(R.id.capacity_text);
        max_capacity_text = (TextView) findViewById(R.id.maxcapacity_text);
        healt_text = (TextView) findViewById(R.id.health_text);
        batery_type_text = (TextView) findViewById(R.id.battery_type_text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        // Pairs with the unregister in onPause, so updates stop while the screen is not in front.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryInfoReceiver);
    }

    public void passValues() {

    }
}
