/*
 * Activity that listens to the ambient-temperature sensor while it is in the foreground and writes
 * each reading to the debug log under the tag "sensor"; no reading is shown on screen.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class CpuColler extends AppCompatActivity implements SensorEventListener {
    private SensorManager mSensorManager ;
    private Sensor        mTempSensor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_coller);
        // System services are only available once the activity has a base context
        this.mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        this.mTempSensor    = this.mSensorManager.
                getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause pair up the two lifecycle callbacks, so
        // readings are only delivered between resume and pause.
        this.mSensorManager.registerListener(this, this.mTempSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered for.
        this.mSensorManager.unregisterListener(this);
    }
    /**
     * Accuracy changes are ignored; only the reported value is logged.
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // The temperature in Celsius degrees is event.values[0]
        Log.d("sensor",event.values[0]+"");
    }
}
