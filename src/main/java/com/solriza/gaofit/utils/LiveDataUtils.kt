/*
 * Reads the current value without observing; null until a value is set.
 */
package com.solriza.gaofit.utils

import androidx.lifecycle.LiveData

fun <T> LiveData<T>.getLiveDataValue(): T? = this.value
