/*
 * Holds the public location settings in one private LocationOption and exposes them through
 * getters and setters that read or write its fields directly. The constructor fills in defaults,
 * numeric setters pass their input through LocationOption.getValidValue with fixed bounds, and the
 * mode setters translate the public WzLocationMode and WzTransportMode values into the internal
 * LocationMode and TransportMode. toBundle serializes the option into a Bundle, so every setter
 * meant to take effect must be called before it.
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.e.SerializationUtil;
import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.TransportMode;
import com.tallano.location.toolkit.model.LocationOption;

/**
 * Wi-Fi定位及GPS定位对外公开的参数类型
 */
public final class WzLocationClientOption {

	/**
	 * LocationClient 的定位参数设置类
	 */
	private LocationOption option = null;

	/**
	 * Defaults are one count per sync (0x01) and a 10 s interval (10 * 1000 ms). Address, position
	 * and scenario data are requested, and background, tag, Wi-Fi requirement, fast location,
	 * lock-screen location and sensor use are all off. Fields not set here keep whatever
	 * LocationOption gives them.
	 */
	public WzLocationClientOption() {
		option = new LocationOption();
		// 默认设置
		option.countPerSync = 0x01;
		option.interval = 10 * 1000;
		option.isAllowBack = false;
		option.isNeedAddress = true;
		option.isNeedPosition = true;
		option.isNeedScenario = true;
		option.isNeedTag = false;
		option.isRequiredWifi = false;
		option.isFastLocation = false;
		option.isCanLockLocation = false;
		option.isUsingSensor = false;
	}

	/**
	 * Serializes the whole option with SerializationUtil and stores the bytes under the key
	 * "BUNDLE_OPTION", which the reader of the Bundle must use to find them.
	 */
	public Bundle toBundle() {
		byte[] options = SerializationUtil.toSerializable(this.option);
		Bundle bundle = new Bundle();
		bundle.putByteArray("BUNDLE_OPTION", options);
		return bundle;
	}

	/**
	 * 获取是否允许后台定位
	 *
	 * @return boolean
	 */
	public boolean getAllowRunBackground() {
		return option.isAllowBack;
	}

	/**
	 * 获取设置的坐标类型
	 *
	 * @return String
	 */
	public String getCoordinateType() {
		return option.coordinateType;
	}

	/**
	 * 获取设置的设备ID
	 *
	 * @return String
	 */
	public String getCustomId() {
		return option.deviceId;
	}

	/**
	 * 获取设置的超时时间
	 *
	 * @return int
	 */
	public int getHttpTimeout() {
		return option.httpTimeout;
	}

	/**
	 * 获取扫描间隔时间
	 *
	 * @return int
	 */
	public int getInterval() {
		return option.interval;
	}

	/**
	 * 获取设置的工作方式
	 *
	 * @return WzLocationMode
	 */
	public WzLocationMode getLocationMode() {
		// Maps the internal mode back to the public enum; any value not matched by the first four
		// checks, including null, comes back as DEVICE_SENSORS.
		LocationMode lm = option.locationMode;

		if (lm == LocationMode.BATTERY_SAVING) {
			return WzLocationMode.BATTERY_SAVING;
		} else if (lm == LocationMode.HIGHT_ACCURACY) {
			return WzLocationMode.HIGHT_ACCURACY;
		} else if (lm == LocationMode.INDOORS_BE) {
			return WzLocationMode.INDOORS_BE;
		} else if (lm == LocationMode.NORMAL_MODE) {
			return WzLocationMode.NORMAL_MODE;
		} else {
			return WzLocationMode.DEVICE_SENSORS;
		}
	}

	/**
	 * 获取设置的服务方式
	 *
	 * @return int
	 */
	public int getServiceMode() {
		return option.serviceMode;
	}

	/**
	 * 获取发送Wi-Fi列表的最大个数
	 *
	 * @return int
	 */
	public int getWifiListMaxCount() {
		return option.wifiListMaxCount;
	}

	/**
	 * 判断是定位时是否开启快速定位
	 *
	 * @return boolean
	 */
	public boolean isFastLocation() {
		return option.isFastLocation;
	}

	/**
	 * 判断是否是在锁屏情况下进行定位
	 *
	 * @return boolean
	 */
	public boolean isLockScreenLocation() {
		return option.isCanLockLocation;
	}

	/**
	 * 判断是否需要地址信息数据
	 *
	 * @return boolean
	 */
	public boolean isNeedAddress() {
		return option.isNeedAddress;
	}

	/**
	 * 判断是否需要位置数据
	 *
	 * @return boolean
	 */
	public boolean isNeedPosition() {
		return option.isNeedPosition;
	}

	/**
	 * 判断是否需要场景数据
	 *
	 * @return boolean
	 */
	public boolean isNeedScenario() {
		return option.isNeedScenario;
	}

	/**
	 * 判断是否需要标记信息
	 *
	 * @return boolean
	 */
	public boolean isNeedTag() {
		return option.isNeedTag;
	}

	/**
	 * 判断是否仅定位一次
	 */
	public boolean isOnceLocation() {
		return option.isLocateOnce;
	}

	/**
	 * 获取设置的使用传感器的状态
	 */
	public boolean isUsingSensor() {
		return option.isUsingSensor;
	}

	/**
	 * 是否允许应用在后台发起定位，默认为 false
	 */
	public void setAllowRunBackground(boolean isAllowRunBackground) {
		option.isAllowBack = isAllowRunBackground;
	}

	/**
	 * 设置返回坐标的类型，目前支持bd09,gcj02,wgs84 坐标系
	 */
	public void setCoordinateType(String type) {
		// Matching is exact and case-sensitive, so "WGS84" throws IllegalArgumentException, and a
		// null type throws NullPointerException from type.equals before any comparison succeeds.
		if (type.equals("bd09") ||
				type.equals("gcj02") ||
				type.equals("wgs84")) {
			option.coordinateType = type;
		} else {
			throw new IllegalArgumentException("不支持的坐标系" + type + ",目前仅支持bd09,gcj02,wgs84");
		}
	}

	/**
	 * 设置标识该手机的字符串ID
	 */
	public void setCustomId(String uniqueID) {
		option.deviceId = uniqueID;
	}

	/**
	 * 设置是否打开快速定位模式
	 */
	public void setFastLocation(boolean isFastLocation) {
		option.isFastLocation = isFastLocation;
	}

	/**
	 * 设置网络请求超时时间
	 */
	public void setHttpTimeout(int timeOut) {
		// The timeout is passed to getValidValue with bounds of 5000 and 30000, that is 5 s to 30
		// s in milliseconds.
		option.httpTimeout = LocationOption.getValidValue(timeOut, 5 * 1000, 30 * 1000);
	}

	/**
	 * 设置发起定位请求的间隔时间
	 *
	 * @param scanSpan int 以毫秒为单位
	 */
	public void setInterval(int scanSpan) {
		// The lower bound is 2000 ms and the upper bound is Integer.MAX_VALUE, so no int input can
		// exceed the upper limit and only the minimum can restrict it.
		option.interval = LocationOption.getValidValue(scanSpan, 2000, Integer.MAX_VALUE);
	}

	/**
	 * 设置工作方式
	 */
	public void setLocationMode(WzLocationMode locationMode) {
		// A null or unmatched argument falls through to BATTERY_SAVING, while getLocationMode
		// reports an unmatched stored value as DEVICE_SENSORS, so the two mappings differ in their
		// fallback.
		if (locationMode == WzLocationMode.HIGHT_ACCURACY) {
			option.locationMode = LocationMode.HIGHT_ACCURACY;
		} else if (locationMode == WzLocationMode.DEVICE_SENSORS) {
			option.locationMode = LocationMode.DEVICE_SENSORS;
		} else if (locationMode == WzLocationMode.INDOORS_BE) {
			option.locationMode = LocationMode.INDOORS_BE;
		} else if (locationMode == WzLocationMode.NORMAL_MODE) {
			option.locationMode = LocationMode.NORMAL_MODE;
		} else {
			// 默认为节电模式
			option.locationMode = LocationMode.BATTERY_SAVING;
		}
	}

	/**
	 * 是否在锁屏情况下进行定位
	 */
	public void setLockScreenLocation(boolean isCanLockLocation) {
		option.isCanLockLocation = isCanLockLocation;
	}

	/**
	 * 设置是否需要地理位置信息，默认为true。
	 */
	public void setNeedAddress(boolean isNeedAddress) {
		option.isNeedAddress = isNeedAddress;
	}

	/**
	 * 设置是否需要位置数据，默认为true。
	 */
	public void setNeedPosition(boolean isNeedPosition) {
		option.isNeedPosition = isNeedPosition;
	}

	/**
	 * 设置是否需要活动和停靠点场景数据，默认为true。
	 * 是否需要场景信息，false-不返回场景信息，true-返回场景信息
	 */
	public void setNeedScenario(boolean isNeedScenario) {
		option.isNeedScenario = isNeedScenario;
	}

	/**
	 * 设置是否需要标记信息
	 */
	public void setNeedTag(boolean isNeedTag) {
		option.isNeedTag = isNeedTag;
	}

	/**
	 * 设置是否仅定位一次
	 */
	public void setOnceLocate(boolean isOnceLocate) {
		option.isLocateOnce = isOnceLocate;
	}

	/**
	 * 修改默认的请求地址
	 */
	public void setReportHost(String reportURL) {
		// Stores the string as given in reportUrls with no check of its form, and null is
		// accepted.
		option.reportUrls = reportURL;
	}

	/**
	 * 设置服务运行方式
	 */
	public void setServiceMode(int packInterval) {
		option.serviceMode = packInterval;
	}

	/**
	 * 修改默认的轨迹请求地址
	 */
	public void setTraceUrl(String url) {
		option.traceUrl = url;
	}

	/**
	 * 设置移动方式
	 *
	 * @param transportMode {@link WzTransportMode} 移动方式
	 */
	public void setTransportMode(WzTransportMode transportMode) {
		// A null argument, or any value other than WALKING, DRIVING or RIDING, is stored as
		// TransportMode.AUTO.
		if (transportMode == WzTransportMode.WALKING) {
			option.transportMode = TransportMode.WALKING;
		} else if (transportMode == WzTransportMode.DRIVING) {
			option.transportMode = TransportMode.DRIVING;
		} else if (transportMode == WzTransportMode.RIDING) {
			option.transportMode = TransportMode.RIDING;
		} else {
			option.transportMode = TransportMode.AUTO;
		}
	}

	/**
	 * 标识该手机的用户 ID
	 */
	public void setUserId(String userId) {
		option.userId = userId;
	}

	/**
	 * 设置是否使用传感器的状态
	 */
	public void setUsingSensor(boolean isUsingSensor) {
		option.isUsingSensor = isUsingSensor;
	}

	/**
	 * 设置发送Wi-Fi列表的最大个数
	 */
	public void setWifiListMaxCount(int count) {
		// The count is passed to getValidValue with bounds of 10 and 100.
		option.wifiListMaxCount = LocationOption.getValidValue(count, 10, 100);
	}
}
