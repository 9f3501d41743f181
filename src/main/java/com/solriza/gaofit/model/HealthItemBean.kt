/*
 * Holds a health item's integer type, on/off state and string value; because isOnOff and value are
 * declared in the body, only itemType enters the generated equals, hashCode, toString and copy.
 */
package com.solriza.gaofit.model

import java.io.Serializable

data class HealthItemBean(
    var itemType: Int = 0
): Serializable {
    var isOnOff = false // 是否打开了，true为打开
    var value: String = "0" // 某个单项的值
}
