/*
 * Cancels or deletes an order and reports each action on actionResult as a pair of the trade
 * number and a code: 5 after a cancel, -1 after a delete. It also keeps a counter, pageNumber,
 * that refreshDailOrderData raises by one so collectors can reload. actionResult does not replay.
 */
package com.solriza.gaofit.feature.dialorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solriza.gaofit.core.data.repository.DailOrderRepository
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DailOrderViewModel : ViewModel() {

    private val repository: DailOrderRepository = FirstGaoFitDataRepository

    private val mutablePageNumber = MutableSharedFlow<Int>()
    val pageNumber =
        mutablePageNumber.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    private val mutableActionResult = MutableSharedFlow<Pair<String, Int>>()
    val actionResult =
        mutableActionResult.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            replay = 0
        )

    fun cancelDashboardOrder(outTradeNo: String) {
        // The code 5 is emitted once for each value the repository flow yields, whatever that
        // value holds.
        repository.cancelDashboardOrder(outTradeNo)
            .onEach { mutableActionResult.emit(outTradeNo to 5) }
            .launchIn(viewModelScope)
    }

    fun deleteDashboardOrder(outTradeNo: String) {
        repository.deleteDashboardOrder(outTradeNo)
            .onEach { mutableActionResult.emit(outTradeNo to -1) }
            .launchIn(viewModelScope)
    }

    fun refreshDailOrderData() {
        viewModelScope.launch {
            // This reads the current value and emits one more, so 0 becomes 1. If pageNumber has
            // no collector, the emit is not received and the value stays the same.
            mutablePageNumber.emit(pageNumber.value + 1)
        }
    }
}
