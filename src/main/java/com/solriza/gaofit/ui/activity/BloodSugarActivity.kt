/*
 * Shows blood sugar for one day, week, month or year. viewMode and selectedDate choose the period;
 * refreshView rebuilds dateList and the header, then hands off to showDayData, showRangeData or
 * showYearData. Those methods read BloodSugarDayModel records through CacheHelper, fill
 * barChartView and pass records and readings to showStatistics for the cards and the pie. The
 * period buttons, the arrows and the date picker each change that state and then call refreshView;
 * month mode runs showMonthLabels first because its label count follows the month's length. A
 * receiver registered in onCreate and removed in onDestroy redraws on new data, but only while the
 * day view is shown.
 */
package com.solriza.gaofit.ui.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import app.binding.BloodSugarLayoutBinding
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.db.BloodSugarDayModel
import com.solriza.gaofit.db.helper.CacheHelper
import com.solriza.gaofit.feature.calibration.CalibrationActivity
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.DateFormatUtils
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import java.util.Calendar
import java.util.Date

/**
 * Blood sugar (health card 11): the day curve of 48 half-hour readings stored by the BLE handler
 * (DBHelper.addBloodSugarHis), or daily averages for a week, month or year, with level bands,
 * a distribution pie and the calibration entry (type 11).
 */
class BloodSugarActivity : BaseActivity<BloodSugarLayoutBinding>(BloodSugarLayoutBinding::inflate) {

    // 0 day, 1 week, 2 month, 3 year
    private var viewMode = 0

    /**
     * Any day inside the shown period; each mode derives its range from it, and changing the
     * period resets it to now.
     */
    private var selectedDate = Date()

    // yyyy-MM-dd dates of the week or month shown, or month names in year mode
    private var dateList: List<String> = arrayListOf()

    /**
     * Range and year views are not redrawn by the broadcast; they keep their data until the user
     * navigates.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.solriza.gaofit.REFRESH_BLOOD_SUGAR_PRESSURE_DATA" && viewMode == 0) {
                refreshView()
            }
        }
    }

    override fun BloodSugarLayoutBinding.initView() {
        titleLayoutNew.titleText.text = getString(R.string.blood_sugar)
        tvDate.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
        tvCard1TitleName.text = getString(R.string.blood_sugar)
        tvCard1ItemName.text = "<3.9 " + getString(R.string.low)
        tvCard1ItemName1.text = "3.9-5.5 " + getString(R.string.normal)
        tvCard1ItemName2.text = "5.5-6.9 " + getString(R.string.high)
        tvCard1ItemName3.text = "≥7.0 " + getString(R.string.blood_sugar_very_high)
        tvCard1ItemName.setTextColor(getColor(R.color.color3))
        tvCard1ItemName1.setTextColor(getColor(R.color.color4))
        tvCard1ItemName2.setTextColor(getColor(R.color.color5))
        tvCard1ItemName3.setTextColor(getColor(R.color.color6))
        tv1.text = getString(R.string.blood_sugar_distribution)
        tvCard3Name.text = getString(R.string.low)
        tvCard3Name1.text = getString(R.string.normal)
        tvCard3Name2.text = getString(R.string.high)
        tvCard3Max.text = getString(R.string.highest_value)
        tvCard3Min.text = getString(R.string.lowest_value)
        chart.description = Description().apply { text = "" }
        chart.legend.isEnabled = false
        chart.setDrawCenterText(true)
        chart.setCenterText(getString(R.string.blood_sugar))
        chart.setCenterTextColor(Color.parseColor("#666666"))
        chart.setCenterTextSize(10f)
        chart.setRotationEnabled(false)
        ibNext.visibility = View.GONE
        // Blanks the cards and draws the grey empty ring before any record is read.
        showStatistics(emptyList(), emptyList())

        // Day labels are set here because viewMode starts at 0; the other modes set theirs in
        // onPeriodChanged or showMonthLabels.
        barChartView.setParentScrollView(stepScrollView)
        barChartView.setLabels(DateUtil.getTimeNodes(), false, true)
        barChartView.setOnSelectedChanged(::onChartPositionSelected)
        titleLayoutNew.backButton.setOnClickListener { finish() }
        rgDate.setOnCheckedChangeListener(::onPeriodChanged)
        tvDate.setOnClickListener { onDatePickerClick() }
        ibPre.setOnClickListener { onPrevClick() }
        ibNext.setOnClickListener { onNextClick() }
        // Type 11 tells the calibration screen which measurement it calibrates; the uric acid
        // screen passes 12.
        btnCalibration.setOnClickListener { CalibrationActivity.start(this@BloodSugarActivity, 11) }
    }

    override fun initData() {
        refreshView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ContextCompat needs an exported or not-exported flag for a runtime receiver. This
        // registration must stay paired with unregisterReceiver in onDestroy, which throws for a
        // receiver that was never registered.
        ContextCompat.registerReceiver(this, refreshReceiver, IntentFilter("com.solriza.gaofit.REFRESH_BLOOD_SUGAR_PRESSURE_DATA"), ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
    }

    @SuppressLint("SetTextI18n")
    private fun onChartPositionSelected(position: Int) {
        // Outside day mode the tapped label's date or month name comes from dateList, and the
        // index check skips any position dateList does not cover.
        when (viewMode) {
            // 48 half-hour slots: 27 gives "13:30~13:59"
            0 -> binding.tvTimeRange.text = String.format("%02d:%02d", position / 2, position % 2 * 30) + "~" +
                    String.format("%02d:%02d", position / 2, position % 2 * 30 + 29)
            else -> if (position in dateList.indices) binding.tvTimeRange.text = dateList[position]
        }
        val value = binding.barChartView.getValue(position)
        // A value of 0 or below means no reading for that slot and prints as "--".
        binding.tvSelectStep.text = (if (value > 0) value.toString() else "--") + " " + getString(R.string.unit_mmol)
    }

    private fun onPeriodChanged(group: RadioGroup, checkedId: Int) {
        // Every period change jumps back to today before the new labels and data are loaded.
        selectedDate = Date()
        when (checkedId) {
            R.id.rb_day -> {
                viewMode = 0
                binding.barChartView.setLabels(DateUtil.getTimeNodes(), false, true)
            }

            R.id.rb_week -> {
                viewMode = 1
                binding.barChartView.setLabels(DateUtil.getWeekdayNames(this), false, false)
            }

            R.id.rb_month -> {
                viewMode = 2
                // Month labels depend on how many days selectedDate's month has, so they come from
                // showMonthLabels rather than from a fixed list.
                showMonthLabels()
            }

            else -> {
                viewMode = 3
                binding.barChartView.setLabels(DateUtil.getMonths(), false, false)
            }
        }
        refreshView()
    }

    private fun onPrevClick() {
        when (viewMode) {
            // Day and week step back one and seven days. Month and year jump to the first day of
            // the previous month or year, so the day of month is lost, and month mode reloads its
            // labels before refreshView rebuilds dateList.
            0 -> selectedDate = DateUtil.minusDays(selectedDate, 1)
            1 -> selectedDate = DateUtil.minusDays(selectedDate, 7)
            2 -> {
                selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate)
                showMonthLabels()
            }

            else -> selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate)
        }
        refreshView()
    }

    private fun onNextClick() {
        when (viewMode) {
            // Mirrors onPrevClick; the arrow is hidden once the range holds today, so this never
            // moves into a range after today.
            0 -> selectedDate = DateUtil.plusDays(selectedDate, 1)
            1 -> selectedDate = DateUtil.plusWeek(selectedDate)
            2 -> {
                selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate)
                showMonthLabels()
            }

            else -> selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate)
        }
        refreshView()
    }

    private fun onDatePickerClick() {
        // The calendar only seeds the dialog with selectedDate's year, month and day.
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        // The dialog gives a zero-based month, hence month + 1, and both parts are padded to two
        // digits so they match yyyy-MM-dd: month index 2 and day 5 become 03 and 05.
        DatePickerDialog(this, { _, year, month, day ->
            selectedDate = DateUtil.parseDate(
                "$year-${DeviceStringUtils.padNumber(month + 1, 2)}-${DeviceStringUtils.padNumber(day, 2)}",
                "yyyy-MM-dd"
            )
            // Week and year labels do not depend on the date, so only month mode redraws them.
            if (viewMode == 2) showMonthLabels()
            refreshView()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showMonthLabels() {
        // "yyyy-MM-dd" -> "MM-dd"
        binding.barChartView.setLabels(DateUtil.getDaysOfMonth(selectedDate).map { it.substring(5) }, true, false)
    }

    /**
     * today is compared with the shown range to hide the next arrow once the range reaches today.
     */
    private fun refreshView() {
        val today = DateUtil.formatDate(Date(), "yyyy-MM-dd")
        when (viewMode) {
            0 -> {
                // Day mode clears dateList so that a chart tap never reads a date left over from
                // another mode.
                dateList = arrayListOf()
                binding.tvDate.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
                binding.ibNext.visibility = if (DateFormatUtils.isToday(selectedDate)) View.GONE else View.VISIBLE
                showDayData()
            }

            1, 2 -> {
                dateList = if (viewMode == 1) DateUtil.getWeekDates(selectedDate) else DateUtil.getDaysOfMonth(selectedDate)
                binding.tvDate.text = if (viewMode == 1) {
                    // A week inside one month shows yyyy.MM.d - d; a week crossing months drops
                    // the year and shows MM.d - MM.d. toInt strips the leading zero of each day.
                    val first = dateList.first().split("-")
                    val last = dateList.last().split("-")
                    if (first[1] == last[1]) "${first[0]}.${first[1]}.${first[2].toInt()} - ${last[2].toInt()}"
                    else "${first[1]}.${first[2].toInt()} - ${last[1]}.${last[2].toInt()}"
                } else {
                    DateUtil.formatDate(selectedDate, "yyyy-MM")
                }
                binding.ibNext.visibility = if (dateList.contains(today)) View.GONE else View.VISIBLE
                showRangeData()
            }

            else -> {
                // In year mode dateList holds month names, which serve only as the text of a
                // tapped bar.
                dateList = DateUtil.getMonthNames(this)
                binding.tvDate.text = DateUtil.formatDate(selectedDate, "yyyy") + ".01 - 12"
                // The arrow is hidden in the current year.
                binding.ibNext.visibility =
                    if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(selectedDate, "yyyy")) View.GONE else View.VISIBLE
                showYearData()
            }
        }
    }

    /**
     * Reads the single record cached for selectedDate; with none, the chart and every statistic
     * are blanked.
     */
    private fun showDayData() {
        val model = CacheHelper.getDayModel(selectedDate, BloodSugarDayModel::class.java)
        if (model == null) {
            binding.barChartView.setValues(listOf(), 12, -1)
            showStatistics(emptyList(), emptyList())
            return
        }
        val values = toValues(model.bloodSugarValues)
        // The same slot readings feed both the bars and the statistics.
        binding.barChartView.setValues(values, 12, -1)
        showStatistics(listOf(model), values)
    }

    private fun showRangeData() {
        // Cached records are keyed yyyyMMdd, so the first and last yyyy-MM-dd labels are
        // reformatted to bound the query.
        val models = CacheHelper.getModelsByBetween(
            DateFormatUtils.format(DateFormatUtils.parse(dateList.first(), "yyyy-MM-dd"), "yyyyMMdd"),
            DateFormatUtils.format(DateFormatUtils.parse(dateList.last(), "yyyy-MM-dd"), "yyyyMMdd"),
            BloodSugarDayModel::class.java
        )
        // A null or empty result blanks the chart and the cards.
        if (models.isNullOrEmpty()) {
            binding.barChartView.setValues(listOf(), 24, -1)
            showStatistics(emptyList(), emptyList())
            return
        }
        // One bar per date, in label order; a day with no record gives 0.
        val values = dateList.map { date ->
            val key = DateFormatUtils.format(DateFormatUtils.parse(date, "yyyy-MM-dd"), "yyyyMMdd")
            // If two records share a key, the first one returned is used.
            models.firstOrNull { it.dateTime == key }?.avgValue ?: 0f
        }
        // The third argument is today's index in dateList, or -1 when the range does not include
        // today.
        binding.barChartView.setValues(values, if (viewMode == 1) 24 else 12, dateList.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd")))
        // Statistics use every record and all of its slot readings, not the daily averages drawn
        // as bars.
        showStatistics(models, models.flatMap { toValues(it.bloodSugarValues) })
    }

    private fun showYearData() {
        // The year followed by each month from getPaddedMonths forms the prefix passed to
        // getModelsByLike.
        val year = DateFormatUtils.format(selectedDate, "yyyy")
        val all = mutableListOf<BloodSugarDayModel>()
        // The month value is the mean of the stored daily averages of that month, 0 for none.
        val values = DateUtil.getPaddedMonths().map { month ->
            val models = CacheHelper.getModelsByLike(year + month, BloodSugarDayModel::class.java) ?: emptyList()
            all.addAll(models)
            // Daily averages of 5.0 and 6.2 give 11.2 / 2 = 5.6, which goes through
            // formatFloatFixed with 2 and back to Float.
            if (models.isEmpty()) 0f
            else ByteUtil.formatFloatFixed(models.map { it.avgValue }.sum() / models.size, 2).toFloat()
        }
        // Highlights the current month in the current year, counted from 0 (MM 03 gives 2); any
        // other year passes 0.
        val currentMonth = if (DateUtil.formatDate(Date(), "yyyy") == year) DateUtil.formatDate(Date(), "MM").toInt() - 1 else 0
        binding.barChartView.setValues(values, 24, currentMonth)
        // all collects the records of every month queried, so the cards cover the whole year.
        showStatistics(all, all.flatMap { toValues(it.bloodSugarValues) })
    }

    /** Comma-separated stored readings; blanks dropped, 0 kept so slots stay at their time. */
    private fun toValues(text: String?): List<Float> =
        text?.split(",")?.filter { it.isNotBlank() }?.map { it.toFloat() } ?: emptyList()

    /**
     * Latest, average and count in the second card; the share of readings below 3.9, from 3.9 up
     * to 5.5 and from 5.5 up, with the highest and lowest, in the pie and the third card.
     */
    @SuppressLint("SetTextI18n")
    private fun showStatistics(models: List<BloodSugarDayModel>, values: List<Float>) {
        val unit = getString(R.string.unit_mmol)
        // Sorting by dateTime makes the latest record the last one with a positive lastValue.
        val sorted = models.sortedBy { it.dateTime }
        // count sums the records' own counts and can differ from readings.size, which counts
        // positive slot values.
        val count = models.sumOf { it.count }
        // Zero slots mean no measurement and are left out of the bands and shares.
        val readings = values.filter { it > 0 }
        val latest = sorted.lastOrNull { it.lastValue > 0 }?.lastValue
        binding.tvCard2Value.text = latest?.toString() ?: "--"
        binding.tvCard2Unit.text = "$unit  " + getString(R.string.current_blood_sugar)
        // The average weights each record by its count: totals of 30.0 over 5 and 24.0 over 4 give
        // 54.0 / 9 = 6.0.
        binding.tvCard2Value1.text =
            if (count > 0) ByteUtil.formatFloatFixed(models.map { it.totalValue }.sum() / count, 2) else "--"
        binding.tvCard2Unit1.text = "$unit  " + getString(R.string.average)
        binding.tvCard2Value2.text = count.toString()
        binding.tvCard2Unit2.text = getString(R.string.frequency) + "  " + getString(R.string.measure_count)
        binding.tvCard3Count.text = getString(R.string.measure_count) + ": " + readings.size
        // A maximum of 0 means no reading and shows as "--".
        binding.tvCard3MaxValue.text = models.maxOfOrNull { it.maxValue }?.takeIf { it > 0 }?.let { "$it $unit" } ?: "--"
        // Days without readings report a minimum of 0, so zeros are dropped before the lowest
        // value is taken.
        binding.tvCard3MinValue.text =
            models.map { it.minValue }.filter { it > 0 }.minOrNull()?.let { "$it $unit" } ?: "--"

        // Readings of 3.5, 4.2, 6.0 and 7.1 give low 1, normal 1 and high 2, so the shares are
        // 0.25, 0.25 and 0.5.
        val low = readings.count { it < 3.9f }
        val normal = readings.count { it >= 3.9f && it < 5.5f }
        // high is the remainder, so it also holds the ≥7.0 band listed in the first card.
        val high = readings.size - low - normal
        val total = readings.size
        // With no readings each share shows "--", which avoids dividing by zero.
        binding.tvCard3Value.text = if (total > 0) DeviceStringUtils.formatPercent(low.toDouble() / total) else "--"
        binding.tvCard3Value1.text = if (total > 0) DeviceStringUtils.formatPercent(normal.toDouble() / total) else "--"
        binding.tvCard3Value2.text = if (total > 0) DeviceStringUtils.formatPercent(high.toDouble() / total) else "--"

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        if (total == 0) {
            // An empty ring in grey
            entries.add(PieEntry(100f, ""))
            colors.add(Color.parseColor("#eeeeee"))
        } else {
            // Entries and colors are added in the same order, so slice i takes color i.
            entries.add(PieEntry(low.toFloat(), ""))
            entries.add(PieEntry(normal.toFloat(), ""))
            entries.add(PieEntry(high.toFloat(), ""))
            colors.add(getColor(R.color.color3))
            colors.add(getColor(R.color.color4))
            colors.add(getColor(R.color.color5))
        }
        val set = PieDataSet(entries, "")
        set.setColors(colors)
        set.setSliceSpace(1f)
        val data = PieData(set)
        // Slice values are not drawn; the percentages are shown in the third card.
        data.setDrawValues(false)
        binding.chart.data = data
        // Redraws the pie with the new data set.
        binding.chart.invalidate()
    }
}
