/*
 * Converts longitude/latitude pairs between coordinate systems using fixed polynomial offset
 * models. transform first checks a rectangular bounding box with isOutOfChina, then feeds shifted
 * coordinates into transformLat and transformLon, scales their results into degrees using the
 * ellipsoid constants, and subtracts that offset from the input. gcj02ToWgs84 only boxes the
 * result of transform, while gcj02ToBd09 works on its own in polar form. All methods are static
 * and keep no state apart from the public constant fields they read.
 */
package com.solriza.gaofit.utils;

/**
 * 提供WGS84、GCJ-02两种坐标系统的转换
 *
 */
public class CoordinateConverter2 {
    /**
     * 圆周率PI常量
     */
    public static double pi  = 3.14159265358979323846;
    /**
     * 地球的半径常量，单位为米
     */
    public static double earthRadius  = 6378245.0;
    /**
     * 第一偏心率的平方
     */
    public static  double eccentricity = 0.00669342162296594323;

    /**
     * 去除偏移：返回 2 * 输入坐标 - 加偏后的坐标,即GCJ-02坐标近似反算为WGS84坐标
     *
     * @param wgs84Lontitude
     *            输入的经度
     * @param wgs84Latitude
     *            输入的纬度
     * @return {经度, 纬度}
     */
    public static double[] transform(double wgs84Lontitude, double wgs84Latitude) {
        // Points outside the box come back unchanged. For example, (0, 0) fails the longitude test
        // at 72.004 and is returned as is.
        if (isOutOfChina(wgs84Lontitude, wgs84Latitude)) {
            return new double[]{wgs84Lontitude, wgs84Latitude};
        }

        // The two polynomials take coordinates relative to a fixed origin rather than raw degrees.
        double relativeLatitude = wgs84Latitude - 35.0 ;
        double relativeLontitude = wgs84Lontitude - 105.0 ;

        double deltaLatitude = transformLat(relativeLontitude, relativeLatitude);
        double deltaLontitude = transformLon(relativeLontitude, relativeLatitude);

        // Converts degrees to radians; magic then becomes 1 - e²·sin²φ, the term that both radius
        // formulas below share.
        double radianOfLat = wgs84Latitude / 180.0 * pi;
        double magic = Math.sin(radianOfLat);
        magic = 1 - eccentricity * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides the latitude offset by the meridian radius of curvature a(1-e²)/(1-e²sin²φ)^1.5
        // times π/180, turning a length into degrees of latitude.
        deltaLatitude = deltaLatitude * 180.0 / ((earthRadius * (1 - eccentricity)) / (magic * sqrtMagic) * pi);
        // Does the same for longitude using the parallel radius a/√(1-e²sin²φ)·cosφ, so a given
        // offset spans more degrees at higher latitudes.
        deltaLontitude = deltaLontitude * 180.0 / (earthRadius / sqrtMagic * Math.cos(radianOfLat) * pi);  //经度差

        // 2x - (x + d) reduces to x - d, so each output is the input minus the computed offset.
        double gcj02Lontitude= 2.0 * wgs84Lontitude - (wgs84Lontitude + deltaLontitude);
        double gcj02Latitude = 2.0 * wgs84Latitude - (wgs84Latitude + deltaLatitude);
        return new double[]{gcj02Lontitude, gcj02Latitude};
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     *
     * @param longitude
     * @param latitude
     * @return
     */
    public static boolean isOutOfChina(double longitude, double latitude) {
        // Either coordinate falling outside its range is enough to skip the offset.
        if (longitude < 72.004 || longitude > 137.8347) {
            return true;
        }
        if (latitude < 0.8293 || latitude > 55.8271) {
            return true;
        }
        return false;
    }
    public static double transformLat(double x, double y) {
        // x and y are the origin-relative coordinates from transform; the result is the latitude
        // offset before transform scales it by the meridian radius.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        // The longitude counterpart of transformLat; transform divides its result by the parallel
        // radius.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * GCJ-02 to WGS-84 (the approximation transform makes).
     *
     * @return {经度, 纬度}
     */
    public static Double[] gcj02ToWgs84(double lontitude, double latitude) {
        // Boxes the primitive pair from transform as {longitude, latitude}.
        double[] wgs = transform(lontitude, latitude);
        return new Double[]{wgs[0], wgs[1]};
    }

    /**
     * GCJ-02 to BD-09.
     *
     * @return {经度, 纬度}
     */
    public static Double[] gcj02ToBd09(double lontitude, double latitude) {
        double xPi = pi * 3000.0 / 180.0;
        // Treats (lon, lat) as a vector: z is its length and theta its angle, each nudged by a
        // small periodic term before being converted back and shifted by fixed offsets.
        double z = Math.sqrt(lontitude * lontitude + latitude * latitude) + 0.00002 * Math.sin(latitude * xPi);
        double theta = Math.atan2(latitude, lontitude) + 0.000003 * Math.cos(lontitude * xPi);
        return new Double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
