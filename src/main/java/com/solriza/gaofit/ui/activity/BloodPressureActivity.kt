/*
 * Shows a blood pressure screen that charts readings by day, week, month or year and fills summary
 * cards for the chosen day. The fields viewMode and selectedDate are the shared state: the period
 * tabs, the previous/next buttons, the date picker and a sync broadcast change them, and then
 * refreshView redraws from them. refreshView sets the header text and the next button's
 * visibility, then loads records through CacheHelper and passes systolic/diastolic pairs to
 * barChartView. Chart labels are set separately by onPeriodChanged, showWeekData or showMonthData,
 * before refreshView loads the bars. A dial image is rotated by animateDial whenever the window
 * gains focus.
 */
package com.solriza.gaofit.ui.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.DatePicker
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.BloodPressureBinding as ActivityBloodPressureBinding
import com.solriza.gaofit.db.BloodPressureDayModel
import com.solriza.gaofit.db.helper.CacheHelper
import com.solriza.gaofit.feature.calibration.CalibrationActivity
import com.solriza.gaofit.utils.DateFormatUtils
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.DrawableUtils
import com.solriza.gaofit.utils.LocaleUtil
import java.util.Calendar
import java.util.Date

class BloodPressureActivity : BaseActivity<ActivityBloodPressureBinding>(ActivityBloodPressureBinding::inflate) {

    // 选中的标签
    private var viewMode = 0
    /**
     * Angle the dial rotation starts from; animateDial copies currentAngle into it before
     * computing the new target.
     */
    private var previousAngle = 0f
    /**
     * Last target angle of the dial in degrees, starting at 0 (upright) before the first
     * animation.
     */
    private var currentAngle = 0f

    // 当前选中日期
    private var selectedDate = Date()

    // 当前日期在列表中的位置
    private var selectedIndex = -1

    // 当前区间段数据
    private var dateList: List<String> = arrayListOf()

    // 当前区间段对应的条目
    private var labelList: List<String> = arrayListOf()


    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while the activity
     * exists.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.solriza.gaofit.REFRESH_SYNC_BLOOD_PRESSURE_DATA") {
                // Only day mode reloads on a sync broadcast; week, month and year views keep what
                // they show until the user navigates.
                if (viewMode == 0) {
                    showDayData(selectedDate)
                }
            }
        }
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 向前
     */
    private fun onPrevClick(view: View) {
        // Moves selectedDate back one period; week and month also rebuild the chart labels, while
        // day and year labels do not depend on the date.
        when (viewMode) {
            0 -> selectedDate = DateUtil.minusDays(selectedDate, 1)
            1 -> {
                selectedDate = DateUtil.minusDays(selectedDate, 7)
                showWeekData()
            }

            2 -> {
                // Month labels list the days of the month, and month lengths differ, so labels are
                // rebuilt for the new month before refreshView loads its bars.
                selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate)
                showMonthData()
            }

            else -> selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate)
        }
        // Runs for every mode after the date moves, redrawing the header, the next button and the
        // data.
        refreshView()
    }

    /**
     * 向后
     */
    private fun onNextClick(view: View) {
        // Mirrors onPrevClick one period forward; the next button is hidden while the current
        // period contains today.
        when (viewMode) {
            0 -> selectedDate = DateUtil.plusDays(selectedDate, 1)
            1 -> {
                selectedDate = DateUtil.plusWeek(selectedDate)
                showWeekData()
            }

            2 -> {
                selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate)
                showMonthData()
            }

            else -> selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate)
        }
        refreshView()
    }

    /**
     * 当前选择数据
     */
    private fun onChartPositionSelected(position: Int) {
        LogUtils.e("Leo---", "当前position = $position")
        // In day mode the position is the hour, so position 9 gives "09:00~09:59"; other modes
        // read dateList, which holds dates for week and month and month names for year, so
        // position must be inside dateList.
        when (viewMode) {
            0 -> {
                binding.timeRangeText.text =
                    String.format("%02d:00", position) + "~" + String.format("%02d:59", position)
            }

            1, 2, 3 -> {
                binding.timeRangeText.text = dateList[position]
            }
        }
        // Pairs handed to setData are ordered systolic first, so this reads as systolic/diastolic.
        val pair = binding.barChartView.getDataPoint(position)
        binding.pairText.text = "${pair.first}/${pair.second}"
    }

    /**
     * 点击周期选择
     */
    private fun onPeriodChanged(group: RadioGroup, checkedId: Int) {
        // Every period change jumps back to today before the new mode's labels and data are
        // loaded.
        selectedDate = Date()
        when (checkedId) {
            R.id.rb_day -> {
                viewMode = 0
                binding.barChartView.setLabels(DateUtil.getTimeNodes(), false)
            }

            R.id.rb_week -> {
                viewMode = 1
                showWeekData()
            }

            R.id.rb_month -> {
                viewMode = 2
                showMonthData()
            }

            else -> {
                viewMode = 3
                binding.barChartView.setLabels(DateUtil.getMonths(), false)
            }
        }
        refreshView()
    }

    /**
     * 通过日历选择日期
     */
    private fun onDatePickerClick(view: View) {
        // The calendar is seeded from selectedDate so the dialog opens on the shown date;
        // Calendar.MONTH is zero-based, as is the month the dialog reports back.
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth -> onDateSelected(view, year, monthOfYear, dayOfMonth) },
            year,
            month,
            day
        ).show()
    }

    /**
     * 选择日期
     */
    private fun onDateSelected(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The dialog's zero-based month gets 1 added and both parts are padded to two digits, so
        // month 0 and day 5 become "01" and "05" in the yyyy-MM-dd string.
        selectedDate = DateUtil.parseDate(
            "$year-${DeviceStringUtils.padNumber(month + 1, 2)}-${
                DeviceStringUtils.padNumber(
                    dayOfMonth,
                    2
                )
            }", "yyyy-MM-dd"
        )
        // Only month labels depend on which month is selected, so only month mode rebuilds them
        // here.
        if (viewMode == 2) {
            showMonthData()
        }
        refreshView()
    }

    /**
     * 校准
     */
    private fun onCalibrateClick(view: View) {
        CalibrationActivity.start(this, 10)
    }

    override fun initData() {
        refreshView()
    }

    @SuppressLint("SetTextI18n")
    private fun setListeners() {
        binding.barChartView.setParentScrollView(binding.stepScrollView)
        // The calibration button is wired separately in initView.
        binding.titleLayout.backButton.setOnClickListener(::onBackClick)
        binding.barChartView.setOnSelectedChanged(::onChartPositionSelected)
        binding.dateRadioGroup.setOnCheckedChangeListener(::onPeriodChanged)
        binding.dateText.setOnClickListener(::onDatePickerClick)
        binding.previousButton.setOnClickListener(::onPrevClick)
        binding.nextButton.setOnClickListener(::onNextClick)
    }

    /**
     * Runs with the binding as receiver, so this.calibrationButton is a view of that binding.
     */
    override fun ActivityBloodPressureBinding.initView() {
        // The screen starts in day mode on today's date.
        binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
        binding.titleLayout.titleText.text = getString(R.string.blood_pressure)
        // 指南颜色
        binding.itemBinding.circle.setCircleColor(getColor(R.color.color7))
        binding.itemBinding.label.text = getString(R.string.blood_pressure_normal)
        binding.itemBinding1.circle.setCircleColor(getColor(R.color.item11))
        binding.itemBinding1.label.text = getString(R.string.blood_pressure_abnormal)
        binding.linearLayout.background =
            DrawableUtils.roundedBackground(getColor(R.color.color7), 40f)
        binding.linearLayout1.background =
            DrawableUtils.roundedBackground(getColor(R.color.color7), 40f)
        binding.linearLayout2.background =
            DrawableUtils.roundedBackground(getColor(R.color.color7), 40f)
        // Outside simplified Chinese locales the dial background is swapped for another image.
        if (!LocaleUtil.isZhCn()) {
            binding.card2BackgroundImage.setImageResource(R.mipmap.blood_pressure_icon_en)
        }

        // Cards show placeholders until refreshView loads a day record.
        resetStatistics()
        this.calibrationButton.setOnClickListener(::onCalibrateClick)
    }

    /**
     * 设置统计值
     */
    private fun resetStatistics() {
        // The "--" placeholder fills the time argument of each max/min format string.
        binding.card1Description.text = getString(R.string.blood_pressure_maxSBP, "--")
        binding.card1Description1.text = getString(R.string.blood_pressure_minSBP, "--")
        binding.card1Description2.text = getString(R.string.blood_pressure_maxDBP, "--")
        binding.card1Description3.text = getString(R.string.blood_pressure_minDBP, "--")
        for (value in listOf(binding.card1ItemValue, binding.card1ItemValue1, binding.card1ItemValue2,
                binding.card1Value, binding.card1Value1, binding.card1Value2, binding.card1Value3)) value.text = "--"
    }

    /**
     * 获取指定日期范围数据
     */
    private fun showRangeData(rangeList: List<String>) {
        // The first and last dates are turned from yyyy-MM-dd into the yyyyMMdd keys used for the
        // query, so rangeList must be non-empty: first() and last() throw on an empty list.
        val models = CacheHelper.getModelsByBetween(
            DateFormatUtils.format(DateFormatUtils.parse(rangeList.first(), "yyyy-MM-dd"), "yyyyMMdd"),
            DateFormatUtils.format(DateFormatUtils.parse(rangeList.last(), "yyyy-MM-dd"), "yyyyMMdd"),
            BloodPressureDayModel::class.java
        )
        // With no records in the range the chart is emptied and the cards reset.
        if (models.isNullOrEmpty()) {
            binding.barChartView.setData(listOf(), 24, -1)
            resetStatistics()
            return
        }
        val sbpList = mutableListOf<Pair<Int, Int>>()
        // Adds one pair per date in rangeList order so bars line up with labels; a date without a
        // record gives (0, 0), so a week with data only on its third day becomes (0,0),(0,0),(avg
        // S, avg D),(0,0)...
        for (date in rangeList) {
            val dbpLove = DateFormatUtils.format(DateFormatUtils.parse(date, "yyyy-MM-dd"), "yyyyMMdd")
            val love = models.firstOrNull { it.dateTime == dbpLove }
            sbpList.add(Pair(love?.avgSystolicValue ?: 0, love?.avgDiastoleValue ?: 0))
        }
        binding.barChartView.setData(sbpList, 24, -1)
    }

    /**
     * 获取某天数据
     */
    @SuppressLint("SetTextI18n")
    private fun showDayData(date: Date) {
        // No record for the day empties the chart and resets the cards.
        val bs = CacheHelper.getDayModel(date, BloodPressureDayModel::class.java)
        if (bs == null) {
            binding.barChartView.setData(listOf(), 24, -1)
            resetStatistics()
            return
        }
        // When either value string is missing, the chart is emptied, but the summary cards below
        // are still filled from the record.
        if (bs.diastoleValues.isNullOrEmpty() || bs.systolicValues.isNullOrEmpty()) {
            binding.barChartView.setData(listOf(), 24, -1)
        } else {
            // Values are comma-separated; blank pieces are dropped, so a trailing comma is
            // harmless, but a non-numeric piece makes toInt throw.
            val sbpVStringList = bs.diastoleValues.split(",").filter { it.isNotBlank() }
            val sbpList = sbpVStringList.map { it.toInt() }

            val dbpVStringList = bs.systolicValues.split(",").filter { it.isNotBlank() }
            val dbpList = dbpVStringList.map { it.toInt() }

            val sbpList2 = mutableListOf<Pair<Int, Int>>()
            // Loops over the diastolic count and reads the systolic list at the same index, so
            // systolicValues must hold at least as many entries; each pair is (systolic,
            // diastolic).
            for (i in sbpList.indices) sbpList2.add(Pair(dbpList[i], sbpList[i]))

            // 设置数据到图表
            binding.barChartView.setData(sbpList2, 24, -1)
        }
        // 测量数据
        binding.card1ItemValue.text = bs.lastSystolicValue.toString()
        binding.card1ItemValue1.text = bs.lastDiastoleValue.toString()
        // The average card shows both averages as "systolic/diastolic".
        binding.card1ItemValue2.text = "${bs.avgSystolicValue}/${bs.avgDiastoleValue}"
        binding.card1Value.text = bs.maxSystolicValue.toString()
        binding.card1Value1.text = bs.minSystolicValue.toString()
        binding.card1Value2.text = bs.maxDiastoleValue.toString()
        binding.card1Value3.text = bs.minDiastoleValue.toString()
        // 提示信息
        binding.card1Description.text = getString(R.string.blood_pressure_maxSBP, bs.maxSystolicTime)
        binding.card1Description1.text = getString(R.string.blood_pressure_minSBP, bs.minSystolicTime)
        binding.card1Description2.text = getString(R.string.blood_pressure_maxDBP, bs.maxDiastoleTime)
        binding.card1Description3.text = getString(R.string.blood_pressure_minDBP, bs.minDiastoleTime)
    }

    /**
     * 显示年度图表数据
     */
    private fun showYearData(date: Date) {
        // A throwaway day model is used only as two comma-joined strings, one average per month,
        // which are parsed back below into chart pairs.
        val dayModel = BloodPressureDayModel()
        dayModel.diastoleValues = ""
        dayModel.systolicValues = ""
        val y = DateFormatUtils.format(date, "yyyy")
        for (month in DateUtil.getPaddedMonths()) {
            // Records are fetched with the year followed by the padded month as the pattern.
            val models = CacheHelper.getModelsByLike(y + month, BloodPressureDayModel::class.java)
            var sbpAvg = 0
            var dbpAvg = 0
            if (models != null) {
                for (model in models) {
                    sbpAvg += model.avgSystolicValue
                    dbpAvg += model.avgDiastoleValue
                }
            }
            // Month average is sum divided by record count with integer division: 120, 125 and 131
            // give 376 / 3 = 125. A sum of 0 gives 0 without dividing, and a positive sum implies
            // a non-empty list, so the divisor is never 0.
            dayModel.systolicValues += "${if (sbpAvg > 0) sbpAvg / (models?.size ?: 1) else 0},"
            dayModel.diastoleValues += "${if (dbpAvg > 0) dbpAvg / (models?.size ?: 1) else 0},"
        }
        // 去掉末尾的逗号
        dayModel.systolicValues = dayModel.systolicValues.removeRange(
            dayModel.systolicValues.length - 1,
            dayModel.systolicValues.length
        )
        // Strips the trailing comma from the diastolic string, as already done for the systolic
        // one.
        dayModel.diastoleValues = dayModel.diastoleValues.removeRange(
            dayModel.diastoleValues.length - 1,
            dayModel.diastoleValues.length
        )
        // Unlike showDayData, dbpList here comes from diastoleValues and sbpList from
        // systolicValues; the pairs still end up (systolic, diastolic).
        val dbpVStringList = dayModel.diastoleValues.split(",").filter { it.isNotBlank() }
        val dbpList = dbpVStringList.map { it.toInt() }

        val sbpVStringList = dayModel.systolicValues.split(",").filter { it.isNotBlank() }
        val sbpList = sbpVStringList.map { it.toInt() }

        val sbpList2 = mutableListOf<Pair<Int, Int>>()
        // One pair per month returned by getPaddedMonths.
        for (i in dbpList.indices) sbpList2.add(Pair(sbpList[i], dbpList[i]))

        // 设置数据到图表
        binding.barChartView.setData(sbpList2, 24, -1)
    }

    /**
     * 刷新界面数据
     */
    @SuppressLint("SetTextI18n")
    private fun refreshView() {
        // Each branch sets the header text and the next button for the mode, then loads data;
        // chart labels are expected to be set already.
        when (viewMode) {
            0 -> {
                binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
                // The next button is hidden on today's page and shown on any other day.
                binding.nextButton.visibility = if (DateFormatUtils.isToday(selectedDate)) View.GONE else View.VISIBLE
                showDayData(selectedDate)
            }

            // 周
            1 -> {
                // selectedIndex is today's position in the week, or -1 when the week does not
                // contain today.
                dateList = DateUtil.getWeekDates(selectedDate)
                selectedIndex = dateList.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                labelList = DateUtil.formatLocalizedDates(dateList, this)
                // Dates split into year, month and day. Same month gives "yyyy.MM.d - d", such as
                // "yyyy.05.6 - 12"; across months the year is left out, as in "05.30 - 06.5".
                // toInt drops the day's leading zero.
                val firstPart = dateList[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val lastPart = dateList[dateList.size - 1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (firstPart[1] == lastPart[1]) {
                    // 同一个月
                    binding.dateText.text = "${firstPart[0]}.${firstPart[1]}.${firstPart[2].toInt()} - ${lastPart[2].toInt()}"
                } else {
                    binding.dateText.text = "${firstPart[1]}.${firstPart[2].toInt()} - ${lastPart[1]}.${lastPart[2].toInt()}"
                }
                // Hidden while the shown week contains today.
                binding.nextButton.visibility = if (dateList.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.GONE else View.VISIBLE
                showRangeData(dateList)
            }

            // 月
            2 -> {
                // Month mode shows the month as yyyy-MM and queries every day of it.
                dateList = DateUtil.getDaysOfMonth(selectedDate)
                selectedIndex = dateList.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                labelList = DateUtil.formatLocalizedDates(dateList, this)
                binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM")
                binding.nextButton.visibility = if (dateList.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.GONE else View.VISIBLE
                showRangeData(dateList)
            }

            // 年
            3 -> {
                // Year mode uses month names as dateList, so chart selections show a month name.
                dateList = DateUtil.getMonthNames(this)
                binding.dateText.text = "${DateFormatUtils.format(selectedDate, "yyyy")}.01 - 12"
                // In the current year selectedIndex becomes the zero-based current month, so
                // "yyyy-07" gives 6, and the next button is hidden.
                if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(selectedDate, "yyyy")) {
                    val li = DateUtil.formatDate(Date(), "yyyy-MM").split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    selectedIndex = li[1].toInt() - 1
                    binding.nextButton.visibility = View.GONE
                } else {
                    binding.nextButton.visibility = View.VISIBLE
                }
                showYearData(selectedDate)
            }
        }
    }

    /**
     * Maps 0..150 linearly onto -90..90 degrees at 1.2 degrees per unit: 0 gives -90, 75 gives 0,
     * 150 gives 90, and values outside are clamped. The "0 * length" term adds nothing.
     */
    private fun toAngle(value: Int): Float {
        val length = (180f / 150)
        val base = -90f - 0 * length
        return (base + value * length).coerceIn(-90f..90f)
    }

    /**
     * 表盘动画效果
     */
    private fun animateDial(speed: Int) {
        // The rotation runs from the previous target to the new one, pivoting at the image's
        // horizontal centre and bottom edge; fillAfter keeps the final angle after the 800 ms
        // linear run.
        previousAngle = currentAngle
        currentAngle = toAngle(speed)
        val rotateAnimation = RotateAnimation(
            previousAngle,
            currentAngle,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        rotateAnimation.duration = 800
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.fillAfter = true
        binding.card2PointImage.startAnimation(rotateAnimation)
    }

    /**
     * 显示月的数据
     */
    private fun showMonthData() {
        // substring(5) drops the leading "yyyy-", so each label is "MM-dd".
        val nodes = mutableListOf<String>()
        val list = DateUtil.getDaysOfMonth(selectedDate)
        for (node in list) {
            nodes.add(node.substring(5))
        }
        binding.barChartView.setLabels(nodes, true)
    }

    /**
     * 显示周的数据
     */
    private fun showWeekData() {
        // Week labels are weekday names, which do not depend on selectedDate.
        val nodes = DateUtil.getWeekdayNames(this)
        binding.barChartView.setLabels(nodes, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setListeners()
        // Listens only for the sync-refresh action; RECEIVER_EXPORTED lets broadcasts from other
        // apps reach it too. The matching unregister is in onDestroy.
        ContextCompat.registerReceiver(this,  refreshReceiver, IntentFilter("com.solriza.gaofit.REFRESH_SYNC_BLOOD_PRESSURE_DATA"), Context.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Value 10 maps to -90 + 12 = -78 degrees. The first focus rotates from 0 to -78; later
        // focuses start from -78 too, so the dial does not visibly move.
        if (hasFocus) {
            animateDial(10)
        }
    }
}
