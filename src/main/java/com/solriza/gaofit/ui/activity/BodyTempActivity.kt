/*
 * Shows body-temperature history for one day, week, month or year as a chart with summary cards,
 * read from CacheHelper's TemperatureDayModel records. rangeType and selectedDate are the shared
 * state. The range radio group, the date picker and the previous/next buttons change them, reload
 * the chart's x-axis labels where needed, and then call updateView. updateView chooses
 * loadDayChart, loadRangeChart or loadYearChart. A broadcast receiver, registered in initData and
 * removed in onDestroy, reruns updateView when synced data arrives. Tapping a chart point fills
 * the time-range and value texts.
 */
package com.solriza.gaofit.ui.activity

import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.DatePicker
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.BodyTempActivityBinding as ActivityBodyTempLayoutBinding
import com.solriza.gaofit.db.TemperatureDayModel
import com.solriza.gaofit.db.helper.CacheHelper
import com.solriza.gaofit.utils.DateFormatUtils
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils as NumberUtils
import com.solriza.gaofit.utils.DrawableUtils as TempFormatUtils

import java.util.Calendar
import java.util.Date

import org.xutils.common.util.LogUtil

class BodyTempActivity : BaseActivity<ActivityBodyTempLayoutBinding>(ActivityBodyTempLayoutBinding::inflate) {
    // 日期范围类型：0-日 1-周 2-月 3-年
    private var rangeType = 0

    // 是否是摄氏度
    private var celsius = true

    // 选中项索引
    private var selectedIndex = -1

    // 当前选中的日期
    private var selectedDate: Date = Date()

    // 日期标签列表
    private var dateLabels: List<String> = ArrayList()

    // 数据键列表（本地化格式）
    private var dataKeys: List<String> = ArrayList()

    /**
     * Reruns updateView for the current range and date when the sync-refresh action arrives; it is
     * registered in initData and unregistered in onDestroy, so those two calls must stay paired.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.solriza.gaofit.REFRESH_SYNC_TEMP_DATA" -> {
                    // 收到刷新广播，重新加载数据
                    updateView()
                }
            }
        }
    }

    fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Receives the chart's selected index. In day view the index is read as an hour, so 9 gives
     * 09:00~09:59. In the other views it indexes dateLabels, which updateView fills for the period
     * on screen. The value text is the chart's raw float, not passed through
     * TempFormatUtils.formatValue.
     */
    private fun onItemSelected(binding: ActivityBodyTempLayoutBinding, index: Int) {
        // 根据范围类型更新标题显示
        when (rangeType) {
            0 -> {
                // 日视图：显示小时范围
                val fromHour = String.format("%02d:00", index)
                val toHour = String.format("%02d:59", index)
                binding.timeRangeText.text = "$fromHour~$toHour"
            }

            1, 2, 3 -> {
                // 周/月/年视图：显示日期/月份
                binding.timeRangeText.text = dateLabels[index]
            }
        }

        // 显示选中项的数值
        binding.selectTempText.text = binding.bodyTempView.getValue(index).toString()
    }

    /**
     * Switching range always jumps back to today, and rangeType is set before updateView reads it.
     * Each range installs its own x-axis labels: day and year labels come from DateUtil calls that
     * take no date, while week and month labels come from the helpers at the end of the class.
     */
    fun onRangeChecked(group: RadioGroup, checkedId: Int) {
        selectedDate = Date()
        when (checkedId) {
            R.id.rb_day -> {
                // 日
                rangeType = 0
                binding.bodyTempView.setLabels(DateUtil.getTimeNodes(), false)
            }

            R.id.rb_month -> {
                // 月
                rangeType = 2
                loadMonthDates()
            }

            R.id.rb_week -> {
                // 周
                rangeType = 1
                loadWeekDates()
            }

            else -> {
                // 年
                rangeType = 3
                binding.bodyTempView.setLabels(DateUtil.getMonths(), false)
            }
        }
        updateView()
    }

    /**
     * Opens the picker on selectedDate rather than today, so the dialog starts on the period being
     * viewed.
     */
    fun onDatePickClicked(view: View) {
        // 通过 Calendar 获取初始年月日
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        val calYear = calendar.get(Calendar.YEAR)
        val calMonth = calendar.get(Calendar.MONTH)
        val calDay = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            { picker: DatePicker?, year: Int, month: Int, day: Int ->
                onDateSet(picker, year, month, day)
            },
            calYear,
            calMonth,
            calDay,
        )
        datePickerDialog.show()
    }


    /**
     * Rebuilds selectedDate from the picker's values; month + 1 is needed because DatePicker
     * months start at 0, so the first month becomes month 1 in the yyyy-MM-dd text. Only month
     * view reloads its labels here, because those labels depend on which month is chosen; week
     * labels come from getWeekdayNames, which takes no date.
     */
    private fun onDateSet(
        picker: DatePicker?,
        year: Int,
        month: Int,
        day: Int,
    ) {
        // 根据选中日期更新当前日期数据
        val selectedDate1 = "$year-${
            NumberUtils.padNumber(
                month + 1,
                2
            )
        }-${
            NumberUtils.padNumber(
                day,
                2
            )
        }"
        selectedDate = DateUtil.parseDate(selectedDate1, "yyyy-MM-dd")
        if (rangeType == 2) loadMonthDates()
        updateView()
    }

    /**
     * Steps selectedDate back one period: one day, seven days, the first day of the previous
     * month, or via getFirstDayOfLastYear for years. Week and month views reload their labels
     * before updateView.
     */
    fun onPrevClicked(view: View) {
        // 根据范围类型切换到上一天/周/月/年
        when (rangeType) {
            0 -> selectedDate = DateUtil.minusDays(selectedDate, 1)
            1 -> {
                selectedDate = DateUtil.minusDays(selectedDate, 7)
                loadWeekDates()
            }

            2 -> {
                selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate)
                loadMonthDates()
            }

            else -> selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate)
        }
        updateView()
    }

    /**
     * Mirror of onPrevClicked. updateView hides ibNext whenever the shown period contains today,
     * so this handler only runs for earlier periods.
     */
    fun onNextClicked(view: View) {
        // 根据范围类型切换到下一天/周/月/年
        when (rangeType) {
            0 -> selectedDate = DateUtil.plusDays(selectedDate, 1)
            1 -> {
                selectedDate = DateUtil.plusWeek(selectedDate)
                loadWeekDates()
            }

            2 -> {
                selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate)
                loadMonthDates()
            }

            else -> selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate)
        }
        updateView()
    }

    /**
     * 加载数据并注册刷新广播
     */
    override fun initData() {
        // Loads the initial day view before the receiver is registered, so the screen has data
        // even if no refresh broadcast arrives.
        updateView()

        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("com.solriza.gaofit.REFRESH_SYNC_TEMP_DATA"),
            ContextCompat.RECEIVER_EXPORTED
        )

    }

    /**
     * 重置数据卡片为默认值
     */
    private fun resetCards() {
        // 标题
        binding.overview.titleName.setText(getString(R.string.body_temp_title1))

        // Each card gets a placeholder: '--' serves both as the format argument of the name
        // strings and as the value, except item5, which shows the no-event text. loadDayChart
        // overwrites these, and the empty-data paths of loadDayChart and loadRangeChart call this
        // again.
        val item1 = binding.overview.item1
        item1.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
        item1.nameView.text = getString(R.string.body_temp_text, "--")
        item1.valueView.text = "--"

        val item2 = binding.overview.item2
        item2.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red_hint_color))
        item2.nameView.text = getString(R.string.body_temp_text1, "--")
        item2.valueView.text = "--"

        val item3 = binding.overview.item3
        item3.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
        item3.nameView.setText(getString(R.string.body_temp_text2))
        item3.valueView.text = "--"

        val item4 = binding.overview.item4
        item4.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_ua_blue))
        item4.nameView.text = getString(R.string.body_temp_text3, "--")
        item4.valueView.text = "--"

        val item5 = binding.overview.item5
        item5.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
        item5.nameView.setText(getString(R.string.abnormal_event))
        item5.valueView.text = getString(R.string.no_error_event)

        val item6 = binding.overview.item6
        item6.shape.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
        item6.nameView.setText(getString(R.string.measure_count))
        item6.valueView.text = "--"
    }

    /**
     * Builds the three legend texts for below 36.1, 36.1-37.1 and at least 37.1, the same
     * thresholds loadDayChart uses for abnormal events. Each text has two lines: the range in
     * bold, then the level name at 12sp, converted to px by SizeUtils.
     */
    private fun setupLevelLabels(binding: ActivityBodyTempLayoutBinding) {
        val tempTitle = "<36.1"
        val title = SpannableStringBuilder()
        val bodyTempStart = title.length

        title.append(tempTitle)
        title.setSpan(
            StyleSpan(Typeface.BOLD),
            bodyTempStart,
            title.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val levelStart = title.length
        title.append("\n" + getString(R.string.body_temp_low))
        title.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(12f)),
            levelStart,
            title.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // SpannedString takes an immutable copy, so the spans are fixed once the text is assigned.
        binding.tipText1.text = SpannedString(title)

        val tempTitle1 = "36.1-37.1"
        val title1 = SpannableStringBuilder()
        val bodyTempStart1 = title1.length

        title1.append(tempTitle1)
        title1.setSpan(
            StyleSpan(Typeface.BOLD),
            bodyTempStart1,
            title1.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val levelStart1 = title1.length
        title1.append("\n" + getString(R.string.body_temp_normal))
        title1.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(12f)),
            levelStart1,
            title1.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tipText2.text = SpannedString(title1)


        val title2 = SpannableStringBuilder()
        val tempTitle2 = "≥37.1"
        val bodyTempStart2 = title2.length

        title2.append(tempTitle2)
        title2.setSpan(
            StyleSpan(Typeface.BOLD),
            bodyTempStart2,
            title2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val levelStart2 = title2.length
        title2.append("\n" + getString(R.string.body_temp_high))
        title2.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(12f)),
            levelStart2,
            title2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tipText3.text = SpannedString(title2)
    }

    /**
     * Runs while selectedDate still equals now, so ibNext starts hidden, matching what updateView
     * does for a period containing today.
     */
    override fun initViews(binding: ActivityBodyTempLayoutBinding) {
        binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
        // 设置标题
        binding.titleLayout.titleText.text = getString(R.string.body_temp)

        binding.ibNext.visibility = View.GONE

        resetCards()
        binding.bodyTempView.setParentScrollView(binding.scrollView)

        // 设置按钮点击事件
        binding.titleLayout.backButton.setOnClickListener {
            onBackClicked(it)
        }

        // 设置日期视图选择监听
        binding.bodyTempView.setOnSelectedChanged { index -> onItemSelected(binding, index) }

        // 设置日期范围选择监听
        binding.dateGroup.setOnCheckedChangeListener { group, checkedId ->
            onRangeChecked(
                group, checkedId
            )
        }

        // 设置日期选择点击事件
        binding.dateText.setOnClickListener {
            onDatePickClicked(it)
        }

        // 设置上一天/周/月/年按钮点击事件
        binding.previousButton.setOnClickListener {
            onPrevClicked(it)
        }

        // 设置下一天/周/月/年按钮点击事件
        binding.ibNext.setOnClickListener {
            onNextClicked(it)
        }

        setupLevelLabels(binding)
    }

    /**
     * Plots one average for each yyyy-MM-dd string in list, using a single cache query over the
     * first-to-last span converted to the yyyyMMdd form stored in dateTime. The list must be
     * non-empty and in date order, because only its two ends bound the query.
     */
    private fun loadRangeChart(
        list: List<String>,
        barCount: Int,
    ) {
        val modelsByBetween = CacheHelper.getModelsByBetween(
            DateFormatUtils.format(DateFormatUtils.parse(list.first(), "yyyy-MM-dd"), "yyyyMMdd"),
            DateFormatUtils.format(DateFormatUtils.parse(list.last(), "yyyy-MM-dd"), "yyyyMMdd"),
            TemperatureDayModel::class.java
        )
        // With no records the chart is cleared and the cards are reset; when records exist, this
        // method leaves the cards as they are.
        if (modelsByBetween.isNullOrEmpty()) {
            binding.bodyTempView.setData(emptyList(), barCount, -1)
            resetCards()
            return
        }

        // Dates without a record plot as 0f, so a week with data only on its third day gives [0,
        // 0, avg, 0, 0, 0, 0] and the bars stay aligned with the labels.
        val mapData = ArrayList<Float>(10)
        list.forEach { date ->
            val model = modelsByBetween.firstOrNull {
                it.dateTime == DateFormatUtils.format(
                    DateFormatUtils.parse(date, "yyyy-MM-dd"),
                    "yyyyMMdd"
                )
            }

            mapData.add(model?.avgValue ?: 0f)
        }

        binding.bodyTempView.setData(mapData, barCount, -1)
    }

    /**
     * 加载日图表数据
     */
    private fun loadDayChart(date: Date) {
        // Day view reads a single cached model, which carries both the chart series
        // (comma-separated tempValues) and the summary figures.
        val dayModel =
            CacheHelper.getDayModel(date, TemperatureDayModel::class.java)
        if (dayModel == null) {
            binding.bodyTempView.setData(emptyList(), 18, -1)
            resetCards()
            return
        }
        dayModel.apply {
            tempValues?.let {
                // Blank entries are dropped rather than plotted as 0, so '36.5,,37.0' gives two
                // points, not three.
                binding.bodyTempView.setData(it.split(",").filterNot { it.isBlank() }
                    .map { it.ifEmpty { "0" }.toFloat() }, 18, -1)

            }

            // The cards are filled even when tempValues is null. The abnormal count below skips
            // unparsable entries and zeros, so '36.5,0,37.4,35.9' counts 2 (37.4 and 35.9).
            val bodyTempView = binding.overview
            bodyTempView.item1.nameView.text = getString(R.string.body_temp_text, dayModel.lastTime)
            bodyTempView.item1.valueView.text = TempFormatUtils.formatValue(dayModel.lastValue, celsius)

            bodyTempView.item2.nameView.text =
                getString(R.string.body_temp_text1, dayModel.maxValueTime)
            bodyTempView.item2.valueView.text = TempFormatUtils.formatValue(dayModel.maxValue, celsius)

            bodyTempView.item3.valueView.text = TempFormatUtils.formatValue(dayModel.avgValue, celsius)

            bodyTempView.item4.nameView.text =
                getString(R.string.body_temp_text3, dayModel.minValueTime)
            bodyTempView.item4.valueView.text = TempFormatUtils.formatValue(dayModel.minValue, celsius)

            // Abnormal events: the day's readings outside the normal band 36.1-37.1.
            bodyTempView.item5.valueView.text = (tempValues ?: "").split(",").mapNotNull { it.toFloatOrNull() }
                .count { it > 0 && (it < 36.1f || it >= 37.1f) }.toString()
            bodyTempView.item6.valueView.text = dayModel.count.toString()
        }
    }

    /**
     * Builds one point for each entry of DateUtil.getPaddedMonths. Each entry is appended to the
     * year to form the getModelsByLike key, and the point is the mean avgValue of the matched
     * days: two days at 36.5 and 36.9 give 73.4 / 2 = 36.7. The values pass through a comma-joined
     * string whose trailing comma is cut before splitting back into floats. The summary cards are
     * not touched in year view.
     */
    private fun loadYearChart(date: Date) {
        val mapData = ArrayList<Float>(10)

        val cacheModel = TemperatureDayModel()
        cacheModel.tempValues =""
        val currentYear = DateFormatUtils.format(date, "yyyy")
        val padZeroMonth = DateUtil.getPaddedMonths()
        padZeroMonth.forEach { month ->
            val findByLike =
                CacheHelper.getModelsByLike(currentYear + month, TemperatureDayModel::class.java)

            var totalVal = 0f
            findByLike?.forEach {
                totalVal += it.avgValue
            }

            // The totalVal > 0 test also covers a null or empty findByLike, which writes 0 instead
            // of dividing.
            cacheModel.tempValues +=
                if (totalVal > 0) totalVal / (findByLike?.size ?: 1) else 0
            cacheModel.tempValues += ","
        }
        cacheModel.tempValues =
            cacheModel.tempValues.removeRange(cacheModel.tempValues.length - 1,cacheModel.tempValues.length)

        cacheModel.tempValues.split(",").forEach {
            mapData.add(it.ifEmpty { "0" }.toFloat())
        }
        binding.bodyTempView.setData(mapData, 22, -1)
    }

    /**
     * For the current rangeType, writes the date text, shows ibNext only when the period does not
     * contain today, and loads the matching chart. dateLabels is replaced here for week, month and
     * year views, so onItemSelected always indexes the labels of the period on screen.
     */
    private fun updateView() {
        when (rangeType) {
            0 -> {
                //日视图
                binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
                loadDayChart(selectedDate)
                binding.ibNext.visibility =
                    if (!DateFormatUtils.isToday(selectedDate)) View.VISIBLE else View.GONE
            }

            1 -> {
                //周视图
                dateLabels = DateUtil.getWeekDates(selectedDate)
                // indexOf gives -1 when today falls outside this week.
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                dataKeys = DateUtil.formatLocalizedDates(dateLabels, this)

                val startDate = dateLabels.first().split("-").dropLastWhile { it.isEmpty() }
                val endDate = dateLabels.last().split("-").dropLastWhile { it.isEmpty() }
                // Labels are yyyy-MM-dd, and toInt drops a day's leading zero. A week inside one
                // month reads yyyy.MM.3 - 9; a week that crosses months reads MM.d - MM.d, without
                // the year.
                val result: String = if (startDate[1] == endDate[1]) {
                    // 月份相同，只显示月份一次
                    "${startDate[0]}.${startDate[1]}.${startDate[2].toInt()} - ${endDate[2].toInt()}"
                } else {
                    // 月份不同，显示完整的月份信息
                    "${startDate[1]}.${startDate[2].toInt()} - ${endDate[1]}.${endDate[2].toInt()}"
                }
                binding.dateText.text = result
                binding.ibNext.visibility =
                    if (!dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.VISIBLE else View.GONE

                loadRangeChart(dateLabels, 24)
            }

            2 -> {
                //月视图
                dateLabels = DateUtil.getDaysOfMonth(selectedDate)
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                dataKeys = DateUtil.formatLocalizedDates(dateLabels, this)
                binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy-MM")
                binding.ibNext.visibility =
                    if (!dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) View.VISIBLE else View.GONE
                loadRangeChart(dateLabels, 15)
            }

            3 -> {
                //年视图
                dateLabels = DateUtil.getMonthNames(this)
                // The year text always shows the full .01 - 12 span, whichever month is selected.
                binding.dateText.text = DateUtil.formatDate(selectedDate, "yyyy") + ".01 - 12"

                if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(
                        selectedDate,
                        "yyyy"
                    )
                ) {
                    // For the current year, the month taken from 'yyyy-MM' minus 1 gives a
                    // zero-based index, so month 03 becomes 2.
                    selectedIndex = DateUtil.formatDate(Date(), "yyyy-MM").split("-")
                        .dropLastWhile { it.isEmpty() }[1].toInt() - 1
                    LogUtil.d("月份：" + selectedIndex)
                    binding.ibNext.visibility = View.GONE
                } else {
                    binding.ibNext.visibility = View.VISIBLE
                }

                loadYearChart(selectedDate)
            }
        }
    }

    /**
     * Each yyyy-MM-dd date loses its first five characters, the year and dash, leaving MM-dd.
     * Month view is the only range that passes true to setLabels.
     */
    private fun loadMonthDates() {
        val dates = DateUtil.getDaysOfMonth(selectedDate)
        val labels: MutableList<String> = ArrayList()
        for (date in dates) {
            labels.add(date.substring(5))
        }
        binding.bodyTempView.setLabels(labels, true)
    }

    /**
     * 加载周模式的星期标签
     */
    private fun loadWeekDates() {
        val labels = DateUtil.getWeekdayNames(this)
        binding.bodyTempView.setLabels(labels, false)
    }

    /**
     * Pairs with the registration in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }
}
