package com.solriza.gaofit.pojo

/**
 * One phone-book entry on the watch: name and number, each written into a 16-byte slot.
 */
data class DeviceContact(val name: String, val number: String)
