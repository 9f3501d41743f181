/*
 * Payment parameters kept as strings; Gson maps the JSON key package to packageValue because
 * package is a Kotlin keyword.
 */
package com.solriza.gaofit.core.model

import com.google.gson.annotations.SerializedName

data class WechatPayInfo(
    val appid: String,
    val noncestr: String,
    @SerializedName("package") val packageValue: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
