package com.solriza.gaofit.core.model

/**
 * 网络请求返回
 */
data class NetworkListResponse<T>(
    //状态码
    val code: Int,
    //描述信息
    val msg: String?,
    //item总数
    val count: Int,
    //数据
    val data: T?
)
