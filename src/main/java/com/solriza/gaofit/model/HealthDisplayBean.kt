/*
 * Serializable record holding a string mark and one integer field for each health metric, from
 * heart rate through body temperature; every metric field defaults to 1 and the mark to an empty
 * string.
 */
package com.solriza.gaofit.model

import java.io.Serializable

data class HealthDisplayBean(
    var mark: String = "",
    var typeHealthRate: Int = 1,
    var typeDistance: Int = 1,
    var typeStep: Int = 1,
    var typeWeight: Int = 1,
    var typeCalories: Int = 1,
    var typeSleep: Int = 1,
    var typeEcg: Int = 1,
    var typeSpo2: Int = 1,
    var typeBloodFat: Int = 1,
    var typeBloodPressure: Int = 1,
    var typeGlucose: Int = 1,
    var typeUricAcid: Int = 1,
    var typeHrv: Int = 1,
    var typePressure: Int = 1,
    var typeBodyTemp: Int = 1
): Serializable
