package com.solriza.gaofit.model

/**
 * All four lipid values default to 0f; nothing here checks their range.
 */
data class BloodFatChartBean(
    var totalCholesterol: Float = 0f, // 总固醇 TC
    var hdl: Float = 0f, // 高密度脂蛋白 HDL
    var ldl: Float = 0f, // 低密度脂蛋白 LDL
    var triglyceride: Float = 0f // 甘油三酯 TG
)
