/*
 * Holds one pressure reading as a mutable, serializable integer value.
 */
package com.solriza.gaofit.model

import java.io.Serializable

data class PressureChartBean(var pressureValue: Int) : Serializable
