/*
 * Shows uric acid readings for one day, week, month or year. viewMode and selectedDate pick the
 * period; refreshView rebuilds dateList and the header, then showDayData, showRangeData or
 * showYearData load UricAcidDayModel records from CacheHelper into barChartView and hand them to
 * showSummary for the panel rows. The navigation handlers change that state and call refreshView,
 * and month mode runs showMonthLabels first because its labels follow the month's length. A
 * receiver registered in onCreate and removed in onDestroy redraws on new data while the day view
 * is shown.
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
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import app.binding.ItemPanelRowBinding
import app.binding.UricAcidLayoutBinding
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.db.UricAcidDayModel
import com.solriza.gaofit.db.helper.CacheHelper
import com.solriza.gaofit.feature.calibration.CalibrationActivity
import com.solriza.gaofit.utils.DateFormatUtils
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.DrawableUtils
import java.util.Calendar
import java.util.Date

/**
 * Uric acid (health card 12): 24 hourly readings of a day stored by the BLE handler
 * (DBHelper.addUricAcidHis), or daily averages for a week, month or year, with the reference
 * ranges, a summary panel and the calibration entry (type 12).
 */
class UricAcidActivity : BaseActivity<UricAcidLayoutBinding>(UricAcidLayoutBinding::inflate) {

    // 0 day, 1 week, 2 month, 3 year
    private var viewMode = 0

    /**
     * Any day inside the shown period; each mode derives its range from it, and a period change
     * resets it to now.
     */
    private var selectedDate = Date()

    // yyyy-MM-dd dates of the week or month shown, or month names in year mode
    private var dateList: List<String> = arrayListOf()

    /**
     * Only the day view is redrawn by the broadcast; other views keep their data until the user
     * navigates.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.solriza.gaofit.REFRESH_URIC_ACID_PRESSURE_DATA" && viewMode == 0) {
                refreshView()
            }
        }
    }

    /**
     * Sets the fixed legend texts and colours, fills the summary with dashes, and wires the chart
     * and navigation handlers.
     */
    @SuppressLint("SetTextI18n")
    override fun UricAcidLayoutBinding.initView() {
        titleLayoutNew.titleText.text = getString(R.string.uric_acid)
        tvDate.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
        // Bands of UricAcidView: below 150, 150 to 416, above 416
        item.circle.setCircleColor(getColor(R.color.color3))
        item.label.text = getString(R.string.low)
        item1.circle.setCircleColor(getColor(R.color.item8))
        item1.label.text = getString(R.string.normal)
        item2.circle.setCircleColor(getColor(R.color.item11))
        item2.label.text = getString(R.string.high)
        val unit = getString(R.string.unit_μmol)
        tvCard1TitleName.text = getString(R.string.reference_hint) + getString(R.string.uric_acid)
        tvCard1Man.text = getString(R.string.sex_male) + ": 150-416 " + unit
        tvCard1Woman.text = getString(R.string.sex_female) + ": 89-357 " + unit
        tvCard1Color.text = "<150 " + getString(R.string.low)
        tvCard1Color.setTextColor(getColor(R.color.color10))
        tvCard1Color1.text = "150-416 " + getString(R.string.normal)
        tvCard1Color1.setTextColor(getColor(R.color.color_ua_green))
        tvCard1Color2.text = ">416 " + getString(R.string.high)
        tvCard1Color2.setTextColor(getColor(R.color.color_ua_red))
        ibNext.visibility = View.GONE
        // With an empty list every panel row starts as "--" and the count as 0.
        showSummary(emptyList())

        barChartView.setParentScrollView(stepScrollView)
        barChartView.setOnSelectedChanged(::onChartPositionSelected)
        titleLayoutNew.backButton.setOnClickListener { finish() }
        rgDate.setOnCheckedChangeListener(::onPeriodChanged)
        tvDate.setOnClickListener { onDatePickerClick() }
        ibPre.setOnClickListener { onPrevClick() }
        ibNext.setOnClickListener { onNextClick() }
        // Type 12 tells the calibration screen which measurement it calibrates.
        btnCalibration.setOnClickListener { CalibrationActivity.start(this@UricAcidActivity, 12) }
    }

    override fun initData() {
        refreshView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registration must stay paired with unregisterReceiver in onDestroy; ContextCompat
        // needs the exported or not-exported flag.
        ContextCompat.registerReceiver(this, refreshReceiver, IntentFilter("com.solriza.gaofit.REFRESH_URIC_ACID_PRESSURE_DATA"), ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the onCreate registration; unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(refreshReceiver)
    }

    @SuppressLint("SetTextI18n")
    private fun onChartPositionSelected(position: Int) {
        when (viewMode) {
            // Day mode has one bar per hour: position 9 gives 09:00~09:59.
            0 -> binding.tvTimeRange.text = String.format("%02d:00", position) + "~" + String.format("%02d:59", position)
            else -> if (position in dateList.indices) binding.tvTimeRange.text = dateList[position]
        }
        // toInt drops any fraction of the bar value, and 0 or below prints as "--".
        val value = binding.barChartView.getValueAt(position).toInt()
        binding.tvSelectValue.text = (if (value > 0) value.toString() else "--") + " " + getString(R.string.unit_μmol)
    }

    private fun onPeriodChanged(group: RadioGroup, checkedId: Int) {
        // Every period change jumps back to today before the labels and data are reloaded.
        selectedDate = Date()
        when (checkedId) {
            R.id.rb_day -> {
                viewMode = 0
                binding.barChartView.setLabels(DateUtil.getTimeNodes(), false)
            }

            R.id.rb_week -> {
                viewMode = 1
                binding.barChartView.setLabels(DateUtil.getWeekdayNames(this), false)
            }

            R.id.rb_month -> {
                viewMode = 2
                // Month labels follow the day count of selectedDate's month, so they are built in
                // showMonthLabels.
                showMonthLabels()
            }

            else -> {
                viewMode = 3
                binding.barChartView.setLabels(DateUtil.getMonths(), false)
            }
        }
        refreshView()
    }

    private fun onPrevClick() {
        when (viewMode) {
            // Day and week step back one and seven days; month and year jump to the first day of
            // the previous month or year, and month mode reloads its labels before refreshView
            // rebuilds dateList.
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
            // Mirrors onPrevClick; the arrow is hidden once the range holds today.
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
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        // The dialog's month is zero-based, hence month + 1; padding keeps the text in yyyy-MM-dd,
        // so month index 2 and day 5 become 03 and 05.
        DatePickerDialog(this, { _, year, month, day ->
            selectedDate = DateUtil.parseDate(
                "$year-${DeviceStringUtils.padNumber(month + 1, 2)}-${DeviceStringUtils.padNumber(day, 2)}",
                "yyyy-MM-dd"
            )
            // Only month labels depend on the chosen date.
            if (viewMode == 2) showMonthLabels()
            refreshView()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showMonthLabels() {
        // "yyyy-MM-dd" -> "MM-dd"
        binding.barChartView.setLabels(DateUtil.getDaysOfMonth(selectedDate).map { it.substring(5) }, true)
    }

    private fun refreshView() {
        // Compared with the shown range to hide the next arrow once today is inside it.
        val today = DateUtil.formatDate(Date(), "yyyy-MM-dd")
        when (viewMode) {
            0 -> {
                // Cleared so that a tap in day mode never reads a stale date.
                dateList = arrayListOf()
                binding.tvDate.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
                binding.ibNext.visibility = if (DateFormatUtils.isToday(selectedDate)) View.GONE else View.VISIBLE
                showDayData()
            }

            1, 2 -> {
                dateList = if (viewMode == 1) DateUtil.getWeekDates(selectedDate) else DateUtil.getDaysOfMonth(selectedDate)
                binding.tvDate.text = if (viewMode == 1) {
                    // A week inside one month shows yyyy.MM.d - d, and one crossing months shows
                    // MM.d - MM.d, with leading zeros of days dropped by toInt.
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
                // Month names, used only as the text of a tapped bar in year mode.
                dateList = DateUtil.getMonthNames(this)
                binding.tvDate.text = DateUtil.formatDate(selectedDate, "yyyy") + ".01 - 12"
                binding.ibNext.visibility =
                    if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(selectedDate, "yyyy")) View.GONE else View.VISIBLE
                showYearData()
            }
        }
    }

    private fun showDayData() {
        // Reads the single record for selectedDate; with none, the chart is emptied and the
        // summary shows dashes.
        val model = CacheHelper.getDayModel(selectedDate, UricAcidDayModel::class.java)
        if (model == null) {
            binding.barChartView.setData(listOf(), 18, -1)
            showSummary(emptyList())
            return
        }
        // Hourly readings go straight to the chart; zeros mark hours without a reading.
        binding.barChartView.setData(toValues(model.uricAcidValues), 18, -1)
        showSummary(listOf(model))
    }

    private fun showRangeData() {
        // Cached records are keyed yyyyMMdd, so the first and last labels are reformatted to bound
        // the query.
        val models = CacheHelper.getModelsByBetween(
            DateFormatUtils.format(DateFormatUtils.parse(dateList.first(), "yyyy-MM-dd"), "yyyyMMdd"),
            DateFormatUtils.format(DateFormatUtils.parse(dateList.last(), "yyyy-MM-dd"), "yyyyMMdd"),
            UricAcidDayModel::class.java
        )
        // Week mode passes 24 and month mode 15 as the bar width.
        val barWidth = if (viewMode == 1) 24 else 15
        if (models.isNullOrEmpty()) {
            binding.barChartView.setData(listOf(), barWidth, -1)
            showSummary(emptyList())
            return
        }
        // One bar per date, in label order; a day with no record gives 0.
        val values = dateList.map { date ->
            val key = DateFormatUtils.format(DateFormatUtils.parse(date, "yyyy-MM-dd"), "yyyyMMdd")
            // A day without a record, or the second of two with the same key, leaves its bar at 0
            // or unused.
            models.firstOrNull { it.dateTime == key }?.avgValue ?: 0
        }
        // The last argument is today's index in dateList, or -1 when the range excludes today.
        binding.barChartView.setData(values, barWidth, dateList.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd")))
        // The summary covers every record of the range, including all of their hourly readings.
        showSummary(models)
    }

    private fun showYearData() {
        val year = DateFormatUtils.format(selectedDate, "yyyy")
        val all = mutableListOf<UricAcidDayModel>()
        // The month value is the mean of the stored daily averages of that month, 0 for none.
        val values = DateUtil.getPaddedMonths().map { month ->
            val models = CacheHelper.getModelsByLike(year + month, UricAcidDayModel::class.java) ?: emptyList()
            all.addAll(models)
            // Daily averages of 300 and 350 give 650 / 2 = 325 for that month's bar.
            if (models.isEmpty()) 0 else models.sumOf { it.avgValue } / models.size
        }
        // Highlights the current month, counted from 0, in the current year; other years pass 0.
        val currentMonth = if (DateUtil.formatDate(Date(), "yyyy") == year) DateUtil.formatDate(Date(), "MM").toInt() - 1 else 0
        // all holds every month's records, so the summary covers the year.
        binding.barChartView.setData(values, 22, currentMonth)
        showSummary(all)
    }

    /** Comma-separated stored readings; blanks dropped, 0 kept so bars stay at their hour. */
    private fun toValues(text: String?): List<Int> =
        text?.split(",")?.filter { it.isNotBlank() }?.map { it.toInt() } ?: emptyList()

    /**
     * Latest, highest, average and lowest of the records shown, readings outside 150..416 as
     * abnormal events, and the measurement count.
     */
    @SuppressLint("SetTextI18n")
    private fun showSummary(models: List<UricAcidDayModel>) {
        val unit = getString(R.string.unit_μmol)
        val sorted = models.sortedBy { it.dateTime }
        // Sorting by dateTime makes this the most recent record that has a positive reading.
        val latest = sorted.lastOrNull { it.lastValue > 0 }
        // maxByOrNull keeps the whole record, so the time of its maximum can be shown beside the
        // value.
        val highest = models.filter { it.maxValue > 0 }.maxByOrNull { it.maxValue }
        // Records with a minimum of 0 had no reading and are skipped before the lowest is chosen.
        val lowest = models.filter { it.minValue > 0 }.minByOrNull { it.minValue }
        // The measurement count is the sum of the records' counts, not the number of hourly
        // values.
        val count = models.sumOf { it.count }
        // Readings of 140, 300, 420 and 0 give 2 abnormal events; zeros are no measurement and
        // never count.
        val abnormal = models.flatMap { toValues(it.uricAcidValues) }.count { it > 0 && (it < 150 || it > 416) }
        val panel = binding.card2Layout
        panel.tvTitle.text = getString(R.string.current_uric_acid)
        val radii = floatArrayOf(0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f)
        // Fills one panel row; every row's marker uses the same colour and corner radii.
        fun row(row: ItemPanelRowBinding, name: String, value: String, unitText: String) {
            row.ivColor.background = DrawableUtils.createCornerRadiiBackground(getColor(R.color.item8), radii)
            row.tvName.text = name
            row.tvValue.text = value
            row.tvUnit.text = unitText
        }
        // The label string is formatted with the time of the latest reading, or "--" when there is
        // none.
        row(panel.recentItem, getString(R.string.uric_acid_text, latest?.lastTime ?: "--"), latest?.lastValue?.toString() ?: "--", unit)
        row(panel.maxItem, getString(R.string.uric_acid_text1, highest?.maxValueTime ?: "--"), highest?.maxValue?.toString() ?: "--", unit)
        // The average weights each record by its count: totals of 900 over 3 and 1200 over 4 give
        // 2100 / 7 = 300.
        row(panel.averageItem, getString(R.string.average),
            if (count > 0) (models.sumOf { it.totalValue } / count).toString() else "--", unit)
        row(panel.minItem, getString(R.string.uric_acid_text3, lowest?.minValueTime ?: "--"), lowest?.minValue?.toString() ?: "--", unit)
        // With no abnormal readings the value shows the no_error_event text and the unit is left
        // empty.
        row(panel.abnormalItem, getString(R.string.abnormal_event),
            if (abnormal > 0) abnormal.toString() else getString(R.string.no_error_event), if (abnormal > 0) getString(R.string.frequency) else "")
        // The count row shows 0 rather than "--" when nothing was measured.
        row(panel.measureItem, getString(R.string.measure_count), count.toString(), getString(R.string.frequency))
    }
}
