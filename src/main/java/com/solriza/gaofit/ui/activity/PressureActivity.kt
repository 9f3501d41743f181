/*
 * Shows a pressure screen with a bar chart that can be switched between day, week, month and year
 * views, plus summary cards for recent values and a proportion bar. onCreate inflates the binding,
 * fills the cards with empty placeholders, creates the presenter and sets selectedDate to now,
 * then wires the listeners. Each listener updates viewMode and selectedDate, sets the chart labels
 * for the mode, and calls refreshChart. refreshChart sets the header text and visibility of the
 * next button, pushes chart data and asks the presenter to load step data for the period. The
 * presenter callbacks only dismiss the progress dialog.
 */
package com.solriza.gaofit.ui.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.binding.PressureLayoutBinding
import app.dialog.LipidResultDialog
import app.presenter.StepDataPresenter
import app.presenter.StepDataPresenterImpl
import callback.DetailCallback
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.db.StepDayModel
import com.solriza.gaofit.model.PressureBean
import com.solriza.gaofit.model.PressureChartBean
import com.solriza.gaofit.result.StepDetailResult
import com.solriza.gaofit.utils.DateUtil
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.ProgressDialogUtil
import java.util.Calendar
import java.util.Date
import java.util.Random
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import format.PercentFormat

@ContentView(R.layout.activity_pressure_layout)
class PressureActivity : BaseActivity(), DetailCallback {
    lateinit var mBinding: PressureLayoutBinding
    var selectedDate: Date? = null

    var viewMode: Int =
        0 // 0=按天查看 1=按周查看 2=按月查看 3=按年查看 默认当前原点为今天,则范围为00:00~24:00
    /**
     * Assigned in bindListeners, so reading it before that call throws an uninitialized-property
     * exception.
     */
    lateinit var hourSlots: List<String>

    var presenter: StepDataPresenter? = null

    var pressureBean: PressureBean = PressureBean()
    /**
     * Passed to presenter.loadStepData as the period tag that matches the current viewMode.
     */
    val monthTag: String = "month"
    val dayTag: String = "day"
    val weekTag: String = "week"
    val yearTag: String = "year"

    /**
     * Position of today in dateLabels; indexOf yields -1 when today is outside the shown week or
     * month, and year mode only overwrites it when the selected year is the current one.
     */
    var selectedIndex: Int = -1
    /**
     * Holds yyyy-MM-dd strings in week and month modes and month names in year mode; the chart
     * selection listener indexes it with the selected bar position.
     */
    var dateLabels: List<String> = ArrayList()
    var timeSlotLabels: List<String> = ArrayList()

    /**
     * Twelve values, each from 0 to 99, drawn once when the activity is created; day mode draws
     * these as its bars and every bar selection reads its value from here.
     */
    val chartBeans: List<PressureChartBean> = List(12) { PressureChartBean(Random().nextInt(100)) }

    /**
     * Produces 24 entries, one per hour, for example 0 gives "0:00-1:00" and 23 gives
     * "23:00-24:00".
     */
    fun buildHourSlots(): List<String> {
        return (0..23).map {
            "$it:00${
                StringBuffer().append("-").append("${it + 1}:00").toString()
            }"
        }
    }

    /**
     * GradientDrawable takes eight radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, so a caller can round just one end of a bar.
     */
    fun createRoundDrawable(color: Int, radii: FloatArray): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadii = radii
        }
    }

    fun initPresenter() {
        presenter = StepDataPresenterImpl(this, this)
        // selectedDate starts as the current moment, and every navigation listener derives the
        // next date from it.
        selectedDate = Date()
    }

    fun bindListeners() {
        mBinding.barChartView.setParentScrollView(mBinding.stepScrollView)
        mBinding.titleLayoutNew.backButton.setOnClickListener { finish() }

        // The three info buttons open the dialog with indexes 0, 1 and 2, matching the three
        // detail cards filled in fillRecentPressure.
        mBinding.detailLayout.infoButton.setOnClickListener {
            showTypeDialog(0)
        }
        mBinding.detailLayout1.infoButton.setOnClickListener {
            showTypeDialog(1)
        }
        mBinding.detailLayout2.infoButton.setOnClickListener {
            showTypeDialog(2)
        }

        hourSlots = buildHourSlots()

        // The callback receives the selected bar index, which becomes the time range header and a
        // lookup into chartBeans.
        mBinding.barChartView.setOnSelectedChanged {
            LogUtils.e("Max---", "当前position = $it")
            when (viewMode) {
                0 -> {
                    // In day view the index is an hour, so index 5 shows "05:00~05:59".
                    val start = String.format("%02d:00", it)
                    val end = String.format("%02d:59", it)
                    mBinding.tvTimeRange.text = "$start~$end"
                }

                1, 2 -> {
                    // Splits a yyyy-MM-dd label into year, month and day parts; a label with fewer
                    // than three parts would make the indexing below throw.
                    val dateCN = dateLabels[it].split("-".toRegex()).dropLastWhile { part -> part.isEmpty() }
                        .toTypedArray()
                    val yearCN = dateCN[0]
                    val monthCN = DateUtil.getMonthName(this, dateCN[1].toInt())
                    val dayCN = dateCN[2].toInt()
                    mBinding.tvTimeRange.text = dateLabels[it]
                }

                3 -> {
                    mBinding.tvTimeRange.text = dateLabels[it]
                }
            }
            showCurrentValue(chartBeans[it])
        }

        // Every mode switch resets selectedDate to now and shows the loading dialog, which stays
        // up until a presenter callback dismisses it.
        mBinding.rgDate.setOnCheckedChangeListener { _, id ->
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            selectedDate = Date()
            when (id) {
                R.id.rb_day -> {
                    viewMode = 0
                    // Day and year labels are set directly here, while week and month labels come
                    // from loadWeekData and loadMonthData.
                    mBinding.barChartView.setLabels(DateUtil.getTimeNodes(), false)
                }

                R.id.rb_week -> {
                    viewMode = 1
                    loadWeekData()
                }

                R.id.rb_month -> {
                    viewMode = 2
                    loadMonthData()
                }

                else -> {
                    viewMode = 3
                    mBinding.barChartView.setLabels(DateUtil.getMonths(), false)
                }
            }
            refreshChart()
        }

        mBinding.tvDate.setOnClickListener {
            // The picker opens on selectedDate.
            val calendar = Calendar.getInstance().apply { time = this@PressureActivity.selectedDate }
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    selectedDate =
                        DateUtil.parseDate(
                            "$year-${DeviceStringUtils.padNumber(month + 1, 2)}-${DeviceStringUtils.padNumber(day, 2)}",
                            "yyyy-MM-dd"
                        )
                    // Only month view rebuilds its labels after a pick, because the number of days
                    // depends on the month.
                    if (viewMode == 2) loadMonthData()
                    refreshChart()
                },
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            ).show()
        }

        // Steps back one period for the current mode: one day, seven days, the first day of the
        // previous month, or the first day of the previous year.
        mBinding.ibLastDate.setOnClickListener {
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            when (viewMode) {
                0 -> selectedDate = DateUtil.minusDays(this@PressureActivity.selectedDate, 1)
                1 -> {
                    selectedDate = DateUtil.minusDays(selectedDate, 7)
                    loadWeekData()
                }

                2 -> {
                    selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate)
                    loadMonthData()
                }

                else -> selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate)
            }
            // refreshChart runs after selectedDate changes so the header and the presenter request
            // use the new period.
            refreshChart()
        }

        // Mirrors the previous-period button; week view moves forward through DateUtil.plusWeek
        // instead of adding seven days.
        mBinding.ibNextDate.setOnClickListener {
            ProgressDialogUtil.showProgressDialog(this, R.string.loading)
            when (viewMode) {
                0 -> selectedDate = DateUtil.plusDays(this@PressureActivity.selectedDate, 1)
                1 -> {
                    selectedDate = DateUtil.plusWeek(selectedDate)
                    loadWeekData()
                }

                2 -> {
                    selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate)
                    loadMonthData()
                }

                else -> selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate)
            }
            refreshChart()
        }
    }

    @SuppressLint("SetTextI18n")
    fun initViews() {
        // Runs before initPresenter, so selectedDate has not yet been set to now when this date
        // text is first formatted.
        mBinding.tvDate.text =
            DateUtil.formatDate(selectedDate, "yyyy-MM-dd")

        mBinding.titleLayoutNew.titleText.apply { text = getString(R.string.pressure) }

        mBinding.itemLayout.circleView.apply { setCircleColor(getColor(R.color.item8)) }
        mBinding.itemLayout.labelText.apply { text = getString(R.string.pressure_text) }

        mBinding.itemLayout1.circleView.apply { setCircleColor(getColor(R.color.item2)) }
        mBinding.itemLayout1.labelText.apply { text = getString(R.string.pressure_text1) }

        mBinding.itemLayout2.circleView.apply { setCircleColor(getColor(R.color.item1)) }
        mBinding.itemLayout2.labelText.apply { text = getString(R.string.pressure_text2) }

        mBinding.itemLayout3.circleView.apply { setCircleColor(getColor(R.color.item2)) }
        mBinding.itemLayout3.labelText.apply { text = getString(R.string.pressure_text3) }

        // Passing null leaves every card showing the "--" placeholders.
        fillRecentPressure(null)

        mBinding.tvPressurePercent.apply { text = getString(R.string.pressure_percent) }
        mBinding.percentLayout.circleView.apply { setCircleColor(getColor(R.color.item14)); }
        mBinding.percentLayout1.circleView.apply { setCircleColor(getColor(R.color.item8)); }
        mBinding.percentLayout2.circleView.apply { setCircleColor(getColor(R.color.item1)); }
        mBinding.percentLayout3.circleView.apply { setCircleColor(getColor(R.color.item2)); }

        // With null all bar weights are zero and the percentage labels are empty.
        updateColorBars(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews and bindListeners touch its views, and the
        // presenter must exist before any listener calls refreshChart.
        mBinding = PressureLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setWhiteStatusBar()
        initViews()
        initPresenter()
        bindListeners()
    }

    fun showTypeDialog(position: Int) {
        val dialog = LipidResultDialog(position, this)
        // The tag string identifies the dialog fragment in the fragment manager.
        dialog.show(supportFragmentManager, "BloodFatActivity")
    }

    override fun onStepDayLoaded(stepDayModel: StepDayModel?) {
        // Both presenter callbacks only close the progress dialog that the navigation listeners
        // open.
        ProgressDialogUtil.dismissDelayed()
    }

    override fun onStepDetailLoaded(result: StepDetailResult?, date: String?) {
        ProgressDialogUtil.dismissDelayed()
    }

    @SuppressLint("SetTextI18n")
    fun refreshChart() {
        val data: List<PressureChartBean>
        when (viewMode) {
            0 -> {
                mBinding.tvDate.text =
                    DateUtil.formatDate(selectedDate, "yyyy-MM-dd")
                data = chartBeans
                presenter?.loadStepData(selectedDate, dayTag)
            }

            1 -> {
                dateLabels = DateUtil.getWeekDates(selectedDate)
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                timeSlotLabels = DateUtil.formatLocalizedDates(dateLabels, this)
                val start = dateLabels[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val end = dateLabels[dateLabels.size - 1].split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // A week inside one month shows year, month and both day numbers, so day parts
                // "05" and "11" of month "03" give "year.03.5 - 11"; a week crossing months drops
                // the year and gives "03.29 - 04.4".
                val dateText = if (start[1] == end[1]) {
                    "${start[0]}.${start[1]}.${start[2].toInt()} - ${end[2].toInt()}"
                } else {
                    "${start[1]}.${start[2].toInt()} - ${end[1]}.${end[2].toInt()}"
                }
                mBinding.tvDate.text = dateText
                // Hides the next button while the shown week contains today.
                if (dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) {
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                // Week view draws seven new values from 0 to 99 on every refresh.
                data = List(7) { PressureChartBean(Random().nextInt(100)) }
                presenter?.loadStepData(selectedDate, weekTag)
            }

            2 -> {
                dateLabels = DateUtil.getDaysOfMonth(selectedDate)
                selectedIndex = dateLabels.indexOf(DateUtil.formatDate(Date(), "yyyy-MM-dd"))
                timeSlotLabels = DateUtil.formatLocalizedDates(dateLabels, this)

                val currentDateStr = DateUtil.formatDate(selectedDate, "yyyy-MM")
                val dateParts = currentDateStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val year = dateParts[0]
                val month = dateParts[1].toInt()
                val monthName = DateUtil.getMonthName(this, month)
                mBinding.tvDate.text = DateUtil.formatDate(selectedDate, "yyyy-MM")
                if (dateLabels.contains(DateUtil.formatDate(Date(), "yyyy-MM-dd"))) {
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                presenter?.loadStepData(selectedDate, monthTag)
                // The month view does not push new chart data
                return
            }

            3 -> {
                dateLabels = DateUtil.getMonthNames(this)
                val month = "01 - 12"
                mBinding.tvDate.text = "${DateUtil.formatDate(selectedDate, "yyyy")}.$month"
                data = List(12) { PressureChartBean(Random().nextInt(100)) }
                // Only for the current year is the selected index set to the current month, so
                // month "07" becomes index 6, and the next button is hidden.
                if (DateUtil.formatDate(Date(), "yyyy") == DateUtil.formatDate(selectedDate, "yyyy")) {
                    val nowMonth = DateUtil.formatDate(Date(), "yyyy-MM").split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    selectedIndex = nowMonth[1].toInt() - 1
                    LogUtil.d("月份：${selectedIndex}")
                    mBinding.ibNextDate.visibility = View.GONE
                } else {
                    mBinding.ibNextDate.visibility = View.VISIBLE
                }
                presenter?.loadStepData(selectedDate, yearTag)
            }

            else -> return
        }
        // The day, week and year branches reach this line; month view returned above.
        mBinding.barChartView.setData(data, 24, 1)
    }

    @SuppressLint("SetTextI18n")
    fun showCurrentValue(data: PressureChartBean) {
        // Shows the selected bar's pressure value as plain text in the header.
        val value = data.pressureValue
        mBinding.tvSelectStep.text = "${value}"
    }

    fun loadMonthData() {
        // Each label keeps the text after the first five characters of a yyyy-MM-dd day string,
        // and the chart receives them with true instead of the false used by the other modes.
        val days = DateUtil.getDaysOfMonth(selectedDate)
        val labels = ArrayList<String>()
        for (day in days) {
            labels.add(day.substring(5)) // Extract MM-DD format
        }
        mBinding.barChartView.setLabels(labels, true)
    }

    @SuppressLint("SetTextI18n")
    fun fillRecentPressure(pressureBean: PressureBean?) {
        var cp = "--"
        var hp = "--"
        var lp = "--"
        var date = "--"
        if (pressureBean != null) {
            date = "12:30"

            hp = "52"
            lp = "53/正常"
            cp = "52"
        }

        // The first card pairs the recent-pressure label with the time and shows lp, while the
        // next two cards show hp and cp.
        mBinding.tvPressureDetail.text = getString(R.string.pressure_detail)
        mBinding.detailLayout.apply {
            nameText.text = getString(R.string.pressure_recent_pressure) + date
            valueText.text = lp
        }
        mBinding.detailLayout1.apply {
            nameText.text = getString(R.string.pressure_title_01)
            valueText.text = hp
        }
        mBinding.detailLayout2.apply {
            nameText.text = getString(R.string.pressure_title_02)
            valueText.text = cp
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateColorBars(pressureBean: PressureBean?) {

        var cpPa = ""
        var hpPa = ""
        var lpPa = ""
        var stepPa = ""

        var cpLength = 0
        var hpLength = 0
        var lpLength = 0
        var stepLength = 0

        // The four weights 10, 1, 1 and 1 add up to 13, so each label uses the same share:
        // 10/13*100 is about 76.9 and 1/13*100 is about 7.7.
        if (pressureBean != null) {
            cpLength = 10
            val score = (10 / 13f) * 100
            cpPa = "${PercentFormat.format(score)}%"

            val lpScore = (1 / 13f) * 100
            hpPa = "${PercentFormat.format(lpScore)}%"
            lpPa = "${PercentFormat.format(lpScore)}%"
            stepPa = "${PercentFormat.format(lpScore)}%"

            stepLength = 1
            hpLength = 1
            lpLength = 1
        }

        // With the radius order top-left, top-right, bottom-right, bottom-left, fullRadius rounds
        // the left end of a segment and topRadius rounds the right end.
        val defaultRadius = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val topRadius = floatArrayOf(0f, 0f, 20f, 20f, 20f, 20f, 0f, 0f)
        val fullRadius = floatArrayOf(20f, 20f, 0f, 0f, 0f, 0f, 20f, 20f)

        mBinding.tvCard2Color.background =
            createRoundDrawable(getColor(R.color.item14), fullRadius)
        mBinding.tvCard2Color1.background =
            createRoundDrawable(getColor(R.color.item8), defaultRadius)
        val color = getColor(R.color.item1)
        // The third segment gets the rounded right end only when its weight is zero or less;
        // otherwise it is drawn square.
        mBinding.tvCard2Color2.background =
            if (hpLength <= 0) createRoundDrawable(color, topRadius) else createRoundDrawable(
                color,
                defaultRadius
            )
        mBinding.tvCard2Color3.background =
            createRoundDrawable(getColor(R.color.item2), topRadius)

        // Each segment's LinearLayout weight is its length, so the segments share the bar width in
        // proportion; all zero weights leave every segment without extra space.
        mBinding.tvCard2Color.layoutParams =
            (mBinding.tvCard2Color.layoutParams as LinearLayout.LayoutParams).apply { weight = cpLength.toFloat() }
        mBinding.tvCard2Color1.layoutParams =
            (mBinding.tvCard2Color1.layoutParams as LinearLayout.LayoutParams).apply { weight = lpLength.toFloat() }
        mBinding.tvCard2Color2.layoutParams =
            (mBinding.tvCard2Color2.layoutParams as LinearLayout.LayoutParams).apply { weight = hpLength.toFloat() }
        mBinding.tvCard2Color3.layoutParams =
            (mBinding.tvCard2Color3.layoutParams as LinearLayout.LayoutParams).apply { weight = stepLength.toFloat() }

        mBinding.percentLayout.apply {
            // Each legend row appends its percentage to the label and puts its length into the
            // minute1 string.
            labelText.text = "${getString(R.string.pressure_text)}${cpPa}"
            minuteText.text = getString(R.string.minute1, cpLength.toString())
        }
        mBinding.percentLayout1.apply {
            labelText.text = "${getString(R.string.pressure_text1)}${hpPa}"
            minuteText.text = getString(R.string.minute1, hpLength.toString())
        }
        mBinding.percentLayout2.apply {
            labelText.text = "${getString(R.string.pressure_text2)}${lpPa}"
            minuteText.text = getString(R.string.minute1, lpLength.toString())
        }
        mBinding.percentLayout3.apply {
            labelText.text = "${getString(R.string.pressure_text3)}${stepPa}"
            minuteText.text = getString(R.string.minute1, stepLength.toString())
        }
    }

    fun loadWeekData() {
        // Week labels are localized weekday names from DateUtil; the week dates found here are not
        // used for the labels.
        val days = DateUtil.getWeekDates(selectedDate)
        val weekdayNames = DateUtil.getWeekdayNames(this)
        mBinding.barChartView.setLabels(weekdayNames, false)
    }
}
