package com.tallano.location.toolkit.model;

/**
 * The app and device identity the service sends with every request.
 */
public class AppConfig {
	public String apiKey;
	public String applicationId;
	public String deviceId;
	public String imeiMD5;
	public String macMD5;
	public String product;
	public String tenant;
	public String userAgent;
}
