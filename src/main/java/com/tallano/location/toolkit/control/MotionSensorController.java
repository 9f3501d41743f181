/*
 * Turns accelerometer and magnetometer readings into compass azimuths and, on each timer tick of
 * the base controller, decides from how widely those azimuths spread whether the device is
 * rotating. startSensor registers both listeners and starts a one-second timer. onSensorChanged
 * appends to the sample lists, and process reads them, sets the volatile rotate flag and clears
 * them. One shared instance holds all this state, and init must run before startSensor; otherwise
 * registration fails and the failure is only logged.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.model.LocationOption;

import java.util.ArrayList;
import java.util.List;

public class MotionSensorController extends BaseController implements
    SensorEventListener {

  /**
   * Gets one Y-axis accelerometer value per sensor event of either type; process averages these
   * values to choose the rotation threshold.
   */
  public List<Float> yValues = new ArrayList<>();
  private SensorManager sensorManager;
  //传感器采样间隔
  private int sampleInterval = 500;
  // 用来存放加速度数据
  private float gravity[] = new float[3];
  // 用来存放磁场数据
  private float geomagnetic[] = new float[3];
  // 是否处于转动状态
  private volatile boolean rotate = false;
  /**
   * Created fresh by init, so resetList depends on init having run.
   */
  private List<Float> azimuths;
  private long startTime;

  private static final MotionSensorController instance = new MotionSensorController();

  private MotionSensorController() {
  }

  public static MotionSensorController getInstance() {
    return instance;
  }

  public boolean isRotate() {
    return rotate;
  }

  @Override
  public void beforeProcess() {
  }

  @Override
  public void onDestroy() {
  }

  public void init(Context context) {
    if (sensorManager == null) {
      // 获取传感器管理器
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
    azimuths = new ArrayList<>();
    super.init(config);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * 传感器数据变换时将相应的数据进行存放，重新计算加速度和磁场强度来判断方向
   *
   * @param event the SensorEvent
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    // Each event replaces only the array for its own sensor type. The other array keeps its last
    // reading, so every azimuth combines the newest value from each sensor.
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      gravity = event.values.clone();
    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      geomagnetic = event.values.clone();
    }
    float[] R = new float[9];
    float[] values = new float[3];
    SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
    SensorManager.getOrientation(R, values);
    // 弧度转换成角度
    Float azimuth = (float) -Math.toDegrees(values[0]);
    yValues.add(gravity[1]);
    azimuths.add(azimuth);
  }

  @Override
  public void process() {
    // Needs more than two samples. The loop sums indices 2 through size-3, dropping two samples at
    // each end. With 10 samples, length is 8, indices 2 to 7 are summed, and the divisor 6 matches
    // that count.
    if (azimuths != null && azimuths.size() > 2) {
      int length = azimuths.size() - 2;
      float total = 0;
      float average = 0;
      for (int i = 2; i < length; i++) {
        total += azimuths.get(i);
      }
      average = total / (length - 2);
      double dVar = 0;
      for (int i = 2; i < length; i++) {
        dVar += Math.pow((azimuths.get(i) - average), 2);
      }
      double standardDeviation = Math.sqrt(Math.abs(dVar) / (length - 2));
      float yAverage = 0;
      for (int i = 0; i < yValues.size(); i++) {
        yAverage += yValues.get(i);
      }
      // When the average Y acceleration is above 9, a spread above 3 degrees counts as rotating;
      // otherwise the limit is 1.5. A deviation of 2 therefore sets rotate only when the average
      // is 9 or less.
      if (yValues.size() > 0 && yAverage / yValues.size() > 9) {
        rotate = standardDeviation > 3;
      } else {
        rotate = standardDeviation > 1.5;
      }
      // Clearing after each evaluation makes every tick judge only the samples gathered since the
      // previous tick.
      resetList();
    }
  }

  public void resetList() {
    azimuths.clear();
    yValues.clear();
  }

  /**
   * 开始传感器数据获取任务
   */
  public void startSensor(int intent, int begin, LocationOption locationOptions) {
    // Returns before the timer is touched, so rotate keeps its last value.
    if (locationOptions == null || !locationOptions.isUsingSensor) {
      return;
    }
    try {
      locateOptions = locationOptions;
      //打开传感器数据
      if (locateOptions.isUsingSensor) {
        sensorManager.registerListener(this, sensorManager
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager
            .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        //记录开始时间
        startTime = System.currentTimeMillis();
      }
    } catch (Exception e) {
      Logger.e("WzException", e.toString());
    }
    // The timer period is fixed at 1000 ms with no initial delay, and it starts even if
    // registration threw.
    super.start(1000, 0, locationOptions);
  }

  /**
   * 关闭传感器数据获取任务
   */
  public void stopSensor() {
    //定位配置非空，且使用传感器
    if (locateOptions == null || !locateOptions.isUsingSensor) {
      return;
    }
    //判断是否使用传感器，如使用需首先停止传感器数据获取
    if (locateOptions.isUsingSensor) {
      //停止传感器数据获取
      try {
        unRegisterListener();
        Logger.e("TAG_SENSOR", "[sensor]stop Sensor");
        //设置记录停止时间
        startTime = System.currentTimeMillis();
      } catch (Exception e) {
        Logger.e("WzException", e.toString());
      }
    }

    //停止定时器计时
    super.stop();
  }


  /**
   * 关闭传感器的监听器
   */
  public void unRegisterListener() {
    if (sensorManager != null) {
      try {
        // A single call removes this listener from both sensors.
        sensorManager.unregisterListener(this);
      } catch (Exception ignored) {
      }
    }
  }
}
