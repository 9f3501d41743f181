/*
 * Writes a cell's identifiers and signal strength, inherited from CellScanResult, into a JSON
 * object with descriptive key names.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cell信息
 */
@SuppressWarnings("unused")
public class CellInfo2 extends CellScanResult implements MakeJSONObject {
	boolean connected = false;
	
	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("cellId", cid);
			
			// The connected key is written only when true, so a missing key means not connected.
			if (connected) ret.putOpt("connected", true);
			
			ret.putOpt("signalStrength", signalStrength);
			
			ret.putOpt("radioType", radioType);
			
			ret.putOpt("mobileCountryCode", mcc);
			
			ret.putOpt("mobileNetworkCode", mnc);
			
			ret.putOpt("locationAreaCode", lac);
			
		} catch (JSONException e1) {
		}
		
		return ret;
	}
}
