/*
 * Extends a Wi-Fi scan result with a MAC address, name, timestamp and clazz, identifies access
 * points by MAC address alone, and writes them to JSON.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi接入点
 */
public class WifiAccessPoint extends WifiScanResult implements MakeJSONObject {
	public String macAddress = "";
	public String name = "";
	public long timeStamp;
	
	public String clazz = "";
	
	@Override
	public boolean equals(Object o) {
		// Two points with an empty MAC address are never equal, not even a point to itself, so
		// such points never match in collections.
		return (o instanceof WifiAccessPoint) && !TextUtils.isEmpty(macAddress) && macAddress.equals(((WifiAccessPoint)o).macAddress);
	}
	
	@Override
	public int hashCode() {
		// Hashes only the MAC address, in line with equals, so equal points share a hash.
		return macAddress.hashCode();
	}
	
	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("macAddress", macAddress);
			
			ret.putOpt("name", name);
			
			ret.putOpt("signalStrength", signalStrength);
			
			ret.putOpt("timeStamp", timeStamp);
		} catch (JSONException e1) {
		}
		
		return ret;
	}
}
