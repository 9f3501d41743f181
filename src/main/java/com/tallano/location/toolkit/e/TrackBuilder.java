/*
 * Creates upload tracks: newTrack gives each a random UUID, the current wall-clock time in
 * milliseconds, the version string and, when config is present, a DeviceInfo copied from it.
 * getLocationTrack then attaches the request as observations; getSensorTrack copies the recorder's
 * sensor lists and clears them.
 */
package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.d.SensorRecorder;
import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.DeviceInfo;
import com.tallano.location.toolkit.model.LocationRequest2;
import com.tallano.location.toolkit.model.LocationTrack;
import com.tallano.location.toolkit.model.SensorData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds the tracks posted to the trace server, each with a new id and the device identity.
 */
public class TrackBuilder {

    public static LocationTrack getLocationTrack(AppConfig config, LocationRequest2 request, String version) {
        LocationTrack track = newTrack(config, version);
        // The request is referenced, not copied.
        track.observations = request;
        return track;
    }

    /**
     * Takes a copy of what the recorder holds and starts its next window.
     */
    public static LocationTrack getSensorTrack(AppConfig config, SensorRecorder recorder, String version) {
        LocationTrack track = newTrack(config, version);
        // The lock is the SensorRecorder class object, not the recorder instance, so it only
        // excludes code that also locks the class; copy and resetList run as one step, so no
        // sample recorded between them is lost.
        synchronized (SensorRecorder.class) {
            List<SensorData> recorded = recorder.getSensorData();
            // A null list leaves sensorDatas unset and the recorder untouched.
            if (recorded != null) {
                track.sensorDatas = new ArrayList<>();
                for (SensorData data : recorded) {
                    SensorData copy = new SensorData();
                    copy.name = data.name;
                    copy.frequency = data.frequency;
                    copy.precision = data.precision;
                    copy.startTime = data.startTime;
                    copy.endTime = data.endTime;
                    // values gets its own list so resetList or later recording cannot change the
                    // track; the elements themselves are shared.
                    copy.values = new ArrayList<>(data.values);
                    track.sensorDatas.add(copy);
                }
                recorder.resetList();
            }
        }
        return track;
    }

    private static LocationTrack newTrack(AppConfig config, String version) {
        LocationTrack track = new LocationTrack();
        track.id = UUID.randomUUID().toString();
        track.timestamp = System.currentTimeMillis();
        track.sdkVersion = version;
        // Without config the track carries no device.
        if (config != null) {
            DeviceInfo device = new DeviceInfo();
            device.id = config.deviceId;
            device.imeiMd5 = config.imeiMD5;
            device.macAddressMd5 = config.macMD5;
            device.product = config.product;
            device.tenant = config.tenant;
            track.device = device;
        }
        return track;
    }
}
