/*
 * Draws a chart of blood-lipid records in which each record becomes a group of four quarter-width
 * bars: total cholesterol, HDL, LDL and triglyceride. The Y scale has five steps derived from the
 * largest total cholesterol. A slider bitmap under the chart can be dragged sideways and carries a
 * vertical indicator line. The bar group under that line is highlighted, and its index is reported
 * through OnSelectedListener while drawing. setData computes the scale, then posts scrollToIndex
 * to place the slider once a width exists. onMeasure sets the chart bounds and recenters the
 * slider, and onTouchEvent moves scrollOffset between 0 and chartRight - chartLeft.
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
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.BloodFatChartBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

import attrs.StyleableAttrs;

/**
 * @Function 血脂折线柱状图
 */
public class BloodFatChartView extends View {
    // 间距
    public float barGap = 0, chartRight, chartLeft, chartTop, chartBottom, leftOffset, rightOffset;
    // 图表颜色
    public int barColor, highlightColor, gridColor, textColor, sliderColor, curveColor;
    // 画笔
    public Paint barPaint, highlightPaint, labelPaint, axisTextPaint, gridPaint;
    /**
     * gradientPaint strokes the vertical indicator line; its vertical shader is attached in
     * onSizeChanged.
     */
    public Paint gradientPaint, sliderPaint, backgroundPaint;
    // 数据集合
    public List<String> labels;
    /**
     * One entry per bar group; replaced through setData, which also resets the scale and
     * selection.
     */
    public List<BloodFatChartBean> beans;
    // 宽高
    public int viewWidth, viewHeight;
    // 文本大小、线宽
    public float barWidth, labelTextSize, bottomMargin, axisTextSize, lineWidth, rightPadding;
    // Y轴最大值
    public float maxValue = 0;
    // 滑块拖动偏移量
    public float scrollOffset = 0;
    // Y轴刻度
    public int[] scaleValues;
    // 标签是否稀疏显示
    public boolean sparseLabels;
    // 父布局的NestedScrollView
    public NestedScrollView parentScrollView;
    // 滑块宽高
    public float sliderWidth, sliderHeight;
    // 下次绘制时是否强制回调选中位置
    public boolean pendingSelect;
    // 上次Touch位置
    public float lastTouchX = 0;
    // 保留上一个选中位置的索引
    public int selectedIndex = 0;
    // 滑块Bitmap
    public Bitmap sliderBitmap;
    // 总胆固醇最大值
    public int maxCholesterol;
    // Context
    public Context context;
    // 选中回调
    public OnSelectedListener selectedListener;

    /**
     * Called from drawBars, which means it runs during onDraw, with the index of the group under
     * the indicator line.
     */
    public interface OnSelectedListener {
        void onSelected(int newIndex);
    }

    public BloodFatChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public BloodFatChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * 滚动至指定索引的位置
     */
    private void scrollToIndex(List<BloodFatChartBean> beans, int data_index) {
        // Does nothing until the view has a width. It runs as a posted message from updateScale,
        // and it recomputes chartRight and barGap before placing the slider.
        if (viewWidth > 0) {
            float maxValueTextWidth = axisTextPaint.measureText(String.valueOf(maxCholesterol));
            chartRight = viewWidth - maxValueTextWidth - 5 - rightPadding - rightOffset;
            // 重新计算位置参数
            if (beans!= null && !beans.isEmpty()) {
                barGap = (chartRight - chartLeft - beans.size() * barWidth) / Math.max(1, beans.size() - 1);
            }
            // 滚动至有记录的位置
            if (data_index < 0 || beans == null || beans.isEmpty()) {
                // With no data or a negative index, the slider is centered.
                scrollOffset = (chartRight - chartLeft) / 2f;
            }else if (data_index == 0) {
                scrollOffset = barWidth / 2f;
            } else if (data_index == beans.size() - 1) {
                scrollOffset = chartRight - chartLeft - barWidth / 2f;
            } else {
                // Places the slider at the center of bar data_index. Example: span 300, 10 bars of
                // width 20 give a free space w of 100; index 3 gives 100*3/9 ≈ 33.3, plus 60, plus
                // 10, which is ≈ 103.3. That matches bar 3's left edge, 3*(20+11.1) ≈ 93.3, plus
                // half a bar.
                float w = (chartRight - chartLeft) - beans.size() * barWidth;
                float left = w * data_index / (beans.size() - 1);
                float w2 = data_index * barWidth;
                scrollOffset = left + w2 + barWidth / 2f;
            }
            invalidate();
        }
    }

    /**
     * 绘制血脂柱状
     */
    public final void drawBars(Canvas canvas) {
        // Each bean yields four bars in the order total cholesterol, HDL, LDL, triglyceride. This
        // loop also drives selection, so it must run on every draw.
        if (beans != null && !beans.isEmpty()) {
            for (int j = 0; j < beans.size(); j++) {
                BloodFatChartBean bean = beans.get(j);
                for (int i = 0; i < 4; i++) {
                    // 每条柱子的起始值
                    float value;
                    int colorRes = 0;
                    if (i == 0) {
                        value = (float) bean.getTotalCholesterol();
                    } else if (i == 1) {
                        value = (float) bean.getHdl();
                    } else if (i == 2) {
                        value = (float) bean.getLdl();
                    } else {
                        value = (float) bean.getTriglyceride();
                    }
                    // 选中的位置
                    float centerPos = leftOffset + sliderWidth / 2 + scrollOffset;
                    // 计算柱子坐标
                    float left = chartLeft + j * (barWidth + barGap) + i * barWidth * 0.25f;
                    float right = left + barWidth * 0.25f;
                    float bottom = chartBottom;
                    // Value is scaled against the top scale step. Example: top step 16, value 4,
                    // chartTop 70, chartBottom 270 give top = 70 + (12/16)*200 = 220, a bar 50px
                    // tall.
                    float top = chartTop + (scaleValues[scaleValues.length - 1] - value) / scaleValues[scaleValues.length - 1] * (bottom - chartTop);
                    // 如果数值大于，且不显示(太小了), 那么就设置top
                    if (value > 0 && bottom - top < 5f) {
                        top = bottom - 5;
                    }
                    // 绘制柱状图
                    RectF barRect = new RectF();
                    barRect.left = left;
                    barRect.right = right;
                    barRect.top = top;
                    barRect.bottom = bottom;
                    Paint currentPaint = barPaint;
                    // A hit on any quarter bar selects its whole group. After setData,
                    // pendingSelect forces one callback even if the index is unchanged;
                    // afterwards, callbacks fire only when the index changes.
                    if (left <= centerPos && right >= centerPos) {
                        if (pendingSelect) {
                            selectedListener.onSelected(j);
                            // 记住这个选中了
                            selectedIndex = j;
                            pendingSelect = false;
                        } else {
                            if (selectedIndex != j) {
                                selectedListener.onSelected(j);
                                // 记住这个选中了
                                selectedIndex = j;
                            }
                        }
                        currentPaint = highlightPaint;
                    }
                    // Series colors come from fixed color resources and overwrite whatever color
                    // the chosen paint held.
                    switch (i) {
                        case 0:
                            colorRes = context.getColor(R.color.item2);
                            break;
                        case 1:
                            colorRes = context.getColor(R.color.item8);
                            break;
                        case 2:
                            colorRes = context.getColor(R.color.item14);
                            break;
                        case 3:
                            colorRes = context.getColor(R.color.item1);
                            break;
                    }
                    currentPaint.setColor(colorRes);
                    // Zero or negative values give top >= bottom, so nothing is drawn.
                    if (top < bottom) {
                        canvas.drawRoundRect(barRect, 10f, 10f, currentPaint);
                    }
                }
            }
        }
    }

    /**
     * 绘制底部标签
     */
    public final void drawLabels(Canvas canvas) {
        // Labels sit on a baseline at the top edge of the slider bitmap.
        float labelY = viewHeight - sliderHeight;

        if (labels != null && !labels.isEmpty()) {
            if (!sparseLabels) {
                for (int i = 0; i < labels.size(); i++) {
                    float textWidth = labelPaint.measureText(labels.get(i));
                    float x;
                    // The first label is left-aligned to chartLeft, the last is right-aligned to
                    // chartRight, and the rest are centered on evenly spaced points.
                    if (i == 0) {
                        x =  chartLeft;
                        canvas.drawText(labels.get(i), x, labelY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        x = chartRight;
                        canvas.drawText(labels.get(i), x - textWidth, labelY, labelPaint);
                    } else {
                        // Example: 5 labels over a 400px span put label 2 centered at chartLeft +
                        // 200.
                        x = chartLeft + i * (chartRight - chartLeft) / (labels.size() - 1);
                        canvas.drawText(labels.get(i), x - textWidth / 2, labelY, labelPaint);
                    }
                }
            } else {
                // Sparse mode draws only labels 4, 11, 18 and 25, so the list needs at least 26
                // entries. All four are centered using the first label's width.
                float textWidth = labelPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(4), chartLeft + 4 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, labelY, labelPaint);
                canvas.drawText(labels.get(11), chartLeft + 11 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, labelY, labelPaint);
                canvas.drawText(labels.get(18), chartLeft + 18 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, labelY, labelPaint);
                canvas.drawText(labels.get(25), chartLeft + 25 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, labelY, labelPaint);
            }
        } else {
            // Without labels, hour marks are placed at quarters of the span. Each is shifted by
            // the same fraction of the text width, so 00:00 is left-aligned, 24:00 is
            // right-aligned and 12:00 is centered.
            float textWidth = labelPaint.measureText("00:00");
            canvas.drawText("00:00", chartLeft, labelY, labelPaint);
            canvas.drawText("06:00", chartLeft + (chartRight - chartLeft) / 4f - textWidth / 4f, labelY, labelPaint);
            canvas.drawText("12:00", chartLeft + (chartRight - chartLeft) / 2f - textWidth / 2f, labelY, labelPaint);
            canvas.drawText("18:00", chartLeft + (chartRight - chartLeft) * 0.75f - 0.75f * textWidth, labelY, labelPaint);
            canvas.drawText("24:00", chartRight - textWidth , labelY, labelPaint);
        }
    }

    /**
     * 绘制Y轴
     */
    public final void drawYAxis(Canvas canvas) {
        // The scale exists only after setData has run updateScale.
        if (scaleValues == null) {
            return;
        }
        // Pixels per unit, mapping the top scale step to chartTop.
        float yScale = (chartBottom - chartTop) / scaleValues[scaleValues.length - 1];
        // Half the gap between baseline and glyph center; subtracting it from y lifts each value
        // label above its grid line.
        float baseBelow = Math.abs(axisTextPaint.ascent() + axisTextPaint.descent()) / 2;
        // 绘制Y轴
        for (int value : scaleValues) {
            float y = chartBottom - value * yScale;
            canvas.drawLine(chartLeft, y, viewWidth - rightOffset, y, gridPaint);
            String text = String.valueOf(value);
            float width = axisTextPaint.measureText(text);
            canvas.drawText(text, viewWidth - width - rightPadding - rightOffset, y - baseBelow, axisTextPaint);
        }
    }

    /**
     * 外部暴露接口：获取所选中的柱状图数据
     */
    @Nullable
    public BloodFatChartBean getBean(int index) {
        // Returns null for an index outside the list.
        return (index >= 0 && index < beans.size()) ? beans.get(index) : null;
    }

    /**
     * 加载自定义属性
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        // The context is kept for the color lookups in drawBars.
        this.context = context;
        // Attributes are read by position from the SportChartView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);
        barColor = typedArray.getColor(1, Color.RED);
        highlightColor = typedArray.getColor(2, Color.RED);
        textColor = typedArray.getColor(13, Color.BLACK);
        gridColor = typedArray.getColor(7, Color.BLACK);
        curveColor = typedArray.getColor(12, Color.BLACK);
        sliderColor = typedArray.getColor(6, Color.GRAY);

        leftOffset = typedArray.getDimension(10, 0);
        rightOffset = typedArray.getDimension(11, 0);
        lineWidth = typedArray.getDimension(8, 1);
        barWidth = typedArray.getDimension(3, 20f);
        labelTextSize = typedArray.getDimension(5, 20f);
        bottomMargin = typedArray.getDimension(4, 30f);
        axisTextSize = typedArray.getDimension(15, 20f);
        rightPadding = typedArray.getDimension(14, 5f);
        typedArray.recycle();
        // The slider image fixes sliderWidth and sliderHeight, which feed chartLeft, chartBottom
        // and the touch hit box.
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_blood_fat_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // 初始化画笔
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(textColor);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(lineWidth);

        gradientPaint = new Paint();
        gradientPaint.setColor(curveColor);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(2);

        sliderPaint = new Paint();
        sliderPaint.setColor(sliderColor);
        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    //------------------------ 提供的方法 --------------------------------

    /**
     * 暴露接口：设置底部Label
     */
    public void setLabels(List<String> labels, boolean sparseLabels) {
        this.labels = labels;
        this.sparseLabels = sparseLabels;
        invalidate();
    }

    /**
     * 暴露接口：设置数据
     */
    public void setData(@Nullable List<BloodFatChartBean> beans, int barWidth, int index) {
        // barWidth passed here replaces the attribute value.
        maxCholesterol = 0;
        this.barWidth = barWidth;
        this.beans = beans;
        pendingSelect = true;
        if (beans != null && !beans.isEmpty()) {
            // 计算间隔
            barGap = (chartRight - chartLeft - beans.size() * barWidth) / Math.max(1, beans.size() - 1);
            // 取出最大总胆固醇
            for (BloodFatChartBean bean : beans) {
                if (bean.getTotalCholesterol() > maxCholesterol) {
                    maxCholesterol = (int) Math.ceil(bean.getTotalCholesterol());
                }
            }
            // 未指定位置时按当前时间定位
            if (index == -1) {
                Calendar calendar = Calendar.getInstance();
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                int s = calendar.get(Calendar.SECOND);
                // Example: 48 beans give 1800 seconds per bar, so 13:45:10 (49510 s) maps to index
                // 27. The result is clamped to the last bar.
                int secondsPerBar = 24 * 60 * 60 / beans.size();
                index = ((h * 60 * 60) + (m * 60) + s) / secondsPerBar;
                index = Math.min(index, beans.size() - 1);
            }
            updateScale(maxCholesterol, beans, index);
        } else {
            barGap = 0;
            updateScale(0, beans, index);
        }
        invalidate();
    }

    /**
     * 更新刻度
     */
    public final void updateScale(int value, List<BloodFatChartBean> beans, int finalIndex) {
        // Values below 8 use a fixed 0–8 scale and also set maxCholesterol to 8, which widens the
        // label measured in scrollToIndex.
        if (value < 8) {
            maxValue = 8;
            maxCholesterol = 8;
        } else {
            maxValue = value;
        }
        if (beans == null || beans.isEmpty() || maxValue == 8) {
            scaleValues = new int[]{0, 2, 4, 6, 8};
        } else {
            BigDecimal max = new BigDecimal(value);
            // Rounds each step up so the top step covers the maximum. Example: 13/4 rounds up to
            // 4, giving 0, 4, 8, 12, 16.
            BigDecimal divide = max.divide(new BigDecimal("4"), 0, RoundingMode.UP);
            int gap = divide.intValue();
            scaleValues = new int[]{0, gap, gap * 2, gap * 3, gap * 4};
        }
        // Posted so that placement runs on a later message, when the view width may be known;
        // beans and finalIndex are captured as given.
        post(() -> scrollToIndex(beans, finalIndex));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2f, backgroundPaint);
        // 绘制坐标轴Y
        drawYAxis(canvas);
        // 绘制滑块
        float pos = leftOffset + sliderWidth / 2f + scrollOffset;
        // pos is the indicator x; the bitmap is centered on it. The line is drawn before the bars,
        // so the bars paint over it.
        canvas.drawBitmap(sliderBitmap, pos - sliderWidth / 2f, viewHeight - sliderHeight, sliderPaint);
        // 绘制线
        canvas.drawLine(pos, 0, pos, viewHeight - sliderHeight, gradientPaint);
        // 绘制柱子
        drawBars(canvas);
        // 绘制文字
        drawLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 自动获取尺寸
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 设置边界
        chartLeft = (sliderWidth / 2f) - 0 + leftOffset;
        // Leaves room at the right for the axis labels, measured from maxValue's float text.
        chartRight = viewWidth - axisTextPaint.measureText(String.valueOf(maxValue)) - rightPadding - rightOffset;
        chartTop = axisTextSize + 50f;
        // Reserves space below the chart for the slider, the labels, bottomMargin and 20px more.
        chartBottom = viewHeight - sliderHeight - labelTextSize - bottomMargin - 20f;
        // 重新计算位置参数
        if (beans!= null && !beans.isEmpty()) {
            barGap = (chartRight - chartLeft - beans.size() * barWidth) / Math.max(1, beans.size() - 1);
        }
        // Every measure pass recenters the slider, overriding any earlier scrollToIndex placement.
        scrollOffset = (chartRight - chartLeft) / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The indicator line fades from white to curveColor and back to white between y=0 and
        // chartBottom, which onMeasure has set before the layout pass calls this.
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置渐变
        gradientPaint.setShader(new LinearGradient(0, 0, 0, chartBottom, new int[]{Color.WHITE, curveColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理滑块的拖动
        float x = event.getX();
        float y = event.getY();
        // sliderX equals the bitmap's left edge (pos - sliderWidth/2).
        float sliderX = scrollOffset + leftOffset;
        float sliderY = viewHeight - sliderHeight;
        switch (event.getAction()) {
            // Only a press inside the bitmap starts a drag, and returning true there keeps the
            // following move events coming.
            case MotionEvent.ACTION_DOWN :
                // 判断是否点击在 sliderBitmap 上
                if (x >= sliderX && x <= sliderX + sliderWidth && y >= sliderY && y <= viewHeight) {
                    lastTouchX = x;
                    // Stops the parent NestedScrollView from taking over the gesture while
                    // dragging; setParentScrollView must have been called first.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // Moves by the delta since the last event, then clamps to the chart span.
                scrollOffset += x - lastTouchX;
                // 检查边界
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > (chartRight - chartLeft)) {
                    scrollOffset = chartRight - chartLeft;
                }
                lastTouchX = x;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Lets the parent scroll again once the finger lifts.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Move and up events return the base View result.
        return super.onTouchEvent(event);
    }

    public void setOnSelectedChanged(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
