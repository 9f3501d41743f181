/*
 * Service controller for the geofence mode. Each scan hands the request to the base class's
 * locate. filterResult runs GeoFenceManager.detect on a record's point and sends any detections
 * through LastLocationStore.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.e.LastLocationStore;
import com.tallano.location.toolkit.model.GeoFence2;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.LocationRequest2;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.List;
import java.util.Vector;

/**
 * Service mode 2 (geofence): locates like mode 0 and checks each fix against the stored fences,
 * sending the detections to the client.
 */
public class GeoFenceServiceController extends BaseServiceController {

    public GeoFenceServiceController(Context context, Looper looper) {
        super(context, looper);
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    public void processScan(Vector<WifiNetwork> validWifiNetworks, LocationRequest2 requestBody) {
        locate(requestBody);
    }

    @Override
    public boolean filterResult(LocationRecord temp) {
        // Assumes the record has a location, a position and a point. detect also updates which
        // fences count as occupied, so each call is a new sample.
        List<GeoFence2> events = GeoFenceManager.getInstance().detect(temp.location.position.point);
        if (!events.isEmpty()) {
            LastLocationStore.getInstance().sendGeoFenceEvents(events);
        }
        // Returns true whether or not any detection was found.
        return true;
    }
}
