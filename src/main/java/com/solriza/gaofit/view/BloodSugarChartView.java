/*
 * Draws a list of values as either a filled line curve or rounded bars, with horizontal grid
 * lines, Y tick labels, X labels and a draggable slider bitmap under a vertical cursor line. Data
 * enters through setValues, which finds the largest value and picks a default index from the
 * current time. It then calls updateRange, which builds the Y ticks and posts centerOnIndex so the
 * cursor is placed once the view has a width. onMeasure fixes the chart rectangle, and onDraw
 * draws background, grid, cursor, series and labels in that order. While the series is drawn, the
 * index whose slot holds the cursor is reported to the SelectionListener. Dragging the slider
 * moves scrollOffset, and setParentScrollView must be called before any touch reaches the slider.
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
import android.graphics.Path;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import attrs.StyleableAttrs;

/**
 * All draw methods share these public fields; onDraw computes cursorX first and drawCurve and
 * drawBars then read it to find the selected index.
 */
public class BloodSugarChartView extends View {
    public Paint barPaint, selectedBarPaint, xLabelPaint, yLabelPaint, fillPaint, linePaint; // Paint对象，用于绘制图表相关元素
    public Paint gridPaint, cursorPaint, markerPaint, backgroundPaint; // Paint对象，用于绘制图表网格、光标、标记和背景
    public float barWidth, xLabelTextSize, yLabelTextSize; // 柱状图柱子宽度、X轴标签文字大小、Y轴标签文字大小
    public float bottomPadding; // 底部内边距
    public int barColor, labelColor,markerColor, pointColor, gridColor, cursorColor, gradientStartColor, gradientEndColor, lineColor; // 柱状图颜色、标签颜色、标记颜色、点颜色、网格颜色、光标颜色、渐变颜色、线条颜色
    public float chartLeft, chartRight, chartTop, chartBottom, lineWidth, valueLabelMargin; // 图表区域边界、线条宽度、数值标签边距
    /**
     * selectedIndex persists between draws; drawCurve reads the value at this index after its loop
     * to decide whether to draw the marker.
     */
    public int viewWidth, viewHeight, selectedIndex = 0; // 视图宽度、高度、当前选中索引 
    /**
     * scrollOffset is the cursor's distance from chartLeft; dragging keeps it between 0 and
     * chartRight - chartLeft. maxStep is the top Y tick and converts values to pixels as
     * (chartBottom - chartTop) / maxStep.
     */
    public float cursorX, scrollOffset = 0, startOffset, endOffset, lastTouchX = 0 ,sliderWidth,sliderHeight,maxValue,maxStep=0; // 光标X坐标、滚动偏移量、起始偏移量、结束偏移量、上一次触摸X坐标、滑块宽度、滑块高度、最⼤值
    public List<String> labels; // 标签列表
    public List<Float> values; // 数值列表
    public NestedScrollView parentScrollView; // 父级NestedScrollView
    public int[] yAxisValues; // Y轴刻度值数组
    public boolean hourLabels; // 是否显示小时标签
    /**
     * setValues sets selectionPending so drawBars reports the bar under the cursor once, even when
     * its index equals the previous selectedIndex.
     */
    public boolean curveMode = true, drawSecondaryPath, selectionPending; // 是否为曲线模式、是否绘制次要路径、是否正在等待选择
    public SelectionListener selectionListener; // 选择监听器
    public Bitmap sliderBitmap; // 滑块图片

    public BloodSugarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BloodSugarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    // 初始化属性和绘图工具
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the StyleableAttrs.SportChartView array, so the index
        // numbers must match that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);
        barColor = a.getColor(1, Color.RED); // 从XML获取柱状图颜色，默认为红色
        pointColor = a.getColor(2, Color.RED); // 从XML获取点颜色，默认为红色
        // Defaults passed to getDimension are raw pixels, not dp.
        barWidth = a.getDimension(3, 20); // 从XML获取柱状图宽度，默认为20px
        xLabelTextSize = a.getDimension(5, 20); // 从XML获取X轴标签文字大小，默认为20px
        bottomPadding = a.getDimension(4, 30); // 从XML获取底部内边距，默认为30px
        labelColor = a.getColor(13, Color.BLACK); // 从XML获取标签颜色，默认为黑色
        markerColor = a.getColor(6, Color.GRAY); // 从XML获取标记颜色，默认为灰色
        yLabelTextSize = a.getDimension(15, 20); // 从XML获取Y轴标签文字大小，默认为20px
        gridColor = a.getColor(7, Color.BLACK); // 从XML获取网格颜色，默认为黑色
        cursorColor = a.getColor(12, Color.BLACK); // 从XML获取光标颜色，默认为黑色
        lineWidth = a.getDimension(8, 1); // 从XML获取线条宽度，默认为1px
        valueLabelMargin = a.getDimension(14, 5); // 从XML获取数值标签边距，默认为5px
        startOffset = a.getDimension(10, 0); // 从XML获取起始偏移量，默认为0px
        endOffset = a.getDimension(11, 0); // 从XML获取结束偏移量，默认为0px
        a.recycle();
        // The slider's pixel size sets chartLeft, the space kept under the chart, the bottom of
        // the cursor line and the touch hit box.
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_blood_sugar_slider); // 加载滑块图片
        sliderWidth = sliderBitmap.getWidth(); // 获取滑块宽度
        sliderHeight = sliderBitmap.getHeight(); // 获取滑块高度
        gradientStartColor = context.getColor(R.color.color9); // 获取渐变起始颜色
        gradientEndColor = Color.argb(20, 247, 255, 246); // 获取渐变结束颜色
        drawSecondaryPath = true;
        lineColor = context.getColor(R.color.color9); // 获取线条颜色
        initPaints(); // 初始化绘图工具
    }
    // 初始化绘图工具
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor); // 设置柱状图颜色
        barPaint.setAntiAlias(true); // 设置抗锯齿
        selectedBarPaint = new Paint();
        selectedBarPaint.setColor(pointColor); // 设置选中柱子颜色
        selectedBarPaint.setAntiAlias(true); // 设置抗锯齿
        xLabelPaint = new Paint();
        xLabelPaint.setColor(labelColor); // 设置X轴标签颜色
        xLabelPaint.setTextSize(xLabelTextSize); // 设置X轴标签文字大小
        xLabelPaint.setAntiAlias(true); // 设置抗锯齿
        yLabelPaint = new Paint();
        yLabelPaint.setColor(labelColor); // 设置Y轴标签颜色
        yLabelPaint.setTextSize(yLabelTextSize); // 设置Y轴标签文字大小
        yLabelPaint.setAntiAlias(true); // 设置抗锯齿
        gridPaint = new Paint();
        gridPaint.setColor(gridColor); // 设置网格颜色
        gridPaint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        gridPaint.setAntiAlias(true); // 设置抗锯齿
        gridPaint.setStrokeWidth(lineWidth); // 设置线条宽度
        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor); // 设置光标颜色
        cursorPaint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        cursorPaint.setAntiAlias(true); // 设置抗锯齿
        cursorPaint.setStrokeWidth(2); // 设置线条宽度
        markerPaint = new Paint();
        markerPaint.setColor(markerColor); // 设置标记颜色
        markerPaint.setAntiAlias(true); // 设置抗锯齿
        markerPaint.setStyle(Paint.Style.FILL); // 设置样式为填充
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE); // 设置背景颜色
        backgroundPaint.setStyle(Paint.Style.FILL); // 设置样式为填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true); // 设置抗锯齿
        // The view has no size yet here, so getWidth() returns 0 and the gradient runs straight
        // down from (0,0) to (0,400), clamped to the end colour below y 400.
        fillPaint.setShader(new LinearGradient(getWidth(), 0, 0, 400, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP)); // 设置渐变效果
        linePaint = new Paint();
        linePaint.setColor(lineColor); // 设置线条颜色
        linePaint.setStrokeWidth(DensityUtil.dip2px(0.6f)); // 设置线条宽度
        linePaint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        linePaint.setAntiAlias(true); // 设置抗锯齿
    }

    // 重写onMeasure方法
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // chartLeft is half the slider width, so cursorX = startOffset + sliderWidth/2 +
        // scrollOffset equals chartLeft + scrollOffset: at scrollOffset 0 the cursor sits on the
        // first point.
        chartLeft = (sliderWidth / 2)-(0)+startOffset; // 计算图表左边界
        // Leaves room on the right for the width of the top tick label text plus its margin.
        chartRight = viewWidth - yLabelPaint.measureText(String.valueOf(maxStep))-valueLabelMargin-endOffset; // 计算图表右边界
        chartTop = yLabelTextSize + 50; // 计算图表上边界
        // Reserves the slider height, the X label text size, bottomPadding and 20 px below the
        // chart.
        chartBottom = viewHeight - sliderHeight - (xLabelTextSize + bottomPadding) - 20; // 计算图表下边界
        // Each measure puts the cursor mid-chart; centerOnIndex, posted from updateRange, later
        // moves it to the chosen index.
        scrollOffset = (chartRight - chartLeft) / 2; // 计算滚动偏移量
    }

    // 重写onSizeChanged方法
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measuring runs before layout, so chartBottom is already set when the size changes; the
        // cursor line fades from white to cursorColor and back to white.
        cursorPaint.setShader(new LinearGradient(0, 0, 0, chartBottom, new int[]{Color.WHITE, cursorColor, Color.WHITE}, null, Shader.TileMode.CLAMP)); // 设置光标的渐变效果
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background ends half way down the slider, so the slider's lower half is drawn over
        // whatever lies behind the view.
        super.onDraw(canvas);
        // 绘制背景
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2f, backgroundPaint);
        // 绘制Y轴引导线
        drawYAxis(canvas);
        // 绘制光标
        cursorX = startOffset + sliderWidth / 2f + scrollOffset;
        // The slider is drawn centred on the cursor with its bottom at the view's bottom edge; the
        // line runs from the top down to the slider.
        canvas.drawBitmap(sliderBitmap, cursorX - sliderWidth / 2, viewHeight - sliderHeight, markerPaint);
        canvas.drawLine(cursorX, 0, cursorX, viewHeight - sliderHeight, cursorPaint);
        // 绘制线/柱状图
        if (curveMode) {
            // drawYAxis has already run, so maxStep holds the top tick when the series is scaled.
            drawCurve(canvas); // 绘制线
        } else {
            drawBars(canvas); // 柱状图
        }
        // 绘制X轴标签
        drawXLabels(canvas);
    }

    // 绘制Y轴引导线
    public final void drawYAxis(Canvas canvas) {
        // maxStep is overwritten with the last tick, which is at least the largest value, so the
        // series scales to the rounded-up top tick rather than to the raw maximum.
        if (yAxisValues == null) return;
        maxStep = yAxisValues[yAxisValues.length - 1]; // 计算Y轴最大值
        float yStep = (chartBottom - chartTop) / maxStep; // 计算Y轴刻度步长
        // ascent is negative and descent positive; raising the baseline by half the magnitude of
        // their sum places each label just above its grid line.
        float textHeightOffset = Math.abs(yLabelPaint.ascent() + yLabelPaint.descent()) / 2;  // 计算文本高度偏移量
        for (int i : yAxisValues) {
            // Tick 0 lands on chartBottom and the top tick on chartTop.
            float y = chartBottom - i * yStep;
            // Grid lines run past chartRight to the right edge less endOffset, underneath the
            // right-aligned labels.
            canvas.drawLine(chartLeft, y, viewWidth-endOffset, y, gridPaint); // 绘制网格线
            String text = String.valueOf(i);
            float textWidth = yLabelPaint.measureText(text);
            float textX = viewWidth - textWidth - valueLabelMargin-endOffset;
            canvas.drawText(text, textX, y - textHeightOffset, yLabelPaint); // 绘制Y轴标签
        }
    }

    // 绘制线
    public final void drawCurve(Canvas canvas) {
        if (values == null) return;
        Path curvePath = new Path(); // 创建曲线路径
        Path linePath = new Path(); // 创建线条路径
        // The span is split into size - 1 gaps; Math.max keeps one value from dividing by zero,
        // giving that point the whole width. Example: 48 values over 470 px give xStep = 10.
        float xStep = (chartRight - chartLeft) / Math.max(1, values.size() - 1); // 计算X轴刻度步长
        float yStep = (chartBottom - chartTop) / maxStep; // 计算Y轴刻度步长
        float lineStartX = 0;
        float lineStartY = 0;
        float lineEndX = 0;
        float lineEndY = 0;
        float markerX = 0;
        float markerY = 0;
        boolean isFirst = true;
        int emptyX = 0;

        // 遍历数值列表，计算并绘制曲线和线条
        for (int i = 0; i < values.size(); i++) {
            // A value of 0 maps to chartBottom.
            float startY = chartBottom - values.get(i) * yStep;
            float x = chartLeft + i * xStep;
            float y = 0;
            // The last point is pinned to chartRight, matching xStep, which divides the span into
            // values.size() - 1 parts.
            if (i == values.size() - 1) {
                y = startY;
                x = chartRight;
            } else {
                y = startY;
            }

            // 如果是第一个点，则移动到起始位置
            if (values.get(i) > 0 && isFirst) {
                lineStartX = chartLeft + i * xStep;
                lineStartY = y;
                curvePath.moveTo(lineStartX, chartBottom);
                linePath.moveTo(lineStartX, chartBottom);
            }

            // 绘制曲线和线条
            if (values.get(i) > 0) {
                // After more than 15 consecutive non-positive values the fill drops to the bottom,
                // runs along it and rises at the new point, while rMoveTo jumps the outline so
                // nothing crosses the gap. Example: positives at indices 10 and 30 with 19 zeros
                // between give emptyX 19, so the curve breaks; gaps of 15 or fewer are bridged by
                // a straight segment.
                if(emptyX > 15 && !isFirst) {//超过15个时间段没有数据
                    curvePath.lineTo(lineEndX, chartBottom);
                    curvePath.lineTo(x, chartBottom);
                    curvePath.lineTo(x, y);
                    linePath.rMoveTo(x - lineEndX, y - lineEndY);
                }else{
                    curvePath.lineTo(x, y);
                    linePath.lineTo(x, y);
                }
                emptyX = 0;
                isFirst = false;
                lineEndX = x;
                lineEndY = y;
            }else{
                emptyX += 1;
            }
            // 光标所在的点
            if (cursorX >= (x - xStep / 2) && cursorX <= (x + xStep / 2)) {
                if(i != selectedIndex) {
                    selectedIndex = i;
                }
                markerX = x;
                markerY = y;
            }
        }

        // 处理选中项回调
        if (selectionListener != null && !values.isEmpty()) {
            // The curve reports on every draw, even if the index did not change, unlike drawBars.
            selectionListener.onSelected(selectedIndex); // 调用选中监听器
        }

        // 绘制标记
        if (!values.isEmpty() && values.get(selectedIndex) > 0){
            // markerX and markerY stay 0 when no slot matched the cursor in this pass, so no
            // marker is drawn then.
            if(markerX!=0 && markerY !=0) {
                canvas.drawCircle(markerX, markerY, 20, markerPaint); // 在当前选中位置绘制标记
            }
        }


        // 闭合路径以填充曲线下方区域
        curvePath.lineTo(lineEndX, chartBottom); // 连接曲线末尾到底部
        // The fill is closed from the last positive point down to the bottom, back to the first
        // positive point and up to it.
        curvePath.lineTo(lineStartX, chartBottom); // 连接底部到起始位置
        curvePath.lineTo(lineStartX, lineStartY); // 连接起始位置到曲线起始点
        curvePath.close(); // 闭合路径
        canvas.drawPath(curvePath, fillPaint); // 绘制曲线填充
        if (drawSecondaryPath) {
            canvas.drawPath(linePath, linePaint); // 绘制线条路径
        }
    }

    // 绘制柱状图
    public final void drawBars(Canvas canvas) {
        // Y轴刻度与显示宽度计算
        float yStep = (chartBottom - chartTop) / maxStep;
        // The width left after the bars is split into size - 1 gaps, so the first bar starts at
        // chartLeft and the last ends at chartRight. Example: 470 px and 24 bars of 10 px give
        // (470 - 240) / 23 = 10 px gaps.
        float space = (chartRight - chartLeft - barWidth * values.size()) / (values.size() - 1);
        // 遍历数值列表，计算并绘制柱状图
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i);
            // The bar paints are shared, so each bar's band colour must be set just before it is
            // drawn.
            setBarProgressPointColor(value);
            // A value above maxStep is only logged; its bar rises above chartTop.
            if(value > maxStep) {
                LogUtil.d("步数最大值：" + maxStep);
            }
            // Bar i starts at chartLeft + i * (barWidth + space).
            float startX = chartLeft + (barWidth + space) * i;
            float endX = startX + barWidth ;
            float bottom = chartBottom;
            float top = bottom - values.get(i) * yStep;
            // 绘制柱状图
            RectF rect = new RectF();
            rect.left = startX;
            rect.right = endX;
            rect.top = top;
            rect.bottom = bottom;

            // 如果当前柱子位于光标位置，则绘制选中柱子
            if (startX <= cursorX && endX >= cursorX) {
                // With no listener set, selectedIndex is not updated here either.
                if (selectionListener != null) {
                    // 调用选中监听器
                    if (selectionPending) {
                        selectionListener.onSelected(i);
                        selectedIndex = i;
                        selectionPending = false;
                    } else if (selectedIndex != i) {
                        selectionListener.onSelected(i);
                        selectedIndex = i;
                    }
                }
                // Zero values give top equal to bottom and negative values give top below bottom;
                // neither draws a bar.
                if (top < bottom) {
                    canvas.drawRoundRect(rect, 10, 10, selectedBarPaint); // 绘制选中柱子
                }
            } else {
                if (top < bottom) {
                    canvas.drawRoundRect(rect, 10, 10, barPaint); // 绘制未选中柱子
                }
            }
        }
    }

    // 绘制X轴标签
    public final void drawXLabels(Canvas canvas) {
        // Label baselines sit on the top edge of the slider.
        float labelY = viewHeight - sliderHeight;
        if (labels != null && !labels.isEmpty()) {
            if (!hourLabels) {
                for (int i = 0; i < labels.size(); i++) {
                    float textWidth = xLabelPaint.measureText(labels.get(i));
                    // The first label is left-aligned at chartLeft, the last right-aligned at
                    // chartRight, and the rest centred at i / (n - 1) of the chart width.
                    if (i == 0) { // 第一个标签显示在图表左侧
                        canvas.drawText(labels.get(i), chartLeft, labelY, xLabelPaint);
                    } else if (i == labels.size() - 1) { // 最后一个标签显示在图表右侧
                        canvas.drawText(labels.get(i), chartRight - textWidth, labelY, xLabelPaint);
                    } else {
                        canvas.drawText(labels.get(i), (chartLeft + (i) * (chartRight - chartLeft) / (labels.size() - 1)) - (textWidth / 2), labelY, xLabelPaint);
                    }
                }
            } else {
                // X轴小时标签
                float startLabelWidth = xLabelPaint.measureText(labels.get(0));
                // In hour mode only labels 4, 11, 18 and 25 are drawn, so the list needs at least
                // 26 entries. Each is spaced as index / (n - 1) of the width and centred with the
                // width of label 0; with 48 labels, label 4 sits at 4/47.
                String text = labels.get(4);
                canvas.drawText(text, (chartLeft + (4) * (chartRight - chartLeft) / (labels.size() - 1)) - (startLabelWidth / 2), labelY, xLabelPaint);
                text = labels.get(11);
                canvas.drawText(text, (chartLeft + (11) * (chartRight - chartLeft) / (labels.size() - 1)) - (startLabelWidth / 2), labelY, xLabelPaint);
                text = labels.get(18);
                canvas.drawText(text, (chartLeft + (18) * (chartRight - chartLeft) / (labels.size() - 1)) - (startLabelWidth / 2), labelY, xLabelPaint);
                text = labels.get(25);
                canvas.drawText(text, (chartLeft + (25) * (chartRight - chartLeft) / (labels.size() - 1)) - (startLabelWidth / 2), labelY, xLabelPaint);
            }
        } else {
            // X轴默认时间标签
            float startLabelWidth = xLabelPaint.measureText("00:00");
            // With no labels, five times are placed at the quarter points of the width.
            String startLabel = "00:00";
            String midLabel1 = "06:00";
            String midLabel2 = "12:00";
            String midLabel3 = "18:00";
            String endLabel = "24:00";

            canvas.drawText(startLabel, chartLeft, labelY, xLabelPaint);
            // Each time is shifted left by the same fraction of the label width as its position,
            // so 00:00 is left-aligned, 12:00 centred and 24:00 right-aligned.
            canvas.drawText(midLabel1, chartLeft + ((chartRight - chartLeft) / 4) - (startLabelWidth / 4), labelY, xLabelPaint);
            canvas.drawText(midLabel2, chartLeft + ((chartRight - chartLeft) / 2) - (startLabelWidth / 2), labelY, xLabelPaint);
            canvas.drawText(midLabel3, chartLeft + ((chartRight - chartLeft) * 0.75F) - (0.75F * startLabelWidth), labelY, xLabelPaint);
            canvas.drawText(endLabel, chartRight - startLabelWidth, labelY, xLabelPaint);
        }
    }

    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 获取触摸点X坐标
        float y = event.getY(); // 获取触摸点Y坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果触摸点在滑块范围内，则记录触摸位置并禁止父级滚动
                if (x >= scrollOffset + startOffset && x <= scrollOffset + sliderWidth + startOffset && y >= viewHeight - sliderHeight && y <= viewHeight) {
                    lastTouchX = x;
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // 滑动过程中更新滚动偏移量
                scrollOffset += x - lastTouchX;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > chartRight - chartLeft) {
                    scrollOffset = chartRight - chartLeft;
                }
                lastTouchX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 触摸结束后恢复父级滚动
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    // 设置标签
    public void setLabels(List<String> labels, boolean isHour, boolean curveMode) {
        // Only stores the labels and mode; the values come separately from setValues.
        this.labels = labels;
        this.hourLabels = isHour;
        this.curveMode = curveMode;
        invalidate();
    }

    // 设置数值
    public void setValues(List<Float> values, int barWidth, int checkedPosition) {
        // maxValue is rebuilt from scratch as the largest value in the list.
        maxValue = 0;
        this.barWidth = barWidth;
        this.values = values;
        this.selectionPending = true;
        if (values != null && !values.isEmpty()) {
            for (float i : values) {
                if (i > maxValue) {
                    maxValue = i;
                }
            }
            if (checkedPosition == -1) {
                Calendar calendar = Calendar.getInstance();
                // Picks the slot holding the current time: seconds since midnight divided by
                // seconds per slot. With 48 values a slot is 1800 s, so 13:15:00 is
                // 47700 / 1800 = 26, giving index 26. Just after midnight this yields 0.
                checkedPosition = Math.min((calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) / (24 * 60 * 60 / values.size()), values.size() - 1);
            }
            updateRange(maxValue,values, checkedPosition);
        } else {
            // A null or empty list still goes through updateRange, which gives the default ticks
            // and centres the cursor.
            updateRange(0,values, checkedPosition);
        }
        invalidate();
    }

    // 更新图表范围
    public final void updateRange(float maxValue, List<Float> values, int checkedPosition) {
        // Maxima below 8 are raised to 8, so small data always gets ticks 0, 2, 4, 6, 8; a maximum
        // of exactly 8 also takes the default ticks through the maxStep == 8 test.
        if(maxValue < 8){
            maxStep = 8;
            this.maxValue = 8;
        }else {
            maxStep = maxValue;
        }
        if(values == null || values.isEmpty() || maxStep == 8){
            // 更新Y轴刻度值
            yAxisValues = new int[]{0, 2, 4, 6, 8};
        }else{
            // 更新Y轴刻度值
            BigDecimal m1 = new BigDecimal(maxValue);
            BigDecimal m2 = new BigDecimal("4");
            // Tick spacing is max / 4 rounded up. Example: a maximum of 13 gives o = 4 and ticks
            // 0, 4, 8, 12, 16, so drawYAxis scales to 16.
            int o = m1.divide(m2,0, RoundingMode.UP).intValue();
            yAxisValues = new int[]{0, o, 2*o, 3 * o, 4 * o};
        }

        int finalCheckedPosition = checkedPosition;
        // Posting defers centring until after layout; centerOnIndex does nothing while viewWidth
        // is still 0.
        post(() -> centerOnIndex(finalCheckedPosition, values));
    }

    // 滑动居中指定索引
    private void centerOnIndex(int index, List<Float> values) {
        if (viewWidth > 0) {
            // chartRight is recomputed from the width of the maxValue text, with 5 more pixels
            // taken off the right side.
            chartRight = viewWidth - yLabelPaint.measureText(String.valueOf(maxValue))-5 - valueLabelMargin-endOffset;
            if (index >= 0 && values != null && !values.isEmpty()) {
                // Places the cursor at the centre of bar index, using the bar spacing from
                // drawBars.
                if (index == 0) {
                    scrollOffset = barWidth / 2f;
                } else if (index == values.size() - 1) {
                    scrollOffset = chartRight - chartLeft - barWidth / 2f;
                } else {
                    // totalDataWidth / (size - 1) is the gap between bars, so the result is index
                    // * (barWidth + space) + barWidth / 2, the bar's centre measured from
                    // chartLeft.
                    float totalDataWidth = chartRight - chartLeft - barWidth * values.size();
                    float visibleIndex = (float) index * totalDataWidth / (values.size() - 1);
                    scrollOffset = visibleIndex + barWidth * index + barWidth / 2f;
                }
            } else {
                // A negative index or no data puts the cursor mid-chart.
                scrollOffset = (chartRight - chartLeft) / 2f;
            }
            invalidate();
        }
    }

    // 获取指定索引的数值
    public float getValue(int index) {
        // An out-of-range index returns 0; values must not be null here.
        if (index >= 0 && index < values.size()) {
            return values.get(index);
        }
        return 0;
    }

    // 设置选中改变监听器
    public void setOnSelectedChanged(SelectionListener listener) {
        // drawBars updates selectedIndex only while a listener is set.
        this.selectionListener = listener;
    }

    // 选中监听器接口
    public interface SelectionListener {
        void onSelected(int index);
    }

    // 设置父级NestedScrollView
    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Colour bands: below 3.9; from 3.9 up to 5.5; from 5.5 up to 7; 7 and above.
     */
    private void setBarProgressPointColor(Float maxHeartRate) {
        // The bands are half-open, so 3.9 falls in the second band and 7 in the last. The colour
        // stays on the shared paints until the next bar sets it again.
        if (maxHeartRate < 3.9) {
            barPaint.setColor(getResources().getColor(R.color.color3));
            selectedBarPaint.setColor(getResources().getColor(R.color.color10));
        } else if (maxHeartRate >= 3.9 && maxHeartRate < 5.5) {
            barPaint.setColor(getResources().getColor(R.color.color4));
            selectedBarPaint.setColor(getResources().getColor(R.color.color9));
        } else if (maxHeartRate >= 5.5 && maxHeartRate < 7) {
            barPaint.setColor(getResources().getColor(R.color.color5));
            selectedBarPaint.setColor(getResources().getColor(R.color.color2));

        } else if (maxHeartRate >= 7) {
            barPaint.setColor(getResources().getColor(R.color.color6));
            selectedBarPaint.setColor(getResources().getColor(R.color.color11));
        }
    }

}
