/*
 * Shows a blood-lipid screen that charts total cholesterol, HDL, LDL and triglyceride for a day,
 * week, month or year, chosen with a radio group and stepped with previous/next buttons or a date
 * picker. The shared state is dateMode, currentDate and dateLabels. Each navigation handler first
 * moves currentDate, rebuilds chart labels for the week and month modes, and then calls refreshUi.
 * refreshUi redraws the header, hides the next button when the shown period contains today, and
 * dispatches to loadDayData, loadRangeChart or loadYearData. Tapping the chart fills the summary
 * row from the tapped point. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reloads the day view when new data arrive.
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
import androidx.core.content.ContextCompat
import app.binding.BloodFatBinding
import app.dialog.LipidLevelDialog
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.db.BloodFatDayModel
import com.solriza.gaofit.db.helper.CacheHelper
import com.solriza.gaofit.feature.calibration.CalibrationActivity
import com.solriza.gaofit.model.BloodFatChartBean
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.DateFormatUtils
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import org.xutils.common.util.LogUtil
import java.util.Calendar
import java.util.Date

class BloodFatActivity : BaseActivity<BloodFatBinding>(BloodFatBinding::inflate) {


    /**
     * 0 is day, 1 is week, 2 is month, and any other value is treated as year. Every when in this
     * class branches on it, so a new mode has to be handled in all of them.
     */
    private var dateMode = 0

    /**
     * refreshUi sets this to today's index in dateLabels for week and month, which is -1 when
     * today is outside the period. When the shown year is the current year, it is set to the
     * zero-based current month. Otherwise it keeps its previous value.
     */
    private var selectedIndex: Int = -1

    /**
     * Holds the yyyy-MM-dd dates of the shown week or month, or month names in year mode. The
     * chart selection handler indexes it by point position, so in modes 1 to 3 it must have at
     * least as many entries as the chart has points.
     */
    private var dateLabels = mutableListOf<String>()

    /**
     * Anchor date for the shown period. It starts as now and is reset to now on every mode change.
     */
    private var currentDate: Date = Date()


    override fun initData() {
        // dateMode starts at 0, so the first draw is the day view for today.
        refreshUi()
    }

    @SuppressLint("SetTextI18n")
    private fun resetSummaryValues() {
        // The summary row stays at "--" until a chart point is selected.
        binding.itemValue.valueText.text = "--"
        binding.itemValue1.valueText.text = "--"
        binding.itemValue2.valueText.text = "--"
        binding.itemValue3.valueText.text = "--"
    }

    @SuppressLint("SetTextI18n")
    private fun resetDetailValues() {
        // initView starts the header with "(--:--)", but a reset writes "(--)".
        binding.detailTimeText.text = getString(R.string.bf_detail_and_time) + "(--)"
        binding.detailLayout.valueText.text = "--"
        binding.detailLayout1.valueText.text = "--"
        binding.detailLayout2.valueText.text = "--"
        binding.detailLayout3.valueText.text = "--"
    }


    private fun initListeners() {

        binding.chartView.setParentScrollView(binding.stepScrollView)
        binding.titleLayout.backButton.setOnClickListener {
            finish()

        }
        // 折线图回调
        binding.chartView.setOnSelectedChanged { position ->
            LogUtils.e("Sam---", "当前position = $position")
            // In day mode the position is the hour, so position 9 shows "09:00~09:59". In the
            // other modes the stored label at that position is shown instead.
            when (dateMode) {
                0 -> {
                    val startTime = String.format("%02d:00", position)
                    val endTime = String.format("%02d:59", position)
                    binding.timeRangeText.text = "$startTime~$endTime"
                }

                1, 2, 3 -> {
                    binding.timeRangeText.text = dateLabels[position]
                }
            }

            // If the chart has no bean at this position, the handler returns early and the summary
            // row keeps its previous values.
            val bean = binding.chartView.getBean(position) ?: return@setOnSelectedChanged
            binding.itemValue.valueText.text = bean.totalCholesterol.toString()
            binding.itemValue1.valueText.text = bean.hdl.toString()
            binding.itemValue2.valueText.text = bean.ldl.toString()
            binding.itemValue3.valueText.text = bean.triglyceride.toString()

        }
        // 日,周,月,年
        binding.dateGroup.setOnCheckedChangeListener { group, checkedId ->
            currentDate = Date()
            // Switching mode always resets currentDate to now. The day and year branches set their
            // labels here, while week and month go through their load helpers. refreshUi then
            // fills in the data.
            when (checkedId) {
                R.id.rb_day -> {
                    dateMode = 0
                    // Day mode labels the chart with time nodes and needs no date, so its labels
                    // do not change when stepping between days.
                    val todayDate = DateUtil.getTimeNodes()
                    binding.chartView.setLabels(todayDate, false)
                }

                R.id.rb_week -> {
                    dateMode = 1
                    loadWeekData()
                }

                R.id.rb_month -> {
                    dateMode = 2
                    loadMonthData()
                }

                else -> {
                    dateMode = 3
                    val months = DateUtil.getMonths()
                    binding.chartView.setLabels(months, false)
                }
            }
            refreshUi()
        }

        binding.dateText.setOnClickListener {
            // The picker opens on the currently shown date rather than on today.
            val calendar = Calendar.getInstance().apply {
                time = currentDate
            }

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            DatePickerDialog(this, { _, y, m, d ->
                val str = "$y-${DeviceStringUtils.padNumber(m + 1, 2)}-${DeviceStringUtils.padNumber(d, 2)}"
                // DatePickerDialog months are zero-based, hence m + 1. For example, month 2 and
                // day 5 become "03" and "05". Only month mode rebuilds its labels, because the day
                // count depends on the month, while week labels are weekday names.
                currentDate = DateUtil.parseDate(str, "yyyy-MM-dd")
                if (dateMode == 2) loadMonthData()
                refreshUi()

            }, year, month, day).show()

        }
        binding.previousButton.setOnClickListener {
            when (dateMode) {
                // Steps back by mode: one day, seven days, the first day of the previous month, or
                // the first day of the previous year.
                0 -> currentDate = DateUtil.minusDays(currentDate, 1)

                1 -> {
                    currentDate = DateUtil.minusDays(currentDate, 7)
                    // loadWeekData must run before refreshUi so the labels are in place when
                    // loadRangeChart sets the data.
                    loadWeekData()
                }

                2 -> {
                    currentDate = DateUtil.getFirstDayOfPreviousMonth(currentDate)
                    loadMonthData()
                }

                else -> currentDate = DateUtil.getFirstDayOfLastYear(currentDate)
            }
            refreshUi()
        }

        // refreshUi hides this button when the shown period already contains today.
        binding.nextButton.setOnClickListener {
            when (dateMode) {
                0 -> {
                    currentDate = DateUtil.plusDays(currentDate, 1)
                }

                1 -> {
                    currentDate = DateUtil.plusWeek(currentDate)
                    loadWeekData()
                }

                2 -> {
                    currentDate = DateUtil.getFirstDayOfNextMonth(currentDate)
                    loadMonthData()
                }

                else -> currentDate = DateUtil.getFirstDayOfNextYear(currentDate)
            }
            refreshUi()
        }

    }

    /**
     * Each metric uses the same indicator color and label string in its legend item, summary value
     * row and detail row, so all three rows line up by color.
     */
    override fun BloodFatBinding.initView() {
        dateText.text = DateUtil.formatDate(currentDate, "yyyy-MM-dd")
        titleLayout.titleText.text = getString(R.string.blood_fat)
        detailTimeText.text = getString(R.string.bf_detail_and_time) + "(--:--)"

        val itemStartColor = getColor(R.color.item2)
        item.indicator.setCircleColor(itemStartColor)
        itemValue.indicator.setCircleColor(itemStartColor)
        item.label.text = getString(R.string.bf_total_cholesterol)
        detailLayout.label.text = getString(R.string.bf_total_cholesterol)

        val item1StartColor = getColor(R.color.item8)
        item1.indicator.setCircleColor(item1StartColor)
        itemValue1.indicator.setCircleColor(item1StartColor)
        item1.label.text = getString(R.string.bf_hdl)
        detailLayout1.label.text = getString(R.string.bf_hdl)

        val item2StartColor = getColor(R.color.item14)
        item2.indicator.setCircleColor(item2StartColor)
        itemValue2.indicator.setCircleColor(item2StartColor)
        item2.label.text = getString(R.string.bf_ldl)
        detailLayout2.label.text = getString(R.string.bf_ldl)

        val item3StartColor = getColor(R.color.item1)
        item3.indicator.setCircleColor(item3StartColor)
        itemValue3.indicator.setCircleColor(item3StartColor)
        item3.label.text = getString(R.string.bf_triglyceride)
        detailLayout3.label.text = getString(R.string.bf_triglyceride)
        resetSummaryValues()
        resetDetailValues()
        // The calibration screen is opened with the argument 9.
        calibrationButton.setOnClickListener { CalibrationActivity.start(this@BloodFatActivity, 9) }

    }

    /**
     * Converts the first and last labels from yyyy-MM-dd to yyyyMMdd to query the stored daily
     * models in that range. Each label is then matched to the model with the same dateTime, and
     * days without a record become zero points. dates must not be empty, because first() throws on
     * an empty list.
     */
    private fun loadRangeChart(dates: List<String>) {
        val startDate = DateFormatUtils.format(DateFormatUtils.parse(dates.first(), "yyyy-MM-dd"), "yyyyMMdd")
        val endDate = DateFormatUtils.format(DateFormatUtils.parse(dates.last(), "yyyy-MM-dd"), "yyyyMMdd")
        val dataList = CacheHelper.getModelsByBetween(startDate, endDate, BloodFatDayModel::class.java)
        // If there are no records in the range, the chart is cleared instead of drawing a row of
        // zero points.
        if (dataList.isNullOrEmpty()) {
            binding.chartView.setData(emptyList(), 24, -1)
            return
        }
        // Produces one bean per label, so a seven-day week always yields seven points and a month
        // yields one point per day.
        val chartDataList = dates.map { dateStr ->
            val targetDate = DateFormatUtils.format(DateFormatUtils.parse(dateStr, "yyyy-MM-dd"), "yyyyMMdd")
            val model = dataList.firstOrNull { it.dateTime == targetDate }
            BloodFatChartBean(
                hdl = model?.avgHDLValue ?: 0f,
                ldl = model?.avgLDLValue ?: 0f,
                totalCholesterol = model?.avgTCHOValue ?: 0f,
                triglyceride = model?.avgTGValue ?: 0f
            )
        }
        binding.chartView.setData(chartDataList, 24, -1)
    }

    @SuppressLint("SetTextI18n")
    private fun loadDayData(currentDate: Date) {
        // Looks up the stored model for the given date.
        val mBloodFatModel = CacheHelper.getDayModel(currentDate, BloodFatDayModel::class.java)
        if (mBloodFatModel == null) {
            binding.chartView.setData(emptyList(), 24, -1)
            resetSummaryValues()
            resetDetailValues()
            return
        }
        // All four comma-separated series must be non-empty before anything is charted. If any is
        // empty, the chart is cleared, but the detail row below still shows the last reading.
        if (!mBloodFatModel.hdlValues.isNullOrEmpty() && !mBloodFatModel.ldlValues.isNullOrEmpty() &&
            !mBloodFatModel.tchoValues.isNullOrEmpty() && !mBloodFatModel.tgValues.isNullOrEmpty()
        ) {
            val hdlValues = mBloodFatModel.hdlValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
            val ldlValues = mBloodFatModel.ldlValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
            val tchoValues = mBloodFatModel.tchoValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
            val tgValues = mBloodFatModel.tgValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }

            // Builds one point per HDL entry and reads the other series at the same index. For
            // example, hdl "1.2,1.4" gives two points, so each other series needs at least that
            // many entries or the indexing throws.
            val list = hdlValues.indices.map { i ->
                BloodFatChartBean(
                    totalCholesterol = tchoValues[i],
                    hdl = hdlValues[i],
                    ldl = ldlValues[i],
                    triglyceride = tgValues[i]
                )
            }
            binding.chartView.setData(list, 24, -1)
        } else {
            binding.chartView.setData(emptyList(), 24, -1)
        }
        // The detail row always shows the model's last reading, whatever point is selected in the
        // chart.
        binding.detailTimeText.text = getString(R.string.bf_detail_and_time) + "(" + mBloodFatModel.lastTime + ")"
        binding.detailLayout.valueText.text = mBloodFatModel.lastTCHOValue.toString()
        binding.detailLayout1.valueText.text = mBloodFatModel.lastHDLValue.toString()
        binding.detailLayout2.valueText.text = mBloodFatModel.lastLDLValue.toString()
        binding.detailLayout3.valueText.text = mBloodFatModel.lastTGValue.toString()
        // Indices 0 to 3 tell LipidLevelDialog which metric it is showing: total cholesterol, HDL,
        // LDL or triglyceride. The listeners are reassigned on every successful load, so they
        // capture the latest model's values.
        binding.detailLayout.button.setOnClickListener {
            LipidLevelDialog.show(this, 0, mBloodFatModel.lastTCHOValue)
        }
        binding.detailLayout1.button.setOnClickListener {
            LipidLevelDialog.show(this, 1, mBloodFatModel.lastHDLValue)
        }
        binding.detailLayout2.button.setOnClickListener {
            LipidLevelDialog.show(this, 2, mBloodFatModel.lastLDLValue)
        }
        binding.detailLayout3.button.setOnClickListener {
            LipidLevelDialog.show(this, 3, mBloodFatModel.lastTGValue)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        // initListeners runs before the receiver is registered. The action string here must match
        // the one checked in onReceive and the one used by the sender.
        ContextCompat.registerReceiver(this, refreshReceiver, IntentFilter("com.solriza.gaofit.REFRESH_BLOOD_FAT_PRESSURE_DATA"), ContextCompat.RECEIVER_EXPORTED)

    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.solriza.gaofit.REFRESH_BLOOD_FAT_PRESSURE_DATA") {
                // Only the day view reloads. The other modes pick up new data the next time they
                // are navigated.
                if (dateMode == 0) loadDayData(currentDate)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver that onCreate registered for this activity.
        unregisterReceiver(refreshReceiver)
    }

    /**
     * For each padded month, fetches the models whose key starts with year plus month and averages
     * their daily averages. The results are collected as comma strings, trimmed and parsed back
     * into one chart point per month. For example, two days with HDL 1.2 and 1.4 give a monthly
     * 1.3, formatted to two decimals.
     */
    private fun loadYearData(currentDate: Date) {
        val monthModel = BloodFatDayModel()
        monthModel.hdlValues = ""
        monthModel.ldlValues = ""
        monthModel.tchoValues = ""
        monthModel.tgValues = ""
        val format = DateFormatUtils.format(currentDate, "yyyy")
        DateUtil.getPaddedMonths().forEach {
            val modelsByLike = CacheHelper.getModelsByLike(format + it, BloodFatDayModel::class.java)
            var avgHDLValue = 0F
            var avgLDLValue = 0F
            var avgTCHOValue = 0F
            var avgTGValue = 0F
            modelsByLike?.forEach { recordModel ->
                avgHDLValue += recordModel.avgHDLValue
                avgLDLValue += recordModel.avgLDLValue
                avgTCHOValue += recordModel.avgTCHOValue
                avgTGValue += recordModel.avgTGValue
            }
            // A null query result counts as size 1. An empty list gives size 0, but its sums stay
            // 0, so the branch below writes 0f instead of dividing.
            val size = modelsByLike?.size ?: 1
            monthModel.hdlValues += (if (avgHDLValue > 0) ByteUtil.formatFloatFixed(avgHDLValue / size, 2) else 0f).toString() + ","
            monthModel.ldlValues += (if (avgLDLValue > 0) ByteUtil.formatFloatFixed(avgLDLValue / size, 2) else 0f).toString() + ","
            monthModel.tchoValues += (if (avgTCHOValue > 0) ByteUtil.formatFloatFixed(avgTCHOValue / size, 2) else 0f).toString() + ","
            monthModel.tgValues += (if (avgTGValue > 0) ByteUtil.formatFloatFixed(avgTGValue / size, 2) else 0f).toString() + ","
        }
        // Removes the trailing comma that the loop appends after every month.
        monthModel.hdlValues = monthModel.hdlValues.removeRange(monthModel.hdlValues.length - 1, monthModel.hdlValues.length)
        monthModel.ldlValues = monthModel.ldlValues.removeRange(monthModel.ldlValues.length - 1, monthModel.ldlValues.length)
        monthModel.tchoValues = monthModel.tchoValues.removeRange(monthModel.tchoValues.length - 1, monthModel.tchoValues.length)
        monthModel.tgValues = monthModel.tgValues.removeRange(monthModel.tgValues.length - 1, monthModel.tgValues.length)
        val hdlValues = monthModel.hdlValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
        val ldlValues = monthModel.ldlValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
        val tchoValues = monthModel.tchoValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
        val tgValues = monthModel.tgValues.split(",").filter { it.isNotBlank() }.map { it.toFloat() }
        val chartDataList = hdlValues.indices.map { i ->
            BloodFatChartBean(
                totalCholesterol = tchoValues[i],
                hdl = hdlValues[i],
                ldl = ldlValues[i],
                triglyceride = tgValues[i]
            )
        }
        binding.chartView.setData(chartDataList, 24, -1)
    }

    private fun loadMonthData() {
        // Turns yyyy-MM-dd dates into MM-dd labels by dropping the first five characters. The
        // month view is the only caller here that passes true to setLabels.
        val dates = DateUtil.getDaysOfMonth(currentDate)
        val days = ArrayList<String>()
        dates.forEach {
            days.add(it.substring(5, it.length))
        }
        binding.chartView.setLabels(days, true)
    }


    private fun loadWeekData() {
        // Week labels are weekday names, so they do not depend on currentDate.
        val weekdays = DateUtil.getWeekdayNames(this)
        binding.chartView.setLabels(weekdays, false)
    }

    /**
     * Must run after currentDate and, in week or month mode, the chart labels have been updated,
     * because it reads both to redraw the header and data.
     */
    private fun refreshUi() {
        when (dateMode) {
            0 -> {
                binding.dateText.text = DateUtil.formatDate(currentDate, "yyyy-MM-dd")
                // The next button is hidden when the shown day is today and shown for any other
                // day.
                binding.nextButton.visibility = if (DateFormatUtils.isToday(currentDate)) View.GONE else View.VISIBLE
                loadDayData(currentDate)
            }

            1 -> {
                dateLabels = DateUtil.getWeekDates(currentDate)
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                // Splits the first and last dates into year, month and day parts. When both are in
                // the same month, the header reads "yyyy.MM.d - d". Otherwise it reads "MM.d -
                // MM.d", and toInt drops leading zeros, so "05" shows as 5.
                val startDate = dateLabels[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val endDate = dateLabels[dateLabels.size - 1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                binding.dateText.text = if (startDate[1] == endDate[1]) {
                    "${startDate[0]}.${startDate[1]}.${startDate[2].toInt()} - ${endDate[2].toInt()}"
                } else {
                    "${startDate[1]}.${startDate[2].toInt()} - ${endDate[1]}.${endDate[2].toInt()}"
                }
                // The next button is hidden when the week's dates include today.
                binding.nextButton.visibility = if (dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.GONE else View.VISIBLE
                loadRangeChart(dateLabels)
            }

            2 -> {
                dateLabels = DateUtil.getDaysOfMonth(currentDate)
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                // The month header shows yyyy-MM, and the next button is hidden when the month
                // contains today.
                binding.dateText.text = DateUtil.formatDate(currentDate, "yyyy-MM")
                binding.nextButton.visibility = if (dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.GONE else View.VISIBLE
                loadRangeChart(dateLabels)
            }

            else -> {
                // In year mode the labels are month names, which the chart selection handler
                // displays by position.
                dateLabels = DateUtil.getMonthNames(this)
                binding.dateText.text = DateUtil.formatDate(currentDate, "yyyy") + ".01 - 12"
                if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(currentDate, "yyyy")) {
                    val currentMonth = DateUtil.formatDate(Date(), "yyyy-MM")
                    // Takes the MM part of the current month, so "07" gives 6.
                    selectedIndex = currentMonth.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt() - 1
                    LogUtil.d("月份：$selectedIndex")
                    binding.nextButton.visibility = View.GONE
                } else {
                    binding.nextButton.visibility = View.VISIBLE
                }
                // The year view gets its labels through the radio handler, so stepping between
                // years only reloads the data.
                loadYearData(currentDate)
            }
        }
    }

}
