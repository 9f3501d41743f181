package com.solriza.gaofit.core.model

/**
 * 表盘信息
 */
data class DashboardInformation(
    val createTime: String,
    val dashboardAuthor: String,
    val dashboardContent: String?,
    val dashboardEncontent: String?,
    val dashboardEnname: String,
    val dashboardName: String,
    val dashboardPrice: Double,
    val id: Int,
    val imgUrl: String,
    val versionNumber: String
)
