/*
 * Shows a screen of health data items, each with a switch that turns the item's display on or off,
 * and saves those choices as JSON under the preference key "EDIT_DISPLAY". On creation the
 * activity builds the list adapter first, then reads the saved settings, picks item types from the
 * stored device's viewShowMarks and passes the sorted list to the adapter. The parsed
 * HealthDisplayBean is handed to the adapter. On each switch click the adapter replaces its copy
 * of that bean, saves the bean again and reports the change to HealthItemAdapter.toggleItem.
 */
package com.solriza.gaofit.ui.activity

import app.adapter.HealthItemAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreLayoutBinding
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.model.HealthDisplayBean
import com.solriza.gaofit.model.HealthItemBean
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.HealthDisplayHelper
import com.solriza.gaofit.utils.PreferenceUtil
import app.device.DeviceStorage
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_more_layout)
class MoreActivity : BaseActivity() {
    /**
     * Stays null until initRecyclerView runs; both uses in loadDisplayItems are null-safe, so data
     * loaded before then would be dropped.
     */
    private var adapter: ItemAdapter? = null
    lateinit var mBinding: MoreLayoutBinding
    /**
     * Parsed display settings; createItem reads them, so loadDisplayItems sets this before it
     * builds any item.
     */
    private var healthDisplay: HealthDisplayBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        mBinding = MoreLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The order matters: loadDisplayItems only fills an adapter that already exists, so the
        // RecyclerView must be set up first.
        initRecyclerView()
        loadDisplayItems()
        initListeners()
    }

    /**
     * The switch state comes from the stored settings. Only a value of exactly 1 counts as on, so
     * 0 or any other number shows the switch off.
     */
    private fun createItem(type: Int): HealthItemBean {
        val item = HealthItemBean(type)
        val status = HealthDisplayHelper.instance.getDisplayTypeValue(type, healthDisplay)
        item.isOnOff = status == 1
        return item
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadDisplayItems() {
        val itemList = mutableListOf<HealthItemBean>()
        // When nothing is saved yet, the fallback is the JSON of a fresh HealthDisplayBean, so the
        // parse below always has input of the expected shape.
        val jsonStr = PreferenceUtil.getString2(
            this,
            "EDIT_DISPLAY",
            GsonUtils.toJson(HealthDisplayBean())
        )
        healthDisplay = GsonUtils.fromJson(jsonStr, HealthDisplayBean::class.java)
        // The adapter gets the same bean. From then on it keeps its own reference, which is
        // reassigned on every toggle.
        adapter?.let { adapter ->
            adapter.setDisplayBean(healthDisplay)
        }

        // With no stored device the method returns before setItems, so the list stays empty.
        val deviceBean = DeviceStorage.loadDevice(WatchApplication.instance) ?: return
        val profile = deviceBean.viewShowMarks
        // weight, distance, calorie
        itemList.add(createItem(5))
        itemList.add(createItem(4))
        itemList.add(createItem(6))
        // Each flag test on viewShowMarks adds one item type on its own, so any mix of the
        // optional items can appear. When the device has no marks at all, only blood oxygen and
        // sleep are added.
        if (profile != null) {
            // sleep
            if (DeviceStringUtils.isBit2Set(profile)) {
                itemList.add(createItem(7))
            }
            // ecg
            if (DeviceStringUtils.isBit6Set(profile)) {
                itemList.add(createItem(8))
            }
            // spo2
            if (DeviceStringUtils.isBit1Set(profile)) {
                itemList.add(createItem(3))
            }
            // blood fat
            if (DeviceStringUtils.isBit7Set(profile)) {
                itemList.add(createItem(9))
            }
            // bp
            if (DeviceStringUtils.isBit8Set(profile)) {
                itemList.add(createItem(10))
            }
            // bsl
            if (DeviceStringUtils.isBit9Set(profile)) {
                itemList.add(createItem(11))
            }
            // bua
            if (DeviceStringUtils.isBit10Set(profile)) {
                itemList.add(createItem(12))
            }
            // bot
            if (DeviceStringUtils.isBit11Set(profile)) {
                itemList.add(createItem(15))
            }
        } else {
            //默认值
            itemList.add(createItem(3))
            itemList.add(createItem(7))
        }
        // Sorting by ascending type fixes the on-screen order whatever order the items were added
        // in. For example, 5, 4, 6, 7, 3 becomes 3, 4, 5, 6, 7.
        if (itemList.size > 1) {
            itemList.sortWith(ItemTypeComparator())
        }
        // setItems swaps in the list and refreshes every row.
        adapter?.let {
            it.setItems(itemList)
        }
    }

    private fun initListeners() {
        mBinding.titleLayout.back.setOnClickListener { finish() }
    }

    @SuppressLint("SetTextI18n")
    private fun initRecyclerView() {
        mBinding.titleLayout.title.text = getString(R.string.edit)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.layoutManager = linearLayoutManager
        adapter = ItemAdapter(this).apply { }
        mBinding.recyclerView.adapter = adapter
    }

    /**
     * Binds each HealthItemBean to a row with an icon, a title, a switch and a divider. A tap on a
     * switch updates the item, the saved settings and HealthItemAdapter together.
     */
    class ItemAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: MutableList<HealthItemBean> = java.util.ArrayList()
        private var displayBean: HealthDisplayBean? = null
        /**
         * No refresh is triggered here; the bean is only read when a switch is clicked.
         */
        fun setDisplayBean(healthDisplay: HealthDisplayBean?) {
            displayBean = healthDisplay
        }

        override fun getItemCount() = items.size

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: MutableList<HealthItemBean>) {
            // The list passed in is kept as is, not copied, and notifyDataSetChanged rebinds all
            // rows.
            this.items = items
            notifyDataSetChanged()
        }

        /**
         * Looks up the four child views once per inflated row, by their ids in item_more_layout.
         */
        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.iv_icon)
            val title: TextView = itemView.findViewById(R.id.tv_item_name)
            val switchView: Switch = itemView.findViewById(R.id.sw_switch)
            val divider: View = itemView.findViewById(R.id.view3)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            return ItemViewHolder(layoutInflater.inflate(R.layout.item_more_layout, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder -> {
                    val dataBean: HealthItemBean = items[position]
                    // The item type picks both the string resource and the icon resource. Unknown
                    // types get the fallback pair from getTitleAndIcon.
                    val (title, resourceId) = getTitleAndIcon(dataBean.itemType)
                    holder.title.text = context.getString(title)
                    holder.icon.setImageResource(resourceId)
                    holder.switchView.isChecked = dataBean.isOnOff
                    // Only the last row hides its divider. With 5 items, position 4 is GONE and
                    // positions 0 to 3 are VISIBLE.
                    holder.divider.visibility = if (position == (items.size - 1)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // The listener captures the position from bind time. A click flips isOnOff,
                    // turns it into 1 or 0, stores that value in the bean and saves the whole bean
                    // as JSON, then passes the new state and type on.
                    holder.switchView.setOnClickListener {
                        items[position].isOnOff = !items[position].isOnOff
                        val displayValue = if (items[position].isOnOff) 1 else 0
                        // The helper's return value replaces the adapter's bean, so the next click
                        // and the save below both work from the updated settings.
                        displayBean = HealthDisplayHelper.instance.setDisplayTypeValue(dataBean.itemType, displayValue, displayBean)
                        PreferenceUtil.putString(context, "EDIT_DISPLAY", GsonUtils.toJson(displayBean))
                        LogUtils.i("Sam---", "isDisplay=${items[position].isOnOff}")
                        HealthItemAdapter.toggleItem(items[position].isOnOff, items[position].itemType)
                    }
                }
            }
        }

        /**
         * Returns a pair of string id and icon id for a type. Types 1, 2, 13 and 14 are mapped
         * here, but loadDisplayItems never creates them. Types 10 and 14 share one icon. Any
         * unmapped type shows the distance title with the step icon.
         */
        fun getTitleAndIcon(type: Int): Pair<Int, Int> {
            return when (type) {
                4 -> Pair(R.string.data_sport_distance, R.mipmap.home_distance_icon)
                5 -> {
                    context.getString(R.string.profile_weight)
                    Pair(R.string.profile_weight, R.mipmap.home_weight_icon)
                }
                3 -> {
                    context.getString(R.string.blood_oxygen)
                    Pair(R.string.blood_oxygen, R.mipmap.home_spo2_icon)
                }
                1 -> {
                    context.getString(R.string.unit_step)
                    Pair(R.string.unit_step, R.mipmap.home_step_icon)
                }
                7 -> {
                    context.getString(R.string.title_sleep)
                    Pair(R.string.title_sleep, R.mipmap.home_sleep_icon)
                }
                6 -> {
                    context.getString(R.string.data_sport_calorie)
                    Pair(R.string.data_sport_calorie, R.mipmap.home_kcal_icon)
                }
                8 -> {
                    context.getString(R.string.title_ecg)
                    Pair(R.string.title_ecg, R.mipmap.home_ecg_icon)
                }
                2 -> Pair(R.string.heart_rate, R.mipmap.home_hr_icon)
                15 -> {
                    context.getString(R.string.body_temp)
                    Pair(R.string.body_temp, R.mipmap.home_temp_icon)
                }
                10 -> {
                    context.getString(R.string.blood_pressure)
                    Pair(R.string.blood_pressure, R.mipmap.home_press_icon)
                }
                12 -> {
                    context.getString(R.string.uric_acid)
                    Pair(R.string.uric_acid, R.mipmap.home_ua_icon)
                }
                11 -> {
                    context.getString(R.string.blood_sugar)
                    Pair(R.string.blood_sugar, R.mipmap.home_glu_icon)
                }
                9 -> {
                    context.getString(R.string.blood_fat)
                    Pair(R.string.blood_fat, R.mipmap.home_bf_icon)
                }
                13 -> {
                    context.getString(R.string.hrv)
                    Pair(R.string.hrv, R.mipmap.home_hrv_icon)
                }
                14 -> {
                    context.getString(R.string.pressure)
                    Pair(R.string.pressure, R.mipmap.home_press_icon)
                }
                else -> Pair(R.string.data_sport_distance, R.mipmap.home_step_icon)
            }
        }
    }

    /**
     * Orders items by itemType, smallest first. Since sortWith is stable, items with the same type
     * keep the order in which they were added.
     */
    class ItemTypeComparator : Comparator<HealthItemBean> {
        override fun compare(left: HealthItemBean, right: HealthItemBean): Int {
            return compareValues(left.itemType, right.itemType)
        }
    }
}
