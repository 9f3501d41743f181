package com.solriza.gaofit.model

import java.io.Serializable

/**
 * 压力数据
 */
data class PressureBean(
    var time: String = "--:--", // 记录压力的时间
    var dataList: MutableList<Pair<Int, Int>> = mutableListOf()
): Serializable
