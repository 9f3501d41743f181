/*
 * Server result carrying DashboardModel lists keyed by string, with a nullable map.
 */
package com.solriza.gaofit.result

import com.solriza.gaofit.common.base.BaseResult
import com.solriza.gaofit.model.DashboardModel
import java.io.Serializable

data class DashboardResultNew(
    var data: Map<String, List<DashboardModel>>? = null
) : BaseResult(), Serializable
