/*
 * Backs a RecyclerView of health summary tiles, one per item type, plus a trailing edit entry,
 * shown as linear rows or grid tiles according to the DISPLAY_MODE preference. The item list and
 * the single UserHealthModel that every tile reads live in the companion object, so all adapter
 * instances share them. The public mutators run on the main thread through ThreadUtils and call
 * private companion helpers, which change the list and send the matching notify call to the
 * adapter passed in. onCreateViewHolder picks the holder class. onBindViewHolder derives a display
 * mode from that holder and dispatches on itemType to one bind function per metric. Each binder
 * reads the model with fixed fallbacks and fills the holder's views, and clicks report the item
 * type to the registered listener.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.model.HealthItemBean
import com.solriza.gaofit.model.UserHealthModel
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.HealthDisplayHelper
import com.solriza.gaofit.utils.PreferenceUtil
import java.util.Locale

class HealthItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by the secondary constructor. An adapter built with the no-argument constructor
     * throws UninitializedPropertyAccessException as soon as a holder is created or bound, because
     * both steps read mContext.
     */
    lateinit var mContext: Context
    /**
     * Null until setOnItemClickListener is called. The click handlers use a safe call, so clicks
     * made before then are dropped.
     */
    private var listener: OnItemClickListener? = null

    constructor(context: Context) : this() {
        mContext = context
    }

    companion object {
        /**
         * Shared by every adapter instance in the process and starts with types 1, 2 and 255 in
         * ascending order. The helpers below keep it sorted by itemType with no duplicate types.
         * Every type onBindViewHolder handles is below 255, so the type-255 edit entry stays last,
         * as getItemViewType expects.
         */
        private val items = mutableListOf<HealthItemBean>().apply{
            add(HealthItemBean(1))
            add(HealthItemBean(2))
            add(HealthItemBean(255))
        }

        /**
         * The one model every tile reads. It is shared across instances and is replaced by
         * applyModel and updateModelForType or changed in place by resetHealthData. While it is
         * null, each binder falls back to its defaults.
         */
        var healthModel : UserHealthModel?  = null

        /**
         * Type 255 skips the display check, so the edit entry can always be added back. Any other
         * type is added only when HealthDisplayHelper reports it enabled, and a type already
         * present is ignored. After sorting, the new index is looked up again so the insert
         * notification names the right row. For example, adding 5 to [1, 2, 255] gives [1, 2, 5,
         * 255] and notifyItemInserted(2).
         */
        private fun addItemByType(type: Int, adapter: HealthItemAdapter) {
            if (type != 255 &&
                !HealthDisplayHelper.isDisplayEnabled(type)) {
                return
            }
            if (items.none { it.itemType == type }) {
                items.add(HealthItemBean(type))
                if (items.size > 1)
                    items.sortBy { it.itemType }
                items.indexOfFirst { it.itemType == type }.also { newPosition ->
                    if (newPosition != -1) {
                        adapter.notifyItemInserted(newPosition)
                    }
                }
            }
        }

        /**
         * Changes the shared list on the main thread but notifies no adapter, so a screen showing
         * the list must refresh itself after the posted block runs.
         */
        fun toggleItem(isInclude: Boolean, type: Int){
            ThreadUtils.runOnUiThread {
                toggleItemType(isInclude, type)
            }
        }

        /**
         * Removing drops the item of that type if one is present. Including adds the type only
         * when it is missing and then re-sorts, with the same ordering as addItemByType but
         * without its display check.
         */
        private fun toggleItemType(isInclude: Boolean, type: Int) {
            if (!isInclude) {
                val itemToRemove = items.find { it.itemType == type }
                itemToRemove?.let { items.remove(it) }
            } else if (items.none { it.itemType == type }) {
                items.add(HealthItemBean(type))
                if (items.size > 1)
                    items.sortBy { it.itemType }
            }
        }

        /**
         * The index is found before removal so that notifyItemRemoved names the row that
         * disappeared. A type that is not in the list causes no change.
         */
        private fun removeItemByType(adapter: HealthItemAdapter, type: Int) {
            val index = items.indexOfFirst { it.itemType == type }
            if (index >= 0) {
                items.removeAt(index)
                adapter.notifyItemRemoved(index)
            }
        }

        /**
         * healthModel is one object for all tiles, so the matching rows only decide which rows get
         * notifyItemChanged. If the type is not in the list, the model is not replaced at all.
         * Rows of other types pick up the new model on their next bind.
         */
        private fun updateModelForType(type: Int, userHealthModel: UserHealthModel?, adapter: HealthItemAdapter) {
            items.forEachIndexed { index, item ->
                if (item.itemType == type) {
                    healthModel = userHealthModel
                    adapter.notifyItemChanged(index)
                }
            }
        }

        /**
         * A null model is ignored and the previous one is kept. Otherwise every row is rebound,
         * because each tile reads healthModel.
         */
        private fun applyModel(model: UserHealthModel?, adapter: HealthItemAdapter) {
            model?.let {
                healthModel = it
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Returns the shared list itself, so any change a caller makes through it reaches every
         * adapter without a notify call.
         */
        fun getItems(): MutableList<HealthItemBean> {
            return items
        }
    }

    /**
     * Each instance mutator runs its companion helper on the main thread and passes this adapter
     * as the one to notify. Other adapters that share the list get no notification.
     */
    fun addItem(type: Int) {
        ThreadUtils.runOnUiThread {
            addItemByType(type, this)
        }
    }

    fun updateModel(model: UserHealthModel?){
        ThreadUtils.runOnUiThread {
            applyModel(model, this)
        }
    }

    /**
     * The second argument receives the item's itemType, not its adapter position, because that is
     * what the click handlers in onBindViewHolder pass.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

     /**
      * Grid tile views. gridLayout holds the metric content and gridLayoutMore holds the edit
      * entry, and bindEditItem switches between them.
      */
     class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_item_icon)
        val nameText: TextView = itemView.findViewById(R.id.tv_item_name)
        val valueText: TextView = itemView.findViewById(R.id.tv_item_value)
        val unitText: TextView = itemView.findViewById(R.id.tv_item_unit)
        val gridLayout: ConstraintLayout = itemView.findViewById(R.id.item_gird_layout)
        val gridLayoutMore: ConstraintLayout = itemView.findViewById(R.id.item_gird_layout_more)
        val moreText: TextView = itemView.findViewById(R.id.tv_more)
        val iconBg: ImageView = itemView.findViewById(R.id.iv_icon_bg)
    }
    /**
     * Linear row views with a primary and a secondary name/value pair. bindEditItem switches
     * between layout and layoutMore the same way it does for the grid holder.
     */
    class LinearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_item_icon)
        val nameText: TextView = itemView.findViewById<TextView>(R.id.tv_item_name).apply {
            isSelected = true
        }
        val valueText: TextView = itemView.findViewById(R.id.tv_item_value)
        val secondaryNameText: TextView = itemView.findViewById(R.id.tv_item_name1)
        val secondaryValueText: TextView = itemView.findViewById(R.id.tv_item_value1)
        val layout: ConstraintLayout = itemView.findViewById(R.id.item_linear_layout)
        val layoutMore: ConstraintLayout = itemView.findViewById(R.id.item_linear_layout_more)
        val moreText: TextView = itemView.findViewById(R.id.tv_more)
    }

    /**
     * Zeroes the shared model's fields in place, so every adapter sees the reset, and sets the
     * string fields to dash text that the binders display as is. Unlike the other mutators, it
     * runs on the caller's thread, so it must be called from the main thread. Rows are notified
     * even when healthModel is null.
     */
    fun resetHealthData(){
        healthModel?.apply {
            weight = 0F
            weightUpdateTime = "--:--"
            avgHR = 0
            lastHR = 0
            minHR = 0
            maxHR = 0
            target = 0
            step = 0
            sleepDuration = "--"
            sleepQuality = 0
            calorie = 0F
            distance = 0F
            newBloodOxygen = 0
            avgBloodOxygen = 0
        }
        notifyItemRangeChanged(0, items.size)
    }

    fun removeItem(type: Int){
        ThreadUtils.runOnUiThread {
            removeItemByType(this, type)
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Uses the same main-thread step as the other mutators. Inside the block, the three-argument
     * call resolves to the companion helper rather than to this two-argument method.
     */
    fun updateModelForType(type: Int, userHealthModel: UserHealthModel?){
        ThreadUtils.runOnUiThread {
            updateModelForType(type, userHealthModel, this)
        }
    }

    /**
     * Includes the edit entry, so the list shows one row even when no metric types are present.
     */
    override fun getItemCount(): Int {
        return  items.size
    }

    /**
     * onCreateViewHolder does not read viewType. Even so, the distinct value keeps the edit
     * entry's holder in its own recycle pool. This matters because bindEditItem hides the tile
     * content and no metric binder shows it again.
     */
    override fun getItemViewType(position: Int): Int {
        // the last position holds the edit entry
        return if (position == items.size -1) {
            1
        } else 0
    }

    /**
     * The holder class follows the DISPLAY_MODE preference at creation time: 1 gives a linear row
     * and any other value gives a grid tile. Holders created earlier keep their class after the
     * preference changes, and onBindViewHolder allows for this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        val displayMode = PreferenceUtil.getInt2(
            WatchApplication.instance,
            "DISPLAY_MODE",
            0
        )
        val holder = if (displayMode == 1) {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.health_item_linear_layout, parent, false)
            LinearViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.health_item_grid_layout, parent, false)
            GridViewHolder(itemView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        // Linear holders always get 1. For grid holders the preference is read again and 1 is
        // mapped to 0, so a grid holder left over from before a switch to linear is never cast to
        // LinearViewHolder in the binders. A value of 2 stays 2 and selects the bg1 backgrounds,
        // while 0 or any other value selects the _gird backgrounds.
        val displayMode = if (holder is LinearViewHolder) {
            1
        } else {
            val mode = PreferenceUtil.getInt2(
                WatchApplication.instance,
                "DISPLAY_MODE",
                0
            )
            if (mode == 1) 0 else mode
        }
        // Binders such as bindDistance, bindSleep and bindEcg hide value views. Restoring them
        // here stops a recycled holder from carrying that hidden state into a row of another type.
        if (holder is LinearViewHolder) {
            holder.valueText.visibility = View.VISIBLE
            holder.secondaryNameText.visibility = View.VISIBLE
            holder.secondaryValueText.visibility = View.VISIBLE
        } else if (holder is GridViewHolder) {
            holder.valueText.visibility = View.VISIBLE
            holder.unitText.visibility = View.VISIBLE
        }
        // Each type number goes to the binder named for it, and 255 goes to the edit entry.
        when (bean.itemType) {
            2 -> bindHeartRate(displayMode, bean, holder)
            7 -> bindSleep(displayMode, bean, holder)
            1 -> bindSteps(displayMode, bean, holder)
            255 -> bindEditItem(displayMode, bean, holder)
            3 -> bindBloodOxygen(displayMode, bean, holder)
            4 -> bindDistance(displayMode, bean, holder)
            5 -> bindWeight(displayMode, bean, holder)
            6 -> bindCalorie(displayMode, bean, holder)
            8 -> bindEcg(displayMode, bean, holder)
            10 -> bindBloodPressure(displayMode, bean, holder)
            11 -> bindBloodSugar(displayMode, bean, holder)
            15 -> bindBodyTemp(displayMode, bean, holder)
            13 -> bindHrv(displayMode, bean, holder)
            9 -> bindBloodFat(displayMode, bean, holder)
            12 -> bindUricAcid(displayMode, bean, holder)
        }
        // The type is looked up when the click happens, not at bind time, because inserts and
        // removals shift rows without rebinding them. The bounds check drops clicks while the
        // position is NO_POSITION (-1) or past the end, for example during a removal animation.
        holder.itemView.setOnClickListener(if (holder is LinearViewHolder) {
            View.OnClickListener { v ->
                if (holder.absoluteAdapterPosition < 0 || holder.absoluteAdapterPosition >= items.size) return@OnClickListener
                val type = items[holder.absoluteAdapterPosition].itemType  // Capture at click time
                listener?.onItemClick(holder.itemView, type)  // Use captured type
            }
        } else {
            if (holder is GridViewHolder) {
                View.OnClickListener { 
                    val itemCount = items.size
                    if (holder.absoluteAdapterPosition < 0 || holder.absoluteAdapterPosition >= itemCount) return@OnClickListener
                    val type =
                        items[holder.absoluteAdapterPosition].itemType  // Capture at click time
                    listener?.onItemClick(holder.itemView, type)  // Use captured type
                }
            } else {
                View.OnClickListener {
                    val type = items[holder.absoluteAdapterPosition].itemType  // Capture at click time
                    listener?.onItemClick(holder.itemView, type)  // Use captured type
                }
            }
        })
    }

    /**
     * Linear rows show the average in the primary line and the latest reading in the secondary
     * line. Grid tiles show only the latest reading, and a null model reads as 0 for both values.
     */
    private fun bindHeartRate(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val avgHeartRate = healthModel?.avgHR ?: 0
        val newHeartRate = healthModel?.lastHR ?: 0
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_hr_icon)
            viewHolder.nameText.text = mContext.getString(R.string.heart_rate)
            viewHolder.valueText.text = mContext.getString(R.string.home_avg_hr_label) + avgHeartRate
            viewHolder.secondaryNameText.text = mContext.getString(R.string.last_hr_label)
            viewHolder.secondaryValueText.text = newHeartRate.toString()
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_hr_icon)
            viewHolder.nameText.text = mContext.getString(R.string.heart_rate)
            viewHolder.valueText.text = newHeartRate.toString()
            viewHolder.unitText.text = mContext.getString(R.string.measuring_heart_rate_unit)
            // Mode 2 picks the bg1 background and every other grid mode picks the _gird one. Each
            // binder below repeats this choice.
            val resId = when (displayMode) {
                2 -> R.mipmap.home_hr_bg1
                else -> R.mipmap.home_hr_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * The linear row shows the target and the completion percent, while grid tiles show only the
     * raw step count with the step unit.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSteps(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val target = healthModel?.target ?: 0
        val steps = healthModel?.step ?: 0
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_step_icon)
            viewHolder.nameText.text = mContext.getString(R.string.health_step)
            val targetString =
                mContext.getString(R.string.target_step_label) + " " + target + " " + mContext.getString(
                    R.string.step
                )
            viewHolder.valueText.text = targetString
            // The percent is truncated and then clamped to 1..100, so any progress shows at least
            // 1%. For example, 4500 of 10000 gives 45, and 30 of 10000 gives 0.3, then 0, then 1.
            // 12000 of 10000 gives 100. With a target of 0 and positive steps, the float division
            // yields infinity, toInt turns that into Int.MAX_VALUE and the clamp gives 100. Zero
            // steps take the first branch, a Float, which prints as 0.0.
            val v = if (steps == 0) 0.0f else (steps.toFloat() / target * 100).toInt().coerceAtLeast(1)
                .coerceAtMost(100)

            viewHolder.secondaryNameText.text = mContext.getString(R.string.target_done) + v + "%"
            viewHolder.secondaryValueText.text = steps.toString() + mContext.getString(R.string.step)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_step_icon)
            viewHolder.nameText.text = mContext.getString(R.string.health_step)
            viewHolder.valueText.text = steps.toString()
            viewHolder.unitText.text = mContext.getString(R.string.step)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_step_bg1
                else -> R.mipmap.home_step_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * The duration string is shown exactly as stored, and "--:--" is used when there is no model.
     * Grid tiles hide unitText, and onBindViewHolder makes it visible again before the next bind.
     */
    private fun bindSleep(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val i: Int = healthModel?.sleepQuality ?: 0
        val string = healthModel?.sleepDuration ?: "--:--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_sleep_icon)
            viewHolder.nameText.text = mContext.getString(R.string.title_sleep)
            viewHolder.valueText.text =
                mContext.getString(R.string.sleep_duration_label) + string
            viewHolder.secondaryNameText.text = mContext.getString(R.string.sleep_quality)
            viewHolder.secondaryValueText.text = i.toString()
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_sleep_icon)
            viewHolder.nameText.text = mContext.getString(R.string.title_sleep)
            viewHolder.valueText.text = string
            viewHolder.unitText.visibility = View.GONE
            val resId = when (displayMode) {
                2 -> R.mipmap.home_sleep_bg1
                else -> R.mipmap.home_sleep_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Turns the holder into the edit entry by hiding the metric content and showing the more
     * layout. Linear rows use INVISIBLE, which keeps the hidden layout's space. Grid tiles use
     * GONE, which removes it from measurement.
     */
    @SuppressLint("SetTextI18n")
    private fun bindEditItem(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.layout.visibility = View.INVISIBLE
            viewHolder.moreText.text = "+ " + mContext.getString(R.string.edit)
            viewHolder.layoutMore.visibility = View.VISIBLE
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.gridLayout.visibility = View.GONE
            viewHolder.moreText.text = "+ " + mContext.getString(R.string.edit)
            viewHolder.gridLayoutMore.visibility = View.VISIBLE
        }
    }

    /**
     * Linear rows show the average after a colon and the current value with a percent sign. Grid
     * tiles show only the current value and put % in unitText. Missing values read as 0.
     */
    private fun bindBloodOxygen(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val avgBloodOxygen = healthModel?.avgBloodOxygen ?: 0
        val newBloodOxygen = healthModel?.newBloodOxygen ?: 0
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_spo2_icon)
            viewHolder.nameText.text = mContext.getString(R.string.blood_oxygen)
            val avgBloodOxygenString =
                mContext.getString(R.string.mean_blood_oxygen) + ":" + avgBloodOxygen
            viewHolder.valueText.text = avgBloodOxygenString
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_blood_oxygen)
            viewHolder.secondaryValueText.text = newBloodOxygen.toString() + "%"
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_spo2_icon)
            viewHolder.nameText.text = mContext.getString(R.string.blood_oxygen)
            viewHolder.valueText.text = newBloodOxygen.toString()
            viewHolder.unitText.text = "%"
            val resId = when (displayMode) {
                2 -> R.mipmap.home_spo2_bg1
                else -> R.mipmap.home_spo2_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * A true result from PreferenceUtil.getUnit is treated as metric. The stored distance goes
     * through ByteUtil.kmToMile only when the result is false, and the unit label follows the same
     * flag.
     */
    private fun bindDistance(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val isMetric = PreferenceUtil.getUnit(WatchApplication.instance)
        val nameString = mContext.getString(R.string.data_sport_distance)
        val dis: Float? = healthModel?.distance

        val disS = if (dis != null) {
            val distance = if (!isMetric) ByteUtil.kmToMile(dis) else dis
            // Locale.US keeps a dot as the decimal separator on every device, so 3.456 becomes
            // "3.46". A null distance skips the conversion and shows "0.00".
            String.format(Locale.US, "%.2f", distance)
        } else "0.00"
        val unitString = if (isMetric) mContext.getString(R.string.unit_km) else mContext.getString(R.string.unit_mi)
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_distance_icon)
            viewHolder.nameText.text = nameString
            // Linear rows hide the primary value and put the distance with its unit into the
            // secondary pair.
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.home_current_distance)
            viewHolder.secondaryValueText.text = disS + unitString
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_distance_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = disS
            viewHolder.unitText.text = unitString
            val resId = when (displayMode) {
                2 -> R.mipmap.home_distance_bg1
                else -> R.mipmap.home_distance_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Weight goes through ByteUtil.kilogramsToPounds when the metric flag is false and is then
     * passed to ByteUtil.formatFloat with 1 as the second argument. The kg and lb labels are
     * literals, not resources, and the record time falls back to "--:--".
     */
    private fun bindWeight(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.profile_weight)
        val recordTime: String = healthModel?.weightUpdateTime ?: "--:--"
        val weight: Float = healthModel?.weight ?: 0f
        val isMetric = PreferenceUtil.getUnit(WatchApplication.instance)
        val unit = if (isMetric) "kg" else "lb"
        val weightValue = if (isMetric) weight else ByteUtil.kilogramsToPounds(weight)
        val weightStr = ByteUtil.formatFloat(weightValue, 1)

        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_weight_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = mContext.getString(R.string.record_date_label) + recordTime
            viewHolder.secondaryNameText.text = mContext.getString(R.string.weight_now)
            viewHolder.secondaryValueText.text = weightStr + unit
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_weight_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = weightStr
            viewHolder.unitText.text = unit
            val resId = when (displayMode) {
                2 -> R.mipmap.home_weight_bg1
                else -> R.mipmap.home_weight_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Calorie text comes from Float.toString with no rounding, so 12.5f prints as 12.5 and a
     * missing model prints as 0.0.
     */
    private fun bindCalorie(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.data_sport_calorie)
        val calorie: Float = healthModel?.calorie ?: 0f
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_kcal_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.home_current_kcal)
            viewHolder.secondaryValueText.text = calorie.toString() + mContext.getString(R.string.unit_kcal)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_kcal_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = calorie.toString()
            viewHolder.unitText.text = mContext.getString(R.string.unit_kcal)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_kcal_bg1
                else -> R.mipmap.home_kcal_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Sets only the icon and the name and hides every value view. It relies on onBindViewHolder to
     * make those views visible again before the holder is bound to another type.
     */
    private fun bindEcg(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.title_ecg)
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_ecg_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.visibility = View.GONE
            viewHolder.secondaryValueText.visibility = View.GONE
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_ecg_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.unitText.visibility = View.GONE
            val resId = when (displayMode) {
                2 -> R.mipmap.home_ecg_bg1
                else -> R.mipmap.home_ecg_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * This binder and the blood sugar, temperature, uric acid and blood fat binders share one
     * shape. Each takes a string from the model, or "--" when there is none. Linear rows append
     * the unit resource to the secondary value, while grid tiles put the unit in unitText.
     */
    private fun bindBloodPressure(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.blood_pressure) // 血压名称
        val bloodPressure: String = healthModel?.bloodPressure ?: "--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_bp_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_blood_pressure)
            viewHolder.secondaryValueText.text = bloodPressure + mContext.getString(R.string.unit_mmhg)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_bp_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = bloodPressure
            viewHolder.unitText.text = mContext.getString(R.string.unit_mmhg)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_bp_bg1
                else -> R.mipmap.home_bp_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * The value string is shown unparsed. The mmol unit resource is also used by bindBloodFat.
     */
    private fun bindBloodSugar(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.blood_sugar)
        val bloodSugar: String = healthModel?.bloodSugar ?: "--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_glu_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_blood_sugar)
            viewHolder.secondaryValueText.text = bloodSugar + mContext.getString(R.string.unit_mmol)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_glu_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = bloodSugar
            viewHolder.unitText.text = mContext.getString(R.string.unit_mmol)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_glu_bg1
                else -> R.mipmap.home_glu_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * When there is no model, linear rows read "--" followed by the temperature unit.
     */
    private fun bindBodyTemp(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.body_temp) // 体温名称
        val temperature: String = healthModel?.temperature ?: "--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_temp_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_temperature)
            viewHolder.secondaryValueText.text = temperature + mContext.getString(R.string.unit_temp)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_temp_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = temperature
            viewHolder.unitText.text = mContext.getString(R.string.unit_temp)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_temp_bg1
                else -> R.mipmap.home_temp_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Reads nothing from healthModel, and both layouts show fixed literal texts. On grid tiles,
     * the local named bloodSugar supplies the value text.
     */
    private fun bindHrv(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.hrv) // HRV名称
        val bloodSugar: String = "66" // 固定的HRV占位值
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_hrv_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = "loading..."
            viewHolder.secondaryNameText.text = "loading..."
            viewHolder.secondaryValueText.text = "66ms"
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_hrv_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = bloodSugar
            viewHolder.unitText.text = "ms"
            val resId = when (displayMode) {
                2 -> R.mipmap.home_hrv_bg1
                else -> R.mipmap.home_hrv_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Follows the shared string-metric shape. Setting unitText from the resource id shows the same
     * text as getString would.
     */
    private fun bindUricAcid(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.uric_acid)
        val uricAcid = healthModel?.uricAcid ?: "--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_ua_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_uric_acid)
            viewHolder.secondaryValueText.text =
                uricAcid + mContext.getString(R.string.unit_μmol)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_ua_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = uricAcid
            viewHolder.unitText.setText(R.string.unit_μmol)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_ua_bg1
                else -> R.mipmap.home_ua_bg1_bird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }

    /**
     * Linear rows hide valueText and put the value with its unit into the secondary pair. Grid
     * tiles show the value and the unit in separate views.
     */
    private fun bindBloodFat(displayMode: Int, bean: HealthItemBean, holder: RecyclerView.ViewHolder) {
        val nameString = mContext.getString(R.string.blood_fat) // 血脂名称
        val bloodFat: String = healthModel?.bloodFat ?: "--"
        if (displayMode == 1) {
            val viewHolder = holder as LinearViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_bf_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.visibility = View.GONE
            viewHolder.secondaryNameText.text = mContext.getString(R.string.current_blood_fat)
            viewHolder.secondaryValueText.text =
                bloodFat + mContext.getString(R.string.unit_mmol)
        } else {
            val viewHolder = holder as GridViewHolder
            viewHolder.icon.setImageResource(R.mipmap.home_bf_icon)
            viewHolder.nameText.text = nameString
            viewHolder.valueText.text = bloodFat
            viewHolder.unitText.setText(R.string.unit_mmol)
            val resId = when (displayMode) {
                2 -> R.mipmap.home_bf_bg1
                else -> R.mipmap.home_bf_bg1_gird
            }
            viewHolder.iconBg.setImageResource(resId)
        }
    }
}
