/*
 * Loads one page of dashboards for the saved watch device and reports each load as Loading,
 * Success or Failure. getDashboardByPage checks the stored device, then collects the repository
 * flow in viewModelScope and pushes states into resultFlow, which dashboardState re-shares. page
 * records the last page number that loaded.
 */
package com.solriza.gaofit.feature.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.data.repository.DailOrderRepository
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.core.model.Dashboard
import com.solriza.gaofit.core.model.Failure
import com.solriza.gaofit.core.model.Loading
import com.solriza.gaofit.core.model.NetworkListResponse
import com.solriza.gaofit.core.model.Stateful
import com.solriza.gaofit.core.model.Success
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.utils.toErrorMessage
import app.device.DeviceStorage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

class MoreDashboardViewModel: ViewModel() {

    private val repository: DailOrderRepository = FirstGaoFitDataRepository
    private val resultFlow =
        MutableSharedFlow<Stateful<NetworkListResponse<List<Dashboard>>>>()
    /**
     * No replay is configured, so states emitted while nobody collects are lost; upstream stays
     * subscribed for 5 seconds after the last collector leaves.
     */
    val dashboardState: SharedFlow<Stateful<NetworkListResponse<List<Dashboard>>>> =
        resultFlow.shareIn(
            viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
        )

    // Last page that was loaded successfully
    var page = 1
        private set

    /**
     * Each call starts a separate collection, and earlier calls keep running.
     */
    fun getDashboardByPage(stId: String, pageNumber: Int) {
        // Without a valid device, no state is emitted, so collectors see neither Loading nor
        // Failure.
        val bleDevice = DeviceStorage.loadDevice(WatchApplication.instance)
        if (!DeviceUtils.isValidDevice(bleDevice)) {
            LogUtils.i("设备为空")
            ToastUtil.showShortResource(R.string.toast_device_not_connected)
            return
        }

        repository.getDashboardGroupTypeByDevicePage(
            bleDevice.name, 30, stId, pageNumber
        )
            .onStart { resultFlow.emit(Loading()) }
            .catch {
                // Errors are both shown as a toast and passed to collectors.
                ToastUtil.showShortText(it.toErrorMessage())
                resultFlow.emit(Failure(it))
            }
            .onEach {
                // Set only on success: if page 2 loaded and page 3 fails, page stays 2.
                page = pageNumber
                resultFlow.emit(Success(it))
            }.launchIn(viewModelScope)
    }

    companion object

}
