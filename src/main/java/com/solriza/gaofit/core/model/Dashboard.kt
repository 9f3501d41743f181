package com.solriza.gaofit.core.model

//表盘列表
data class Dashboard(
    val accountName: String,    //发布人
    val adDownload: Boolean,    //是否审核通过公开表盘
    val createTime: String,     //创造时间
    val dashboardContent: String?,   //表盘说明
    val dashboardEncontent: String?, //英文表盘说明
    val dashboardEnname: String,     //表盘名字，英文名
    val dashboardName: String,      //表盘名字
    val dashboardPrice: Double,     //表盘价格
    val downloadNumber: Int,        //下载次数
    val fileLenth: Long,                 //文件大小
    val fileName: String,       //表盘压缩包名字
    val fileUrl: String,        //表盘地址
    val id: Int,                //表盘id
    val imgUrl: String,         //表盘静图
    val gifUrl: String?,         //表盘动图
    val isEncry: Boolean,       //是否加密（false： 非加密）
    val isFree: Boolean,        //是否免费
    val purchased: Boolean,     //用户是否购买（false 未购买）
    val rejectReason: String?,    //拒绝原因
    val seriesEnname: String,   //手表系列，英文名
    val seriesName: String,     //手表系列
    val setNew: Boolean,        //新表盘
    val setTop: Boolean,
    val stEname: String,        //手表型号，英文名
    val stId: String,           //手表型号id
    val stName: String,         //手表型号名字
    val status: Int,            //状态
    val versionNumber: String,  //版本号
    val zp: String
) {
}
