/*
 * Draws a three-dot loading indicator whose dots pulse in opacity one after another. Each dot has
 * an AlphaAnimation from 0.1 to 1 that reverses forever. onDraw samples them by drawingTime,
 * starting the second and third dots animationDelay and twice animationDelay after the first
 * frame, and keeps posting frames while isAnimating is true. Attach, detach and aggregated
 * visibility changes switch that flag through startDotAnimation and stopDotAnimation.
 */
package com.solriza.gaofit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import attrs.StyleableAttrs
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

class DotPollingView constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Last sampled alpha per dot; a dot whose delay has not passed keeps its previous value, which
     * is 1 at first and after a stop.
     */
    private val alphas = floatArrayOf(1f, 1f, 1f)

    private var dotRadius = 0f
    private var isAnimating = false
    private var animationDelay = 150

    /** 首次绘制时的 drawingTime，-1 表示尚未记录 */
    private var startTime: Long = -1L

    /** 复用对象 */
    private val mTransformation by lazy { Transformation() }
    private val mInterpolator by lazy { LinearInterpolator() }

    /** 3 个小圆点的透明度动画 */
    private val mAnimations by lazy {
        listOf(
            AlphaAnimation(0.1f, 1f),
            AlphaAnimation(0.1f, 1f),
            AlphaAnimation(0.1f, 1f)
        )
    }

    /**
     * Attributes are read by fixed index into StyleableAttrs.DotPollingView, so the indices must
     * match that array's declared order.
     */
    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.DotPollingView
        ).run {
            try {
                // 下标 1：圆点颜色
                paint.color = getColor(
                    1,
                    Color.parseColor("#0062A0")
                )

                // 下标 2：圆点半径
                dotRadius = getDimension(
                    2,
                    SizeUtils.dp2px(4f).toFloat()
                )

                // 下标 0：相邻圆点的启动延迟
                animationDelay = getInteger(
                    0,
                    150
                )
            } finally {
                recycle()
            }
        }
    }

    /**
     * 对外暴露：开始动画
     */
    fun startDotAnimation() {
        // 只有当控件可见时才启动动画
        if (visibility != VISIBLE || windowVisibility != VISIBLE) {
            return
        }

        isAnimating = true
        // Clearing startTime makes the stagger count from the first frame after this call.
        startTime = -1L

        mTransformation.clear()

        mAnimations.forEach { animation ->
            animation.reset()
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE
            // With REVERSE, a 600 ms fade-in is followed by a 600 ms fade-out, so one full pulse
            // takes 1200 ms.
            animation.duration = 600
            animation.interpolator = mInterpolator
            // -1 is Animation.START_ON_FIRST_FRAME: each animation begins at its first
            // getTransformation call, so the delayed dots begin only when onDraw first samples
            // them.
            animation.startTime = -1L
        }

        postInvalidate()
    }

    /**
     * 对外暴露：停止动画
     */
    fun stopDotAnimation() {
        // With the flag false, onDraw neither samples the animations nor posts the next frame,
        // which ends the redraw loop.
        isAnimating = false

        // 恢复为完全不透明
        alphas.indices.forEach { alphas[it] = 1f }

        mAnimations.forEach { it.cancel() }

        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 预览模式下不触发动画
        if (isInEditMode) return

        LogUtils.i("DotPollingView", "[onAttachedToWindow]")
        startDotAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isInEditMode) return

        LogUtils.i("DotPollingView", "[onDetachedFromWindow]")
        stopDotAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 依次计算：第 0 个点先动，其它点延迟启动
        if (isAnimating) {
            // 第 0 个点立即开始
            mAnimations[0].getTransformation(drawingTime, mTransformation)
            // The Transformation is shared, so its alpha is copied out before the next dot
            // overwrites it; with linear interpolation, 300 ms into the first half-cycle gives 0.1
            // + 0.9 × 0.5 = 0.55.
            alphas[0] = mTransformation.alpha

            if (startTime == -1L) {
                // 记录绘制起始时间，后续按 delay 偏移
                startTime = drawingTime
            }

            // 第 1 个点：延迟 animationDelay 后启动
            if (drawingTime - startTime > animationDelay) {
                mAnimations[1].getTransformation(drawingTime, mTransformation)
                alphas[1] = mTransformation.alpha
            }

            // 第 2 个点：延迟 2 * animationDelay 后启动
            if (drawingTime - startTime > animationDelay * 2) {
                mAnimations[2].getTransformation(drawingTime, mTransformation)
                alphas[2] = mTransformation.alpha
            }

            // 驱动下一帧
            postInvalidateOnAnimation()
        }

        // 绘制小圆点
        paint.alpha = (alphas[0] * 255).toInt()
        // Dots sit at a quarter, a half and three quarters of the width, centred vertically;
        // padding does not shift them.
        canvas.drawCircle(width / 4f, height / 2f, dotRadius, paint)

        paint.alpha = (alphas[1] * 255).toInt()
        canvas.drawCircle(width / 2f, height / 2f, dotRadius, paint)

        paint.alpha = (alphas[2] * 255).toInt()
        canvas.drawCircle(width / 4f * 3, height / 2f, dotRadius, paint)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Asks for room for 14 radii across and 4 down: the default 4 dp radius wants 56 dp by 16
        // dp plus padding, before the parent's measure specs are applied.
        val width =
            paddingLeft +
                    dotRadius * 2 * 7 +
                    paddingRight

        val height =
            paddingTop +
                    dotRadius * 4 +
                    paddingBottom

        setMeasuredDimension(
            resolveSizeAndState(width.toInt(), widthMeasureSpec, 0),
            resolveSizeAndState(height.toInt(), heightMeasureSpec, 0)
        )
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)

        if (isInEditMode) return

        LogUtils.i("DotPollingView", "[onVisibilityAggregated]")

        if (isVisible) {
            startDotAnimation()
        } else {
            stopDotAnimation()
        }
    }

    fun setDotColor(color: Int) {
        paint.color = color
        invalidate()
    }

    companion object
}
