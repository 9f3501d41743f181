/*
 * Turns one locate's raw platform inputs into the server's observation model and writes it as
 * JSON. The constructor copies the GNSS fix, a sorted and capped Wi-Fi list and the cell list into
 * model objects. The passive and blueToothObservations fields stay null until they are assigned
 * afterwards. makeJSONObject writes the fields with putOpt, so null ones are left out.
 */
package com.tallano.location.toolkit.model;

import android.location.Location;
import android.os.Build;

import com.tallano.location.toolkit.e.JsonUtils;
import com.tallano.location.toolkit.e.ToolkitUtils;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The observations of one locate: GNSS fix, Wi-Fi (strongest first, at most wifiListMaxCount),
 * cells, and the passive fix and Bluetooth beacons the controller adds.
 */
public class LocationRequest2 implements MakeJSONObject {
	public LocationPoint gnss;
	public Position passive;
	public List<WifiAccessPoint> wifiObservations;
	public List<CellInfo2> cellObservations;
	public List<WifiAccessPoint> blueToothObservations;
	public String connectedWifi;

	/**
	 * gps, wifi and cells may each be null, which leaves the matching field null; every element of
	 * cells must be a CellScanResult, or the cast throws ClassCastException.
	 */
	public LocationRequest2(Location gps, Vector<WifiNetwork> wifi, List cells, int wifiListMaxCount,
							String connectedWifi, boolean isMocking) {
		this.connectedWifi = connectedWifi;
		if (gps != null) {
			gnss = new LocationPoint();
			gnss.timestamp = gps.getTime();
			gnss.lngLat = new LatLng2(gps.getLongitude(), gps.getLatitude());
			gnss.lngLat.altitude = gps.getAltitude();
			gnss.accuracy = gps.getAccuracy();
			gnss.velocity = gps.getSpeed();
			// The cast truncates toward zero, so a bearing of 359.7 becomes 359.
			gnss.heading = (int) gps.getBearing();
			gnss.mock = isMocking;
			// Vertical accuracy exists only from API 26; on older versions the field keeps its
			// default.
			if (Build.VERSION.SDK_INT >= 26 && gps.hasVerticalAccuracy()) {
				gnss.verticalAccuracy = gps.getVerticalAccuracyMeters();
			}
		}
		if (wifi != null) {
			// Sorting a copy leaves the caller's Vector in its original order.
			List<WifiNetwork> sorted = new ArrayList<>(wifi);
			Collections.sort(sorted, ToolkitUtils.COMPARATOR);
			wifiObservations = new ArrayList<>();
			for (WifiNetwork network : sorted) {
				// With 45 networks and a cap of 30, the first 30 in sorted order are kept; a cap
				// of 0 or below keeps none.
				if (wifiObservations.size() >= wifiListMaxCount) break;
				WifiAccessPoint ap = new WifiAccessPoint();
				ap.macAddress = network.getMACAddress();
				ap.name = network.getSSID();
				ap.signalStrength = network.getSignalStrength();
				ap.timeStamp = network.getTimestamp();
				wifiObservations.add(ap);
			}
		}
		if (cells != null) {
			cellObservations = new ArrayList<>();
			for (Object o : cells) {
				CellScanResult c = (CellScanResult) o;
				CellInfo2 cell = new CellInfo2();
				cell.radioType = c.radioType;
				cell.mcc = c.mcc;
				cell.mnc = c.mnc;
				cell.lac = c.lac;
				cell.cid = c.cid;
				cell.signalStrength = c.signalStrength;
				cellObservations.add(cell);
			}
		}
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("gnss", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(gnss));
			ret.putOpt("passive", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(passive));
			ret.putOpt("wifiObservations", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(wifiObservations));
			ret.putOpt("cellObservations", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(cellObservations));
			ret.putOpt("blueToothObservations", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(blueToothObservations));
			ret.putOpt("connectedWifi", connectedWifi);
		} catch (JSONException e) {
		}
		return ret;
	}
}
