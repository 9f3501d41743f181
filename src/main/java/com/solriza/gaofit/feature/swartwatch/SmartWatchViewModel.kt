/*
 * Looks up a device image URL by model name, saves it under KEY_IMG_URL and signals the activity
 * with a Unit event. deviceState shares events in viewModelScope while subscribed and stays active
 * 5 s after the last collector leaves. It has no replay, so an event emitted while nothing
 * collects is lost.
 */
package com.solriza.gaofit.feature.swartwatch

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solriza.gaofit.core.data.repository.DailOrderRepository
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import app.device.DeviceStorage

class SmartWatchViewModel : ViewModel() {
    private val repository: DailOrderRepository = FirstGaoFitDataRepository
    private val events = MutableSharedFlow<Unit>()


    val deviceState: SharedFlow<Unit> = events.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        replay = 0
    )
    fun fetchDeviceImage(context: Context, modelName: String) {
        // Each call launches a new collection in viewModelScope, which is cancelled when the view
        // model is cleared.
        repository.getDeviceImgByModelName(modelName)
            .onEach {
                DeviceStorage.saveStringPref(context, "KEY_IMG_URL", it)
                events.emit(Unit)
            }.launchIn(viewModelScope)
    }
}
