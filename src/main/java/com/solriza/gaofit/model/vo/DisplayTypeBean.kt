/*
 * Plain data holder pairing a type code and name with a list of DashboardModel items.
 */
package com.solriza.gaofit.model.vo

import com.solriza.gaofit.model.DashboardModel
import java.io.Serializable

data class DisplayTypeBean(
    val type: Int = 0,
    val name: String = "unknown",
    val items: List<DashboardModel> = listOf(),
) : Serializable
