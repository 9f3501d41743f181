/*
 * Draws a bar chart of integer readings over optional horizontal guide lines, with a draggable
 * slider bitmap along the bottom whose vertical indicator line picks the bar beneath it. Callers
 * hand in labels, values and guide values through the setters, onMeasure derives the chart
 * geometry from the view size, and onDraw renders everything and reports the bar under the
 * indicator to the selection listener. The shared scrollOffset links the parts: setData's posted
 * scrollToIndex, onMeasure and touch dragging all write it, and onDraw reads it. Touch handling
 * calls parentScrollView, so setParentScrollView must run before the user drags the slider.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.solriza.gaofit.R;

import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

import attrs.StyleableAttrs;

public class SpO2ChartView extends View {
    /**
     * Log tag taken from the runtime class name, so subclasses log under their own name.
     */
    public final String tag = getClass().getName();
    public ScrollView parentScrollView;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint guidePaint;
    public Paint backgroundPaint;
    public Paint bitmapPaint;
    public Paint indicatorPaint;
    public Paint labelPaint;
    /**
     * Measured size, zero until the first onMeasure; setData checks viewWidth to know whether
     * geometry exists yet.
     */
    public float viewWidth;
    public float viewHeight;

    // 可配置的属性，从attrs.xml中获取
    public float lineWidth;
    public float guideStrokeWidth;
    public float rightPadding;
    public float labelMargin;
    public float indicatorWidth;
    public int lineColor;
    public int textColor;
    public int guideColor;
    public int gradientStartColor;
    public int gradientEndColor;
    public int sliderColor;
    public int highlightColor;
    public float textSize;
    public float labelTextSize;
    // 配置参数
    public float topPadding = 20; // 顶部间距
    /**
     * Baseline y of every bar; a bar's top is chartBottom minus value times valueScale.
     */
    public float chartBottom; // 图表底部，在滑动块上方
    /**
     * Set to startOffset plus half the slider width, so the indicator sits on chartLeft when
     * scrollOffset is 0.
     */
    public float chartLeft; // 图表左侧
    /**
     * Stops short of the right edge to leave room for the guide value labels.
     */
    public float chartRight; // 图表右侧
    /**
     * Pixels per data unit, e.g. chartBottom 300, textHalfHeight 10 and maxValue 100 give 2.9 px
     * per unit.
     */
    public float valueScale; // 值的缩放比例
    public float itemWidth = 0; // 项宽度
    /**
     * Gap between neighbouring bars; bar i starts at chartLeft + i * (barWidth + itemSpacing).
     */
    public float itemSpacing; // 项间距
    public boolean showSlider; // 是否显示滑动块
    public float startOffset;
    public float endOffset;

    // 滑动块相关
    public Bitmap sliderBitmap;
    public float sliderWidth;
    public float sliderHeight;
    /**
     * Indicator position measured from chartLeft in pixels; dragging clamps it to
     * 0..chartRight-chartLeft.
     */
    public float scrollOffset = 0; // 滑动偏移
    public float lastTouchX = 0;

    // 数据相关
    public List<String> labels;
    public boolean labelsEnabled;
    public List<Integer> values;
    public int[] guideValues; // 辅助数值

    public int maxValue; // 最大值
    public float maxLabelWidth; // 最大值标签的宽度
    public float textHeight;
    public float textHalfHeight;
    public int barWidth;
    public int selectedIndex = 0; // 当前选中的数据点索引
    /**
     * Makes onDraw report the next bar found under the indicator even when its index equals
     * selectedIndex; setData sets it.
     */
    public boolean pendingSelect;

    public Paint bluePaint;
    public Paint redPaint;
    public Paint orangePaint;
    public Paint greenPaint;
    public boolean dayMode;

    // 选中监听器接口
    public interface OnSelectedChangedListener {
        /**
         * Called from onDraw with the index of the bar under the indicator.
         */
        void onSelected(int index);
    }

    public OnSelectedChangedListener selectedListener;

    public SpO2ChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpO2ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 将dp转换为px
    public final float dpToPx(float dp) {
        // Adds 0.5 as a rounding bias although the result stays a float, e.g. 2dp at density 3
        // gives 6.5.
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    public final void init(Context context, AttributeSet attrs) {
        // Attributes are read by position in the HRChartView styleable array, so each index must
        // match that array's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HRChartView);
        lineWidth = typedArray.getDimension(6, dpToPx(0.6f)); // 默认0.6dp
        guideStrokeWidth = typedArray.getDimension(5, dpToPx(0.5f)); // 默认0.5dp
        rightPadding = typedArray.getDimension(15, dpToPx(2)); // 默认2dp
        labelMargin = typedArray.getDimension(16, dpToPx(2)); // 默认2dp
        indicatorWidth = typedArray.getDimension(12, dpToPx(1)); // 默认1dp
        lineColor = typedArray.getColor(7, Color.RED);
        maxValue = typedArray.getInteger(8, 100);
        textSize = typedArray.getDimension(17, 20);
        textColor = typedArray.getColor(14, Color.GRAY);
        guideColor = typedArray.getColor(4, Color.GRAY);
        gradientStartColor = typedArray.getColor(3, Color.RED);
        gradientEndColor = typedArray.getColor(2, Color.argb(20, 223, 123, 126));

        showSlider = typedArray.getBoolean(13, true);
        sliderColor = typedArray.getColor(1, Color.RED);
        highlightColor = typedArray.getColor(11, Color.RED);
        labelTextSize = typedArray.getDimension(0, 20);

        startOffset = typedArray.getDimension(9, 0);
        endOffset = typedArray.getDimension(10, 0);

        typedArray.recycle();

        // 初始化滑动块图片
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_bo_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();

        // 初始化画笔
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        // 渐变色画笔
        fillPaint.setShader(new LinearGradient(getWidth(), 0, 0, 400,
                new int[]{gradientStartColor, gradientEndColor},
                null,
                Shader.TileMode.CLAMP));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        guidePaint = new Paint();
        guidePaint.setColor(guideColor);
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(guideStrokeWidth);


        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(highlightColor);

        // 指示线画笔
        indicatorPaint = new Paint();
        indicatorPaint.setColor(highlightColor);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStrokeWidth(2f);

        // 标签画笔初始化
        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        // Bar colours: red marks the selected bar, blue, orange and green mark value bands of the
        // other bars.
        redPaint = new Paint();
        redPaint.setColor(Color.rgb(232, 79, 77));
        redPaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(Color.rgb(142, 147, 212));
        bluePaint.setAntiAlias(true);

        orangePaint = new Paint();
        orangePaint.setColor(Color.rgb(243, 161, 81));
        orangePaint.setAntiAlias(true);

        greenPaint = new Paint();
        greenPaint.setColor(Color.rgb(103, 209, 154));
        greenPaint.setAntiAlias(true);
    }

    /**
     * 设置数据点的label（单位天或者小时）
     *
     * @param labels  x轴坐标标记
     * @param dayMode 真：是天，假：是小时
     */
    public void setLabels(List<String> labels, boolean dayMode, boolean labelsEnabled) {
        this.labels = labels;
        this.labelsEnabled = labelsEnabled;
        LogUtil.d("是否是天数据：");
        this.dayMode = dayMode;
        invalidate();
    }

    /**
     * 设置数据点的 柱状图数据
     *
     * @param values   柱状图数据
     * @param barWidth 柱子宽度
     * @param defaultSelected 初始选中数据在哪根数据柱上
     */
    public void setData(List<Integer> values, int barWidth, int defaultSelected) {
        // New data must be announced to the listener once, even if the same index is picked again.
        this.values = values;
        pendingSelect = true;
        this.barWidth = barWidth;
        // Spacing is computed here only once the view has been measured; otherwise onMeasure does
        // it. E.g. width 300 and 24 bars of 8 px give (300 - 192) / 23 ≈ 4.7 px.
        if (viewWidth > 0) {
            if (values != null && !values.isEmpty()) {
                itemWidth = (chartRight - chartLeft) / values.size();
                itemSpacing = (chartRight - chartLeft - values.size() * barWidth) / (float)(values.size() - 1);
            } else {
                itemWidth = 0;
            }
        }

        int index = defaultSelected;
        // With -1, the current time of day picks the bucket: 24 values give a step of 3600 s, so
        // 14:30:00 (52200 s) maps to index 14.
        if (defaultSelected == -1 && values != null && !values.isEmpty()) {
            // 根据当前时间计算合适的默认位置
            Calendar calendar = Calendar.getInstance();
            int currentSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600
                    + calendar.get(Calendar.MINUTE) * 60
                    + calendar.get(Calendar.SECOND);
            int step = 86400 / values.size();
            index = currentSeconds / step;
        }

        // 在视图绘制完成后滚动到选中位置
        final int scrollIndex = index;
        // Posted so it runs later from the UI thread's queue, after pending layout, when chartLeft
        // and chartRight hold measured values.
        post(() -> scrollToIndex(scrollIndex, values, barWidth));
    }

    /**
     * Places the indicator on the centre of bar index: out of range means the chart middle, the
     * last bar is measured back from the right end. E.g. width 300, 24 bars of 8 px: spacing ≈
     * 4.696, and index 14 gives 14 * 12.696 + 4 ≈ 181.7.
     */
    private void scrollToIndex(int index, List<Integer> values, int barWidth) {
        if (index < 0 || values == null || values.isEmpty() || index >= values.size()) {
            scrollOffset = (chartRight - chartLeft) / 2;  // 默认中间位置
        } else {
            if (index == 0) {
                // 第一个点
                scrollOffset = barWidth / 2f;
            } else if (index == values.size() - 1) {
                // 最后一个点
                scrollOffset = (chartRight - chartLeft) - barWidth / 2f;
            } else {
                // 中间的点
                float totalWidth = chartRight - chartLeft;
                float totalBarsWidth = values.size() * barWidth;
                float spacing = (totalWidth - totalBarsWidth) / (values.size() - 1);
                scrollOffset = index * (barWidth + spacing) + barWidth / 2f;
            }
        }
        invalidate(); // 触发重绘
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2f, backgroundPaint);

        // 绘制辅助线
        if (guideValues != null && guideValues.length > 0) {
            // 计算文本高度的一半
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textCenterOffset = Math.abs(textHeight) / 2;
            // 遍历辅助线的值并绘制
            for (int value : guideValues) {
                // 计算Y坐标
                float y = chartBottom - value * valueScale;
                // 绘制水平线
                canvas.drawLine(chartLeft, y, viewWidth - endOffset, y, guidePaint);
                // 绘制右侧值标签
                String label = String.valueOf(value);
                // 测量文本宽度
                float labelWidth = textPaint.measureText(label);
                // 计算文本绘制位置
                float textX = viewWidth - labelWidth - labelMargin - endOffset;
                // 绘制文本，位于线上方10像素
                canvas.drawText(label, textX, y - 10, textPaint);
            }
        }

        // 绘制滑动块
        float indicatorX = startOffset + sliderWidth / 2 + scrollOffset;
        // 居中对齐时需要考虑滑动块的宽度
        float sliderLeft = indicatorX - sliderWidth / 2;

        canvas.drawBitmap(
                sliderBitmap,
                sliderLeft,
                viewHeight - sliderHeight,
                bitmapPaint
        );

        // 绘制指示线
        canvas.drawLine(
                indicatorX,
                0,
                indicatorX,
                viewHeight - sliderHeight,
                indicatorPaint
        );


        // 检查第二个点的x坐标是否正确
        LogUtil.d("第二个左边坐标：" + chartLeft + (barWidth + itemSpacing));

        // 绘制数据点
        if (this.values != null && this.values.size() > 1) {
            for (int i = 0; i < this.values.size(); i++) {
                int value = this.values.get(i);  // 获取当前值
                float left = chartLeft + i * (barWidth + itemSpacing);
                float right = left + barWidth;
                float top = chartBottom - values.get(i) * valueScale;

                RectF rect = new RectF();
                rect.left = left;
                rect.right = right;
                rect.top = top;
                rect.bottom = chartBottom;

                // 判断当前i是否选中：检查指示线是否在柱子范围内
                boolean isSelected = left <= indicatorX && right >= indicatorX;

                Paint mPaint;
                if (isSelected) {
                    // Without a listener, pendingSelect stays set and selectedIndex is not
                    // updated.
                    if (selectedListener != null) {
                        // 首次选中或索引变化时发送事件（用于初始化时选型）
                        if (pendingSelect) {
                            selectedListener.onSelected(i);
                            selectedIndex = i;
                            pendingSelect = false;
                        } else if (selectedIndex != i) {
                            selectedListener.onSelected(i);
                            selectedIndex = i;
                        }
                    }
                    // 选中的圆角矩形用红色
                    mPaint = redPaint;
                } else {
                    // 绘制未选中圆角矩形
                    if (top < chartBottom) {
                        if (values.get(i) > 0 && values.get(i) < 70) {
                            mPaint = bluePaint;
                        } else if (values.get(i) >= 70 && values.get(i) <= 89) {
                            mPaint = orangePaint;
                        } else {
                            mPaint = greenPaint;
                        }
                    } else {
                        mPaint = null;
                    }
                }

                // Values of 0 or below give no height and are skipped; a selected zero bar is
                // still reported but not drawn.
                if (top < chartBottom) {  // 避免绘制0值点
                    canvas.drawRoundRect(rect, 10, 10, mPaint);
                }
            }
        }

        // 绘制标签
        float labelsY = viewHeight - sliderHeight;
        if (labels != null && labels.size() > 0) {
            // In hour mode, the first label is left-aligned at chartLeft, the last right-aligned
            // at chartRight, and the rest centred on even divisions; e.g. 5 labels over 300 px
            // centre label 2 at chartLeft + 150.
            if (!dayMode) {
                // 小时数据时间均分显示
                for (int i = 0; i < labels.size(); i++) {
                    // 文本宽度
                    float textWidth = labelPaint.measureText(labels.get(i));
                    if (i == 0) {
                        canvas.drawText(labels.get(i), chartLeft, labelsY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        canvas.drawText(labels.get(i), chartRight - textWidth, labelsY, labelPaint);
                    } else {
                        // 中间标签居中
                        float x = chartLeft + i * (chartRight - chartLeft) / (labels.size() - 1) - (textWidth / 2);
                        canvas.drawText(labels.get(i), x, labelsY, labelPaint);
                    }
                }
            } else {
                // 天数据显示5、12、19、26
                // 1
                float textWidth1 = labelPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(4), chartLeft + ((chartRight - chartLeft) * 4) / (labels.size() - 1) - (textWidth1 / 2), labelsY, labelPaint);
                // 2
                float textWidth2 = labelPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(11), chartLeft + ((chartRight - chartLeft) * 11) / (labels.size() - 1) - (textWidth2 / 2), labelsY, labelPaint);
                // 3
                float textWidth3 = labelPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(18), chartLeft + ((chartRight - chartLeft) * 18) / (labels.size() - 1) - (textWidth3 / 2), labelsY, labelPaint);
                // 4
                float textWidth4 = labelPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(25), chartLeft + ((chartRight - chartLeft) * 25) / (labels.size() - 1) - (textWidth4 / 2), labelsY, labelPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputes all geometry on each measure pass and resets scrollOffset to the middle,
        // replacing any earlier drag or scrollToIndex position.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 预先计算最大值标签的宽度
        String maxLabel = String.valueOf(maxValue);
        maxLabelWidth = textPaint.measureText(maxLabel);

        // 设置图表区域 - 确保left和right之间有足够的距离
        chartLeft = startOffset + sliderWidth / 2;
        // Reserves room for the text of maxValue as it stands when the view is measured.
        chartRight = viewWidth - rightPadding - maxLabelWidth - labelMargin - endOffset;

        // 设置图表区域
        textHeight = Math.abs(textPaint.descent() + textPaint.ascent());
        textHalfHeight = textHeight / 2;
        // labelTextSize stands in for the height of the label row below the bars.
        chartBottom = viewHeight - topPadding - sliderHeight - labelTextSize;  // 需要减去标签高度

        // The white, highlight, white gradient makes the indicator line fade toward its ends.
        indicatorPaint.setShader(
                new LinearGradient(getWidth(), 0, 0, chartBottom,
                        new int[]{Color.WHITE, highlightColor, Color.WHITE},
                        null,
                        Shader.TileMode.CLAMP));
        // Leaves half a text height above the tallest bar: a bar at maxValue has its top at y =
        // textHalfHeight.
        valueScale = (chartBottom - textHalfHeight) / maxValue;

        // 确保图表右侧有足够空间显示标签
        if (values != null && values.size() > 0) {
            itemWidth = (chartRight - chartLeft) / (float) values.size();
            itemSpacing = (chartRight - chartLeft - values.size() * barWidth) / (float) (values.size() - 1);
        } else {
            itemWidth = 0;
        }

        // 设置默认滑动位置为中间
        scrollOffset = (chartRight - chartLeft) / 2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(tag, "ACTION_DOWN x:" + event.getX() + " y:" + event.getY());
                // 只有在触摸点位于滑动块区域时才处理事件
                if (x >= startOffset + scrollOffset && x <= scrollOffset + sliderWidth + startOffset &&
                        y >= viewHeight - sliderHeight && y <= viewHeight) {
                    lastTouchX = x;
                    // Keeps the parent ScrollView from taking over vertical movement while the
                    // slider is dragged.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // 移动滑动块
                float dx = x - lastTouchX;
                scrollOffset += dx;

                // 限制滑动范围
                if (scrollOffset < 0) scrollOffset = 0;
                else if (scrollOffset > chartRight - chartLeft) scrollOffset = chartRight - chartLeft;

                lastTouchX = x;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent ScrollView once the finger lifts.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    // 设置辅助线默认值
    public void setGuidesValues(int[] guidesValues) {
        this.guideValues = guidesValues;
        maxValue = 110;
        valueScale = (chartBottom - textHalfHeight) / maxValue;
    }

    /**
     * Only stores the value; valueScale and chartRight pick it up at the next measure pass.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    // 设置选中监听器
    public void setOnSelectedChanged(OnSelectedChangedListener listener) {
        this.selectedListener = listener;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
