/*
 * Screen where the user sets weight, body fat, height and sex, starting from the most recent
 * stored weight record or from defaults. initData converts those metric values into the unit
 * chosen in preferences and clamps them into each picker's range. It then ties each picker to its
 * label and the two sex buttons to the shared sex field. On confirm it converts the picker values
 * back to metric, updates the profile through the view model, sends height and weight to the
 * stored device if it is valid, saves a dated record and broadcasts before closing.
 */
package com.solriza.gaofit.feature.weight

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.TimeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.WeightSetBinding as ActivityWeightSetBinding
import com.solriza.gaofit.db.DBHelper
import com.solriza.gaofit.db.WeightDetails
import com.solriza.gaofit.pojo.BleDevice
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.PreferenceUtil
import app.measure.DeviceCommandHelper
import app.device.DeviceStorage

class WeightSetActivity : BaseActivity<ActivityWeightSetBinding>(ActivityWeightSetBinding::inflate) {

    // 0 = male, 1 = female
    private var sex = 0
    private val viewModel: UserProfileViewModel by viewModels()

    /**
     * Read once, lazily. Units and ranges follow it for the whole life of the screen, so a changed
     * unit preference applies only after the screen is reopened.
     */
    private val useMetric by lazy {
        PreferenceUtil.getUnit(this)
    }

    private val weightUnit by lazy {
        getString(if (useMetric) R.string.unit_kg else R.string.unit_lb)
    }

    private val heightUnit by lazy {
        getString(if (useMetric) R.string.unit_cm else R.string.unit_in)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // Defaults used when no record exists. They are always metric and are converted below if
        // needed.
        var weight = 60f
        var fat = 20f
        var  height = 175f

        val weightDetails = DBHelper.latelyWeight()
        if (weightDetails != null) {
            weight = weightDetails.weight
            fat = weightDetails.fat
            height = weightDetails.height
            sex = weightDetails.sex
        }

        val max: Float
        val min: Float
        val maxHeight: Float
        val minHeight: Float
        // Imperial display: weight is rounded to one decimal in pounds and height to whole inches,
        // and the ranges switch to match.
        if (!useMetric) {
            weight = ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(weight), 1).toFloat()
            height = ByteUtil.formatFloatFixed(ByteUtil.cmToInch(height), 0).toFloat()
            max = 1102.5f
            min = 55.1f
            maxHeight = 196.0f
            minHeight = 40.0f
        } else {
            max = 500f
            min = 25f
            maxHeight = 500f
            minHeight = 100f
        }
        // Clamps out-of-range values so each picker starts at a valid position. For example, a
        // stored 90 cm height in metric becomes 100 cm.
        weight = weight.coerceIn(min, max)
        height = height.coerceIn(minHeight, maxHeight)

        // Shows the sex from the loaded record before any click.
        refreshSexButtons()

        binding.let {
            it.tvWeightUnit.text = "${getString(R.string.title_weight)}($weight${weightUnit})"
            it.tvFatUnit.text = "${getString(R.string.weight_fat)}($fat%)"
            it.tvHeightUnit.text = "${getString(R.string.profile_height)}($height${heightUnit})"

            // Weight and fat move in 0.1 steps, height in whole steps.
            it.rvWeight.setValue(min, max, weight, 0.1f, 10)
            it.rvFat.setValue(6.0f, 100f, fat, 0.1f, 10)
            it.rvHeight.setValue(minHeight, maxHeight, height, 1f, 10)

            it.btnBoy.setOnClickListener {
                sex = 0
                refreshSexButtons()
            }

            it.btnGirl.setOnClickListener {
                sex = 1
                refreshSexButtons()
            }

            // These listeners only update labels. Confirm reads the values from the pickers again.
            it.rvWeight.setOnValueChangedListener { value ->
                binding.tvWeightUnit.text = "${getString(R.string.title_weight)}($value${weightUnit})"
            }

            it.rvFat.setOnValueChangedListener { value ->
                binding.tvFatUnit.text = "${getString(R.string.weight_fat)}($value%)"
            }

            it.rvHeight.setOnValueChangedListener { value ->
                binding.tvHeightUnit.text = "${getString(R.string.profile_height)}($value${heightUnit})"
            }

            // Builds the record from the current picker values, not from the label text.
            it.btnConfirm.setOnClickListener {
                val details = WeightDetails()
                details.weight = if (useMetric) {
                    binding.rvWeight.currentValue
                } else {
                    // Imperial weight goes back to kilograms without rounding. It is rounded to
                    // one decimal only when sent to the device.
                    ByteUtil.poundsToKilograms(binding.rvWeight.currentValue)
                }
                details.fat = binding.rvFat.currentValue
                details.height = if (useMetric) {
                    binding.rvHeight.currentValue
                } else {
                    // After converting back, height is rounded to whole centimetres.
                    ByteUtil.formatFloatFixed(ByteUtil.inchToCm(binding.rvHeight.currentValue), 0).toFloat()
                }
                // Stores only the date, so records saved on the same day share the same time
                // string.
                details.time = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd")
                details.sex = sex

                viewModel.updateProfile(sex, details.weight, details.height)

                // A stored device that DeviceUtils rejects is treated as absent, so the device
                // command is skipped.
                var device: BleDevice? = DeviceStorage.loadDevice(WatchApplication.instance)
                if (!DeviceUtils.isValidDevice(device)) {
                    device = null
                }

                if (device != null) {
                    DeviceCommandHelper.setBodyInfo(
                        WatchApplication.instance,
                        device.type,
                        ByteUtil.roundFloat(details.height, 1),
                        ByteUtil.roundFloat(details.weight, 1),
                        sex,
                        25
                    )
                }

                // The record is saved and the broadcast is sent whether or not a device was found.
                DBHelper.addWeight(details)
                sendBroadcast(Intent("com.weitetech.wear.MODIFY_WEIGHT"))

                finish()
            }
        }
    }

    override fun ActivityWeightSetBinding.initView() {
        setSupportActionBar(toolbar)
        // Back navigation closes the screen without saving.
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun refreshSexButtons() {
        // Animates the alpha change. The selected button is fully opaque and the other is dimmed
        // to 0.4.
        TransitionManager.beginDelayedTransition(binding.root)

        if (sex == 1) {
            binding.btnBoy.alpha = 0.4f
            binding.btnGirl.alpha = 1f
        } else {
            binding.btnBoy.alpha = 1f
            binding.btnGirl.alpha = 0.4f
        }
    }

    companion object {
        /**
         * Entry point. The screen reads no extras, so a plain intent is enough.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WeightSetActivity::class.java))
        }
    }
}
