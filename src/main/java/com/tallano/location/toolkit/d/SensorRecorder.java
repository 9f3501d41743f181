/*
 * Samples the device's accelerometer, magnetometer, gyroscope or significant-motion readings into
 * integer lists at a fixed rate. init finds which sensor types exist and creates one SensorData
 * per type. registerListener picks which sensors to subscribe to by recordType, and
 * onSensorChanged keeps only the latest three values of each. startRecord runs RecordTask on a
 * pool thread, which wakes every samplePeriod milliseconds and appends the scaled latest values
 * under the class lock. getSensorData stamps an end time and hands out the records, and resetList
 * then clears them to start the next window; the calls need to go init, setRecordType,
 * registerListener, then startRecord.
 */
package com.tallano.location.toolkit.d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.model.SensorData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SensorRecorder implements SensorEventListener {

    /**
     * Single shared instance, so every caller shares the same sensor buffers, records and flags.
     */
    private static final SensorRecorder instance = new SensorRecorder();

    private SensorManager sensorManager;
    private List<Sensor> sensors;
    private ExecutorService executor;
    private int samplePeriod;  // 传感器采样间隔，单位毫秒
    /**
     * Latest raw x, y, z from the sensor callback, overwritten on each event and read by
     * RecordTask at each tick; a value repeats in the output if no event arrived in between.
     */
    private float[] accelValues = new float[3];
    private float[] magValues = new float[3];
    private float[] gyroValues = new float[3];
    private float[] sigValues = new float[3];
    /**
     * Set true by init for each sensor type the device lists, then narrowed by registerListener to
     * the types actually subscribed.
     */
    private boolean accelEnabled = false;
    private boolean magEnabled = false;
    private boolean gyroEnabled = false;
    private boolean sigEnabled = false;
    /**
     * Volatile because stopRecord and startRecord write these on the caller's thread while
     * RecordTask reads them on a pool thread.
     */
    private volatile boolean stopped = false;
    /**
     * Bumped by each startRecord; a running RecordTask exits once this no longer matches the value
     * it captured, so a restart retires the earlier run.
     */
    private volatile int runGeneration = 0;
    private RecordTask recordTask;
    /**
     * Created by init only for sensor types present on the device and null otherwise; each enabled
     * flag is true only when its record exists.
     */
    private volatile SensorData accelRecord = null;
    private volatile SensorData magRecord = null;
    private volatile SensorData gyroRecord = null;
    private volatile SensorData sigRecord = null;

    // extract digital numbers from float values
    private int accelScale = 0;
    private int magScale = 0;
    private int gyroScale = 0;
    private int sigScale = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;

    // init state
    private volatile boolean initialized = false;
    /**
     * Default 3 makes registerListener subscribe to linear acceleration only.
     */
    private int recordType = 3;
    /**
     * Replaced by init's rate before any record is built.
     */
    private int frequency = 20;
    private SensorRecorder() {
        recordTask = new RecordTask();
    }

    public static SensorRecorder getInstance() {
        return instance;
    }

    /**
     * Runs once; later calls return at once, even with a different rate. rate is samples per
     * second: 20 gives a samplePeriod of 50 ms, and 0 throws ArithmeticException before
     * initialized is set. If the context has no sensor service, sensors stays null and the
     * recording methods return early.
     */
    public void init(Context context,int rate) {
        if (initialized) {
            return;
        }

        frequency = rate;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors = (sensorManager != null) ? sensorManager.getSensorList(Sensor.TYPE_ALL) : null;
        samplePeriod = 1000 / rate;
        executor = Executors.newCachedThreadPool();
        initScales();
        initRecords();
        initialized = true;
    }

    /**
     * Stops all callbacks to this listener; does nothing before init, and exceptions from the
     * sensor manager are swallowed.
     */
    public void unRegisterListener() {
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Multipliers that turn float readings into fixed-point ints: 10000 for acceleration and 1000
     * for magnetic field and gyroscope, matching each record's precision of 4 or 3 digits.
     */
    private void initScales() {
        accelScale = powerOfTen(4);
        magScale = powerOfTen(3);
        gyroScale = powerOfTen(3);
    }

    /**
     * Walks every listed sensor; a type listed twice rebuilds its record. startTime is the init
     * time, so the first window runs from init to the first getSensorData.
     */
    private void initRecords() {
        if ((sensors != null) && (sensors.size() > 0)) {
            for (Sensor sensor : sensors) {
                if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // 线加速度值
                    accelEnabled = true;
                    accelRecord = new SensorData();
                    accelRecord.name = "accelerometer";
                    accelRecord.frequency = frequency;
                    accelRecord.precision = 4;
                    accelRecord.startTime = System.currentTimeMillis();
                    accelRecord.values = new ArrayList<>();
                }
                if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // 磁强计值
                    magEnabled = true;
                    magRecord = new SensorData();
                    magRecord.name = "magnetic_field";
                    magRecord.frequency = frequency;
                    magRecord.precision = 3;
                    magRecord.startTime = System.currentTimeMillis();
                    magRecord.values = new ArrayList<>();
                }
                if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // 陀螺仪值
                    gyroEnabled = true;
                    gyroRecord = new SensorData();
                    gyroRecord.name = "gyroscope";
                    gyroRecord.frequency = frequency;
                    gyroRecord.precision = 3;
                    gyroRecord.startTime = System.currentTimeMillis();
                    gyroRecord.values = new ArrayList<>();
                }
                if (sensor.getType() == Sensor.TYPE_SIGNIFICANT_MOTION){
                    sigEnabled = true;
                    sigRecord = new SensorData();
                    sigRecord.name = "gyroscope";
                    sigRecord.frequency = frequency;
                    sigRecord.precision = 3;
                    sigRecord.startTime = System.currentTimeMillis();
                    sigRecord.values = new ArrayList<>();
                }
            }
        }
    }

    /**
     * Computes 10 to the power num by repeated multiplication: 4 gives 10000, and zero or a
     * negative num gives 1. Values above 9 overflow int.
     */
    private int powerOfTen(int num) {
        int value = 1;
        while (num > 0) {
            value *= 10;
            num--;
        }
        return value;
    }

    /**
     * Returns null before a successful init, otherwise the enabled records, each with endTime set
     * to now. The list holds the live SensorData objects, so RecordTask keeps appending to their
     * values and resetList empties them. The class lock shared with RecordTask keeps a tick from
     * being half written into a returned record.
     */
    public List<SensorData> getSensorData() {
        if (sensors == null) {
            return null;
        }

        List<SensorData> recordList = new ArrayList<>();
        long endTime = System.currentTimeMillis();
        synchronized (SensorRecorder.class) {
            if (accelEnabled) {
                accelRecord.endTime = endTime;
                recordList.add(accelRecord);
            }
            if (magEnabled) {
                magRecord.endTime = endTime;
                recordList.add(magRecord);
            }
            if (gyroEnabled) {
                gyroRecord.endTime = endTime;
                recordList.add(gyroRecord);
            }
            if (sigEnabled){
                sigRecord.endTime = endTime;
                recordList.add(sigRecord);
            }
        }
        return recordList;
    }

    /**
     * Must follow init and setRecordType, since the enabled flags and subscriptions depend on
     * recordType at this moment. Mode 1 records accelerometer, magnetic field and gyroscope. Mode
     * 2 records significant motion. Mode 3 feeds linear acceleration into the acceleration record,
     * and any other value uses the plain accelerometer.
     */
    public void registerListener() {
        if (sensorManager != null) {
            // Only the sensors subscribed below are recorded; another one would add zeros each tick.
            accelEnabled = accelRecord != null && recordType != 2;
            magEnabled = magRecord != null && recordType == 1;
            gyroEnabled = gyroRecord != null && recordType == 1;
            sigEnabled = sigRecord != null && recordType == 2;
            if (recordType == 3) {
                Logger.e("TAG_DETECTOR","仅加速度模式");
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
            } else if (recordType == 2){
                Logger.e("TAG_DETECTOR","SIGNIFICANT模式");
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION), SensorManager.SENSOR_DELAY_NORMAL);
            } else if (recordType == 1) {
                Logger.e("TAG_DETECTOR","TRUST模式");
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Logger.e("TAG_DETECTOR","仅加速度模式");
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Starts the next window where the last getSensorData ended by copying endTime into startTime,
     * then clears the values; call it after getSensorData, since endTime is only set there.
     */
    public void resetList() {
        if (sensors == null) {
            return;
        }

        synchronized (SensorRecorder.class) {
            if (accelEnabled) {
                accelRecord.startTime = accelRecord.endTime;
                accelRecord.values.clear();
            }
            if (magEnabled) {
                magRecord.startTime = magRecord.endTime;
                magRecord.values.clear();
            }
            if (gyroEnabled) {
                gyroRecord.startTime = gyroRecord.endTime;
                gyroRecord.values.clear();
            }
            if (sigEnabled){
                sigRecord.startTime = sigRecord.endTime;
                sigRecord.values.clear();
            }
        }
    }

    /**
     * Takes effect at the next registerListener call and changes no subscription by itself.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Each call submits the same RecordTask again to the cached pool. The generation bump makes
     * any earlier run exit at its next loop check, so after that one round only the newest run
     * keeps sampling.
     */
    public void startRecord() {
        if (sensors == null) {
            return;
        }

        runGeneration++;
        stopped = false;
        executor.submit(recordTask);
    }

    /**
     * Only sets the flag; the task sees it after its current sleep and may append one more round
     * first. Sensor callbacks go on until unRegisterListener.
     */
    public void stopRecord() {
        if (sensors == null) {
            return;
        }

        stopped = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Copies the three values of each event into the matching buffer, with linear acceleration and
     * accelerometer both writing accelValues. Other types are ignored, and nothing is stored
     * before init finds sensors.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensors == null) {
            return;
        }

        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
            case Sensor.TYPE_ACCELEROMETER:
                accelValues[0] = event.values[0];
                accelValues[1] = event.values[1];
                accelValues[2] = event.values[2];
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues[0] = event.values[0];
                magValues[1] = event.values[1];
                magValues[2] = event.values[2];
                break;

            case Sensor.TYPE_GYROSCOPE:
                gyroValues[0] = event.values[0];
                gyroValues[1] = event.values[1];
                gyroValues[2] = event.values[2];
                break;

            case Sensor.TYPE_SIGNIFICANT_MOTION:
                sigValues[0] = event.values[0];
                sigValues[1] = event.values[1];
                sigValues[2] = event.values[2];
                break;
        }
    }

    /**
     * Sampling loop run on a pool thread; every startRecord resubmits this one instance, so its
     * state lives in the outer fields and the local generation.
     */
    public class RecordTask implements Runnable {

        @Override
        public void run() {
            // Captures the generation at start; a later startRecord bumps runGeneration and ends
            // this run.
            final int generation = runGeneration;
            while (!stopped && generation == runGeneration) {
                try {
                    // The period is only a sleep, so the real spacing is samplePeriod plus the
                    // lock and append time. An interrupt is printed and the loop goes on.
                    Thread.sleep(samplePeriod);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Each enabled record gets three ints per tick, x then y then z, so at 20 samples
                // a second its values list grows by 60 entries a second.
                synchronized (SensorRecorder.class) {
                    if (accelEnabled) {
                        // Acceleration in m/s² becomes units of 1/10000 g: 9.81 gives 10000 and
                        // 4.905 gives 5000, with the cast truncating toward zero.
                        accelRecord.values.add((int) (accelValues[0] * accelScale / 9.81F));
                        accelRecord.values.add((int) (accelValues[1] * accelScale / 9.81F));
                        accelRecord.values.add((int) (accelValues[2] * accelScale / 9.81F));
                    }
                    if (magEnabled) {
                        // Reading times 1000, truncated: 25.4321 becomes 25432.
                        magRecord.values.add((int) (magValues[0] * magScale));
                        magRecord.values.add((int) (magValues[1] * magScale));
                        magRecord.values.add((int) (magValues[2] * magScale));
                    }
                    if (gyroEnabled) {
                        gyroRecord.values.add((int) (gyroValues[0] * gyroScale));
                        gyroRecord.values.add((int) (gyroValues[1] * gyroScale));
                        gyroRecord.values.add((int) (gyroValues[2] * gyroScale));
                    }
                    if (sigEnabled){
                        sigRecord.values.add((int) (gyroValues[0] * sigScale));
                        sigRecord.values.add((int) (gyroValues[1] * sigScale));
                        sigRecord.values.add((int) (gyroValues[2] * sigScale));
                    }
                }
            }
        }
    }


}
