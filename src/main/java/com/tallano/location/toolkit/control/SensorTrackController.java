/*
 * Runs a SensorRecorder from start to stop. On each timer tick, and once more on stop, it builds a
 * sensor track and posts it to the trace server when the track holds sensor values. beforeProcess
 * ends the session once sensorMaxLength milliseconds have passed since recording began. The
 * running flag stops start from opening a second session and decides whether stop uploads the
 * final data.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.d.SensorRecorder;
import com.tallano.location.toolkit.task.HttpRequestTask;
import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.e.ServerUrlProvider;
import com.tallano.location.toolkit.e.TrackBuilder;
import com.tallano.location.toolkit.model.LocationTrack;
import com.tallano.location.toolkit.model.LocationOption;

public class SensorTrackController extends BaseController {

  private Context context;
  private long lastStartTime = 0L;

  private SensorRecorder sensorRecorder;

  /**
   * 传感器扫描类构造函数
   *
   * @param context Context
   * @param scanSpan int
   */
  public SensorTrackController(Context context, int scanSpan) {
    super();
    this.context = context;
    sensorRecorder = SensorRecorder.getInstance();
    sensorRecorder.init(context, scanSpan);
  }


  /**
   * Measured from the last startRecording call. With a max length of 60000 and recording started
   * at t, the first tick after t+60000 stops the session.
   */
  private boolean isTimeout() {
    return System.currentTimeMillis() - lastStartTime > locateOptions.sensorMaxLength;
  }


  private void startRecording() {
    sensorRecorder.registerListener();
    sensorRecorder.startRecord();
    lastStartTime = System.currentTimeMillis();
  }


  @Override
  public void beforeProcess() {
    if (isTimeout()) {
      stop();
    }
  }

  @Override
  public void onDestroy() {
    stop();
  }

  @Override
  public void process() {
    if (sensorRecorder != null) {
      LocationTrack track = TrackBuilder.getSensorTrack(config, sensorRecorder, "4.2.0");
      Logger.e("DATASET", "Sensor: " + track.toJsonString());
      // Only the first sensor entry is checked; if it has no values, the whole track is dropped.
      if (track.sensorDatas != null
          && track.sensorDatas.size() > 0
          && track.sensorDatas.get(0).values != null
          && track.sensorDatas.get(0).values.size() > 0) {
        new HttpRequestTask(
            locateOptions.httpTimeout,
            config.userAgent,
            "POST",
            ServerUrlProvider.getTraceUrl(context, locateOptions.traceUrl) + "?access_key=" +
                config.apiKey,
            track.toJsonString(),
            false,
            null).send();
      }
    }
  }

  /**
   * 重载start方法，开始传感器数据获取任务
   */
  @Override
  public void start(int interval, int beginTime, LocationOption locationOptions) {
    Logger.e("CONTROL_SERVICE", "startSensor: ");

    if (running) {
      return;
    }

    // Null options become a default LocationOption for this class, but the base start still
    // receives the original argument.
    locateOptions = locationOptions == null ? new LocationOption() : locationOptions;

    // Recording starts before the timer, which also starts the timeout clock used by
    // beforeProcess.
    startRecording();

    super.start(interval, beginTime, locationOptions);

    running = true;

  }

  /**
   * 重载stop方法，关闭传感器数据获取任务
   */
  @Override
  public void stop() {
    Logger.e("CONTROL_SERVICE", "stopSensor: ");
    //停止传感器数据获取
    if (sensorRecorder != null) {
      sensorRecorder.stopRecord();
      sensorRecorder.unRegisterListener();
    }
    // The final upload runs only for an active session, so stopping an idle controller sends
    // nothing.
    if (running) {
      process();
    }
    //停止定时器计时
    super.stop();

    running = false;
  }

}
