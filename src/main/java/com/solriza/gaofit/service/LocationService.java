/*
 * Keeps the device's latest position in preferences as "latitude" and "longitude" strings, taken
 * from LocationHelper callbacks. startLocation starts the shared helper, either from
 * onStartCommand or from an in-app START_LOCATION_SERVICE broadcast. In China the helper reports
 * through the forwarding adapter. Elsewhere it reports to this service directly. Each location
 * handler skips a (0,0) fix, writes the coordinates, and broadcasts GPS_LOCATION once for each
 * time WatchApplication.fusionFlagW is raised.
 */
package com.solriza.gaofit.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.tallano.location.WzException;
import com.tallano.location.WzLocation;
import com.tallano.location.WzLocationListener;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.utils.CoordinateConverter2;
import com.solriza.gaofit.utils.LocaleUtil;
import com.solriza.gaofit.utils.LocationHelper;
import com.solriza.gaofit.utils.PreferenceUtil;

public class LocationService extends Service implements LocationHelper.LocationCallback, WzLocationListener {

    /**
     * Obtained lazily in startLocation, so it stays null until the first start; onDestroy checks
     * for that.
     */
    public LocationHelper locationHelper;

    /**
     * Forwards helper events to this service's own handlers. Because it is one final instance,
     * containsListener and removeListener find the same object that addListener registered.
     */
    public final LocationHelper.LocationListenerAdapter helperListener = new LocationHelper.LocationListenerAdapter() {
        @Override
        public void onLocationError(WzException e) {
            LocationService.this.onLocationError(e);
        }

        @Override
        public void onLocationReceived(WzLocation location) {
            LocationService.this.onLocationReceived(location);
        }
    };

    /**
     * Restarts location on demand; any failure from startLocation is rethrown unchecked, so it
     * surfaces instead of being lost inside the receiver.
     */
    public final BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.weitetech.wear.START_LOCATION_SERVICE".equals(intent.getAction())) {
                try {
                    startLocation();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.weitetech.wear.START_LOCATION_SERVICE");
        // Registered as not exported, so broadcasts from other apps are not delivered to
        // startReceiver.
        ContextCompat.registerReceiver(this, startReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and detaches the adapter, so the shared helper
        // stops calling into a destroyed service.
        unregisterReceiver(startReceiver);
        if (locationHelper != null) {
            locationHelper.removeListener(helperListener);
        }
    }

    /**
     * Can run many times, once for each onStartCommand and each start broadcast, so every step
     * here has to tolerate repeats.
     */
    public void startLocation() {
        if (locationHelper == null) {
            locationHelper = LocationHelper.getInstance();
        }

        // In China the helper gets this service's listener adapter once and is started with
        // startLocation. Elsewhere this service becomes its single listener and requestLocation
        // is used.
        if (LocaleUtil.isInChina()) {
            // The contains check keeps repeated starts from registering the adapter again, which
            // would deliver each fix more than once.
            if (!locationHelper.containsListener(helperListener)) {
                locationHelper.addListener(helperListener);
            }
            locationHelper.startLocation();
        } else {
            locationHelper.setListener(this);
            locationHelper.requestLocation();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int a, int b) {
        int result = super.onStartCommand(intent, a, b);
        try {
            startLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public void onLocation(double latitude, double longitude, int accuracy) {
        // A fix is stored unless both coordinates are zero, so only (0,0) is ignored.
        if (latitude != 0 || longitude != 0) {
            LogUtils.i("位置信息：lat：" + latitude + ", lng:" + longitude);
            // When accuracy is 0 the fix passes through CoordinateConverter2.transform(longitude,
            // latitude) first. The result's index 1 is stored as latitude and index 0 as
            // longitude. Any other accuracy stores the values as received.
            if (accuracy == 0) {
                double[] gps = CoordinateConverter2.transform(longitude, latitude);
                PreferenceUtil.putString(this, "latitude", String.valueOf(gps[1]));
                PreferenceUtil.putString(this, "longitude", String.valueOf(gps[0]));
                LogUtils.i("转转GPS84：lat：" + gps[1] + ", lng:" + gps[0]);
            } else {
                PreferenceUtil.putString(this, "latitude", String.valueOf(latitude));
                PreferenceUtil.putString(this, "longitude", String.valueOf(longitude));
            }

            // fusionFlagW acts as a one-shot request: the first stored fix clears it and sends a
            // single broadcast, and later fixes send nothing until the flag is set again.
            if (WatchApplication.fusionFlagW) {
                WatchApplication.fusionFlagW = false;
                sendBroadcast(new Intent("com.wiite.waveon.GPS_LOCATION"));
            }
        }
    }

    /**
     * Unlike onLocation, this path always converts the coordinates, with the same index order.
     */
    @Override
    public void onLocationReceived(WzLocation location) {
        LogUtils.e("onLocationReceived  country = " + location.getCountry() + "精度:" + location.getAccuracy() + "    纬度:" + location.getLatitude());
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LogUtils.i("time : \n" + "latitude : ");
        if (latitude != 0 || longitude != 0) {
            LogUtils.i("位置信息：lat：" + latitude + ", lng:" + longitude);
            double[] gps = CoordinateConverter2.transform(longitude, latitude);
            PreferenceUtil.putString(this, "latitude", String.valueOf(gps[1]));
            PreferenceUtil.putString(this, "longitude", String.valueOf(gps[0]));

            if (WatchApplication.fusionFlagW) {
                WatchApplication.fusionFlagW = false;

                sendBroadcast(new Intent("com.wiite.waveon.GPS_LOCATION"));
            }
        }
    }

    @Override
    public void onLocationError(WzException e) {
        LogUtils.e("onLocationReceived  country = " + e);
    }
}
