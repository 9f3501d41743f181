package com.solriza.gaofit.feature.weight

import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.AdapterScope
import com.solriza.gaofit.core.common.base.BaseViewHolder
import app.binding.WeightHistoryItemBinding as ItemWeightHisBinding
import com.solriza.gaofit.db.WeightDetails
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.PreferenceUtil

/**
 * Adapter for weight history items displayed in the Weight screen.
 */
class WeightHisAdapter(private val baseWeight: Float) :
    AdapterScope<WeightDetails, ItemWeightHisBinding>(ItemWeightHisBinding::inflate) {

    /**
     * The unit preference is read once per adapter. True means kilograms.
     */
    private val isMetric: Boolean by lazy { PreferenceUtil.getUnit(context) }

    private val unitLabel: String by lazy {
        context.getString(if (isMetric) R.string.unit_kg else R.string.unit_lb)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemWeightHisBinding>,
        position: Int,
        item: WeightDetails?
    ) {
        // A null item leaves the row unbound.
        val weightDetail = item ?: return

        val displayWeight = if (isMetric) {
            "${weightDetail.weight}$unitLabel"
        } else {
            "${ByteUtil.formatFloatFixed(ByteUtil.kilogramsToPounds(weightDetail.weight), 1)}$unitLabel"
        }

        val binding = holder.binding
        // The baseline comes in the display unit, so the record is compared in it too.
        val shownWeight = if (isMetric) weightDetail.weight else ByteUtil.kilogramsToPounds(weightDetail.weight)

        // Determine icon based on comparison to baseline weight
        when {
            // At least 5 units above baseline — show up icon
            shownWeight >= baseWeight + 5f -> {
                binding.ivWeightIcon.setImageResource(R.mipmap.weight_icon_up)
                binding.ivWeightIcon.visibility = android.view.View.VISIBLE
            }
            // At least 5 units below baseline — show down icon
            shownWeight <= baseWeight - 5f -> {
                binding.ivWeightIcon.setImageResource(R.mipmap.weight_icon_down)
                binding.ivWeightIcon.visibility = android.view.View.VISIBLE
            }
            // Less than 5 units away — hide icon entirely
            else -> {
                binding.ivWeightIcon.visibility = android.view.View.GONE
            }
        }

        binding.weightHistoryText.text = displayWeight
        binding.weightDateText.text = weightDetail.time

        // Hide divider on last item
        val isLastItem = holder.absoluteAdapterPosition == itemCount - 1
        binding.divider.visibility = if (isLastItem) android.view.View.INVISIBLE else android.view.View.VISIBLE
    }
}
