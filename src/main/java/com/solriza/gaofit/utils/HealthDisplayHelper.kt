/*
 * Stores the per-metric display settings as one HealthDisplayBean, kept as JSON under the
 * EDIT_DISPLAY preference key, and maps integer type codes 1 to 15 onto that bean's fields for
 * reading and writing. isDisplayEnabled joins the two: it loads the stored bean and checks the
 * field for one code. setDisplayTypeValue changes a bean in memory only, so saving it is left to
 * the caller.
 */
package com.solriza.gaofit.utils

import com.blankj.utilcode.util.GsonUtils
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.model.HealthDisplayBean
import com.solriza.gaofit.pojo.BleDevice
import app.measure.DeviceCommandHelper

object HealthDisplayHelper {
    @JvmField val instance = this

    /**
     * With nothing stored, a fresh default bean is returned; a stored string that Gson parses to
     * null makes the !! throw NullPointerException.
     */
    fun loadDisplayConfig(): HealthDisplayBean {
        val json = PreferenceUtil.getString2(WatchApplication.instance, "EDIT_DISPLAY", null)
        return if (json == null) HealthDisplayBean() else GsonUtils.fromJson(json, HealthDisplayBean::class.java)!!
    }

    /**
     * Unknown codes and a null config both read as 0.
     */
    fun getDisplayTypeValue(type: Int, config: HealthDisplayBean?): Int {
        return when (type) {
            1 -> config?.typeStep ?: 0
            2 -> config?.typeHealthRate ?: 0
            3 -> config?.typeSpo2 ?: 0
            4 -> config?.typeDistance ?: 0
            5 -> config?.typeWeight ?: 0
            6 -> config?.typeCalories ?: 0
            7 -> config?.typeSleep ?: 0
            8 -> config?.typeEcg ?: 0
            9 -> config?.typeBloodFat ?: 0
            10 -> config?.typeBloodPressure ?: 0
            11 -> config?.typeGlucose ?: 0
            12 -> config?.typeUricAcid ?: 0
            13 -> config?.typeHrv ?: 0
            14 -> config?.typePressure ?: 0
            15 -> config?.typeBodyTemp ?: 0
            else -> 0
        }
    }

    /**
     * Mutates and returns the same instance; a null config yields null, and an unknown code leaves
     * the bean unchanged.
     */
    fun setDisplayTypeValue(type: Int, value: Int, config: HealthDisplayBean?): HealthDisplayBean? {
        when (type) {
            1 -> config?.typeStep = value
            2 -> config?.typeHealthRate = value
            3 -> config?.typeSpo2 = value
            4 -> config?.typeDistance = value
            5 -> config?.typeWeight = value
            6 -> config?.typeCalories = value
            7 -> config?.typeSleep = value
            8 -> config?.typeEcg = value
            9 -> config?.typeBloodFat = value
            10 -> config?.typeBloodPressure = value
            11 -> config?.typeGlucose = value
            12 -> config?.typeUricAcid = value
            13 -> config?.typeHrv = value
            14 -> config?.typePressure = value
            15 -> config?.typeBodyTemp = value
        }
        return config
    }

    fun isDeviceTypeSupported(device: BleDevice?): Boolean {
        // Returns false when either the device or its type is null; past this line the device is
        // smart-cast to non-null.
        device?.type ?: return false
        return DeviceCommandHelper.isBluetoothType(device.type)
    }

    // 配置值为 1 表示该类型已启用显示
    fun isDisplayEnabled(type: Int): Boolean {
        // Reads and parses the stored JSON again on every call.
        val config = loadDisplayConfig()
        return getDisplayTypeValue(type, config) == 1
    }
}
