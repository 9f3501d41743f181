/*
 * Lets the user set reference values for one of four calibrations, chosen by the "type" intent
 * extra: 9 blood fat, 10 blood pressure, 11 blood sugar and 12 uric acid. Each init method reads a
 * comma-separated record from the "Calibration" SharedPreferences file and drops its leading time
 * field. It then sets up one ruler per value through rv, hides the unused rulers and wires the
 * save button. Moving a ruler only redraws its label through showValue. The record is rewritten
 * only when the matching save handler passes its checks, after which finishCalibration calls
 * DeviceCommandHelper.applyCalibration and closes the screen.
 */
package com.solriza.gaofit.feature.calibration

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.CalibrationBinding as ActivityCalibrationBinding
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.view.ruleview.RuleView
import app.device.DeviceStorage
import app.measure.DeviceCommandHelper

class CalibrationActivity : BaseActivity<ActivityCalibrationBinding>(ActivityCalibrationBinding::inflate) {

    override fun initViews(binding: ActivityCalibrationBinding) {
        binding.titleLayout.btnBack.setOnClickListener { onBackClick(it) }
        // A missing extra defaults to 12, the uric acid layout. A value outside 9 to 12 matches no
        // branch, so no ruler is set up and the save button gets no listener.
        val type = intent.getIntExtra("type", 12)
        when(type) {
            9 -> initBloodFat(binding)
            10 -> initBloodPressure(binding)
            11 -> initBloodSugar(binding)
            12 -> initUricAcid(binding)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRulerValueChanged(tv: TextView,@StringRes title:Int,@StringRes unit:Int,value:Float) {
        showValue(tv, value.toString(),title = title,unit=unit)
    }

    /**
     * Stores "<time>,<value>" under URIC_ACID_CALIBRATION, the same shape initUricAcid parses
     * back. Nothing is written when the device check fails.
     */
    private fun onSaveUricAcidClick(binding: ActivityCalibrationBinding, view: View) {
        if (!isDeviceConnected()) return
        val value = binding.rv1.rv.currentValue
        // The "yyyyMMdd HH" pattern contains no comma, so the time stays one field that the init
        // methods drop with removeAt(0).
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))
        val calibrationData = "${time},${value}"
        LogUtils.d("尿酸校准 $calibrationData")
        SPUtils.getInstance("Calibration").put("URIC_ACID_CALIBRATION", calibrationData)
        finishCalibration()
    }

    private fun onSaveBloodSugarClick(binding: ActivityCalibrationBinding, view: View) {
        if (!isDeviceConnected()) return
        val s1 = binding.rv1.rv.currentValue
        val s2 = binding.rv2.rv.currentValue
        // The rv1 value must not exceed the rv2 value, and equal values pass. For example, 6.5 and
        // 6.0 show the tip and save nothing.
        if (s1>s2) {
            ToastUtil.showShortResource(R.string.blood_sugar_calibration_update_check_tip)
            return
        }
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))
        val calibrationData = "${time},${s1},${s2}"
        LogUtils.d("血糖校准 $calibrationData")
        SPUtils.getInstance("Calibration").put("BLOOD_SUGAR_CALIBRATION", calibrationData)
        finishCalibration()
    }

    private fun onSaveBloodPressureClick(binding: ActivityCalibrationBinding, view: View) {
        if (!isDeviceConnected()) return
        val d1 = binding.rv1.rv.currentValue
        val d2 = binding.rv2.rv.currentValue
        // rv1 holds the high pressure and rv2 the low pressure, so a low value above the high one
        // is rejected.
        if (d2>d1) {
            ToastUtil.showShortResource(R.string.blood_pressure_calibration_update_check_tip)
            return
        }
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))
        // The record is stored low first, then high, for example "<time>,75.0,110.0".
        // initBloodPressure reverses this order when it fills the rulers.
        val p = "${time},${d2},${d1}"
        LogUtils.d("血压校准 $p")
        SPUtils.getInstance("Calibration").put("BLOOD_PRESSURE_CALIBRATION", p)
        finishCalibration()
    }

    private fun onSaveBloodFatClick(binding: ActivityCalibrationBinding, view: View) {
        if (!isDeviceConnected()) return
        val v1 = binding.rv1.rv.currentValue
        val v2 = binding.rv2.rv.currentValue
        val v3 = binding.rv3.rv.currentValue
        val v4 = binding.rv4.rv.currentValue
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))
        // The four values are stored in ruler order, rv1 to rv4, which matches the indexes 0 to 3
        // that initBloodFat reads.
        val calibrationData = "${time},$v1,$v2,$v3,$v4"
        LogUtils.d("血脂校准 $calibrationData")
        SPUtils.getInstance("Calibration").put("BLOOD_FAT_CALIBRATION", calibrationData)
        finishCalibration()
    }

    fun finishCalibration() {
        // This runs only after a save handler has written its record, so the updated record is
        // already stored when applyCalibration is called.
        DeviceCommandHelper.applyCalibration(this)
        ToastUtil.showShortResource(R.string.toast_calibration_success)
        finish()
    }

    /**
     * Loads the saved device and checks it with DeviceUtils.isConnected. When the check fails,
     * this method shows the toast itself, so callers only need to return.
     */
    fun isDeviceConnected(): Boolean {
        if (!DeviceUtils.isConnected(DeviceStorage.loadDevice(this))) {
            ToastUtil.showShortResource(R.string.toast_device_not_connected)
            return false
        }
        return true
    }

    fun initBloodFat(binding: ActivityCalibrationBinding) {
        // The default begins with a comma for an empty time field, so a first run parses the same
        // way as a saved record. ",3.5,1.3,2.0,1.5" splits into five fields and leaves four floats
        // after removeAt(0). Each remaining field must parse as a float, and at least four must
        // remain.
        val data = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION",",3.5,1.3,2.0,1.5")
        val values = data.split(",").toMutableList()
        // The first field is the calibration time
        values.removeAt(0)
        val fatValues = values.map { it.toFloat() }

        binding.titleLayout.tvTitle.setText(R.string.blood_fat_calibration)
        binding.tvTip.setText(R.string.blood_fat_calibration_tip)

        rv(binding.rv1.rv,binding.rv1.tvTitle,2f, 8f, fatValues[0],0.1f,R.string.bf_total_cholesterol,R.string.unit_mmol)
        rv(binding.rv2.rv,binding.rv2.tvTitle,0f, 3f, fatValues[1],0.1f,R.string.bf_hdl,R.string.unit_mmol)
        rv(binding.rv3.rv,binding.rv3.tvTitle,0f, 5f, fatValues[2],0.1f,R.string.bf_ldl,R.string.unit_mmol)
        rv(binding.rv4.rv,binding.rv4.tvTitle,0f, 3f, fatValues[3],0.1f,R.string.bf_triglyceride,R.string.unit_mmol)

        binding.btnStart.setOnClickListener { onSaveBloodFatClick(binding, it) }
    }

    fun initBloodPressure(binding: ActivityCalibrationBinding) {
        // The default ",75,110" leaves [75, 110] after removeAt(0). Index 0 is the low pressure
        // and index 1 the high, matching the order the save handler writes.
        val data = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION",",75,110")
        val values = data.split(",").toMutableList()
        values.removeAt(0)
        val bpValues = values.map { it.toFloat() }
        binding.rv3.clRvContainer.visibility = View.GONE
        binding.rv4.clRvContainer.visibility = View.GONE
        binding.titleLayout.tvTitle.setText(R.string.blood_pressure_calibration)
        binding.tvTip.setText(R.string.blood_pressure_calibration_tip)

        // rv1 is the high-pressure ruler, from 80 to 200 in steps of 1, starting at bpValues[1].
        // rv2 is the low-pressure ruler and starts at bpValues[0].
        rv(binding.rv1.rv,binding.rv1.tvTitle,80f, 200f,bpValues[1],1f,R.string.high_pressure,R.string.unit_mmhg)
        rv(binding.rv2.rv,binding.rv2.tvTitle,50f, 120f,bpValues[0],1f,R.string.low_pressure,R.string.unit_mmhg)

        binding.btnStart.setOnClickListener { onSaveBloodPressureClick(binding, it) }
    }

    fun initBloodSugar(binding: ActivityCalibrationBinding) {
        val data = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION",",4.2,6.0")
        val values = data.split(",").toMutableList()
        values.removeAt(0)
        val sugarValues = values.map {it.toFloat()}
        binding.rv3.clRvContainer.visibility = View.GONE
        binding.rv4.clRvContainer.visibility = View.GONE
        binding.titleLayout.tvTitle.setText(R.string.blood_sugar_calibration)
        binding.tvTip.setText(R.string.blood_sugar_calibration_tip)

        rv(binding.rv1.rv,binding.rv1.tvTitle,2f, 12f, sugarValues[0],0.1f,R.string.pre_meal_blood_sugar,R.string.unit_mmol)
        rv(binding.rv2.rv,binding.rv2.tvTitle,3f, 30f, sugarValues[1],0.1f,R.string.post_meal_blood_sugar,R.string.unit_mmol)

        binding.btnStart.setOnClickListener { onSaveBloodSugarClick(binding, it) }
    }

    fun initUricAcid(binding: ActivityCalibrationBinding) {
        val data = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION",",200")
        val values = data.split(",").toMutableList()
        values.removeAt(0)
        val uricAcidValues = values.map {it.toFloat()}
        binding.rv2.clRvContainer.visibility = View.GONE
        binding.rv3.clRvContainer.visibility = View.GONE
        binding.rv4.clRvContainer.visibility = View.GONE
        binding.titleLayout.tvTitle.setText(R.string.uric_acid_calibration)
        binding.tvTip.setText(R.string.uric_acid_calibration_tip)

        rv(binding.rv1.rv,binding.rv1.tvTitle,50f, 600f, uricAcidValues[0],1f,R.string.uric_acid,R.string.unit_μmol)

        binding.btnStart.setOnClickListener { onSaveUricAcidClick(binding, it) }
    }

    fun rv(rv: RuleView,tv:TextView,min:Float,max:Float,current:Float,size: Float,@StringRes titleRes:Int,@StringRes unitRes:Int) {
        // The minimum, maximum, starting value and step go to the ruler. The listener redraws the
        // label on each change, and the label is also drawn once here with the starting value.
        rv.setValue(min, max, current,size, 10)
        rv.setOnValueChangedListener { value ->
            onRulerValueChanged(tv,titleRes,unitRes,value)
        }
        showValue(tv, current.toString(),title = titleRes,unit=unitRes)
    }

    /**
     * Builds title, then value, then unit into one string, and styles only the value as 22sp, bold
     * and the item1 color.
     */
    fun showValue(tv: TextView, currentValue: String,@StringRes title:Int,@StringRes unit:Int) {
        val currentValueSpan = SpannableStringBuilder()
        currentValueSpan.append(getString(title))
        val spans = arrayOf<Any>(
            AbsoluteSizeSpan(SizeUtils.sp2px(22f)),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(getColor(R.color.item1))
        )
        // startPos marks where the value begins, and the spans cover it up to the end of the
        // value. With SPAN_INCLUSIVE_EXCLUSIVE, the unit appended afterwards falls outside the
        // spans and stays unstyled. With a 9-character title and value "200.0", the spans cover
        // indexes 9 to 13.
        val startPos = currentValueSpan.length
        currentValueSpan.append(currentValue)
        spans.forEach {
            currentValueSpan.setSpan(
                it,
                startPos,
                currentValueSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        currentValueSpan.append(getString(unit))
        tv.text = SpannedString(currentValueSpan)
    }

    companion object {
        /**
         * type must be 9 to 12 to select a calibration layout, as initViews dispatches on it.
         */
        fun start(context: Context,type:Int) {
            val intent = Intent(context, CalibrationActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }
}
