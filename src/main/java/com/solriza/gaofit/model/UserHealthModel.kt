package com.solriza.gaofit.model

import java.io.Serializable

/**
 * Every field has a default, so an empty instance shows zeros and "--" text placeholders; only
 * sleepDuration may also be null. Serializable holds because every field is a number or String.
 */
data class UserHealthModel(
    var date: String = "",  // 日期

    var weight: Float = 0f, // 最新体重
    var weightUpdateTime: String = "",  // 体重上传日期

    //---------心率-----------
    var avgHR: Int = 0,    // 平均心率
    var lastHR: Int = 0,   // 最新心率
    var minHR: Int = 0,    // 最低心率
    var maxHR: Int = 0,    // 最高心率

    //---------运动数据-----------
    var target: Int = 0,       // 计步目标
    var step : Int = 0,      // 步数
    var sleepDuration : String? = "--",  // 睡眠时长
    var sleepQuality: Int = 0,  // 睡眠质量
    var calorie: Float = 0f,      // 卡路里
    var distance: Float = 0f,     // 距离



    //---------血氧-----------
    var newBloodOxygen: Int = 0 ,  // 最新血氧
    var avgBloodOxygen: Int = 0,  // 平均血氧

    var bloodPressure : String = "--",//血压
    var bloodSugar : String = "--",  //血糖
    var uricAcid : String = "--", //尿酸
    var bloodFat : String = "--",  //血脂肪
    var temperature : String = "--"     //体温
) : Serializable
