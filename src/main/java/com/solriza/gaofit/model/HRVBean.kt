/*
 * Serializable summary of heart rate variability readings plus a list of integer pairs; the
 * defaults are preset non-zero figures (recent 42, max 46, min 30, average 35, six measurements)
 * rather than zeros, with an empty list.
 */
package com.solriza.gaofit.model

import java.io.Serializable

data class HRVBean(
    var recentHRV: Int = 42, // 最近一次HRV
    var maxHRV: Int = 46, // 最大HRV
    var minHRV: Int = 30, // 最小HRV
    var average: Int = 35,  // 平均HRV
    var abnormalEvent: String = "无异常事件",  // 异常事件
    var measureCount: Int = 6, // 测量次数
    var dataList: MutableList<Pair<Int, Int>> = mutableListOf() // 数据的集合
): Serializable
