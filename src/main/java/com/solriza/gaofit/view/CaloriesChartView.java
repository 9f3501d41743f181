/*
 * Draws a daily bar chart with horizontal scale lines, scale labels on the right, time labels
 * under the bars, and a draggable slider whose vertical line picks a bar. setData finds the
 * largest value and calls computeScale, which builds five ticks and posts updateSliderPosition so
 * the slider is placed once the view has a width. onMeasure sets the chart rectangle, bar gap and
 * a centred slider, and onDraw lays the bars out from those shared fields. Dragging in
 * onTouchEvent moves scrollOffset, and each redraw reports the bar under the line through
 * OnSelectedListener. setOnSelectedChanged and setParentScrollView must be called first, because
 * both objects are used without null checks.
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
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

import attrs.StyleableAttrs;

/**
 * 卡路里及步数总统计图标视图
 * */
public class CaloriesChartView extends View {

    public int barColor; // 柱状图颜色
    public int selectedBarColor;
    public float barWidth; // 柱状图宽度
    public float labelTextSize; // 标签文本大小
    public float valueTextSize; // 数值文本大小
    public int labelColor; // 标签文本颜色
    public int sliderColor; // 拖动条颜色
    public float smallTextSize;
    public int axisColor; // 坐标轴颜色
    public int lineColor; // 线段的颜色
    public float axisStrokeWidth; // 坐标轴线条宽度

    public Bitmap sliderBitmap; // 拖动条图像
    public float sliderWidth; // 拖动条宽度
    public float sliderHeight; // 拖动条高度

    /**
     * Largest value from setData; computeScale raises it to 400 when it is below 400, and
     * updateSliderPosition measures its text width to place chartEndX.
     */
    public int maxValue;
    /**
     * Scale ceiling with a floor of 400; in onDraw, bar values above it are clamped before the
     * positive-height check.
     */
    public float scaleMax;
    /**
     * Five tick values whose first entry is always 0; the last entry is the value drawn at
     * chartTop.
     */
    public int[] scaleTicks;
    public Paint barPaint;
    public Paint selectedBarPaint;
    public Paint labelPaint;
    public Paint smallTextPaint;
    public Paint axisPaint; // 坐标轴画笔
    public Paint linePaint; // 线段画笔
    public Paint sliderPaint; // 拖动条画笔
    public Paint backgroundPaint; // 背景画笔

    public float chartStartX; // 图表起始 X 坐标
    public float chartEndX; // 图表结束 X 坐标
    public float chartTop; // 图表顶部 Y 坐标
    public float chartBottom; // 图表底部 Y 坐标

    public float scrollOffset; // 滑块相对图表起始位置的偏移量
    public float lastTouchX; // 上一次触摸的X坐标

    public List<Integer> values; // 数值列表
    public List<String> labels; // 标签列表
    public final RectF barRect = new RectF();

    public boolean useMetricUnit = true; // 是否使用公制单位
    public NestedScrollView parentScrollView;
    public OnSelectedListener selectionListener;

    /**
     * Set by setData so the next onDraw reports the bar under the slider even when its index
     * equals selectedIndex.
     */
    public boolean selectionPending;
    /**
     * Index last reported to the listener; onDraw calls back again only when the bar under the
     * line differs from it.
     */
    public int selectedIndex;
    public float rightPadding; // 右边的padding值
    public boolean useFixedLabels; // 是否显示固定的标签
    public float labelPadding; // 标签文本距离表的水平距离

    public float barGap; // 每个柱状之间的间隔

    public int viewWidth; // 控件的宽度
    public int viewHeight; // 控件的高度

    /**
     * Added to the slider position, its touch area and chartStartX alike, so the line and the bars
     * stay aligned.
     */
    public float sliderOffsetX; // 滑块的水平偏移量

    public CaloriesChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollOffset = 0;
        lastTouchX = 0;
        selectedIndex = 0;
        initAttributes(context, attrs);
    }

    public CaloriesChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 初始化控件
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by fixed index from StyleableAttrs.SportChartView, and each falls
        // back to the default given here when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);
        barColor = typedArray.getColor(1, Color.RED);
        // Selects the slider image; only the non-calorie branch reads the unit preference, so
        // calorie charts keep useMetricUnit true.
        boolean isCal = typedArray.getBoolean(9, false);
        selectedBarColor = typedArray.getColor(2, Color.RED);
        barWidth = typedArray.getDimension(3, 20);
        labelTextSize = typedArray.getDimension(5, 20);
        valueTextSize = typedArray.getDimension(4, 30);
        labelColor = typedArray.getColor(13, Color.BLACK);
        sliderColor = typedArray.getColor(6, Color.GRAY);
        smallTextSize = typedArray.getDimension(15, 20);
        axisColor = typedArray.getColor(7, Color.BLACK);
        lineColor = typedArray.getColor(12, Color.BLACK);
        axisStrokeWidth = typedArray.getDimension(8, 1);
        labelPadding = typedArray.getDimension(14, 5);
        sliderOffsetX = typedArray.getDimension(10, 0);
        rightPadding = typedArray.getDimension(11, 0);
        typedArray.recycle();
        int resId;
        if (isCal) {
            resId = R.mipmap.health_kcal_slider;
        } else {
            useMetricUnit = PreferenceUtil.getUnit(WatchApplication.instance);
            resId = R.mipmap.health_distance_slider;
        }
        // The bitmap's pixel size becomes sliderWidth and sliderHeight, which onMeasure uses for
        // chartStartX and chartBottom and onTouchEvent uses for the hit area.
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();
        initPaints();
    }

    // 初始化画笔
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
        smallTextPaint = new Paint();
        smallTextPaint.setColor(labelColor);
        smallTextPaint.setTextSize(smallTextSize);
        smallTextPaint.setAntiAlias(true);
        axisPaint = new Paint();
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        sliderPaint = new Paint();
        sliderPaint.setColor(sliderColor);
        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    // 设置标签列表
    public void setLabels(List<String> targetLabels, boolean isFixedLabels) {
        labels = targetLabels;
        useFixedLabels = isFixedLabels;
        invalidate();
    }

    /**
     * barWidth replaces the attribute value; countValue is the bar to select, and -1 means the bar
     * for the current time of day.
     */
    public void setData(List<Integer> values, int barWidth, int countValue) {
        maxValue = 0;
        this.barWidth = barWidth; // 柱状的宽度
        this.values = values;
        selectionPending = true; // 是否需要在 onDraw 方法中传递当日卡路里
        // With no data, the gap is 0, computeScale falls back to the default ticks, and the posted
        // slider update centres the slider.
        if (values == null || values.isEmpty()) {
            barGap = 0;
            computeScale(maxValue, values, countValue);
        } else {
            if (countValue == -1) { // 按当前时间计算所在的柱状索引
                Calendar calendar = Calendar.getInstance();
                int totalMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                // Seconds since midnight divided by seconds per bar, using integer division: with
                // 24 values each bar covers 3600 s, so 13:30:00 gives 48600 / 3600 = 13.
                countValue = totalMinute / (86400 / values.size());
            }
            for (int value : values) {
                if (value > maxValue) {
                    maxValue = value;
                }
            }
            computeScale(maxValue, values, countValue);
        }
        invalidate();
    }

    /**
     * 计算刻度
     * @param maxValue 传入的最大值
     * @param values 数据
     * @param countValue 当前选中的柱状索引
     * @apiNote 计算出刻度值后封装到 int[] scaleTicks 中，后续绘制时使用
     * */
    public final void computeScale(int maxValue, List<Integer> values, int countValue) {
        // Any maximum up to 400 gives scaleMax 400 and the fixed ticks 0, 100, 200, 300, 400.
        if (maxValue < 400) {
            scaleMax = 400;
            this.maxValue = 400;
        } else {
            scaleMax = maxValue;
        }
        if (values == null || values.isEmpty() || scaleMax == 400) { // 无数据或最大值不超过 400 时使用默认刻度
            scaleTicks = new int[]{0, 100, 200, 300, 400};
        } else {
            int compareValue = 0;
            // Rounds the maximum up to the next hundred, for example 2350 becomes 2400 and 2400
            // stays 2400.
            if (scaleMax % 100 == 0) { // 如果当前值刚好是百的倍数，则将该值设为比较值
                compareValue = (int)scaleMax;
            } else { // 循环 + 1 直到 该值为百的倍数
                boolean ergodicIndicator = true;
                compareValue = (int)scaleMax;
                while (ergodicIndicator) {
                    compareValue++;
                    if (compareValue % 100 == 0) {
                        ergodicIndicator = false;
                    }
                }
            }
            scaleTicks = new int[5];
            // Tops below 1000 become 1000; a maximum of 650 rounds to 700, then becomes 1000,
            // giving ticks 0, 250, 500, 750, 1000.
            if (compareValue < 1000) {
                compareValue = 1000;
            } else { // 大于 1000 时若不是千的倍数，则视情况补齐
                // For 2400, remainder is 400, subtracted is 2000 and scale is 2.0, so the top
                // rounds up to 3000.
                int remainder = compareValue % 1000;
                if (remainder != 0) {
                    int subtracted = compareValue - remainder;
                    float scale = (float) subtracted / 1000;
                    if (scale >= 0.5) { // 向上补齐到千位
                        compareValue = compareValue + (1000 - remainder);
                    } else { // 加 400 （后续均等 4 格）
                        compareValue += 400;
                    }
                }
            }
            // Each tick is a quarter of the top; 3000 gives 750, 1500, 2250, 3000, and index 0
            // keeps the array's default 0.
            int sum = compareValue / 4;
            for (int i = 1; i < scaleTicks.length; i++) { // 从索引一开始
                scaleTicks[i] = sum * i;
            }
        }
        // Deferred with post because updateSliderPosition does nothing until onMeasure has set
        // viewWidth.
        post(() -> { // 等待布局完成后再更新滑块位置
            updateSliderPosition(values, countValue);
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White fill stops halfway down the slider bitmap, so the lower half of the slider is
        // drawn over the view's own background.
        canvas.drawRect(0, 0, viewWidth, viewHeight - (float)sliderHeight / 2, backgroundPaint);
        // 绘制坐标轴
        // 计算每一个刻度值所在的纵坐标
        if (scaleTicks != null && scaleTicks.length > 0) {
            float intervalY = chartBottom - chartTop;
            float maxLabel = scaleTicks[scaleTicks.length - 1];
            // Pixels per value unit; with chartTop 100, chartBottom 500 and a top tick of 1000
            // this is 0.4, so tick 250 sits at y 400.
            float scaleUnitY = intervalY / maxLabel;
            // 计算文本居中时的顶部偏移量
            float smallTextOffset = Math.abs(smallTextPaint.ascent() + smallTextPaint.descent()) / 2;
            for (int scaleTick : scaleTicks) {
                float scalePosY = chartBottom - scaleUnitY * scaleTick;
                canvas.drawLine(chartStartX, scalePosY, viewWidth - rightPadding, scalePosY, axisPaint);
                float distance = scaleTick;
                if (!useMetricUnit) { // 使用英制单位计算
                    distance = ByteUtil.kmToMile(distance);
                }
                // The tick value goes through kmToMile when imperial units are on, is divided by
                // 1000, and is rounded to two places for the label.
                distance /= 1000f;
                String drawingDistanceStr = String.valueOf(ByteUtil.roundFloatWithMode(distance, 2, true));
                float distanceStrLength = smallTextPaint.measureText(drawingDistanceStr);
                canvas.drawText(drawingDistanceStr, viewWidth - distanceStrLength - labelPadding - rightPadding, scalePosY - smallTextOffset, smallTextPaint);
            }
        }
        // 计算滑块的水平位置
        float sliderPositionX = sliderOffsetX + sliderWidth / 2 + scrollOffset;
        canvas.drawBitmap(sliderBitmap, sliderPositionX - sliderWidth / 2, viewHeight - sliderHeight, sliderPaint);
        // The line runs from the top to the slider's top edge, and onSizeChanged gives its paint a
        // vertical gradient.
        canvas.drawLine(sliderPositionX, 0, sliderPositionX, viewHeight - sliderHeight, linePaint);

        // 绘制柱状图
        if (values != null && !values.isEmpty()) { // 判断是否有数据
            for (int i = 0; i < values.size(); i++) { // 依次绘制柱状图
                float scaleValue = values.get(i);
                if (scaleValue > scaleMax) { // 若值大于刻度最大值，则设置柱状图高度为刻度最大值
                    LogUtil.d("步数最大值：" + scaleMax);
                    scaleValue = scaleMax;
                }
                // Bars are spaced by barGap from onMeasure or updateSliderPosition, so the last
                // bar's right edge lands on chartEndX.
                float barStartX = chartStartX + (barWidth + barGap) * i;
                float barEndX = barStartX + barWidth;
                float barEndY = chartBottom;
                // 计算每一个柱状嵌入图表的高度
                int maxTickValue = scaleTicks[scaleTicks.length - 1]; // 取此时最大刻度值
                // Top is measured from the top tick; with chartTop 100, chartBottom 500, top tick
                // 1000 and value 250 this gives 100 + 0.75 * 400 = 400.
                float barTopY = chartTop + (float) (maxTickValue - values.get(i)) / maxTickValue * (chartBottom - chartTop);
                if (scaleValue > 0) { // 当值大于 0 时，至少有 5 像素的高度
                    if (barEndY - barTopY < 5) {
                        barTopY = chartBottom - 5;
                    }
                }
                barRect.set(barStartX, barTopY, barEndX, barEndY);
                // The bar is selected when the slider line falls within its left and right edges,
                // both inclusive.
                if (barStartX <= sliderPositionX && barEndX >= sliderPositionX) {
                    if (selectionPending) { // 需要更新卡路里显示
                        // The listener is called with no null check, so it has to be registered
                        // before any data is drawn.
                        selectionListener.onSelected(i);
                        selectedIndex = i;
                        selectionPending = false;
                    } else { // 若选中的元素发生改变，则回调通知
                        if (selectedIndex != i) {
                            selectionListener.onSelected(i);
                            selectedIndex = i;
                        }
                    }
                    // A zero value gives barTopY equal to chartBottom, so that bar is not drawn; a
                    // selected bar still triggers the callback.
                    if (barTopY < barEndY) {
                        canvas.drawRoundRect(barRect, 10, 10, selectedBarPaint);
                    }
                } else if (barTopY < barEndY) {
                    canvas.drawRoundRect(barRect, 10, 10, barPaint);
                }
            }
        }
        float graphLabelYPosition = viewHeight - sliderHeight;
        if (labels != null && !labels.isEmpty()) { // 判断是否有标签数据
            // In adaptive mode the first label is left-aligned at chartStartX, the last is
            // right-aligned at chartEndX, and the rest are centred at even fractions between them.
            if (!useFixedLabels) { // 标签自适应模式
                for (int i = 0; i < labels.size(); i++) {
                    float labelTextWidth = labelPaint.measureText(labels.get(i));
                    if (i == 0) { // 如果是第一个标签
                        canvas.drawText(labels.get(i), chartStartX, graphLabelYPosition, labelPaint);
                    } else { // 如果是其他标签
                        float labelPositionX = 0f;
                        if (i == labels.size() - 1) { // 如果是最后一个标签
                            labelPositionX = chartEndX;
                            canvas.drawText(labels.get(i), labelPositionX - labelTextWidth, graphLabelYPosition, labelPaint);
                        } else { // 中间标签
                            // With 5 labels, label 2 is centred at chartStartX + width * 2 / 4,
                            // the midpoint of the chart.
                            labelPositionX = chartStartX + (chartEndX - chartStartX) * i / (labels.size() - 1);
                            canvas.drawText(labels.get(i), labelPositionX - labelTextWidth / 2, graphLabelYPosition, labelPaint);
                        }
                    }
                }
            } else { // 固定只绘制索引 4、11、18、25 处的标签
                // Fixed mode reads labels 4, 11, 18 and 25, so the list needs at least 26 entries;
                // label 0's width centres all four.
                float _04TextWidth = labelPaint.measureText(labels.get(0)); // 以第一个标签的宽度作为统一宽度
               canvas.drawText(labels.get(4), chartStartX + (chartEndX - chartStartX) * 4/ (labels.size() - 1) - _04TextWidth / 2, graphLabelYPosition, labelPaint);
                canvas.drawText(labels.get(11), chartStartX + (chartEndX - chartStartX) * 11f / (labels.size() - 1) - _04TextWidth / 2, graphLabelYPosition, labelPaint);
                canvas.drawText(labels.get(18), chartStartX + (chartEndX - chartStartX) * 18f / (labels.size() - 1) - _04TextWidth / 2, graphLabelYPosition, labelPaint);
                canvas.drawText(labels.get(25), chartStartX + (chartEndX - chartStartX) * 25f / (labels.size() - 1) - _04TextWidth / 2, graphLabelYPosition, labelPaint);
            }
        } else { // 如果标签数据为空，则会绘制默认标签 00:00 12:00 24:00
            // With no labels, 00:00, 12:00 and 24:00 mark the left edge, the centre and the right
            // edge, each placed using the width of "00:00".
            float labelTextWidth = labelPaint.measureText("00:00"); // 考虑数据标签中可能出现 两数字（时间）+ 时间冒号 组合的情况
            canvas.drawText("00:00", chartStartX, graphLabelYPosition, labelPaint);
            canvas.drawText("12:00", chartStartX + (chartEndX - chartStartX) / 2 - labelTextWidth / 2 , graphLabelYPosition, labelPaint);
            canvas.drawText("24:00", chartEndX - labelTextWidth, graphLabelYPosition, labelPaint);
        }
    }


    // 测量 View 尺寸
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽度和高度的测量值
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 计算与图表计算有关的尺寸
        chartStartX = sliderWidth / 2 - barWidth / 2 + sliderOffsetX;
        // Leaves room on the right for the scale text, measured as the float string of scaleMax,
        // plus both paddings.
        chartEndX = viewWidth - smallTextPaint.measureText(String.valueOf(scaleMax)) - labelPadding - rightPadding;
        chartTop = smallTextSize + 50;
        // The chart bottom sits above the slider and the space for label and value text, with 20
        // px of margin.
        chartBottom = viewHeight - sliderHeight - labelTextSize - valueTextSize - 20;
        if (values != null && !values.isEmpty()) {
            // Spreads the width left over after the bars across the gaps: a 300 px chart with 24
            // bars of 10 px gives (300 - 240) / 23 ≈ 2.6 px.
            barGap = values.size() > 1 ? (chartEndX - chartStartX - (values.size() * barWidth)) / (values.size() - 1) : 0;
        }
        // 滑块初始在中间位置
        scrollOffset = (chartEndX - chartStartX) / 2;
    }

    // 视图尺寸发生改变时触发
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH); // 设置折线渐变色
        // The gradient runs from white to lineColor and back to white between y 0 and chartBottom;
        // it relies on chartBottom from the preceding onMeasure.
        Shader shader = new LinearGradient(0, 0, 0, chartBottom,
                new int[]{Color.WHITE, lineColor, Color.WHITE}, null, Shader.TileMode.CLAMP);
        linePaint.setShader(shader);
    }

    // 触摸事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is the slider bitmap's rectangle in the bottom strip; any other
                // down event returns false, so no moves follow.
                if (touchX >= scrollOffset + sliderOffsetX && touchX <= scrollOffset + sliderWidth + sliderOffsetX
                        && touchY >= viewHeight - sliderHeight && touchY <= viewHeight) {
                    lastTouchX = touchX;
                    // Stops the parent NestedScrollView from taking the drag while the slider
                    // moves; parentScrollView must already be set.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The offset moves by the distance since the last event, not since the down event,
                // so lastTouchX is updated after each move.
                float deltaX = touchX - lastTouchX;
                scrollOffset += deltaX;
                // Keeps the line between the first bar's centre and chartEndX, the last bar's right
                // edge.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > chartEndX - chartStartX - barWidth / 2) {
                    scrollOffset = chartEndX - chartStartX - barWidth / 2;
                }
                lastTouchX = touchX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent scroll view when the finger lifts.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSelectedChanged(OnSelectedListener selectedListener) {
        this.selectionListener = selectedListener;
    }

    /**
     * Receives the index of the bar under the slider line whenever onDraw finds it changed, or
     * after setData.
     */
    public interface OnSelectedListener {

        void onSelected(int position);

    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Recomputes chartEndX from maxValue's text width plus a 5 px margin, then rebuilds barGap to
     * match, before placing the slider at countValue.
     */
    private void updateSliderPosition(List<Integer> values, int countValue) {
        if (viewWidth > 0) {
            float scaleTextWidth = smallTextPaint.measureText(String.valueOf(maxValue)); // 使用maxValue计算
            float barOffset = barWidth / 2;
            chartEndX = viewWidth - scaleTextWidth - 5 - labelPadding - rightPadding;
            float sliderLength = chartEndX - chartStartX;
            if (values != null && !values.isEmpty()) {
                barGap = values.size() > 1 ? (chartEndX - chartStartX - (values.size() * barWidth)) / (values.size() - 1) : 0;
            }
            if (countValue >= 0 && values != null && !values.isEmpty()) {
                // Offsets put the slider line on the right edge of bar countValue: bar 0 uses
                // barWidth / 2, and bar c uses c * (barWidth + gap) + barWidth / 2.
                if (countValue == 0) { // 第一个元素时，使用滑块的（左边-柱状中点）
                    scrollOffset = barOffset;
                } else if (countValue == values.size() - 1) {
                    // For the last bar, sliderLength - barWidth / 2 puts the line exactly at
                    // chartEndX.
                    scrollOffset = (sliderLength - barOffset);
                } else {
                    float barInterval = (chartEndX - chartStartX - (values.size() * barWidth)) / (values.size() - 1);
                    scrollOffset = barInterval * countValue + barWidth * countValue + barOffset;
                }
            } else {
                // A negative countValue or no data centres the slider over the chart.
                scrollOffset = sliderLength / 2;
            }
            invalidate();
        }
    }

}
