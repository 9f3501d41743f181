/*
 * Bottom-anchored lipid dialog on the same popup binding, where the pointer position is one ratio
 * of the scale field to the measure's top threshold. level comes in through a constructor and,
 * when arguments exist, onAttach restores it together with the host Activity. onStart sizes the
 * window from the default display's metrics. onViewCreated registers a one-shot
 * GlobalLayoutRemover, fills the texts with bindLevels, then places the pointer with
 * updateIndicator.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.BloodFatPopupBinding
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.utils.LayoutUtils
import com.solriza.gaofit.utils.ScreenshotUtils

class LipidResultDialog: DialogFragment {
    private lateinit var binding: BloodFatPopupBinding
    /**
     * Set by two constructors and again in onAttach from the attaching context, so a re-created
     * dialog gets its host Activity back.
     */
    private lateinit var activity: Activity
    private var dialogWidth: Int = 0
    /**
     * Shown as the reading in tvValue and divided by a threshold to place the pointer; it starts
     * at 1.1.
     */
    private var scale = 1.1
    private var level:Int = 0
    /**
     * level picks the measure shown. The one-argument constructor leaves it at 0 (total
     * cholesterol). The level is kept in the arguments, so a dialog the framework re-creates
     * shows the same measure.
     */
    constructor()
    constructor(level:Int,activity: Activity){
        this.activity = activity
        this.level = level
        arguments = Bundle().apply { putInt("level", level) }
    }
    /**
     * Leaves arguments unset, so onAttach keeps level at 0.
     */
    constructor(activity: Activity) {
        this.activity = activity
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity.
        activity = context as Activity
        // getInt returns 0 when the key is absent, so a missing level still means level 0.
        arguments?.let { level = it.getInt("level") }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = BloodFatPopupBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog    //得到对话框
        val win: Window? = dialog?.window
        if (win != null) {
            // Width is read from the window manager's default display rather than from the system
            // resources.
            val outMetrics = DisplayMetrics()
            (requireContext()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(outMetrics)
            val screenWidth = outMetrics.widthPixels
            val params: WindowManager.LayoutParams = win.attributes
            params.gravity = Gravity.BOTTOM
            dialogWidth = (screenWidth * 0.9).toInt()
            params.width = dialogWidth //宽度按屏幕大小的百分比设置
            // Half of the leftover 10% becomes the bottom offset: a 1080 px wide screen gives
            // width 972 and y 54.
            val h = (screenWidth*0.1).toInt()/2
            params.y = h
            win.attributes = params
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // GlobalLayoutRemover only unregisters itself on the first layout pass and does nothing
        // else.
        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutRemover(view))
        bindLevels(level)
        updateIndicator()
    }
    /**
     * The parameter shadows the level field, and onViewCreated passes the field. Levels 1 and 2
     * take their titles from the fragment's getString and the others from the activity. An unknown
     * level shows "--" in each band.
     */
    fun bindLevels( level: Int) {
        binding.idealItem.circle.setCircleColor(activity.getColor(R.color.item8)) //正常
        binding.highItem.circle.setCircleColor(activity.getColor(R.color.item1))
        binding.veryHighItem.circle.setCircleColor(activity.getColor(R.color.item11)) //高
        val (ideal, high, veryHigh) = when (level) {
            0 ->{
                binding.tvTitle.text = activity.getString(R.string.bf_total_cholesterol)
                Triple(activity.getString(R.string.bf_level_ideal_detail, "2.34-5.17"),
                    activity.getString(R.string.bf_level_hight_detail, "5.17-6.18"),
                    activity.getString(R.string.bf_level_hight_hight_detail, ">6.21")
                ) }
            1 ->{
                binding.tvTitle.text = getString(R.string.bf_hdl)
                Triple(
                activity.getString(R.string.bf_level_ideal_detail1, "1.04"),
                activity.getString(R.string.bf_level_hight_detail1, "1.04-1.53"),
                activity.getString(R.string.bf_level_hight_hight_detail1, "≥1.55"),
            )
            } 2 ->{
                binding.tvTitle.text = getString(R.string.bf_ldl)
                Triple(
                    activity.getString(R.string.bf_level_ideal_detail, "2.59"),
                    activity.getString(R.string.bf_level_hight_detail, "2.59-3.34"),
                    activity.getString(R.string.bf_level_hight_hight_detail, ">3.37")

                )
            }
            3 ->{
                binding.levelBar.setBackgroundResource(R.mipmap.blood_fat_icon_colours_rectangle1)
                binding.tvTitle.text = activity.getString(R.string.bf_triglyceride)
                Triple(
                    activity.getString(R.string.bf_level_ideal_detail, "1.7"),
                    activity.getString(R.string.bf_level_hight_detail, "1.7-2.25"),
                    activity.getString(R.string.bf_level_hight_hight_detail, ">2.26"),
                )
            }
            else -> {
                Triple("--","--","--")
            }
        }
        // The reading shown is scale, not a value passed in.
        binding.tvValue.text = scale.toString()
        binding.idealItem.tvContent.text = ideal
        binding.highItem.tvContent.text = high
        binding.veryHighItem.tvContent.text = veryHigh
    }
    fun updateIndicator() {
        // Track width is 90% of the screen width minus LayoutUtils.dp2px of 46, computed as a
        // Double.
        val dialogMaxWidth = ScreenshotUtils.getScreenWidth(activity) * 0.9 - LayoutUtils.dp2px(
            WatchApplication.instance, 46f)
        // Ratio of scale to the top threshold. For example, level 0 gives 1.1 / 6.21 ≈ 0.177 and
        // level 1 gives 1.1 / 1.55 ≈ 0.71; an unknown level uses 1, the full track.
        val mNum = when (level) {
            0 -> scale.toFloat() / 6.21f
            1 -> scale.toFloat() / 1.55f
            2 ->  scale.toFloat() / 3.37f
            3 -> scale.toFloat() / 2.26f
            else -> {
                1f
            }
        }
        val chosen = dialogMaxWidth * mNum
        // Converted to Float because View.x takes a Float.
        binding.pointer.x = chosen.toFloat()
    }
}
