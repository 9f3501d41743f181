/*
 * Exposes a dashboard detail screen's order state and one-shot events, each driven by a repository
 * call. Each public method wraps a repository flow with resultFlow, collects it in viewModelScope
 * and, for each emitted value, pushes into a private MutableSharedFlow that the screen observes
 * through a shared or state flow. stateFlow starts at -1, and all three outputs stay connected
 * only while collected, plus five seconds after the last collector leaves.
 */
package com.solriza.gaofit.feature.dashboarddetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solriza.gaofit.core.data.repository.DailOrderRepository
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.utils.resultFlow
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class DashboardDetailViewModel : ViewModel() {

    private val repository: DailOrderRepository = FirstGaoFitDataRepository
    private val refreshTrigger = MutableSharedFlow<Int>()

    /**
     * Values emitted to refreshTrigger while nothing collects stateFlow are not replayed later,
     * because the trigger has no replay buffer.
     */
    val stateFlow: StateFlow<Int> = refreshTrigger.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), -1)

    private val paymentEvents = MutableSharedFlow<Unit>()
    val paymentFlow: SharedFlow<Unit> = paymentEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L))

    private val bgImageEvents = MutableSharedFlow<Unit>()
    val bgImageFlow: SharedFlow<Unit> = bgImageEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L))

    fun insertAppPayRecord(type: Int) {
        resultFlow(
            repository.insertAppPayRecord(type)
        ).onEach {
            // A recorded payment sets the state to 1, the same value refreshState uses for
            // isPayment, before the payment event fires.
            refreshTrigger.emit(1)
            paymentEvents.emit(Unit)
        }.launchIn(viewModelScope)
    }

    fun refreshState(orderId: Int) {
        resultFlow(
            repository.repeatDashboardOrder(orderId)
        ).onEach {
            // isPurchased is checked first, so a result with both flags true yields 2, and one
            // with neither flag yields -1.
            refreshTrigger.emit(
                when {
                    it.isPurchased -> 2
                    it.isPayment -> 1
                    else -> -1
                }
            )
        }.launchIn(viewModelScope)
    }


    fun updateWatchBgImage(imageName: String, imageFile: File) {
        // The file is sent as form field "file", with imageName as its file name and a wildcard
        // image media type.
        val requestFile = imageFile.asRequestBody("image/*".toMediaType())
        val part = MultipartBody.Part.createFormData("file", imageName, requestFile)
        resultFlow(
            repository.updateWatchBgImage(
                imageName,
                part,
            )
        ).onEach {
            bgImageEvents.emit(Unit)
        }.launchIn(viewModelScope)
    }
}
