/*
 * Order record holding its dashboard entries, trade number, payment body, method, price, state and
 * user; payMethod is its only nullable field.
 */
package com.solriza.gaofit.core.model

import java.util.ArrayList

data class DailOrder(
    val createTime: String,
    val dashboardInformations: ArrayList<DashboardInformation>, //表盘信息数组
    val outTradeNo: String, //商品订单号
    val payBody: String,    //订单支付主体
    val payMethod: Int?,    //支付方式
    val payPrice: Double,   //支付金额
    val state: Int,         //订单状态
    val userId: String
)
