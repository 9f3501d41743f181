/*
 * Drives Wi-Fi locating around a battery-saving activity detector. Before each scan, beforeProcess
 * switches the GPS listener and may send the cached last location. After each scan, processScan
 * chooses between the cached result and calling locate. After each result, filterResult tunes the
 * Wi-Fi scan interval and sets sensorReady, which the next beforeProcess reads to keep GPS off.
 * The detector is the shared SensorController instance, and it is started and stopped together
 * with this controller.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.gps.LocationValidator;
import com.tallano.location.toolkit.e.LastLocationStore;
import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.e.WifiSimilarity;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.LocationRequest2;
import com.tallano.location.toolkit.model.MainScene;
import com.tallano.location.toolkit.model.NearbyPlace;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.List;
import java.util.Vector;

public class WifiScanController
        extends BaseServiceController {
    private final BatterySavingManager batterySaving;

    public WifiScanController(Context context, Looper looper) {
        super(context, looper);
        batterySaving = SensorController.getInstance();
        batterySaving.init(context);
    }

    @Override
    public void beforeProcess() {
        // GPS follows the activity state, except after a result in a main scene, when it is turned
        // off regardless.
        if (!batterySaving.isActive()) {
            locationListener.stopListening();
        } else {
            locationListener.startListening();
        }
        if (sensorReady) {
            //室内的话 存在GPS,关闭GPS
            locationListener.stopListening();
        }

        // When inactive with a cached result, the cache is sent and the scan timeout is not
        // extended; when inactive without a cache, only extendTimeOut runs.
        if (!batterySaving.isActive()
                && LastLocationStore.getInstance().isCacheExisted()) {
            LastLocationStore.getInstance().sendLastLocation();
            Logger.e("CONTROL_SERVICE", "[定位]非活跃状态：存在缓存;返回上一次结果");
            return;
        }
        if (!batterySaving.isActive()) {
            wifiController.extendTimeOut();
        }
    }

    @Override
    public void processScan(Vector<WifiNetwork> listNetWorks, LocationRequest2 locationRequest2) {
        // When active and the Wi-Fi list is similar to the last one, the cache is sent if it
        // exists and either there is no GPS fix or the fix passes isValid with 15000 ms. Every
        // other active case calls locate. When inactive, the cache is sent without checking that
        // it exists.
        if (batterySaving.isActive()) {
            if (WifiSimilarity.isPearsonSimilarityWithLast(listNetWorks)) {
                if (locationListener.getLastKnownLocation() == null
                        && LastLocationStore.getInstance().isCacheExisted()) {
                    Logger.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;没有GPS结果;存在缓存 -> 返回上一次结果");
                    LastLocationStore.getInstance().sendLastLocation();
                } else if (LocationValidator
                                .isValid(locationListener.getLastKnownLocation(), 15000L) &&
                        LastLocationStore.getInstance().isCacheExisted()) {
                    Logger.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;有gps结果;GPS结果超时;"
                            + "存在缓存 -> 返回上一次结果");
                    LastLocationStore.getInstance().sendLastLocation();
                } else {
                    Logger.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;请求TrackServer");
                    locate(locationRequest2);
                }
            } else {
                Logger.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度没有达到阈值;请求TrackServer");
                locate(locationRequest2);
            }
        } else {
            Logger.e("CONTROL_SERVICE", "[定位]非活跃状态：返回上一次结果");
            LastLocationStore.getInstance().sendLastLocation();
        }
        // In every branch the current scan becomes the baseline for the next similarity check.
        WifiSimilarity.setLastSimilarityWifiObservation(listNetWorks);
    }

    @Override
    public boolean filterResult(LocationRecord lr) {
        // Stays at 5000 ms when the record carries no location.
        int interval = 5000;
        if (lr.location != null) {
            List<NearbyPlace> nearbyPlaces = lr.location.nearbyPlaces;
            MainScene mainScene = lr.location.main;
            // A main scene gives 10000 ms and sets sensorReady. Otherwise the first nearby place
            // picks the tier: a distance of 20000 or more gives 120000 ms, 10000 or more gives
            // 60000, any other positive distance gives 30000, and zero or negative gives 10000. No
            // places gives 20000, so a distance of 12000 maps to 60000.
            if (mainScene != null) {
                interval = 10000;
                Logger.e("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + interval);
                sensorReady = true;
            } else {
                sensorReady = false;

                // 根据最近商场的距离选择扫描间隔档位
                if (nearbyPlaces != null && nearbyPlaces.size() > 0) {
                    NearbyPlace nearbyPlace = nearbyPlaces.get(0);
                    if (nearbyPlace.distance > 0) {
                        if (nearbyPlace.distance >= 20000) {
                            interval = 120000;
                            Logger.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位3，扫描间隔："
                                    + interval);
                        } else if (nearbyPlace.distance >= 10000) {
                            interval = 60000;
                            Logger.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位2，扫描间隔："
                                    + interval);
                        } else if (nearbyPlace.distance >= 5000) {
                            interval = 30000;
                            Logger.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位1，扫描间隔："
                                    + interval);
                        } else {
                            interval = 30000;
                            Logger.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位1，扫描间隔："
                                    + interval);
                        }
                    } else {
                        interval = 10000;
                        Logger.e("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + interval);
                    }
                } else {
                    interval = 20000;
                    Logger.e("CONTROL_SERVICE", "最近商场的距离:大于20000 档位3，扫描间隔：120000");
                }
            }
        }
        wifiController.adjustScanInterval(interval);
        // Returns true for every record; the interval change is its only effect.
        return true;
    }

    @Override
    public void start(int intervalTime, int beginTime, LocationOption locationOption) {
        super.start(intervalTime, beginTime, locationOption);
        // The detector starts after the base scanning, using the same interval, delay and options.
        batterySaving.startProfile(intervalTime, beginTime, locationOption);
    }

    @Override
    public void stop() {
        super.stop();
        batterySaving.stopProfile();
    }
}
