/*
 * Shows an HRV screen with a bar chart that switches between day, week, month and year views and
 * steps through dates. The mode and date fields are shared state: each listener updates them,
 * rebuilds the chart labels through loadWeekData or loadMonthData where needed, and then calls
 * refreshData. refreshData sets the header text and the next arrow's visibility, then asks the
 * presenter for data with a per-mode tag. The presenter reports back through the DetailCallback
 * methods, where onStepDetailLoaded closes the progress dialog and fills the chart with random
 * values sized to the mode. bindSummary fills the summary card, showing "--" when no item is
 * given.
 */
package com.solriza.gaofit.ui.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.db.StepDayModel
import com.solriza.gaofit.model.HRVBean
import com.solriza.gaofit.model.PressureChartBean
import com.solriza.gaofit.result.StepDetailResult
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.DrawableUtils
import com.solriza.gaofit.utils.ProgressDialogUtil
import app.binding.ActivityHrvLayoutBinding
import app.presenter.StepDataPresenter
import app.presenter.StepDataPresenterImpl
import callback.DetailCallback
import java.util.Calendar
import java.util.Date
import kotlin.random.Random
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView

/**
 * Implements DetailCallback so the presenter built in initPresenter can report results to
 * onStepDayLoaded and onStepDetailLoaded.
 */
@ContentView(R.layout.activity_hrv_layout)
class HRVActivity : BaseActivity(), DetailCallback {

    lateinit var mBinding: ActivityHrvLayoutBinding

    /**
     * Every when block below branches on this value; a value outside 0..3 makes refreshData and
     * onStepDetailLoaded return without doing anything.
     */
    var mode = 0 // 0 = 日，1 = 周， 2 = 月，3 = 年
    lateinit var timeSlots: List<String>
    /**
     * Null until initPresenter sets it to the current moment; each navigation step replaces it
     * with a new Date rather than changing it in place.
     */
    var date: Date? = null

    var presenter : StepDataPresenter? = null

    var hrvBean : HRVBean = HRVBean ()

    /**
     * refreshData passes one of these four tags to loadStepData, chosen by mode.
     */
    val monthTag = "month"
    val dayTag = "day";
    val weekTag = "week";
    val yearTag = "year";

    /**
     * For week and month this is today's position in dateLabels, or -1 from indexOf when today is
     * outside the range. For year it is the zero-based current month, set only when the shown year
     * is the current year; otherwise it keeps its previous value.
     */
    var monthIndex = -1
    /**
     * Holds yyyy-MM-dd strings in week and month modes and month names in year mode; the bar
     * selection listener reads the selected entry by index.
     */
    var dateLabels: List<String> = ArrayList()
    /**
     * Localized form of dateLabels, recomputed only in week and month modes.
     */
    var rangeLabels: List<String> = ArrayList()
    /**
     * Built once with 30 beans; nextInt(8) yields 0..7, so each value falls in 1..8.
     */
    val sampleChartData: List<PressureChartBean> =
        (1..30).map { PressureChartBean(Random.nextInt(8) + 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHrvLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setWhiteStatusBar()
        // initViews runs before initPresenter, so date is still null at that point; refreshData
        // later rewrites tvDate for day mode.
        initViews()
        initPresenter()
        // Day labels are set here because mode starts at 0 and refreshData never sets chart labels
        // itself.
        mBinding.barChartView.setLabels(DateUtil.getTimeNodes(), false)
        refreshData()
        // Listeners are bound only after the first refresh, so the first request does not come
        // from a listener callback.
        bindListeners()
    }

    /** 生成 0‑23 时段文字 */
    fun buildTimeSlots(): List<String> =
        (0 until 24).map { "$it:00-${it + 1}:00" }

    /**
     * Sets the title, hides the step selector and passes null to bindSummary so the card starts in
     * its empty state.
     */
    fun initViews() {
        mBinding.tvDate.text = (DateUtil.formatDate(date, "yyyy-MM-dd"))
        mBinding.titleLayoutNew.titleText.text = getString(R.string.hrv)
        mBinding.tvSelectStep.visibility = View.GONE;
        bindSummary(null)

    }

    fun initPresenter() {
        presenter = StepDataPresenterImpl(this, this)

        // refreshData needs both the presenter and this date, so this method must run before the
        // first refresh.
        date = Date()
    }

    fun bindListeners() {
        mBinding.barChartView.setParentScrollView(mBinding.stepScrollView)
        mBinding.titleLayoutNew.backButton.setOnClickListener { finish() }

        /* 构造时间标签 */
        timeSlots = buildTimeSlots()

        // 监听柱子点选
        mBinding.barChartView.setOnSelectedChanged { idx ->
            LogUtils.e("Sam---","当前position = " + idx)
            when (mode) {
                0 -> {
                    // idx is treated as the hour; for idx 9 the range text reads 09:00~09:59.
                    val from = String.format("%02d:00", idx)
                    val to = String.format("%02d:59", idx)
                    mBinding.tvTimeRange.text = "$from~$to"
                }
                1, 2 ,3-> {
                    if (mode == 1 || mode == 2) {
                        // Week and month labels are yyyy-MM-dd, so splitting gives year, month and
                        // day parts; year-mode labels are month names, which is why the split is
                        // limited to modes 1 and 2.
                        val parts =
                            dateLabels[idx].split("-".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val year = parts[0]
                        val month = DateUtil.getMonthName(this, parts[1].toInt())
                        val day = parts[2].toInt()
                    }
                    // All three modes show the raw label of the selected bar.
                    mBinding.tvTimeRange.text = dateLabels[idx]
                }
            }
        }



        // Day‑Week‑Month‑Year 切换
        mBinding.rgDate.setOnCheckedChangeListener { _, checkedId ->
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            // Every tab switch starts again from today, so a new mode always opens on the period
            // that holds the current date.
            date = Date();
            when (checkedId) {
                R.id.rb_day -> {
                    mode = 0
                    // Day and year labels are fixed lists set here; week and month labels go
                    // through load functions that the arrows also call.
                    mBinding.barChartView.setLabels(DateUtil.getTimeNodes(), false)
                }

                R.id.rb_week -> {
                    mode = 1
                    loadWeekData()
                }

                R.id.rb_month -> {
                    mode = 2
                    loadMonthData()
                }

                else -> {
                    mode = 3
                    mBinding.barChartView.setLabels(DateUtil.getMonths(), false)
                }
            }
            refreshData()
        }

        // 起始日期
        mBinding.tvDate.setOnClickListener {
            // 1. 准备旧日期的年月日
            val calendar = Calendar.getInstance()
            // Seeding the calendar from date makes the picker open on the date being shown.
            calendar.setTime(date)
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on
            // unchanged; the callback adds 1 back, turning monthOfYear 0 into "01" for the
            // yyyy-MM-dd string.
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DATE)

            // 2. 创建并显示 DatePickerDialog
            val dialog = DatePickerDialog(
                this,
                { view: DatePicker?, year1: Int, monthOfYear: Int, dayOfMonth: Int ->
                    date = DateUtil.parseDate(
                        year1.toString() + "-" + DeviceStringUtils.padNumber(
                            monthOfYear + 1, 2
                        ) + "-" + DeviceStringUtils.padNumber(dayOfMonth, 2),
                        "yyyy-MM-dd"
                    )
                    // Only month mode has labels that depend on the chosen date; week labels are
                    // weekday names and day and year labels are fixed.
                    if (mode == 2) {
                        loadMonthData()
                    }
                    refreshData()
                },
                year,
                month,
                day
            )
            dialog.show()
        }

        // 切换到上一时段
        mBinding.ibLastDate.setOnClickListener {
            // The dialog stays up until onStepDetailLoaded or onStepDayLoaded calls dismissDelayed.
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            // Day moves one day and week moves seven days, while month and year jump to the first
            // day of the previous period.
            if (mode == 0) {
                date = DateUtil.minusDays(date, 1)
            } else if (mode == 1) {
                date = DateUtil.minusDays(date, 7)
                loadWeekData()
            } else if (mode == 2) {
                date = DateUtil.getFirstDayOfPreviousMonth(date)
                loadMonthData()
            } else {
                date = DateUtil.getFirstDayOfLastYear(date)
            }
            refreshData()
        }

        // 切换到下一时段
        mBinding.ibNextDate.setOnClickListener {
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            if (mode == 0) {
                date = DateUtil.plusDays(date, 1)
            } else if (mode == 1) {
                // Mirrors the previous-arrow branches: plusWeek for week and first day of the next
                // month or year for the others.
                date = DateUtil.plusWeek(date)
                loadWeekData()
            } else if (mode == 2) {
                date = DateUtil.getFirstDayOfNextMonth(date)
                loadMonthData()
            } else {
                date = DateUtil.getFirstDayOfNextYear(date)
            }
            refreshData()
        }
    }

    /**
     * Rebuilds the month labels from date, one label per day that DateUtil.getDaysOfMonth returns.
     */
    fun loadMonthData() {
        val dateStrList: MutableList<String?> =
            DateUtil.getDaysOfMonth(date) as MutableList<String?> //获取当前时长内的日期
        val showDateList: MutableList<String?> =
            ArrayList<String?>() //要显示在图表上的日期，从1～31
        for (i in dateStrList.indices) { //1.将原来的例如m：2021-06-01转换为06-01
            // substring(5) drops the leading "yyyy-" so each label becomes MM-dd.
            val newDate =
                dateStrList[i]!!.substring(5)
            showDateList.add(newDate)
        }

        mBinding.barChartView.setLabels(showDateList, true)
    }

    fun loadWeekData() {
        DateUtil.getWeekDates(date)
        // Weekday names are the same for every week; refreshData computes the actual week dates
        // into dateLabels separately.
        val showDateList: MutableList<String?> = DateUtil.getWeekdayNames(this)
        mBinding.barChartView.setLabels(showDateList, false)
    }

    override fun onStepDayLoaded(model: StepDayModel?) {
        // Only closes the progress dialog; the model argument is not read.
        ProgressDialogUtil.dismissDelayed();
    }

    /** 模拟：根据当前模式随机生成图表数据 */
    override fun onStepDetailLoaded(data: StepDetailResult?, error: String?) {
        ProgressDialogUtil.dismissDelayed()

        when (mode) {
            // Bar counts per mode: 30 for day, one per day of the shown month for month, 7 for
            // week, 12 for year. Each value is in
            // 50..99.
            0 -> mBinding.barChartView.setData( (1..30).map { PressureChartBean(Random.nextInt(50)+50) },24,1);
            1 -> mBinding.barChartView.setData( (1..7).map { PressureChartBean(Random.nextInt(50)+50) },24,1);
            // The month bar count follows dateLabels, which refreshData fills for the shown month
            // before it calls loadStepData.
            2 -> mBinding.barChartView.setData( (1..dateLabels.size).map { PressureChartBean(Random.nextInt(50)+50) },12,1);
            3 -> mBinding.barChartView.setData( (1..12).map { PressureChartBean(Random.nextInt(50)+50) },24,1);
            else -> return
        }
    }

    /**
     * Recomputes the header text and next-arrow visibility from mode and date, then requests data
     * with the matching tag.
     */
    fun refreshData() {
        var tag = "";
        when (mode) {
            0 -> {
                mBinding.tvDate.text = (DateUtil.formatDate(date, "yyyy-MM-dd"));
                // Day mode leaves ibNextDate's visibility as the previous mode set it.
                tag = dayTag;
            };
            1 -> {
                dateLabels = DateUtil.getWeekDates(date)
                monthIndex =
                    dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                rangeLabels = DateUtil.formatLocalizedDates(dateLabels, this)
                val startDate: String =
                    dateLabels[0];
                val endDate: String =
                    dateLabels[dateLabels.size - 1]
                val startArray =
                    startDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val endArray =
                    endDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                var flag: String? = null
                // When both ends fall in one month the header is year.month.startDay - endDay, for
                // example months 03/03 and days 04/10 give "yyyy.03.4 - 10". Otherwise it is
                // month.day - month.day, such as "03.30 - 04.5". toInt drops the leading zero of
                // the day only.
                flag = if (startArray[1] == endArray[1]) {
                    (startArray[0] + "." + startArray[1] + "."
                            + startArray[2].toInt() + " - " + endArray[2].toInt())
                } else {
                    (startArray[1] + "." + startArray[2].toInt()
                            + " - " + endArray[1] + "." + endArray[2].toInt())
                }
                mBinding.tvDate.text = (flag)
                // The next arrow is hidden while the shown week contains today.
                if (dateLabels
                        .contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                ) {
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                tag = weekTag;
            };
            2 -> {
                dateLabels = DateUtil.getDaysOfMonth(date)
                monthIndex =
                    dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                rangeLabels = DateUtil.formatLocalizedDates(dateLabels, this)
                val monthStr: String =
                    DateUtil.formatDate(date, "yyyy-MM")
                var parts =
                    monthStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val year = parts[0]
                var month = DateUtil.getMonthName(this, parts[1].toInt())
                // Month mode shows the plain yyyy-MM form in the header.
                mBinding.tvDate.text = (DateUtil
                    .formatDate(date, "yyyy-MM"))
                // Same rule as week mode: the next arrow is hidden while the shown month contains
                // today.
                if (dateLabels
                        .contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                ) {
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                tag = monthTag;
            };
            3 -> {
                dateLabels = DateUtil.getMonthNames(this)
                val strDate: String =
                    DateUtil.formatDate(date, "yyyy") + ".01 - 12"
                mBinding.tvDate.text = (strDate)
                if (DateUtil.formatDate(Date(), "yyyy") == DateUtil
                        .formatDate(date, "yyyy")
                ) {
                    val monthStr: String =
                        DateUtil.formatDate(Date(), "yyyy-MM")
                    var parts =
                        monthStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // The month part of "yyyy-MM" becomes zero-based, so "07" gives 6.
                    monthIndex = parts[1].toInt() - 1
                    LogUtil.d("月份：$monthIndex")
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                tag = yearTag;
            };
            else -> return;
        }

        // tag is never left empty here, because the else branch returns before this call.
        presenter?.loadStepData(date, tag);
    }

    /**
     * With a null item every value shows "--" and the measure count shows 0; with an item the
     * numbers are converted by DrawableUtils.intToString.
     */
    fun bindSummary(item: HRVBean?) {
        var recentValue ="--"
        var maxValue ="--"
        var averageValue = "--"
        var minValue = "--"
        var hrvValue =  "--"
        var mValue2 = "--"
        var mValue3 = "--"
        var mValue4 = "--"
        var abnormalValue ="--"
        if (item != null) {
            recentValue = DrawableUtils.intToString(item.recentHRV);
            maxValue = DrawableUtils.intToString(item.maxHRV);
            averageValue = DrawableUtils.intToString(item.average);
            minValue = DrawableUtils.intToString(item.minHRV);
            // The time strings fed into the title and name texts are fixed values, set only when
            // an item is present.
            hrvValue = "12:30"
            mValue2 = "12:31"
            mValue3 = "12:32"
            mValue4 = "12:33"
        }
        // One radii array is shared by every color swatch in the card.
        val mRadii = floatArrayOf(0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f)
        // HRV 卡片
        val cardLayout = mBinding.card2Layout
        cardLayout.tvTitle.text = (getString(R.string.hrv_title) + hrvValue )
        cardLayout.recentItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        cardLayout.recentItem.tvName.text = getString(R.string.hrv_text, mValue2)
        cardLayout.recentItem.tvValue.text = recentValue
        cardLayout.recentItem.tvUnit.text = getString(R.string.unit_ms)
        cardLayout.maxItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        cardLayout.maxItem.tvName.text = getString(R.string.hrv_text1, mValue3)
        cardLayout.maxItem.tvValue.text = maxValue
        cardLayout.maxItem.tvUnit.text = getString(R.string.unit_ms)

        cardLayout.averageItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        cardLayout.averageItem.tvName.text = getString(R.string.hrv_text2)
        cardLayout.averageItem.tvValue.text = averageValue
        cardLayout.averageItem.tvUnit.text = getString(R.string.unit_ms)

        cardLayout.minItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        cardLayout.minItem.tvName.text = getString(R.string.hrv_text3, mValue4)
        cardLayout.minItem.tvValue.text = minValue
        cardLayout.minItem.tvUnit.text = getString(R.string.unit_ms)

        cardLayout.abnormalItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        cardLayout.abnormalItem.tvName.text = getString(R.string.abnormal)
        // abnormalEvent is shown as given whenever it is non-null, and "--" is shown otherwise.
        cardLayout.abnormalItem.tvValue.text = item?.abnormalEvent ?: abnormalValue

        cardLayout.measureItem.ivColor.background =
            DrawableUtils.createCornerRadiiBackground(this.getColor(R.color.color3), mRadii)
        // Unlike the other fields, a missing item shows 0 here rather than "--".
        var measureCount =  item?.measureCount ?: 0;
        cardLayout.measureItem.tvName.text = getString(R.string.measure_count)
        cardLayout.measureItem.tvValue.text = measureCount.toString()
        cardLayout.measureItem.tvUnit.text = getString(R.string.frequency)
        // measureItem is the only row whose unit text color is set explicitly.
        cardLayout.measureItem.tvUnit.setTextColor(this.getColor(R.color.text_color))
    }

}
