/*
 * Sends profile edits and account actions as flows collected in viewModelScope, so each request
 * stops when the ViewModel is cleared. Every emitted user goes into NetworkUtils2.userLiveData.
 * Height, sex and weight edits then also store today's weight record in the local database, built
 * from that user. Logout and deregistration both clear the user and unbind the device, and items
 * supplies the fixed row list for the screen.
 */
package com.solriza.gaofit.feature.userinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.TimeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.db.DBHelper
import com.solriza.gaofit.db.WeightDetails
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.wrapFlow
import app.device.DeviceStorage
import network.NetworkUtils2
import profile.BasePresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Profile edits write the user returned by each request back into NetworkUtils2.userLiveData, so
 * the screen reads the server's version.
 */
class UserInfoViewModel : ViewModel() {

    private val repository = FirstGaoFitDataRepository

    fun changeAvatar(part: MultipartBody.Part) {
        repository.updateAvatar(part).onEach(NetworkUtils2.userLiveData::putValue).launchIn(viewModelScope)
    }

    fun changeBirthday(birthday: String) {
        BasePresenter.modifyBirthday(birthday).onEach(NetworkUtils2.userLiveData::putValue).launchIn(viewModelScope)
    }

    /**
     * Like sex and weight, a height change writes today's weight record after the new user is put.
     */
    fun changeHeight(height: Float) {
        BasePresenter.modifyHeight(height).onEach {
            NetworkUtils2.userLiveData.putValue(it)
            // save data to db
            saveWeightRecord()
        }.launchIn(viewModelScope)
    }

    fun changeNickName(nickName: String) {
        BasePresenter.modifyNickName(nickName).onEach(NetworkUtils2.userLiveData::putValue).launchIn(viewModelScope)
    }

    fun changeSex(sex: Int) {
        BasePresenter.modifySex(sex).onEach {
            NetworkUtils2.userLiveData.putValue(it)
            // save data to db
            saveWeightRecord()
        }.launchIn(viewModelScope)
    }

    fun changeWeight(weight: Float) {
        BasePresenter.modifyWeight(weight).onEach {
            NetworkUtils2.userLiveData.putValue(it)
            // save data to db
            saveWeightRecord()
        }.launchIn(viewModelScope)
    }

    /**
     * Each emission of the wrapped flow clears the user and unbinds the device with the flag true.
     */
    fun deregisterAccount() {
        repository.deregisterAccount().wrapFlow().onEach {
            NetworkUtils2.userLiveData.putValue(null)
            DeviceStorage.unbindDevice(true)
        }.launchIn(viewModelScope)
    }

    fun logout() {
        viewModelScope.launch {
            // The stored device decides the path: with no valid device the user is cleared at
            // once, otherwise only after unbinding and a 3000 ms pause.
            val bleDevice = DeviceStorage.loadDevice(WatchApplication.instance)
            if (DeviceUtils.isValidDevice(bleDevice)) {
                DeviceStorage.unbindDevice(true)
                delay(3000)
            }
            NetworkUtils2.userLiveData.putValue(null)
        }
    }

    /**
     * Builds the record from the current userLiveData value, not from the flow item, and writes
     * nothing when that value is null. Today's date as yyyy-MM-dd keys the lookup, so an existing
     * record for that date is reused and updated.
     */
    private fun saveWeightRecord() {
        NetworkUtils2.userLiveData.value?.run {
            val date = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd")
            run {
                val weight = DBHelper.getWeight(date)?.apply {
                    // Weight is rounded from its string form to one decimal, half up: an
                    // originWeight of 65.25 becomes 65.3.
                    this.weight = BigDecimal(originWeight.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()
                    this.height = originHeight
                } ?:
                WeightDetails().apply {
                    this.weight = BigDecimal(originWeight.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()
                    this.fat = 20f
                    this.height = originHeight
                    this.time = date
                }

                weight.sex = sex
                DBHelper.addWeight(weight)
            }
        }
    }

    /**
     * Five rows in fixed order: nickname, sex, birthday, weight, height. Labels are read once from
     * application resources when the ViewModel is built, and every value starts null.
     */
    val items = mutableListOf(
        UserInfoItem(
            R.drawable.my_massage_nickname,
            WatchApplication.instance.getString(R.string.profile_nickname), null
        ),
        UserInfoItem(
            R.drawable.my_massage_gender,
            WatchApplication.instance.getString(R.string.profile_sex), null
        ),
        UserInfoItem(
            R.drawable.my_massage_birthday,
            WatchApplication.instance.getString(R.string.profile_birthday), null
        ),
        UserInfoItem(
            R.drawable.my_massage_weight,
            WatchApplication.instance.getString(R.string.profile_weight), null
        ),
        UserInfoItem(
            R.drawable.my_massage_high,
            WatchApplication.instance.getString(R.string.profile_height), null
        ),
    )
}
