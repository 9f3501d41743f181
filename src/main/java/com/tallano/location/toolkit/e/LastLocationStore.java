/*
 * Holds one shared Handler and the most recent LocationRecord, and turns records, error codes and
 * fence events into Bundles posted as Messages to that handler. initMessageHandler must run before
 * anything reaches the client: with no handler set, every send is dropped without error, though
 * sendLocationToClient still caches the record. destroy clears both fields, so a later
 * sendLastLocation or sendLocationToServer does nothing until a new location arrives.
 */
package com.tallano.location.toolkit.e;

import android.os.Bundle;
import android.os.Handler;

import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.GeoFence2;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.task.HttpRequestTask;

import java.util.List;

/**
 * Keeps the last delivered location and hands results to the service handler, which relays them
 * to the client: 4 a location, 5 an error ("BUNDLE_ERROR"), 17 fence events.
 */
public class LastLocationStore {
    /**
     * Created eagerly when the class loads; all callers share it through getInstance.
     */
    private static final LastLocationStore instance = new LastLocationStore();

    /**
     * Both fields are volatile because they are written and read on different threads; methods
     * copy them to a local before the null check, so a concurrent destroy cannot clear them
     * between check and use.
     */
    private volatile Handler handler;
    private volatile LocationRecord lastLocation;

    public static LastLocationStore getInstance() {
        return instance;
    }

    public void initMessageHandler(Handler handler) {
        this.handler = handler;
    }

    public void destroy() {
        handler = null;
        lastLocation = null;
    }

    public LocationRecord getLastLocation() {
        return lastLocation;
    }

    public boolean isCacheExisted() {
        return lastLocation != null;
    }

    public void sendLocationToClient(LocationRecord record) {
        // Cached before sending, so sendLastLocation and sendLocationToServer see this record even
        // when no handler is set yet.
        lastLocation = record;
        send(4, toBundle(record));
    }

    public void sendLastLocation() {
        LocationRecord record = lastLocation;
        if (record != null) {
            send(4, toBundle(record));
        }
    }

    public void sendErrorToClient(int code) {
        Bundle data = new Bundle();
        data.putInt("BUNDLE_ERROR", code);
        send(5, data);
    }

    public void sendGeoFenceEvents(List<GeoFence2> events) {
        String[] items = new String[events.size()];
        for (int i = 0; i < items.length; i++) {
            // Each fence event crosses the Bundle as its Base64 text, in list order.
            items[i] = events.get(i).toBase64();
        }
        Bundle data = new Bundle();
        data.putStringArray("BUNDLE_GEOFENCE_EVENTS", items);
        send(17, data);
    }

    /**
     * Posts the last location to the report address, in the background.
     */
    public void sendLocationToServer(AppConfig config, String url) {
        LocationRecord record = lastLocation;
        if (record == null || config == null) {
            return;
        }
        // The record's JSON is the POST body and the API key goes in the query string.
        new HttpRequestTask(10000, config.userAgent, "POST", url + "?access_key=" + config.apiKey,
                record.toJsonString(), false, null).send();
    }

    private void send(int what, Bundle data) {
        Handler h = handler;
        if (h != null) {
            // obtainMessage(int, Object) puts the Bundle in msg.obj, not in the message's data
            // Bundle, so the receiving handler must read obj.
            h.obtainMessage(what, data).sendToTarget();
        }
    }

    /**
     * The keys WzLocation(Bundle) reads.
     */
    private static Bundle toBundle(LocationRecord record) {
        Bundle data = new Bundle();
        // source is always present, "" when null; every other key is absent when its parent object
        // is null, so the reader must treat them as optional.
        data.putString("source", record.source == null ? "" : record.source);
        if (record.location != null) {
            data.putLong("timestamp", record.location.timestamp);
            if (record.location.position != null) {
                // Narrowed from double to float.
                data.putFloat("accuracy", (float) record.location.position.accuracy);
                if (record.location.position.point != null) {
                    data.putDouble("latitude", record.location.position.point.latitude);
                    data.putDouble("longitude", record.location.position.point.longitude);
                }
            }
            if (record.location.address != null) {
                data.putString("address", record.location.address.formattedAddress);
                data.putString("country", record.location.address.country);
            }
        }
        return data;
    }
}
