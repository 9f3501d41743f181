/*
 * Displays the newest weight record with its BMI band and ideal weight, the stored minimum and
 * maximum, and a short list of recent records, all read from DBHelper. Stored weights are treated
 * as kilograms and converted to pounds for display when the unit preference is false. initData
 * fills every view, and a MODIFY_WEIGHT broadcast calls it again; the receiver is registered in
 * onCreate and unregistered in onDestroy. idealWeight is the shared state: updateLatestWeight sets
 * it, initData then hands it to the history adapter, and onHistoryClick passes it to the history
 * screen.
 */
package com.solriza.gaofit.feature.weight

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.view.WindowCompat
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.util.TextInfo
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.WeightBinding as ActivityWeightBinding
import com.solriza.gaofit.db.DBHelper
import com.solriza.gaofit.db.WeightDetails
import com.solriza.gaofit.ui.activity.WeightHistoryActivity
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.LocaleUtil
import com.solriza.gaofit.utils.PreferenceUtil
import kotlin.math.roundToInt

class WeightActivity : BaseActivity<ActivityWeightBinding>(ActivityWeightBinding::inflate) {

    /**
     * BMI band limits: the upper bounds of the light, normal and partial bands. They are chosen
     * once at construction from the locale, so zh-CN uses 24 and 28 where other locales use 25 and
     * 30.
     */
    private val bmis: List<Float>
    /**
     * Ideal weight in the display unit. It keeps its previous value, 0 at first, when no record
     * exists.
     */
    var idealWeight: Float = 0f

    /**
     * Resolved once per activity instance, on first use.
     */
    val unitLabel: String by lazy {
        getString(
            if (PreferenceUtil.getUnit(this)) R.string.unit_kg else R.string.unit_lb
        )
    }

    /**
     * Re-reads everything from the database whenever this broadcast arrives.
     */
    private val weightReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.weitetech.wear.MODIFY_WEIGHT" == intent.action) {
                initData()
            }
        }
    }

    init {
        bmis = if (LocaleUtil.isZhCn()) {
            listOf(18.5f, 24f, 28f)
        } else {
            listOf(18.5f, 25f, 30f)
        }
    }

    private fun onBackClick(view: android.view.View) {
        finish()
    }

    override fun ActivityWeightBinding.initView() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackClick(it) }

        val unit = unitLabel
        tvUnit.text = unit

        tvRecord.setOnClickListener { onHistoryClick(it) }
        tvBmiUnit.setOnClickListener { onBmiClick(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val unit = unitLabel
        val isMetric = PreferenceUtil.getUnit(this)
        val bind = binding
        val lastWeight = DBHelper.latelyWeight()
        // The date line is shown only when a record exists.
        bind.tvWeightDate.visibility = if (lastWeight != null) android.view.View.VISIBLE else android.view.View.GONE

        if (lastWeight != null) {
            // Update UI
            bind.updateLatestWeight(lastWeight)
            bind.tvWeightDate.text = lastWeight.time
            val weight = lastWeight.weight
            // Metric shows the stored value unchanged. Otherwise the value is converted to pounds
            // and formatted to one decimal.
            bind.tvSelectWeight.text = if (isMetric) weight.toString() else ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(weight), 1).toString()
        } else {
            // With no record, every figure reads zero and the status shows the light band in blue.
            bind.tvSelectWeight.text = "0.0"
            bind.tvWeightStatus.setText(R.string.weight_light)
            bind.tvWeightStatus.setBackgroundResource(R.drawable.weight_round_bg_blue)
            bind.tvBmi.text = "0.0"
            bind.tvIdeal.text = getString(R.string.weight_ideal) + ":0.0" + unit
            bind.tvIdealValue.text = "0.0" + unit
        }

        // Min and max are read as kilograms and get the same pound conversion and one-decimal
        // formatting as the latest weight.
        val minMaxWeight = DBHelper.getMinAndMaxWeightValue()
        binding.let {
            var minWeight = minMaxWeight.first
            var maxWeight = minMaxWeight.second
            if (!isMetric) {
                minWeight = ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(minWeight), 1).toFloat()
                maxWeight = ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(maxWeight), 1).toFloat()
            }
            it.tvWeightMinValue.text = "" + minWeight + unit
            it.tvWeightMaxValue.text = "" + maxWeight + unit
        }

        // Requests 5 records, and the card is hidden when none come back. A new adapter is built
        // on each call because its baseline is a constructor argument. It must be built after
        // updateLatestWeight has refreshed idealWeight.
        val list = DBHelper.getWeights(5)
        binding.weightCard3.visibility = if (list.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        list.let {
            if (it.isNotEmpty()) {
                val adapter = WeightHisAdapter(idealWeight)
                binding.recyclerView.adapter = adapter
                adapter.submitList(list)
            }
        }
    }

    /**
     * Shows the ideal weight and the BMI status for the given weight record.
     */
    @SuppressLint("SetTextI18n")
    private fun ActivityWeightBinding.updateLatestWeight(lastWeight: WeightDetails) {
        val weight = lastWeight.weight
        // Height is taken as centimetres and converted to metres.
        val height = lastWeight.height / 100f
        // Ideal weight is coefficient × height², with 22 when sex is 0 and 20 otherwise. For 170
        // cm and sex 0 that is 22 × 2.89 = 63.58 kg, formatted to one decimal, or converted to
        // pounds first when the unit is imperial.
        val bmiCoefficient = if (lastWeight.sex == 0) 22f else 20f
        idealWeight = bmiCoefficient * height * height

        if (!PreferenceUtil.getUnit(this@WeightActivity)) {
            idealWeight = ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(idealWeight), 1).toFloat()
        }

        tvIdeal.text = getString(R.string.weight_ideal) + ":" + ByteUtil.formatFloatFixed(idealWeight, 1) + unitLabel
        tvIdealValue.text = ByteUtil.formatFloatFixed(idealWeight, 1) + unitLabel

        // BMI always uses the stored kilogram weight, whatever the display unit. For example, 70
        // kg at 1.7 m gives 24.22; ×10 gives 242.2, which rounds to 242, so the BMI is 24.2.
        val bmiValue = weight / (height * height)
        val roundedBmi = (bmiValue * 10).roundToInt() / 10f

        // Each limit is exclusive, so a BMI equal to a limit goes to the next band up. A BMI of
        // 24.2 falls in the partial band (yellow) under the zh-CN limits but is normal (green)
        // under the others.
        val (statusResId, statusBgRes) = when {
            roundedBmi < bmis[0] -> R.string.weight_light to R.drawable.weight_round_bg_blue
            roundedBmi < bmis[1] -> R.string.normal to R.drawable.weight_round_bg_green
            roundedBmi < bmis[2] -> R.string.weight_partial to R.drawable.weight_round_bg_yellow
            else -> R.string.weight_heavy to R.drawable.weight_round_bg_red
        }

        tvBmi.text = roundedBmi.toString()
        tvWeightStatus.setText(statusResId)
        tvWeightStatus.setBackgroundResource(statusBgRes)
    }

    private fun onHistoryClick(view: android.view.View) {
        val intent = Intent(this, WeightHistoryActivity::class.java)
        intent.putExtra("IDEAL_WEIGHT", idealWeight)
        startActivity(intent)
    }

    private fun onBmiClick(view: android.view.View) {
        val dialog = MessageDialog.show(R.string.weight_bmi, R.string.weight_BMI_content, R.string.dialog_confirm)
        val info = TextInfo()
        info.setGravity(17)
        dialog.setMessageTextInfo(info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge layout is requested before the base class's onCreate runs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // Registered as exported, so the broadcast may come from outside this app. The matching
        // unregister is in onDestroy.
        androidx.core.content.ContextCompat.registerReceiver(this, weightReceiver, IntentFilter("com.weitetech.wear.MODIFY_WEIGHT"), androidx.core.content.ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.menu_weight, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(weightReceiver)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_weight_set) {
            WeightSetActivity.start(this)
        }
        // The base implementation's result is returned for every item, including the settings
        // item.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, WeightActivity::class.java))
        }
    }
}
