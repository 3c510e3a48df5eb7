/*
 * Detects shakes from accelerometer readings and notifies a single listener. One process-wide
 * instance is built from the first Context passed to getInstance. startListening registers it with
 * SensorManager at normal delay, and stopListening unregisters it. onSensorChanged samples at most
 * once per 500 ms and compares the summed axes against the previous sample.
 */
package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 100F; // 摇晃阈值（值越小，灵敏度越大）
    private static final int SHAKE_SENSOR_DELAY = SensorManager.SENSOR_DELAY_NORMAL;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private static ShakeDetector instance;

    /**
     * lastUpdate starts at 0, so the first event has a huge time gap, computes a near-zero speed,
     * and only records the baseline.
     */
    private long lastUpdate;
    private float lastX, lastY, lastZ;

    private OnShakeListener onShakeListener;

    private ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * Double-checked creation; only the first caller's context is used and later contexts are
     * ignored.
     */
    public static ShakeDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (ShakeDetector.class) {
                if (instance == null) {
                    instance = new ShakeDetector(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始监听
     */
    public void startListening() {
        // Does nothing on devices without a sensor service or accelerometer.
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SHAKE_SENSOR_DELAY);
        }
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        // Events arriving within 500 ms of the last processed one are dropped without updating the
        // baseline.
        if ((curTime - lastUpdate) > 500) { // 500ms 检测一次
            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Change in the sum of the three axes per millisecond, scaled by 10000. For example, a
            // sum moving from 9.8 to 19.8 over 600 ms gives 10/600*10000 ≈ 166.7 > 100, which
            // counts as a shake. Over 1000 ms it gives exactly 100, which does not. Opposite
            // changes on different axes cancel out in the sum.
            float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;

            if (speed > SHAKE_THRESHOLD) {
                // 触发摇晃
                if (onShakeListener != null) {
                    onShakeListener.onShakeDetected();
                }
            }

            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不需要实现
    }

    /**
     * 设置摇晃监听器
     *
     * @param listener 监听器
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    public interface OnShakeListener {
        void onShakeDetected();
    }
}
