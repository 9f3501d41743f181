/*
 * Loads one page of orders for the order state fixed at construction and starts payments,
 * publishing each outcome on shared flows that the UI collects. loadDashboardOrders emits Loading,
 * then either Success after recording currentPage, or Failure after showing a toast. payOrder
 * records lastOutTradeNo before requesting payment and forwards each Pay value. Neither flow
 * replays, so anything emitted while nothing collects is dropped. The nested factory exists
 * because the constructor needs orderState.
 */
package com.solriza.gaofit.feature.dialorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solriza.gaofit.core.data.repository.DailOrderRepository
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.core.model.DailOrder
import com.solriza.gaofit.core.model.Failure
import com.solriza.gaofit.core.model.Loading
import com.solriza.gaofit.core.model.NetworkListResponse
import com.solriza.gaofit.core.model.Pay
import com.solriza.gaofit.core.model.Stateful
import com.solriza.gaofit.core.model.Success
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.utils.toErrorMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

class DailOrderGroupViewModel(private val orderState: Int) : ViewModel() {

    private val repository: DailOrderRepository = FirstGaoFitDataRepository
    private val mutableOrdersState =
        MutableSharedFlow<Stateful<NetworkListResponse<List<DailOrder>>>>()
    val ordersState =
        mutableOrdersState.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            replay = 0
        )
    /**
     * Set only when a page arrives, so after a failed load it still holds the last page that
     * loaded.
     */
    var currentPage:Int = 1
        private set

    private val mutablePayState = MutableSharedFlow<Pay>()
    val payState =
        mutablePayState.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            replay = 0
        )

    var lastOutTradeNo:String = ""
        private set

    fun loadDashboardOrders(page: Int) {
        // The page size is fixed at 10. Each call starts its own collection in viewModelScope, and
        // earlier collections are not cancelled.
        repository.getDashboardOrdersByState(10, page,orderState)
            .onStart { mutableOrdersState.emit(Loading()) }
            .catch {
                ToastUtil.showShortText(it.toErrorMessage())
                mutableOrdersState.emit(Failure(it))
            }
            .onEach {
                // This is set before Success is emitted, so a collector reacting to Success reads
                // the new page number.
                currentPage = page
                mutableOrdersState.emit(Success(it))
            }
            .launchIn(viewModelScope)
    }

    fun payOrder(outTradeNo: String, payMethod: Int) {
        // This is stored before the request, so a collector of payState can tell which order the
        // Pay result belongs to.
        lastOutTradeNo = outTradeNo
        repository.paymentOrder(outTradeNo, payMethod)
            .onEach { mutablePayState.emit(it) }
            .launchIn(viewModelScope)
    }

    companion object

    class DailOrderGroupViewModelFactory(private val orderState: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The view model is returned only when the requested class can hold it. Any other
            // class throws.
            if (modelClass.isAssignableFrom(DailOrderGroupViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DailOrderGroupViewModel(orderState) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
