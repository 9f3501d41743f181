/*
 * Loads the dashboard groups for the stored device and exposes them as a StateFlow. The
 * repository's map keys become (title, id, dashboards) triples, sorted by numeric id, and are
 * pushed through mutableDashboards. That flow is turned into a state that starts as an empty list.
 * It stays active while collected and for 5000 ms after the last collector leaves.
 * loadDashboardList replaces any running load, and clearData pushes an empty list.
 */
package com.solriza.gaofit.feature.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.core.model.Dashboard
import app.device.DeviceStorage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
class TabStoreViewModel : ViewModel() {
    val repository = FirstGaoFitDataRepository
    private val mutableDashboards = MutableSharedFlow<List<Triple<String, String, List<Dashboard>>>>()
    private val dashboards = mutableDashboards.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    /**
     * Holds the running collection so the next load can cancel it.
     */
    private var dashboardJob: Job? = null

    fun getDashboards() = dashboards

    fun clearData() {
        viewModelScope.launch {
            mutableDashboards.emit(emptyList())
        }
    }

    /**
     * Each call cancels the previous collection and starts another one in viewModelScope.
     */
    fun loadDashboardList() {
        // The earlier collection is cancelled before the device check, so a call with no device
        // still stops it.
        dashboardJob?.cancel()
        val currentSelect = DeviceStorage.loadDevice(WatchApplication.instance)
        // Loading needs a stored device with a non-empty name; otherwise the call only logs.
        if (currentSelect != null && currentSelect.name.isNotEmpty()) {
            dashboardJob = repository.getDashboardGroupTypeNameByDevice(currentSelect.name)
                .filter {
                    // Null or empty results are dropped, so the last non-empty groups stay shown.
                    !it.isNullOrEmpty()
                }
                .map { result ->
                    // Each key holds the group title and its numeric id, separated by "_"
                    result!!.map {
                        // A key "Run_3" gives ("Run", "3", dashboards). A key with no "_" makes
                        // tpStr[1] throw, and parts after a second "_" are ignored.
                        val tpStr = it.key.split("_")
                        Triple(tpStr[0], tpStr[1], it.value)
                    }.sortedWith(SecondValueComparator())
                }
                .onEach { mutableDashboards.emit(it) }
                .launchIn(viewModelScope)
        }else{
            LogUtils.i("设备为空")
        }
    }

    /**
     * Compares the ids as integers, so "9" sorts before "10". A non-numeric id makes toInt throw,
     * and a null Triple throws at !!.
     */
    class SecondValueComparator : Comparator<Triple<String, String, List<Dashboard>>> {
        override fun compare(o1: Triple<String, String, List<Dashboard>>?, o2: Triple<String, String, List<Dashboard>>?): Int {
            return o1!!.second.toInt().compareTo(o2!!.second.toInt())
        }
    }
}
