/*
 * Shows a calibration screen for one of four health measures, picked by the "type" extra, with up
 * to four RuleView sliders. Each measure keeps its values in the "Calibration" SharedPreferences
 * store as one comma-separated string whose first field is the save time, and each init method
 * parses that string to set its sliders. Pressing save checks the device connection and writes a
 * new string for that measure. applyCalibration then reads all four stored strings and sends them
 * to the device before the screen closes. BaseActivity's onCreate calls initViews after
 * setContentView, so the layout is already set when the chosen branch runs.
 */
package com.solriza.gaofit.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.CalibrationBinding as ActivityCalibrationBinding
import com.solriza.gaofit.view.ruleview.RuleView
import command.DeviceCommand
import util.ToastUtil
import v3.BleConnection

class CalibrationActivity : BaseActivity<ActivityCalibrationBinding>(ActivityCalibrationBinding::inflate) {

  override fun onPostInit() {

  }

  /**
   * Treats the device as connected if either BleConnection reports state 2 or
   * WatchApplication.isDeviceConnected is true; otherwise it shows a toast and returns false,
   * which makes every save handler return before writing anything.
   */
  fun checkDeviceConnected(): Boolean {
    if (BleConnection.getConnectState() != 2 && !WatchApplication.isDeviceConnected) {
      ToastUtil.show(R.string.toast_device_not_connected)
      return false
    }
    return true
  }

  fun initBloodFatView(binding: ActivityCalibrationBinding) {
    // The default starts with an empty time field so it parses like a saved string:
    // ",3.5,1.3,2.0,1.5" splits into five parts, and after removeFirst the four numbers line up by
    // index with ruleItem1 to ruleItem4.
    val localCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION", ",3.5,1.3,2.0,1.5").split(",").toMutableList()
    // the first entry is the save time
    localCalibration.removeFirst()
    // A part that is not a valid float throws NumberFormatException here, and a string with fewer
    // values than sliders throws on the index reads below.
    val localCalibrationFloat = localCalibration.map { it.toFloat() }.toList()

    binding.titleBar.tvTitle.setText(R.string.blood_fat_calibration)
    binding.tvTip.setText(R.string.blood_fat_calibration_tip)
    bindRuleView(binding.ruleItem1.rv, binding.ruleItem1.tvTitle, 2.0f, 8.0f, localCalibrationFloat[0], 0.1f, R.string.bf_total_cholesterol, R.string.unit_mmol)
    bindRuleView(binding.ruleItem2.rv, binding.ruleItem2.tvTitle, 0.0f, 3.0f, localCalibrationFloat[1], 0.1f, R.string.bf_hdl, R.string.unit_mmol)
    bindRuleView(binding.ruleItem3.rv, binding.ruleItem3.tvTitle, 0.0f, 5.0f, localCalibrationFloat[2], 0.1f, R.string.bf_ldl, R.string.unit_mmol)
    bindRuleView(binding.ruleItem4.rv, binding.ruleItem4.tvTitle, 0.0f, 3.0f, localCalibrationFloat[3], 0.1f, R.string.bf_triglyceride, R.string.unit_mmol)
    binding.btnSave.setOnClickListener {
      if (!checkDeviceConnected()) return@setOnClickListener
      // The stored layout is the hour-precision time from "yyyyMMdd HH" followed by the four
      // slider values in ruleItem order, matching what the parsing above expects.
      val value = "${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))},${binding.ruleItem1.rv.currentValue},${binding.ruleItem2.rv.currentValue},${binding.ruleItem3.rv.currentValue},${binding.ruleItem4.rv.currentValue}"
      LogUtils.d("血脂校准 $value")
      SPUtils.getInstance("Calibration").put("BLOOD_FAT_CALIBRATION", value)
      // applyCalibration runs after put so it reads back the string just written, and finish
      // follows so the screen closes only after sendCalibration has been called.
      applyCalibration()
      finish()
    }
  }

  fun initBloodPressureView(binding: ActivityCalibrationBinding) {
    val localCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ",75,110").split(",").toMutableList()
    localCalibration.removeFirst()
    val localCalibrationFloat = localCalibration.map { it.toFloat() }.toList()
    // Blood pressure uses only two sliders, so the third and fourth containers are hidden.
    binding.ruleItem3.clRvContainer.visibility = View.GONE
    binding.ruleItem4.clRvContainer.visibility = View.GONE
    binding.titleBar.tvTitle.setText(R.string.blood_pressure_calibration)
    binding.tvTip.setText(R.string.blood_pressure_calibration_tip)
    bindRuleView(binding.ruleItem1.rv, binding.ruleItem1.tvTitle, 50.0f, 120.0f, localCalibrationFloat[0], 1.0f, R.string.low_pressure, R.string.unit_mmhg)
    bindRuleView(binding.ruleItem2.rv, binding.ruleItem2.tvTitle, 20.0f, 200.0f, localCalibrationFloat[1], 1.0f, R.string.high_pressure, R.string.unit_mmhg)
    binding.btnSave.setOnClickListener {
      if (!checkDeviceConnected()) return@setOnClickListener
      val low = binding.ruleItem1.rv.currentValue
      val high = binding.ruleItem2.rv.currentValue
      // Equal values pass; only a low value above the high one shows the toast and keeps the
      // screen open without saving.
      if (low > high) {
        ToastUtil.show(R.string.blood_pressure_calibration_update_check_tip)
        return@setOnClickListener
      }
      val value = "${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))},${low},${high}"
      LogUtils.d("血压校准 $value")
      SPUtils.getInstance("Calibration").put("BLOOD_PRESSURE_CALIBRATION", value)
      applyCalibration()
      finish()
    }
  }

  fun initBloodSugarView(binding: ActivityCalibrationBinding) {
    val localCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION", ",4.2,6.0").split(",").toMutableList()
    localCalibration.removeFirst()
    val localCalibrationFloat = localCalibration.map { it.toFloat() }.toList()
    // Like blood pressure, blood sugar uses only the first two sliders.
    binding.ruleItem3.clRvContainer.visibility = View.GONE
    binding.ruleItem4.clRvContainer.visibility = View.GONE
    binding.titleBar.tvTitle.setText(R.string.blood_sugar_calibration)
    binding.tvTip.setText(R.string.blood_sugar_calibration_tip)
    bindRuleView(binding.ruleItem1.rv, binding.ruleItem1.tvTitle, 2.0f, 8.0f, localCalibrationFloat[0], 0.1f, R.string.pre_meal_blood_sugar, R.string.unit_mmol)
    bindRuleView(binding.ruleItem2.rv, binding.ruleItem2.tvTitle, 3.0f, 12.0f, localCalibrationFloat[1], 0.1f, R.string.post_meal_blood_sugar, R.string.unit_mmol)
    binding.btnSave.setOnClickListener {
      if (!checkDeviceConnected()) return@setOnClickListener
      val low = binding.ruleItem1.rv.currentValue
      val high = binding.ruleItem2.rv.currentValue
      // The same ordering rule as blood pressure: pre-meal may equal post-meal, but a larger
      // pre-meal value blocks the save.
      if (low > high) {
        ToastUtil.show(R.string.blood_sugar_calibration_update_check_tip)
        return@setOnClickListener
      }
      val value = "${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))},${low},${high}"
      LogUtils.d("血糖校准 $value")
      SPUtils.getInstance("Calibration").put("BLOOD_SUGAR_CALIBRATION", value)
      applyCalibration()
      finish()
    }
  }

  fun initUricAcidView(binding: ActivityCalibrationBinding) {
    // The one-value default leaves a single float after removeFirst, so only index 0 is read
    // below.
    val localCalibration = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION", ",200").split(",").toMutableList()
    localCalibration.removeFirst()
    val localCalibrationFloat = localCalibration.map { it.toFloat() }.toList()
    // Uric acid uses one slider, so the other three containers are hidden.
    binding.ruleItem2.clRvContainer.visibility = View.GONE
    binding.ruleItem3.clRvContainer.visibility = View.GONE
    binding.ruleItem4.clRvContainer.visibility = View.GONE
    binding.titleBar.tvTitle.setText(R.string.uric_acid_calibration)
    binding.tvTip.setText(R.string.uric_acid_calibration_tip)
    bindRuleView(binding.ruleItem1.rv, binding.ruleItem1.tvTitle, 50.0f, 600.0f, localCalibrationFloat[0], 1.0f, R.string.uric_acid, R.string.unit_umol)
    binding.btnSave.setOnClickListener {
      if (!checkDeviceConnected()) return@setOnClickListener
      val value = "${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd HH"))},${binding.ruleItem1.rv.currentValue}"
      LogUtils.d("尿酸校准 $value")
      SPUtils.getInstance("Calibration").put("URIC_ACID_CALIBRATION", value)
      applyCalibration()
      finish()
    }
  }

  override fun initViews(binding: ActivityCalibrationBinding) {
    binding.titleBar.btnBack.setOnClickListener { finish() }
    // 9: blood fat, 10: blood pressure, 11: blood sugar, 12: uric acid
    val type = intent.getIntExtra("type", 12)
    when (type) {
      9 -> initBloodFatView(binding)
      10 -> initBloodPressureView(binding)
      11 -> initBloodSugarView(binding)
      12 -> initUricAcidView(binding)
    }
  }

  /**
   * Reads all four stored strings, each with the same default as its init method, and starts at
   * index 1 because index 0 holds the save time. For the default ",75,110", bpCal[1] is 75 and
   * bpCal[2] is 110. Pressure and sugar pass both of their values and uric acid its one, while
   * from the blood fat string only index 1, the first slider's value, is passed.
   */
  fun applyCalibration() {
    val bloodFatCal = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION", ",3.5,1.3,2.0,1.5").split(",")
    val bpCal = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ",75,110").split(",")
    val bsCal = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION", ",4.2,6.0").split(",")
    val uaCal = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION", ",200").split(",")
    DeviceCommand.sendCalibration(this,
      bpCal[1].toFloat(),
      bpCal[2].toFloat(),
      bsCal[1].toFloat(),
      bsCal[2].toFloat(),
      uaCal[1].toFloat(),
      bloodFatCal[1].toFloat()
    )
  }

  /**
   * Sets the slider's range, start value and step, then keeps the title in step with it: the
   * listener rebuilds the title on each change, and the direct setTitleText call shows the start
   * value before any change happens.
   */
  fun bindRuleView(view: RuleView, title: TextView, min: Float, max: Float, value: Float, step: Float, titleRes: Int, unitRes: Int) {
    view.setValue(min, max, value, step, 10)
    view.setOnValueChangedListener { setTitleText(title, it.toString(), titleRes, unitRes) }
    setTitleText(title, value.toString(), titleRes, unitRes)
  }

  /**
   * Builds title text, then value, then unit, with the size, bold and color spans covering only
   * the value. With a 3-character title and value "1.3", start is 3 and end is 6;
   * SPAN_INCLUSIVE_EXCLUSIVE leaves the unit appended at end outside the spans.
   */
  fun setTitleText(title: TextView, value: String, titleRes: Int, unitRes: Int) {
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append(getString(titleRes))
    val spans = arrayOf(AbsoluteSizeSpan(SizeUtils.sp2px(22f)), StyleSpan(Typeface.BOLD), ForegroundColorSpan(getColor(R.color.item1)))
    val start = spannableStringBuilder.length
    spannableStringBuilder.append(value)
    val end = spannableStringBuilder.length
    for (span in spans) {
      spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spannableStringBuilder.append(getString(unitRes))
    title.text = SpannedString(spannableStringBuilder)
  }

  companion object {
    /**
     * Callers open the screen through this method, which stores type under the same "type" key
     * that initViews reads to choose the measure.
     */
    fun start(context: Context, type: Int) {
      val intent = Intent(context, CalibrationActivity::class.java)
      intent.putExtra("type", type)
      context.startActivity(intent)
    }
  }

}
