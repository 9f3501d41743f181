/*
 * Computes the distance in metres between two latitude/longitude points with the haversine formula
 * on a sphere of radius 6378.137 km, then rounds the result twice.
 */
package com.solriza.gaofit.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocationUtil {

    /**
     * 根据两点的经纬度来计算两点之间的距离（米）
     *
     * @param lat1 A点所在纬度
     * @param lng1 A点所在经度
     * @param lat2 B点所在纬度
     * @param lng2 B点所在经度
     * @return 两点之间的距离（米），保留两位小数
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double EARTH_RADIUS = 6378.137;// 地球半径
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Rounds the km value to four decimals. Formatting with ".00" under Locale.ROOT always
        // uses a dot, so parseDouble accepts the text. For points one degree of latitude apart
        // this gives 111.3195 km, then 111319.5 m.
        s = Math.round(s * EARTH_RADIUS * 10000) / 10000.0;
        double distance = s * 1000;

        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String format = df.format(distance);

        return Double.parseDouble(format);
    }

    /**
     * 获取指定度数的弧度值
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
