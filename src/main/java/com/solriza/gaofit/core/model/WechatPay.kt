/*
 * Gson maps JSON out_trade_no to outTradeNo; body holds WechatPayInfo.
 */
package com.solriza.gaofit.core.model

import com.google.gson.annotations.SerializedName

data class WechatPay(
    @SerializedName("out_trade_no") val outTradeNo: String,
    val body: WechatPayInfo
) : Pay()
