/*
 * Service controller for the plain locate mode. It has no tick preparation, sends every scan's
 * request to the base class's locate, and accepts every record in filterResult.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.LocationRequest2;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Vector;

/**
 * Service mode 0 (locate): every tick asks the trace server for a fix.
 */
public class SensorServiceController extends BaseServiceController {

    public SensorServiceController(Context context, Looper looper) {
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
        // Returns true for every record. Unlike the geofence controller, it makes no check on the
        // fix.
        return true;
    }
}
