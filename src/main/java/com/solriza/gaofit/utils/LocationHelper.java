/*
 * A singleton that gets one location fix by either of two separate paths. requestLocation asks the
 * Play services fused provider for high-accuracy updates, takes the first result, cancels further
 * updates and passes latitude and longitude to the single LocationCallback set by setListener.
 * startLocation runs the Wz client with this object as its listener; on a result or an error the
 * client is destroyed and the outcome goes to every registered LocationListenerAdapter. The
 * requesting flag marks a pending fused request.
 */
package com.solriza.gaofit.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.tallano.location.WzException;
import com.tallano.location.WzLocation;
import com.tallano.location.WzLocationClient;
import com.tallano.location.WzLocationClientOption;
import com.tallano.location.WzLocationListener;
import com.tallano.location.WzLocationMode;
import com.solriza.gaofit.WatchApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper extends com.google.android.gms.location.LocationCallback implements WzLocationListener {

    /**
     * Receives fused results and is called without a null check, so it must be set before
     * requestLocation delivers a fix.
     */
    public LocationCallback listener;

    public WzLocationClient locationClient;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    public static volatile LocationHelper instance;

    /**
     * Not synchronized, and add does not reject duplicates, so callers check containsListener
     * first; adding or removing from inside a callback would make the for-each loops below throw
     * ConcurrentModificationException.
     */
    public final List<LocationListenerAdapter> listeners;

    public LocationHelper() {
        // Runs before listeners is assigned and needs WatchApplication.instance to be set already.
        initClient();
        listeners = new ArrayList<>();
    }

    public com.google.android.gms.location.FusedLocationProviderClient fusedClient;

    /**
     * True from the moment fused updates are requested until the first result arrives.
     */
    public boolean requesting = false;

    public com.google.android.gms.location.LocationCallback locationResultCallback = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location location = locationResult.getLastLocation();
            // Removing updates after the first result makes this a one-shot request despite the
            // 5-second interval.
            if (null != fusedClient)
                fusedClient.removeLocationUpdates(LocationHelper.this.locationResultCallback);
            requesting = false;
            com.blankj.utilcode.util.LogUtils.i("loc 经度：" + location.getLongitude() + "纬度：" + location.getLatitude());
            // addrType is always 1 on this path.
            listener.onLocation(location.getLatitude(), location.getLongitude(), 1);
        }
    };

    @SuppressLint("MissingPermission")
    public void requestLocation() {
        // Returns early only when GPS is off and a request is already pending, and clears the
        // flag; with GPS off and nothing pending it still goes on to request.
        if (!PhoneUtil.isGpsEnabled(WatchApplication.instance) && requesting) {
            requesting = false;
            return;
        }
        fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(WatchApplication.instance);
        LocationRequest locationRequest = new LocationRequest()
                .setInterval(5000)
                .setFastestInterval(2000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Both fine and coarse permissions are required; without either one no request is made and
        // the listener is never called.
        if (ContextCompat.checkSelfPermission(WatchApplication.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WatchApplication.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requesting = true;
            // Results arrive on the looper of the thread that called requestLocation.
            fusedClient.requestLocationUpdates(locationRequest, locationResultCallback, Looper.myLooper());
        } else {
            requesting = false;
        }
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void initClient() {
        WzLocationClientOption option = new WzLocationClientOption();
        option.setInterval(5 * 1000);
        option.setFastLocation(false);
        option.setOnceLocate(true);
        option.setNeedPosition(true);
        option.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
        locationClient = new WzLocationClient(WatchApplication.instance, option);
    }

    public final void destroyClient() {
        // The null check makes repeated calls harmless, since both callbacks below call this.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    public void addListener(LocationListenerAdapter listener) {
        listeners.add(listener);
    }

    public boolean containsListener(LocationListenerAdapter listener) {
        return listeners.contains(listener);
    }

    public void removeListener(LocationListenerAdapter listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        // Rebuilds the client after destroyClient has nulled it following a previous result or
        // error.
        if (locationClient == null)
            initClient();
        locationClient.startLocation(this);
    }

    @Override
    public void onLocationError(WzException e) {
        com.blankj.utilcode.util.LogUtils.e("定位失败", e);
        destroyClient();
        for (LocationListenerAdapter listener : listeners) {
            listener.onLocationError(e);
        }
    }

    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        com.blankj.utilcode.util.LogUtils.i("定位成功");
        destroyClient();
        for (LocationListenerAdapter listener : listeners) {
            listener.onLocationReceived(wzLocation);
        }
    }

    /**
     * Empty defaults, so a subclass overrides only the callback it needs.
     */
    public static class LocationListenerAdapter implements WzLocationListener {

        @Override
        public void onLocationError(WzException e) {

        }

        @Override
        public void onLocationReceived(WzLocation wzLocation) {

        }
    }

    public interface LocationCallback {
        void onLocation(double latitude, double longitude, int addrType);
    }
}
