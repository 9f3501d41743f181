/*
 * Carries device identity, hardware, OS and SIM details, but its JSON form exposes only id,
 * imeiMd5, macAddressMd5, product and tenant.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceInfo implements MakeJSONObject {
	public String manufacturer = "";
	public String model = "";
	public String imei = "";
	public String imeiMd5 = "";
	public String macAddress;
	public String macAddressMd5;
	public String uniqueId;
	public String id = "";
	public String architecture = "";
	public String serialNumber;
	public int virtualMachineCredit = 100;
	public List<Object> appInfos;
	public String product;
	public String tenant;
	public String customizedId;

	public OsInfo os;
	public SimCard simCard;
	public SimCard slaveSimCard;

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			// Raw imei, macAddress and serialNumber are never written here; a null macAddressMd5,
			// product or tenant is dropped by putOpt, while the empty-string defaults of id and
			// imeiMd5 are still written.
			ret.putOpt("id", id);
			ret.putOpt("imeiMd5", imeiMd5);
			ret.putOpt("macAddressMd5", macAddressMd5);
			ret.putOpt("product", product);
			ret.putOpt("tenant", tenant);
		} catch (JSONException e) {
		}
		return ret;
	}
}
