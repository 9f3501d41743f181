/*
 * Payment payload that extends Pay; Gson reads outTradeNo from the JSON key out_trade_no, and
 * reads body by its own name.
 */
package com.solriza.gaofit.core.model

import com.google.gson.annotations.SerializedName

data class Alipay(
    @SerializedName("out_trade_no")
    val outTradeNo: String,

    val body: String
) : Pay()
