/*
 * Keeps the device's fences in memory and in preferences, and reports for a point which fences it
 * has entered, stays in or has left. init reloads every stored fence from its Base64 serialized
 * bytes. tryOfflineCreateFence and deleteFence change the map and the preferences together. detect
 * remembers, per fence, whether the last point was inside, so each call's result depends on the
 * calls before it. Every public instance method synchronizes on the one singleton.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tallano.location.toolkit.e.SerializationUtil;
import com.tallano.location.toolkit.model.CircleGeometry;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.GeoFence2;
import com.tallano.location.toolkit.model.GeoFenceEventType;
import com.tallano.location.toolkit.model.GeoFenceTag;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LatLng2;
import com.tallano.location.toolkit.model.LineStringGeometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The fences created on the device, kept in the "wz_geofence" preferences (at most 10), and the
 * detection of entering, staying in and leaving them.
 */
public class GeoFenceManager {
    private static final GeoFenceManager instance = new GeoFenceManager();
    private static final int MAX_FENCES = 10;
    /**
     * Mean earth radius in metres. The circle test uses it to turn an angular distance into
     * metres.
     */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Keyed by fence id. It is linked, so fences are listed and checked in the order they were put
     * in.
     */
    private final Map<String, GeoFence> fences = new LinkedHashMap<>();
    /**
     * Maps a fence id to whether the last detected point was inside. A fence missing here counts
     * as outside, so the first point inside it gives ENTER.
     */
    private final Map<String, Boolean> inside = new HashMap<>();
    /**
     * Null until init; before then, fences live only in memory.
     */
    private SharedPreferences prefs;
    private int mode;

    public static GeoFenceManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wz_geofence", Context.MODE_PRIVATE);
        // Clearing first makes a repeated init reload from storage instead of merging. The inside
        // states are kept.
        fences.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            GeoFence fence = SerializationUtil.getFromSerializableBytes(
                    Base64.decode(String.valueOf(entry.getValue()), Base64.DEFAULT), GeoFence.class);
            // An entry that fails to deserialize is skipped in memory but stays in the
            // preferences.
            if (fence != null) {
                fences.put(entry.getKey(), fence);
            }
        }
    }

    /**
     * The service mode the fences are used in (2: geofence).
     */
    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stores the fence, giving it an id when it has none. Returns its id, or "" when there are
     * already 10 fences.
     */
    public synchronized String tryOfflineCreateFence(GeoFence fence) {
        // The generated id is written onto the caller's fence object itself.
        if (TextUtils.isEmpty(fence.id)) {
            fence.id = UUID.randomUUID().toString();
        }
        // Replacing an existing id is allowed even at the limit. For example, with 10 fences a new
        // id is refused, but a stored id is overwritten.
        if (!fences.containsKey(fence.id) && fences.size() >= MAX_FENCES) {
            return "";
        }
        fences.put(fence.id, fence);
        if (prefs != null) {
            prefs.edit().putString(fence.id,
                    Base64.encodeToString(SerializationUtil.toSerializable(fence), Base64.DEFAULT)).apply();
        }
        return fence.id;
    }

    public synchronized void deleteFence(String fenceId) {
        fences.remove(fenceId);
        inside.remove(fenceId);
        if (prefs != null) {
            prefs.edit().remove(fenceId).apply();
        }
    }

    public synchronized List<GeoFence> getAllFence() {
        // The list is new, but the fences in it are the stored objects.
        return new ArrayList<>(fences.values());
    }

    /**
     * Forgets which fences the device was in; the stored fences stay.
     */
    public synchronized void destroy() {
        inside.clear();
    }

    /**
     * One detection per fence the point is in (ENTER the first time, then STAY) or has just left
     * (OUT).
     */
    public synchronized List<GeoFence2> detect(LatLng2 point) {
        List<GeoFence2> events = new ArrayList<>();
        for (GeoFence fence : fences.values()) {
            if (fence.geometries == null || fence.geometries.isEmpty()) {
                continue;
            }
            // Only the first geometry of a fence is tested.
            boolean now = contains(fence, fence.geometries.get(0), point);
            // put records the new state and returns the previous one in one step. null means the
            // fence has never been tested.
            Boolean before = inside.put(fence.id, now);
            GeoFenceEventType type = null;
            if (now) {
                // Inside twice in a row gives STAY, and outside twice gives no event. For example,
                // points in, in, out, out yield ENTER, STAY, OUT and then nothing.
                type = Boolean.TRUE.equals(before) ? GeoFenceEventType.STAY : GeoFenceEventType.ENTER;
            } else if (Boolean.TRUE.equals(before)) {
                type = GeoFenceEventType.OUT;
            }
            if (type != null) {
                GeoFence2 event = new GeoFence2();
                event.fence = fence;
                event.type = type;
                event.tag = GeoFenceTag.OFFLINE;
                events.add(event);
            }
        }
        return events;
    }

    private static boolean contains(GeoFence fence, Geometry geometry, LatLng2 p) {
        if (geometry instanceof CircleGeometry) {
            LatLng2 c = ((CircleGeometry) geometry).getCoordinates();
            if (c == null) return false;
            // Equirectangular approximation: the longitude difference is scaled by the cosine of
            // the mean latitude. For example, two points 0.001 degrees of latitude apart give
            // about 0.0000175 rad, times 6371000, which is roughly 111 m.
            double x = Math.toRadians(p.longitude - c.longitude) * Math.cos(Math.toRadians((p.latitude + c.latitude) / 2));
            double y = Math.toRadians(p.latitude - c.latitude);
            // The radius comes from the fence, not from the geometry. A point exactly on the edge
            // counts as inside.
            return Math.sqrt(x * x + y * y) * EARTH_RADIUS <= fence.pointRadius;
        }
        if (geometry instanceof LineStringGeometry) {
            List<LatLng2> ring = ((LineStringGeometry) geometry).getCoordinates();
            // Fewer than three points enclose no area, so such a fence never contains a point.
            if (ring == null || ring.size() < 3) return false;
            boolean in = false;
            // Ray casting. j trails i, so each pass takes the edge from the previous vertex, and
            // the first pass closes the ring from the last vertex. Each edge crossed by a ray from
            // the point toward greater longitude flips the result.
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                LatLng2 a = ring.get(i);
                LatLng2 b = ring.get(j);
                // The first test requires the two ends to lie on opposite sides of the point's
                // latitude. That excludes edges of constant latitude, so the division never has
                // b.latitude equal to a.latitude.
                if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                        && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                    in = !in;
                }
            }
            return in;
        }
        // A geometry of any other type never contains the point.
        return false;
    }
}
