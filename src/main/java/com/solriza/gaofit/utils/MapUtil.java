package com.solriza.gaofit.utils;

/**
 * 地图工具
 */
public class MapUtil {
}
