/*
 * Draws a bar chart of activity values with a horizontal grid, tick labels on the right, time
 * labels along the bottom, and a draggable thumb whose vertical indicator line marks the selected
 * bar. setValues scans the values for their maximum, computeAxis picks the five tick values, and a
 * posted updateScrollOffset moves the indicator onto the chosen bar once the view has a width.
 * onMeasure fixes the plot rectangle, onDraw reports the bar under the indicator to the
 * OnSelectedChangedListener, and onTouchEvent drags the thumb. A listener and a parent
 * NestedScrollView are required before values are drawn or the thumb is touched.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

import attrs.StyleableAttrs;

/**
 * 运动数据指示柱形图
 */
public class SportChartView extends View {
    public int viewWidth; // 视图宽度
    public int viewHeight; // 视图高度
    public int maxValue; // 最大值
    public int barColor; // 柱状图颜色
    public int selectedBarColor; // 选中柱状图颜色
    public float barWidth; // 柱状图宽度
    public float labelTextSize; // 底部标签文字大小
    public float bottomMargin; // 底部边距
    public int labelColor; // 标签颜色
    public float axisTextSize; // 坐标轴文字大小
    public int gridColor; // 横向网格线的颜色
    public int indicatorColor; // 竖线指示颜色
    public float strokeWidth; // 网格线的宽度
    public float labelMargin; // 标签边距
    public float startOffset; // 开始偏移
    public float endPadding; // 结束填充
    public int thumbColor; // 滑块颜色
    public float thumbWidth; // 滑块宽度
    public float thumbHeight; // 滑块高度

    public Paint labelPaint; // 标签画笔
    public Paint barPaint; // 柱状图画笔
    public Paint selectedBarPaint; // 选中柱状图画笔
    public Paint axisPaint; // 坐标轴画笔
    public Paint gridPaint; // 横向网格线画笔
    public Paint indicatorPaint; // 竖线指示画笔
    public Paint thumbPaint; // 滑块画笔
    public Paint backgroundPaint; // 背景画笔

    public float chartLeft; // 图表左边距
    public float chartRight; // 图表右边距
    public float chartTop; // 图表顶部距离
    public float chartBottom; // 图表底部距离

    public List<String> labels; // 底部标签列表
    public List<Integer> values; // 数值列表

    public float barSpacing; // 柱形体之间的间距

    public float scrollX = 0f; // 当前滚动位移，指示线绘制位置：startOffset + thumbWidth / 2 + scrollX
    public float lastTouchX = 0f; // 上次触摸位置

    public NestedScrollView parentScrollView; // 父级滚动视图

    public Bitmap thumbBitmap; // 滑块位图

    /**
     * Index last reported to the listener; onDraw updates it whenever the bar under the indicator
     * changes.
     */
    public int selectedIndex = 0; // 选中的索引
    /**
     * Set by setValues so that the next draw reports the bar under the indicator even when its
     * index equals the previous one.
     */
    public boolean selectPending; // 是否待选中
    public boolean fixedLabels; // 是否固定标签

    public SportChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SportChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The colors and sizes must be read before initPaints runs, because every paint copies them
     * once. The thumb size comes from the slider bitmap, not from attributes.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);
        barColor = ta.getColor(1, Color.RED);
        selectedBarColor = ta.getColor(2, Color.RED);
        barWidth = ta.getDimension(3, 20);
        labelTextSize = ta.getDimension(5, 20);
        bottomMargin = ta.getDimension(4, 30);
        labelColor = ta.getColor(13, Color.BLACK);
        thumbColor = ta.getColor(6, Color.GRAY);
        axisTextSize = ta.getDimension(15, 20);
        gridColor = ta.getColor(7, Color.BLACK);
        indicatorColor = ta.getColor(12, Color.BLACK);
        strokeWidth = ta.getDimension(8, 1);
        labelMargin = ta.getDimension(14, 5);
        startOffset = ta.getDimension(10, 0);
        endPadding = ta.getDimension(11, 0);
        ta.recycle();

        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_step_slider);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();

        initPaints();
    }

    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        selectedBarPaint = new Paint();
        selectedBarPaint.setColor(selectedBarColor);
        selectedBarPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setColor(labelColor);
        axisPaint.setTextSize(axisTextSize);
        axisPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(strokeWidth);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStrokeWidth(2);

        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * When fixedLabels is true, onDraw draws only labels 4, 11, 18 and 25, so the list then needs
     * at least 26 entries.
     */
    public void setLabels(List<String> labels, boolean fixedLabels) {
        this.labels = labels;
        this.fixedLabels = fixedLabels;
        invalidate();
    }

    /**
     * barWidthDp is stored as is and used directly as the bar width in pixels when drawing.
     * maxValue is reset and rescanned on every call, and computeAxis may then raise it to 400.
     */
    public void setValues(List<Integer> values, int barWidthDp, int selectedIndex) {
        maxValue = 0;
        barWidth = barWidthDp;
        this.values = values;
        selectPending = true;
        if (values != null && !values.isEmpty()) {
            // With -1, the bar covering the current time of day is selected. For example, 48
            // values give 86400 / 48 = 1800 seconds per bar, and 10:15:00 is 36900 seconds, which
            // integer-divides to index 20.
            if (selectedIndex == -1) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                int count = hour * 60 * 60 + minute * 60 + second;
                selectedIndex = count / (24 * 60 * 60 / values.size());
            }
            for (int value : values) {
                if (value > maxValue) {
                    maxValue = value;
                }
            }
            computeAxis(maxValue, values, selectedIndex);
        } else {
            barSpacing = 0;
            computeAxis(0, values, selectedIndex);
        }
        invalidate();
    }

    /**
     * Cap used for clamping bar values: 400 for small data, otherwise the raw maximum, which can
     * be below the top tick.
     */
    public float maxStepValue = 0;
    /**
     * Five tick values from 0 up to the top of the scale; the last entry is the value drawn at
     * chartTop.
     */
    public int[] axisTicks;

    /**
     * Small data keeps a fixed 0 to 400 scale. Otherwise the step is max / 4 rounded up, then
     * raised to a multiple of 5. For example, max 1234 gives 308.5, rounded up to 309 and then to
     * 310, so the ticks are 0, 310, 620, 930 and 1240. A max of exactly 400 also takes the fixed
     * scale, because maxStepValue equals 400.
     */
    public final void computeAxis(int max, List<Integer> values, int selectedIndex) {
        if (max < 400) {
            maxStepValue = 400;
            maxValue = 400;
        } else {
            maxStepValue = max;
        }
        if (values == null || values.isEmpty() || maxStepValue == 400) {
            axisTicks = new int[]{0, 100, 200, 300, 400};
        } else {
            BigDecimal step = new BigDecimal(max).divide(new BigDecimal("4"), 0, RoundingMode.UP);
            int firstTick = step.intValue();
            if (firstTick % 5 != 0) {
                firstTick += 5 - (firstTick % 5);
            }
            axisTicks = new int[] {
                    0,
                    1 * firstTick,
                    2 * firstTick,
                    3 * firstTick,
                    4 * firstTick
            };
        }

        LogUtil.d("宽度：" + viewWidth);
        // Posted so the positioning runs after the current message, when a layout pass may already
        // have set viewWidth.
        post(() -> updateScrollOffset(values, selectedIndex));
    }

    /**
     * Does nothing while viewWidth is 0, so the indicator keeps the middle position that onMeasure
     * set.
     */
    private void updateScrollOffset(List<Integer> values, int selectedIndex) {
        if (viewWidth > 0) {
            LogUtil.d("最大值：" + this.maxValue);
            // This recomputes chartRight from the width of the integer maxValue text, plus a
            // further 5 px gap, so it can differ from the value onMeasure derived.
            chartRight = viewWidth - axisPaint.measureText(String.valueOf(this.maxValue)) - 5 - labelMargin - endPadding;
            if (values != null && !values.isEmpty()) {
                // The width left after the bars is shared among the size - 1 gaps. A single bar
                // gets zero spacing.
                barSpacing = values.size() > 1 ? (chartRight - chartLeft - values.size() * barWidth) / (values.size() - 1) : 0;
            }
            LogUtil.d("index:" + selectedIndex);
            // The indicator sits at chartLeft + scrollX + barWidth / 2. Each branch below
            // therefore places it on the selected bar's right edge, which the inclusive hit test
            // in onDraw still counts as part of that bar.
            if (selectedIndex < 0 || values == null || values.isEmpty()) {
                scrollX = (chartRight - chartLeft) / 2;
            } else if (selectedIndex == 0) {
                scrollX = barWidth / 2;
            } else if (selectedIndex == values.size() - 1) {
                scrollX = chartRight - chartLeft - barWidth / 2;
            } else {
                // For example, 3 bars 10 px wide over a 130 px plot with index 1 give 100 * 1 / 2
                // + 10 + 5 = 65, which puts the indicator at 75, the end of bar 1 (60 to 70 plus
                // barWidth / 2 offset).
                scrollX = (chartRight - chartLeft - values.size() * barWidth) * selectedIndex / (values.size() - 1) + selectedIndex * barWidth + barWidth / 2;
            }
            invalidate();
        }
    }

    /**
     * Reused for every bar so that drawing allocates no rectangle per frame.
     */
    public final RectF barRect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white background stops halfway down the thumb, so the lower half of the slider
        // overlaps the area below the chart.
        canvas.drawRect(0, 0, viewWidth, viewHeight - thumbHeight / 2, backgroundPaint);

        if (axisTicks != null && axisTicks.length > 0) {
            float max = axisTicks[axisTicks.length - 1];
            // Pixels per value unit, with the top tick mapped to chartTop and 0 mapped to
            // chartBottom.
            float unit = (chartBottom - chartTop) / max;
            // Half the text height, used to lift each tick label so its baseline sits just above
            // its grid line.
            float offset = Math.abs(axisPaint.ascent() + axisPaint.descent()) / 2;

            for (int v : axisTicks) {
                float y = chartBottom - v * unit;
                // 网格线
                canvas.drawLine(chartLeft, y, viewWidth - endPadding, y, gridPaint);

                float textWidth = axisPaint.measureText(String.valueOf(v));
                // Right-aligned against the same right edge, whatever the width of the number.
                canvas.drawText(String.valueOf(v), viewWidth - textWidth - labelMargin - endPadding, y - offset, axisPaint);
            }
        }

        // x of the indicator. At scrollX 0 this equals chartLeft + barWidth / 2, the center of the
        // first bar, because of how onMeasure sets chartLeft.
        float left = startOffset + thumbWidth / 2 + scrollX;
        // 滑块
        canvas.drawBitmap(thumbBitmap, left - thumbWidth / 2, viewHeight - thumbHeight, thumbPaint);
        // 竖线指示
        canvas.drawLine(left, 0, left, viewHeight - thumbHeight, indicatorPaint);

        if (values != null && !values.isEmpty()) {
            for (int i = 0; i < values.size(); i++) {
                // The clamped value only feeds the minimum-height check below. The height itself
                // is computed from the unclamped list entry.
                float value = values.get(i);
                if (value > maxStepValue) {
                    value = maxStepValue;
                    LogUtil.d("步数最大值：" + maxStepValue);
                }
                // 绘制柱状图
                float startX = chartLeft + i * (barWidth + barSpacing);
                float endX = startX + barWidth;
                // This reduces to value / topTick * plot height. For example, a top tick of 400, a
                // plot 200 px tall and a value of 100 give 50 px.
                float barHeight = chartBottom - (chartTop + (float) (axisTicks[axisTicks.length - 1] - values.get(i)) / axisTicks[axisTicks.length - 1] * (chartBottom - chartTop));

                // 设置最小高度
                if (value > 0 && barHeight < 5) {
                    // Nonzero values under 5 px are raised to 5 px so they stay visible. A zero
                    // value keeps height 0.
                    barHeight = 5;
                }

                // 设置上下左右边界，上边距会根据barHeight变化
                barRect.set(startX, chartBottom - barHeight, endX, chartBottom);

                // 判断当前柱形体的x坐标是否与指示线的x坐标重合，如果重合则使用选中的画笔
                if (startX <= left && endX >= left) {
                    // Both bounds are inclusive, so an indicator exactly on a bar edge selects
                    // that bar. selectedListener must be set here, as it is called without a
                    // check.
                    if (selectPending) {
                        selectedListener.onSelected(i);
                        selectedIndex = i;
                        selectPending = false;
                    } else if (selectedIndex != i){
                        selectedListener.onSelected(i);
                        selectedIndex = i;
                    }
                    // 柱形体高度不大于0时不绘制
                    if (chartBottom - barHeight < chartBottom) {
                        // The test holds only for a positive height, so zero bars are skipped in
                        // both branches.
                        canvas.drawRoundRect(barRect, 10, 10, selectedBarPaint);
                    }
                } else {
                    if (chartBottom - barHeight < chartBottom) {
                        canvas.drawRoundRect(barRect, 10, 10, barPaint);
                    }
                }
            }
        }

        // 绘制底部标签
        float textY = viewHeight - thumbHeight;
        if (labels != null && !labels.isEmpty()) {
            // Free labels are spread evenly over size - 1 intervals. The first is left-aligned at
            // chartLeft, the last is right-aligned at chartRight, and the others are centered on
            // their positions.
            if (!fixedLabels) {
                for (int i = 0; i < labels.size(); i++) {
                    float textWidth = labelPaint.measureText(labels.get(i));
                    if (i == 0) {
                        canvas.drawText(labels.get(i), chartLeft, textY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        canvas.drawText(labels.get(i), chartRight - textWidth, textY, labelPaint); // 调整最后一个标签的位置
                    } else {
                        float x = chartLeft + (chartRight - chartLeft) * i / (labels.size() - 1);
                        canvas.drawText(labels.get(i), x - textWidth / 2, textY, labelPaint);
                    }
                }
            } else {
                // Only four labels are shown, each centered on its even-spacing position using the
                // first label's width for every label.
                float textWidth = labelPaint.measureText(labels.get(0)); // 获取标签的宽度

                int index = 4;
                canvas.drawText(labels.get(index), chartLeft + (chartRight - chartLeft) * index / (labels.size() - 1) - textWidth / 2, textY, labelPaint);
                index = 11;
                canvas.drawText(labels.get(index), chartLeft + (chartRight - chartLeft) * index / (labels.size() - 1) - textWidth / 2, textY, labelPaint);
                index = 18;
                canvas.drawText(labels.get(index), chartLeft + (chartRight - chartLeft) * index / (labels.size() - 1) - textWidth / 2, textY, labelPaint);
                index = 25;
                canvas.drawText(labels.get(index), chartLeft + (chartRight - chartLeft) * index / (labels.size() - 1) - textWidth / 2, textY, labelPaint);
            }
        } else {
            // Without labels, the axis defaults to a 24-hour span, with the midpoint label
            // centered using the width of "00:00".
            float textWidth = labelPaint.measureText("00:00"); // 获取标签的宽度
            // 绘制横坐标的起始值、中间值和结束值
            canvas.drawText("00:00", chartLeft, textY, labelPaint); // 起始值
            canvas.drawText("12:00", chartLeft + (chartRight - chartLeft) / 2 - textWidth / 2, textY, labelPaint); // 中间值
            canvas.drawText("24:00", chartRight - textWidth, textY, labelPaint); // 结束值
        }

    }

    /**
     * Every measure pass recomputes the plot rectangle and puts the indicator back at the middle,
     * so a selection placed by updateScrollOffset holds only until the next measure.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 初始化图表坐标
        chartLeft = thumbWidth / 2 - barWidth / 2 + startOffset; // 图表左侧
        // This measures the float maxStepValue text, for example "400.0", which differs from the
        // integer text used in updateScrollOffset.
        chartRight = viewWidth - axisPaint.measureText(String.valueOf(this.maxStepValue)) - labelMargin - endPadding; // 图表右侧
        // Leaves room above the top tick label.
        chartTop = axisTextSize + 50; // 图表顶部
        // Reserves space at the bottom for the thumb, the label row, bottomMargin and a further 20
        // px.
        chartBottom = viewHeight - thumbHeight - labelTextSize - bottomMargin - 20; // 图表底部

        // 计算柱形体之间的间距
        if (values != null && !values.isEmpty()) {
            barSpacing = (chartRight - chartLeft - values.size() * barWidth) / (values.size() - 1);
        }
        // 初始化滚动位置，指示线默认在中间位置
        scrollX = (chartRight - chartLeft) / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 渐变色从白色渐变到指示线颜色然后再渐变到白色
        int[] colors = new int[]{Color.WHITE, indicatorColor, Color.WHITE};
        // The gradient spans 0 to chartBottom, which onMeasure has already set by the time this
        // runs. Beyond chartBottom the line stays white because of CLAMP.
        indicatorPaint.setShader(new LinearGradient(0, 0, 0, chartBottom, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Left edge of the thumb bitmap, which onDraw places at the indicator x minus half
                // the thumb width.
                float left = startOffset + scrollX;
                // 手指位于滑块上时记录手指x坐标值
                if (x >= left && x <= left + thumbWidth && y >= viewHeight - thumbHeight && y <= viewHeight) {
                    lastTouchX = x;
                    // Returning true keeps the later move and up events for this view.
                    // parentScrollView must be set before the thumb is touched.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // 计算当前x坐标和上次x坐标的距离，手指右滑时为正，左滑时为负
                float deltaX = x - lastTouchX;
                // 调整当前滚动位置
                scrollX += deltaX;

                // Clamped between the first bar's center and chartRight, the right edge of the
                // last bar.
                if (scrollX < 0) {
                    scrollX = 0;
                } else if (scrollX > chartRight - chartLeft - barWidth / 2) {
                    scrollX = chartRight - chartLeft - barWidth / 2;
                }

                // 更新当前x坐标值
                lastTouchX = x;
                invalidate();
                break;

            // Move and up events fall through to the superclass result after updating the state.
            case MotionEvent.ACTION_UP:
                // 恢复 NestedScrollView 的滚动
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    public OnSelectedChangedListener selectedListener;

    public void setOnSelectedChanged(OnSelectedChangedListener selectedChanged) {
        this.selectedListener = selectedChanged;
    }

    /**
     * Called from onDraw with the index of the bar under the indicator, when it changes and once
     * after each setValues.
     */
    public interface OnSelectedChangedListener {
        void onSelected(int selectedIndex);
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
