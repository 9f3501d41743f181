/*
 * Bottom-anchored dialog that shows one lipid reading, three threshold bands for the measure
 * picked by level (total cholesterol, HDL, LDL or triglyceride), and a pointer placed along a
 * colour bar. The companion show creates it, and level and value travel in the fragment arguments,
 * which onAttach reads back. onCreateView inflates the popup binding and onStart sizes and
 * positions the window. onViewCreated then fills the texts with bindLevels and places the pointer
 * with updateIndicator, which need binding and context to be set first.
 */
package app.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.binding.BloodFatPopupBinding
import app.range.Easing
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.utils.LayoutUtils

class LipidLevelDialog():
    DialogFragment() {

    /**
     * Set in onAttach and used for colours and strings in bindLevels; reading it before attach
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var level: Int = 0
    private var value: Float = 0f

    /** level and value are kept in the arguments, so a dialog the framework re-creates shows them again. */
    constructor(context: Context, level: Int, value: Float) : this() {
        arguments = Bundle().apply { putInt("level", level); putFloat("value", value) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // requireArguments throws IllegalStateException when the fragment has no arguments, which
        // is what the bare no-argument constructor leaves.
        level = requireArguments().getInt("level")
        value = requireArguments().getFloat("value")
    }

    private lateinit var binding: BloodFatPopupBinding
    private var dialogWidth: Int = 0

    companion object {
        fun show(context: Context, level: Int, value: Float): LipidLevelDialog {
            // The dialog needs a FragmentActivity's supportFragmentManager, so any other context
            // fails at once.
            if (context !is FragmentActivity)
                throw IllegalStateException()
            val dialog = LipidLevelDialog(context, level, value)
            dialog.show(
                context.supportFragmentManager,
                LipidLevelDialog::class.java.name
            )
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = BloodFatPopupBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog    // 得到对话框
        val win = dialog?.window
        if (win != null) {
            // System display metrics give the whole screen's width in pixels.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val params = win.attributes
            params.gravity = Gravity.BOTTOM
            dialogWidth = (screenWidth * 0.9).toInt()
            params.width = dialogWidth //宽度按屏幕大小的百分比设置
            // The bottom offset is half of the leftover 10%: a 1080 px wide screen gives width 972
            // and y 108 / 2 = 54.
            val h = (screenWidth*0.1).toInt()/2
            params.y = h
            win.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the pointer's measured width once the first layout has measured it, then
        // unregisters so it logs only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                LogUtils.i("Alex---", "Width: ${binding.pointer.measuredWidth}")
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        } )
        // Texts are filled before the pointer is placed, and both happen before the first layout
        // pass.
        bindLevels()
        updateIndicator()
    }

    /**
     * Resets the three band circles to fixed colours, then for each level sets the title and
     * builds the three band texts by formatting a threshold into each band's string resource.
     */
    fun bindLevels() {
        // 选中之外的颜色重置
        binding.idealItem.circle.setCircleColor(context.getColor(R.color.item8)) //正常
        binding.highItem.circle.setCircleColor(context.getColor(R.color.item1))
        binding.veryHighItem.circle.setCircleColor(context.getColor(R.color.item11)) //高

        // Level 3 also swaps the colour bar background; a level outside 0 to 3 shows "--" in every
        // band and leaves the title unchanged.
        val (ideal, high, veryHigh) = when (level) {
            0 ->{
                binding.tvTitle.text = context.getString(R.string.bf_total_cholesterol)
                Triple(context.getString(R.string.bf_level_ideal_detail, "2.34-5.17"),
                    context.getString(R.string.bf_level_hight_detail, "5.17-6.18"),
                    context.getString(R.string.bf_level_hight_hight_detail, ">6.21")
                ) }
            1 ->{
                binding.tvTitle.text = context.getString(R.string.bf_dialog_hdl)
                Triple(
                    context.getString(R.string.bf_level_ideal_detail1, "1.04"),
                    context.getString(R.string.bf_level_hight_detail1, "1.04-1.53"),
                    context.getString(R.string.bf_level_hight_hight_detail1, "≥1.55"),
                )
            }
            2 ->{
                binding.tvTitle.text = context.getString(R.string.bf_dialog_ldl)
                Triple(
                    context.getString(R.string.bf_level_ideal_detail, "2.59"),
                    context.getString(R.string.bf_level_hight_detail, "2.59-3.34"),
                    context.getString(R.string.bf_level_hight_hight_detail, ">3.37")

                )
            }
            3 ->{
                binding.levelBar.setBackgroundResource(R.mipmap.blood_fat_icon_colours_rectangle1)
                binding.tvTitle.text = context.getString(R.string.bf_triglyceride)
                Triple(
                    context.getString(R.string.bf_level_ideal_detail, "1.7"),
                    context.getString(R.string.bf_level_hight_detail, "1.7-2.25"),
                    context.getString(R.string.bf_level_hight_hight_detail, ">2.26"),
                )
            }
            else -> {
                Triple("--","--","--")
            }
        }
        binding.tvValue.text = value.toString()
        binding.idealItem.tvContent.text = ideal
        binding.highItem.tvContent.text = high
        binding.veryHighItem.tvContent.text = veryHigh
    }

    fun updateIndicator() {
        // Track width: 90% of the system screen width minus LayoutUtils.dp2px of 46.
        val dialogMaxWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.9f) -
                LayoutUtils.dp2px(WatchApplication.instance, 46f)
        // Lower and upper band limits for each level; an unknown level falls back to the level 0
        // limits.
        val levelRange = when (level) {
            0 -> listOf(5.17f, 6.18f)
            1 -> listOf(1.04f, 1.53f)
            2 -> listOf(2.59f, 3.34f)
            3 -> listOf(1.70f, 2.25f)
            else -> listOf(5.17f, 6.18f)
        }
        // Below the lower limit, x runs from 0 up to 32% of the track. Below the upper limit it is
        // value / upper × 64%; for example, level 0 at 5.5 gives 5.5 / 6.18 × 0.64 ≈ 0.57 of the
        // track. Otherwise value / (1.5 × upper) and 0.7 go to Easing.limit; for example, level 0
        // at 7 passes 7 / 9.27 ≈ 0.755.
        val indicatorX = when {
            // 第一列正常值范围的定位值
            value < levelRange[0] -> {
                val value = ((value / levelRange[0]) * 0.32f) * dialogMaxWidth
                value
            } else -> when {
                // 第二列高于正常值范围的定位值
                value < levelRange[1] -> {
                    val value = ((value / levelRange[1]) * 0.64f) * dialogMaxWidth
                    value
                }
                // 第三列超高范围的定位值
                else -> {
                    val v = Easing.limit((value / (levelRange[1] * 1.5F)), 0.7f) * dialogMaxWidth
                    v
                }
            }
        }
        binding.pointer.x = indicatorX
    }
}
