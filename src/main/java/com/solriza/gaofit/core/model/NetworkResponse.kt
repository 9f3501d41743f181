package com.solriza.gaofit.core.model

/**
 * 网络请求返回
 */
data class NetworkResponse<T>(
    //状态码
    val code: Int,
    //描述信息
    val msg: String?,
    //数据
    val data: T?
)
