/*
 * Draws a vertical bar chart with a fixed y-axis grid on the right, x-axis labels underneath, and
 * a draggable slider bitmap along the bottom whose cursor line picks out one bar. setData stores
 * the values, finds their maximum and a starting index, then updateScale chooses axis steps and
 * posts layoutBars, which turns the index into scrollOffset once the view has been measured.
 * scrollOffset is measured from chartLeft and is shared by onDraw, drawBars and onTouchEvent.
 * Dragging the slider changes it, and each redraw highlights the bar under it and reports index
 * changes to the listener. Call setOnSelectedChanged and setParentScrollView before data is drawn
 * or the slider is touched, because both are used without checks.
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

import androidx.core.widget.NestedScrollView;

import com.solriza.gaofit.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import attrs.StyleableAttrs;

/**
 * 体温图表控件
 */
public class BodyTempView extends View {

    // 柱子颜色
    public int barColor;
    // 选中状态下的柱子颜色
    public int highlightColor;
    // 柱子之间的间距
    public float barGap = 0;
    // 每个柱子的宽度
    public float barWidth;
    // 数据
    public List<Float> values = new ArrayList();
    // 柱子的Paint
    public Paint barPaint;
    // x轴坐标
    public List<String> labels;
    // 时间坐标（分时切换用）
    public boolean sparseLabels;
    // 底部坐标文本大小
    public float labelTextSize;
    // x轴下方的间距
    public float bottomSpace;
    // 高亮柱形画笔
    public Paint highlightPaint;
    // x轴坐标画笔
    public Paint labelPaint;
    // 指示器画笔
    public Paint scalePaint;
    // 底部坐标文本颜色
    public int textColor;
    // 指示器滑块图片
    public Bitmap sliderBitmap;
    // x轴坐标边界
    public float chartLeft;
    // y轴坐标边界top
    public float chartTop;
    // y轴坐标边界Bottom
    public float chartBottom;
    // view 的度量
    public int viewWidth;
    public int viewHeight;
    // 指示器滑块图片的宽高
    public float sliderWidth;
    public float sliderHeight;
    // 指示器滑块画笔
    public Paint sliderPaint;
    // 指示器滑块颜色
    public int sliderColor;
    // 背景色画笔
    public Paint backgroundPaint;
    // 竖直指示线画笔
    public Paint cursorPaint;
    // 刻度字体大小
    public float scaleTextSize;
    // 网格颜色
    public int gridColor;
    // 滑块指示线条颜色
    public int cursorColor;
    // 网格画笔
    public Paint gridPaint;
    // 网格宽度
    public float strokeWidth;

    /**
     * Touch interception is switched off here while the slider is dragged and back on at
     * ACTION_UP; onTouchEvent calls it without a null check, so set it before the slider can be
     * touched.
     */
    public NestedScrollView parentScrollView;
    // x轴坐标右边界
    public float chartRight;
    // 右边距
    public float rightPadding;
    // 左边距
    public float startOffset;
    // 右边距
    public float endMargin;
    // 滑块偏移
    public float scrollOffset = 0f;

    /**
     * Last x seen during a drag; each ACTION_MOVE adds only the change since this point to
     * scrollOffset, then stores the new x.
     */
    public float lastTouchX = 0f;
    public OnSelectedListener listener;// 选中变化的监听器
    public int selectedIndex = 0;// 当前选中的柱子的索引

    /**
     * Because this is set, the first matching bar fires onSelected even when its index already
     * equals selectedIndex.
     */
    public boolean selectionPending;// 是否需要更新选中索引。如果 true，尝试在 drawBars() 中执行更新

    /**
     * Largest value, truncated to int, found by setData; updateScale raises it to 400 when lower,
     * and layoutBars measures its text width to place chartRight.
     */
    public int maxValue;

    /**
     * updateScale may fill this array, but drawScale replaces it with {13, 26, 39} on every draw,
     * and drawBars scales bar heights against its last entry.
     */
    public int[] scaleValues;
    // y轴指示器最高分格
    public float scaleMax = 0;

    /**
     * Both constructors read the styled attributes, decode the slider bitmap and build the paints,
     * so measuring and drawing find them ready.
     */
    public BodyTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BodyTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Runs from the message queue after updateScale and does nothing until onMeasure has set
     * viewWidth. It recomputes chartRight to leave room for the maxValue text, refits barGap so
     * the bars span chartLeft to chartRight, then turns the index into scrollOffset as the centre
     * of that bar measured from chartLeft.
     */
    private void layoutBars(List<Float> xAxis, int currentIndex) {
        if (this.viewWidth > 0) {
            // 右边指示器数字绘制位置，需要设置paint
            this.chartRight = this.viewWidth - this.scalePaint.measureText(String.valueOf(this.maxValue)) - 5 - this.rightPadding - this.endMargin;
            if (xAxis != null && !xAxis.isEmpty()) { // 设置每个柱子之间的间距
                // With a span of 300 and four bars 20 wide: (300 - 80) / 3 ≈ 73.3. With one bar
                // the divisor is zero and float division gives an infinite or NaN gap rather than
                // throwing.
                barGap = (chartRight - chartLeft - xAxis.size() * barWidth) / (xAxis.size() - 1);
            }
            if (currentIndex < 0 || xAxis == null || xAxis.isEmpty()) { // 如果当前索引小于 0 或 xAxis 无效，滑块移动到图表中心
                scrollOffset = (chartRight - chartLeft) / 2f;
            } else if (currentIndex == 0) { // 如果当前索引为 0，滑块定位到第一个柱子的中心
                scrollOffset = barWidth / 2f;
            } else if (currentIndex == xAxis.size() - 1) { // 如果当前索引为最后一个柱子，滑块定位到右边
                scrollOffset = chartRight - chartLeft - barWidth / 2f;
            } else {// 如果当前索引在中间，动态计算滑块位置
                // Bar i is centred i gaps plus i bar widths plus half a bar from chartLeft. With a
                // span of 300, four bars of 20 and index 2: 220 * 2 / 3 ≈ 146.7, plus 40, plus 10,
                // gives about 196.7.
                scrollOffset = ((chartRight - chartLeft - xAxis.size() * barWidth) * currentIndex / (xAxis.size() - 1)) + currentIndex * barWidth + barWidth / 2f;
            }
            invalidate();
        }
    }

    public final void drawBars(Canvas canvas) {
        if (values != null && !values.isEmpty()) { // 遍历图表中的每个柱子
            for (int i = 0; i < values.size(); i++) {
                Float f = values.get(i), value = f == null ? 0f : f;
                // 滑块中心的横坐标
                float pointerLeft = startOffset + sliderWidth / 2f + scrollOffset;
                // 柱子左边距为 x 轴坐标左边距 + 索引 × (柱子宽度 + 柱子间距)
                float left = chartLeft + i * (barWidth + barGap);
                // 柱子右边距为柱子左边距 + 柱子宽度
                float right = left + barWidth;
                float ratio;
                // 高度比例为 Y 轴最大值减柱子当前值，然后除以 Y 轴最大值 * 图表的高度
                ratio = (chartBottom - chartTop) * (scaleValues[scaleValues.length - 1] - value) / scaleValues[scaleValues.length - 1];
                // 柱子顶部 y 坐标 = 高度比例 + 图表顶部的 y 坐标
                float top = ratio + chartTop;
                // 柱子底部 y 坐标为图表底部的 y 坐标
                float bottom = chartBottom;
                // 如果有数值，同时间隔小于 5，则柱形之间的间隔保持5
                if (value > 0 && bottom - top < 5) { // 如果柱子太矮，设置柱子的高度为最小值 5
                    // Keeps any positive value visible as at least 5 pixels tall; zero leaves top
                    // equal to bottom.
                    top = bottom - 5;
                }
                ratio = (chartBottom - chartTop) * (scaleValues[scaleValues.length - 1] - value) / scaleValues[scaleValues.length - 1];
                bottom = chartBottom;
                if (value > 0 && bottom - top < 5) { // 如果柱子太矮，设置柱子的高度为最小值 5
                    top = bottom - 5;
                }
                RectF rectF = new RectF();
                rectF.left = left;
                rectF.right = right;
                rectF.top = top;
                rectF.bottom = bottom;
                // 绘制柱子
                Paint paint = barPaint;
                // 如果滑块中心在当前柱子范围内，使用高亮画笔
                if (left <= pointerLeft && right >= pointerLeft) {
                    paint = highlightPaint;
                    // 判断是否需要更新选中项
                    if (selectionPending) {
                        // 如果是初次加载或强制更新，触发回调
                        listener.onSelected(i);
                        selectedIndex = i; // 更新当前选中项
                        selectionPending = false; // 重置标志
                    } else if (selectedIndex != i) { // 如果仅变化时触发回调
                        listener.onSelected(i);
                        selectedIndex = i; // 更新当前选中项
                    }
                }
                // Zero and negative values give no positive height and are not painted, yet they
                // can still be selected above.
                if (top < bottom) {
                    // 绘制圆角矩形
                    canvas.drawRoundRect(rectF, 10, 10, paint);
                }
            }
        }
    }

    // 绘制坐标文本
    public final void drawLabels(Canvas canvas) {
        // Text baselines sit on the top edge of the slider bitmap, so labels are drawn just above
        // it.
        float labelY = viewHeight - sliderHeight;
        if (labels != null && !labels.isEmpty()) {
            if (!sparseLabels) {
                for (int i = 0; i < labels.size(); i++) { // 计算坐标文本宽度
                    float textWidth = labelPaint.measureText(labels.get(i));
                    // The first label starts at chartLeft and the last ends at chartRight, so
                    // neither spills past the bar area; the rest are centred on evenly spaced
                    // points.
                    if (i == 0) { // 绘制第一个坐标文本，左对齐
                        canvas.drawText(labels.get(i), chartLeft, labelY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        // 绘制最后一个坐标文本，右对齐
                        canvas.drawText(labels.get(i), chartRight - textWidth, labelY, labelPaint);
                    } else { // 绘制中间坐标文本，居中对齐
                        // 计算当前坐标文本的 x 坐标为 middleX 的坐标，然后减去文字宽度的一半
                        float x = chartLeft + i * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2f;
                        canvas.drawText(labels.get(i), x, labelY, labelPaint);
                    }
                }
            } else {
                {
                    // Sparse mode draws only labels 4, 11, 18 and 25, each centred on its evenly
                    // spaced position, so the list must hold at least 26 entries; centring uses
                    // the width of label 0.
                    float textWidth = labelPaint.measureText(labels.get(0));
                    float x = chartLeft + 4 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2f;
                    canvas.drawText(labels.get(4), x, labelY, labelPaint);
                }
                {
                    float textWidth = labelPaint.measureText(labels.get(0));
                    float x = chartLeft + 11 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2f;
                    canvas.drawText(labels.get(11), x, labelY, labelPaint);
                }
                {
                    float textWidth = labelPaint.measureText(labels.get(0));
                    float x = chartLeft + 18 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2f;
                    canvas.drawText(labels.get(18), x, labelY, labelPaint);
                }
                {
                    float textWidth = labelPaint.measureText(labels.get(0));
                    float x = chartLeft + 25 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2f;
                    canvas.drawText(labels.get(25), x, labelY, labelPaint);
                }
            }
        } else {
            // With no labels, five fixed times go at the quarters of the axis. Each is shifted
            // left by the same fraction of the text width as its position along the axis (0, 1/4,
            // 1/2, 3/4, all), so 00:00 starts at chartLeft and 24:00 ends at chartRight.
            float textWidth = labelPaint.measureText("00:00");
            canvas.drawText("00:00", chartLeft, labelY, labelPaint);
            float x = chartLeft + (chartRight - chartLeft) / 4;
            canvas.drawText("06:00", x - textWidth / 4, labelY, labelPaint);
            x = chartLeft + (chartRight - chartLeft) / 2;
            canvas.drawText("12:00", x - textWidth / 2, labelY, labelPaint);
            x = chartLeft + 0.75f * (chartRight - chartLeft);
            canvas.drawText("18:00", x - 0.75f * textWidth, labelY, labelPaint);
            canvas.drawText("24:00", chartRight - textWidth, labelY, labelPaint);
        }
    }

    // 绘制y轴刻度和网格线
    public final void drawScale(Canvas canvas) {
        // 固定的体温刻度
        this.scaleValues = new int[]{13, 26, 39};
        // scaleMax now follows this fixed scale, replacing what updateScale set. unitHeight is
        // pixels per value unit; for example, 260 / 39 ≈ 6.67.
        this.scaleMax = this.scaleValues[this.scaleValues.length - 1];
        // 每个图表单位的高度
        float unitHeight = (chartBottom - chartTop) / this.scaleMax;
        // 当前字体垂直中心偏移量
        float offsetY = Math.abs(scalePaint.ascent() + scalePaint.descent()) / 2;
        // Grid lines run from chartLeft to viewWidth - endMargin, past chartRight into the column
        // where the step text is right-aligned; steps print as floats such as 13.0.
        for (int scale : this.scaleValues) {
            // 刻度对应的 Y 坐标
            float y = chartBottom - scale * unitHeight;
            // 绘制网格线
            canvas.drawLine(chartLeft, y, viewWidth - endMargin, y, gridPaint);
            // 把刻度值转换为字符串
            String scaleText = String.valueOf((float) scale);
            // 测量字符串宽度
            float textWidth = scalePaint.measureText(scaleText);
            // 绘制刻度值文本
            canvas.drawText(scaleText, viewWidth - textWidth - rightPadding - endMargin, y - offsetY, scalePaint);
        }
    }

    // 获取指定索引的数值，越界时返回 0
    public float getValue(int index) {
        // Indices outside the list give 0 instead of throwing.
        if (index < 0 || index >= values.size()) {
            return 0;
        }
        return values.get(index);
    }

    /**
     * Attributes are read by position in StyleableAttrs.SportChartView, with the defaults shown.
     * The slider bitmap's size becomes sliderWidth and sliderHeight, which set chartLeft,
     * chartBottom and the touch area. initPaints must run last, because each paint copies the
     * colours and sizes when it is built, so later changes to those fields do not reach the
     * paints.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);
        barColor = typedArray.getColor(1, Color.RED);
        highlightColor = typedArray.getColor(2, Color.RED);
        barWidth = typedArray.getDimension(3, 20f);
        labelTextSize = typedArray.getDimension(5, 20f);
        bottomSpace = typedArray.getDimension(4, 30f);
        textColor = typedArray.getColor(13, Color.BLACK);
        sliderColor = typedArray.getColor(6, Color.GRAY);
        scaleTextSize = typedArray.getDimension(15, 20f);
        gridColor = typedArray.getColor(7, Color.BLACK);
        cursorColor = typedArray.getColor(12, Color.BLACK);
        strokeWidth = typedArray.getDimension(8, 1f);
        rightPadding = typedArray.getDimension(14, 5f);
        startOffset = typedArray.getDimension(10, 0f);
        endMargin = typedArray.getDimension(11, 0f);
        typedArray.recycle();
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_body_temp_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();
        initPaints();
    }

    public final void initPaints() {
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

        scalePaint = new Paint();
        scalePaint.setColor(textColor);
        scalePaint.setTextSize(scaleTextSize);
        scalePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(strokeWidth);

        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);
        // This paint gets its gradient shader in onSizeChanged.
        cursorPaint.setStrokeWidth(2);

        sliderPaint = new Paint();
        sliderPaint.setColor(sliderColor);
        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The list is kept by reference; sparse mode needs at least 26 entries.
     */
    public void setLabels(List<String> xAxis, boolean isSparseLabels) {
        this.labels = xAxis;
        this.sparseLabels = isSparseLabels;
        invalidate();
    }

    /**
     * Stores the list itself, resets maxValue and marks the selection as pending so the next draw
     * reports the bar under the slider. values must not be null. barGap here uses chartRight from
     * the last measure, and layoutBars refits it later.
     */
    public void setData(List<Float> values, int barWidth, int currentIndex) {
        maxValue = 0;
        this.barWidth = barWidth;
        this.values = values;
        selectionPending = true; // 初始化默认选中项
        // x轴坐标网格长度以及每个柱子之间的间距计算
        barGap = (chartRight - chartLeft - values.size() * this.barWidth) / (values.size() - 1);
        // For an empty list the gap above was divided by -1, so it is reset to 0 here.
        if (values.isEmpty()) {
            barGap = 0;
            updateScale(0, values, currentIndex); // 更新指示器最高分格
        } else {
            Iterator<Float> iterator = values.iterator();
            while (iterator.hasNext()) {
                Float value = iterator.next();
                // Null entries are skipped, and the maximum is truncated to an int, so 37.8 gives
                // 37.
                if (value != null && value > maxValue) {
                    maxValue = value.intValue();
                }
            }
            // -1 maps the current time of day to a slot by splitting the day's 86400 seconds
            // evenly among the values. With 24 values each slot is 3600 s, so 14:30:00 gives 52200
            // / 3600 = 14 after integer division.
            if (currentIndex == -1) { // 让滑块自动对准当前时间
                Calendar now = Calendar.getInstance();
                int dotInterval = 86400 / values.size();
                currentIndex = (now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) / dotInterval;
            }
            updateScale(maxValue, values, currentIndex);
        }
        invalidate();
    }

    /**
     * Chooses axis steps from the maximum, then posts layoutBars so the slider is placed after the
     * view has its size. A maximum below 400 is raised to 400 and, like exactly 400, takes the
     * default steps 0 to 400.
     */
    public final void updateScale(int scaleMax, List<Float> list, int currentIndex) {
        if (scaleMax < 400) {
            this.scaleMax = 400;
            this.maxValue = 400;
        } else {
            this.scaleMax = scaleMax;
        }
        if (list != null && !list.isEmpty() && this.scaleMax != 400) {
            boolean less = true;
            int progress = (int) this.scaleMax;
            int ceilMax = 0;
            // Rounds up to the next multiple of 100 by counting upward, so 1234 becomes 1300 and
            // 500 stays 500.
            if (progress % 100 == 0) {
                ceilMax = progress;
            } else {
                while (less) {
                    progress++;
                    if (progress % 100 == 0) {
                        ceilMax = progress;
                        less = false;
                    }
                }
            }
            int[] scaleValues = new int[5];
            int avgX2 = 0;
            // A top below 1000 uses a range of 1000, so 450 gives steps 0, 250, 500, 750, 1000.
            if (ceilMax < 1000) {
                avgX2 = 1000;
            } else {
                // For 1300, 300 is left over a thousand, so iX10 = 1.0 and the range becomes 1300
                // + 1000 - 300 = 2000, giving steps 0, 500, 1000, 1500, 2000. An exact multiple
                // such as 2000 keeps its own value.
                avgX2 = ceilMax % 1000;
                if (avgX2 == 0) {
                    avgX2 = ceilMax;
                } else {
                    float iX10 = (ceilMax - avgX2) / 1000f;
                    // 判断是否大于等于0.5
                    boolean morethanX5 = iX10 >= 0.5;
                    if (morethanX5) {
                        avgX2 = ceilMax + 1000 - avgX2;
                    } else {
                        avgX2 = ceilMax + 400;
                    }
                }
            }
            // Index 0 stays 0 from the array default; four equal steps reach the chosen range.
            int avg = avgX2 / 4;
            for (int i = 1; i < 5; i++) {
                scaleValues[i] = avg * i;
            }
            this.scaleValues = scaleValues;
        } else {
            scaleValues = new int[]{0, 100, 200, 300, 400};
        }
        // 在视图的消息队列中执行layoutBars方法
        post(() -> layoutBars(list, currentIndex));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background stops halfway down the slider bitmap, so the bitmap's lower half sits on
        // whatever is behind the view.
        canvas.drawRect(0, 0, this.viewWidth, this.viewHeight - this.sliderHeight / 2, backgroundPaint);
        // drawScale runs before drawBars because it resets scaleValues, which drawBars divides by.
        drawScale(canvas);
        // Same x as pointerLeft in drawBars; the bitmap is centred on it, and the cursor line runs
        // from the top down to the bitmap.
        float bitmapX = this.startOffset + this.sliderWidth / 2f + this.scrollOffset;
        canvas.drawBitmap(this.sliderBitmap, bitmapX - this.sliderWidth / 2f, viewHeight - this.sliderHeight, sliderPaint);
        canvas.drawLine(bitmapX, 0, bitmapX, viewHeight - this.sliderHeight, this.cursorPaint);
        // Bars are drawn after the cursor line, so they cover it where they overlap.
        drawBars(canvas);
        drawLabels(canvas);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件的测量宽度和高度
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // 计算 X 轴坐标绘制边界和 Y 轴的坐标边界
        // 左侧留出半个滑块宽度的间隙
        this.chartLeft = this.sliderWidth / 2f + this.startOffset;
        // Reserves room on the right for the scale text, measured from scaleMax as a float string,
        // plus padding; layoutBars later recomputes this edge from maxValue.
        this.chartRight = this.viewWidth - scalePaint.measureText(String.valueOf(scaleMax)) - this.rightPadding - this.endMargin;
        // Leaves the scale text size plus 50 pixels above the chart area.
        this.chartTop = this.scaleTextSize + 50;
        // 底部额外预留20
        this.chartBottom = viewHeight - this.sliderHeight - this.labelTextSize - this.bottomSpace - 20;
        // Refits the gap to the new width so the last bar ends at chartRight. Every measure then
        // recentres the slider, replacing any position set by layoutBars or by dragging.
        if (values != null && !values.isEmpty()) {
            // 计算每个柱子之间的间距
            barGap = (chartRight - chartLeft - values.size() * barWidth) / (values.size() - 1);
        }
        // 初始化滑块的位置为图表中心
        this.scrollOffset = (chartRight - chartLeft) / 2f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cursor gradient fades from white at the top through cursorColor back to white at
        // chartBottom; in a normal layout pass onMeasure has already set chartBottom by now.
        cursorPaint.setShader(new LinearGradient(0, 0, 0, this.chartBottom, new int[]{Color.WHITE, this.cursorColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX(), touchY = event.getY();
        switch (event.getAction()) {
            // Only a press inside the slider bitmap's box starts a drag. Returning false for any
            // other press means this view gets no further events from that gesture.
            case MotionEvent.ACTION_DOWN:
                // 1、判断触摸点是否在滑块上，如果不在，不处理事件
                if (touchX < this.scrollOffset + this.startOffset || touchX > this.scrollOffset + this.sliderWidth + this.startOffset || touchY < this.viewHeight - this.sliderHeight || touchY > this.viewHeight) {
                    return false;
                }

                // 2、记录手指最后的触摸点
                lastTouchX = touchX;
                // 3、禁止ScrollView滚动
                parentScrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adding only the finger's movement keeps the grab point fixed. The offset is
                // clamped to 0 through chartRight - chartLeft, keeping the cursor between the
                // chart edges, and the highlight and listener update on the redraw.
                this.scrollOffset += touchX - lastTouchX;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollOffset > this.chartRight - this.chartLeft) {
                    this.scrollOffset = this.chartRight - this.chartLeft;
                }
                lastTouchX = touchX;
                invalidate();
                break;
            // Hands scrolling back to the parent; MOVE and UP then fall through to View's own
            // touch handling.
            case MotionEvent.ACTION_UP:
                // 恢复ScrollView滚动
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSelectedChanged(OnSelectedListener onSelected) {
        this.listener = onSelected;
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Receives the index of the bar under the slider; drawBars calls it during drawing.
     */
    public interface OnSelectedListener {
        void onSelected(int index);
    }
}
