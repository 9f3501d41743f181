package com.solriza.gaofit.utils

import com.solriza.gaofit.pojo.BleDevice
import app.measure.DeviceCommandHelper
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * False for both null and an empty name, so isTargetDevice can use device!! afterwards.
 */
fun hasName(device: BleDevice?): Boolean = device != null && device.name.isNotEmpty()

/**
 * Whether the device has a name and its type's limit value is 2.
 */
fun isTargetDevice(device: BleDevice?): Boolean =
    hasName(device) && DeviceCommandHelper.getDeviceLimit(device!!.type) == 2

@OptIn(ExperimentalContracts::class)
object DeviceUtils {
    /**
     * A stored device is valid when it is there and has a name (see hasName).
     */
    @JvmStatic
    fun isValidDevice(device: BleDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return hasName(device)
    }

    /**
     * A valid device whose link is up (see isTargetDevice).
     */
    @JvmStatic
    fun isConnected(device: BleDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return isTargetDevice(device)
    }
}
