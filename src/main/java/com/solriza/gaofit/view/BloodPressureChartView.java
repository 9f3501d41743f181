/*
 * Draws a blood pressure chart in which each data pair is a rounded vertical bar running from its
 * first value down to its second, with grid lines and tick values on the right, time labels below
 * and a draggable slider bitmap whose vertical marker picks one bar. setData finds the largest
 * first value, and updateAxis turns it into five tick values and posts updateScrollPosition to
 * place the slider on a given index. onMeasure fixes the plot rectangle that every drawing step
 * maps into. onDraw paints background, axis, slider, bars and labels in that order, and drawBars
 * reports the bar under the marker to the listener. setData must run before the first draw, and
 * setParentScrollView and setOnSelectedChanged before touches or drawing data, because axisValues,
 * scrollView and selectedListener are dereferenced without null checks.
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

import kotlin.Pair;

public class BloodPressureChartView extends View {

    public Paint barPaint, selectedPaint, labelPaint, valuePaint;
    /**
     * Gap in px between neighbouring bars, chosen so all bars exactly fill plotLeft..plotRight;
     * setData, updateScrollPosition and onMeasure each recompute it.
     */
    public float itemSpacing = 0;
    public List<Pair<Integer, Integer>> dataPoints; // 存储收缩压和舒张压的数据点
    public List<String> labels;
    /**
     * Largest first value of the current data; updateAxis raises this field to 140 when it is
     * lower, and updateScrollPosition measures its digits to reserve room for tick text.
     */
    public int maxValue;
    public float maxRange = 0; // Y轴最大值
    public float barWidth, labelTextSize, labelSpacing, valueTextSize,
            plotLeft, plotRight, plotTop, plotBottom,strokeWidth,labelPadding;
    public int barColor, selectedBarColor, labelColor,sliderColor;
    public Context context;
    public int[] axisValues; // 存储坐标数值
    public Paint gridPaint,curvePaint,sliderPaint,capPaint,backgroundPaint;
    public int curveColor,gridColor;
    public boolean useSparseLabels;
    /**
     * Distance in px from plotLeft to the marker line, since plotLeft already includes offsetLeft
     * and half the slider width; drags keep it within 0..plotRight-plotLeft.
     */
    public float scrollOffset = 0;  // 记录滑动偏移量
    public float lastTouchX = 0;
    public Bitmap sliderBitmap;
    /**
     * Pixel size of the decoded slider bitmap; it sets the height of the bottom strip and the left
     * inset of the plot.
     */
    public float sliderWidth,sliderHeight;
    public OnSelectedChangedListener selectedListener;
    public int lastSelectedIndex = 0;
    /**
     * Set by setData so the next draw reports the bar under the marker even when its index equals
     * lastSelectedIndex; cleared once a bar is reported.
     */
    public boolean selectionPending;
    public float offsetLeft,offsetRight;
    public int viewWidth,viewHeight;

    public NestedScrollView scrollView;

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.scrollView = parentScrollView;
    }

    public BloodPressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BloodPressureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 初始化参数
    public final void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Reuses the SportChartView attribute set; the dimension defaults here are raw pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SportChartView);
        barColor = array.getColor(R.styleable.SportChartView_barColor, Color.RED);
        selectedBarColor = array.getColor(R.styleable.SportChartView_selectedBarColor, Color.RED);
        barWidth = array.getDimension(R.styleable.SportChartView_barWidth, 20);
        labelTextSize = array.getDimension(R.styleable.SportChartView_labelTextSize, 20);
        labelSpacing = array.getDimension(R.styleable.SportChartView_labelSpacing, 30);
        labelColor = array.getColor(R.styleable.SportChartView_labelColor, Color.BLACK);

        sliderColor = array.getColor(R.styleable.SportChartView_sliderColor, Color.GRAY);
        valueTextSize = array.getDimension(R.styleable.SportChartView_valueTextSize, 20);

        gridColor = array.getColor(R.styleable.SportChartView_gridColor, Color.BLACK);
        curveColor = array.getColor(R.styleable.SportChartView_curveColor, Color.BLACK);
        strokeWidth = array.getDimension(R.styleable.SportChartView_strokeWidth,1);
        labelPadding = array.getDimension(R.styleable.SportChartView_labelPadding,5);
        offsetLeft = array.getDimension(R.styleable.SportChartView_offsetLeft,0);
        offsetRight = array.getDimension(R.styleable.SportChartView_offsetRight,0);
        array.recycle();

        // Decoded once per view; its measured size drives all slider geometry and the plot insets.
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(),
                                                    R.mipmap.health_blood_pressure_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();

        initPaints();
    }

    // 初始化画笔
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(selectedBarColor);
        selectedPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(labelColor);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(strokeWidth);

        // Paint for the vertical marker line; onSizeChanged gives it a gradient shader.
        curvePaint = new Paint();
        curvePaint.setColor(curveColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(2);

        sliderPaint = new Paint();
        sliderPaint.setColor(sliderColor);
        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);

        // Its color is overwritten for every drawn bar in drawBars.
        capPaint = new Paint();
        capPaint.setColor(sliderColor);
        capPaint.setAntiAlias(true);
        capPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    // 设置标签数据
    public void setLabels(List<String> labels,boolean useSparseLabels) {
        this.labels = labels;
        this.useSparseLabels = useSparseLabels;
        invalidate();
    }

    // 设置数据
    public void setData(List<Pair<Integer, Integer>> dataPoints,int barWidth,int currentPos) {
        // Reset before the scan so a new, smaller data set does not keep an earlier, larger
        // maximum.
        maxValue = 0;
        // The int width passed here replaces the styled barWidth for all later layout.
        this.barWidth = barWidth;
        this.dataPoints = dataPoints;
        selectionPending = true;

        // For an empty list the branch below replaces the result with 0.
        itemSpacing = (plotRight - plotLeft - dataPoints.size() * this.barWidth) / Math.max(1, dataPoints.size() - 1);

        if (dataPoints.isEmpty()) {
            itemSpacing = 0;
            updateAxis(0, dataPoints,currentPos);
        } else {
            for (Pair<Integer, Integer> data : dataPoints) {
                if (data.getFirst() > maxValue) {
                    maxValue = data.getFirst();
                }
            }

            //如果没有传入确切位置，按照当前时间计算默认位置
            if(currentPos == -1){
                Calendar calendar = Calendar.getInstance();
                int currentTimeSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                        calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                // With 24 points each covers 3600 s, so at 14:30:00 the 52200 s since midnight
                // give index 14.
                int secondsPerDataPoint = 86400 / dataPoints.size();
                currentPos = currentTimeSeconds / secondsPerDataPoint;
            }

            updateAxis(maxValue, dataPoints,currentPos);
        }
        invalidate();
    }

    public final void updateAxis(int maxValue, List<Pair<Integer, Integer>> dataPoints,int currentPos) {
        // 根据最大值调整Y轴范围
        if(maxValue<140){
            maxRange = 140;
            this.maxValue = (int) maxRange;
        }else{
            maxRange = maxValue;
        }

        if (dataPoints == null || dataPoints.isEmpty()) {
            axisValues = new int[]{20, 50, 80, 110, 140};  // 空数据点时使用默认轴值
        } else {
            // A maximum that is not positive (for example all first values 0) or exactly 400 falls
            // back to the fixed ticks 20..140.
            if (maxRange == 400 || maxValue <= 0) {
                axisValues = new int[]{20, 50, 80, 110, 140};
            } else {
                // 根据实际最大值计算Y轴标尺
                BigDecimal divisor = new BigDecimal("4");
                BigDecimal dividend = new BigDecimal(maxValue);
                // Ceiling of a quarter so that four steps reach at least the maximum: 170/4 = 42.5
                // becomes 43.
                BigDecimal result = dividend.divide(divisor, 0, RoundingMode.UP);
                // 取整到10的倍数
                int step = result.intValue();
                // Rounds the step up to a multiple of 10: 43 becomes 50, giving ticks 0, 50, 100,
                // 150, 200; a maximum of 100 gives 25, then 30, and ticks up to 120.
                int remainder = step % 10;
                if(remainder != 0){
                    step = step+(10-remainder);
                }

                axisValues = new int[]{0, step, step * 2, step * 3, step * 4};
            }
        }

        // Deferred with post so it runs on the UI thread after the current message; the offset it
        // sets replaces the centred value onMeasure leaves.
        post(() -> {
            updateScrollPosition(dataPoints,currentPos);
        });
    }

    private void updateScrollPosition(List<Pair<Integer, Integer>> dataPoints,int currentPos) {
        // Before the first measure the plot edges are unknown, so the slider keeps its current
        // place.
        if(viewWidth <= 0){
            return;
        }

        // Recomputes the right edge from the digits of maxValue plus 5 px, then refreshes the
        // spacing from it.
        plotRight = viewWidth - valuePaint.measureText(String.valueOf(maxValue)) - 5 - labelPadding - offsetRight;

        // 重新计算item之间的间距
        if (dataPoints != null && !dataPoints.isEmpty()) {
            itemSpacing = (plotRight - plotLeft - dataPoints.size() * barWidth) / Math.max(1, dataPoints.size() - 1);
        }

        // 默认滑块位置
        if(currentPos < 0){
            scrollOffset = (plotRight - plotLeft) / 2;
        }else{
            // 检查目标数据索引的位置，确保它可以被滑块覆盖
            if(dataPoints == null || dataPoints.isEmpty()){
                scrollOffset = (plotRight - plotLeft) / 2;
            }else if(currentPos == 0){
                // The first and last indices pin the marker to the centre of the outer bars.
                scrollOffset = barWidth / 2;
            }else if(currentPos == dataPoints.size()-1){
                scrollOffset = (plotRight - plotLeft) - barWidth / 2;
            }else{
                float spacingWidth = (plotRight - plotLeft)- (dataPoints.size() * barWidth);
                float spacePerItem = spacingWidth / (dataPoints.size() - 1);
                // Centre of bar currentPos relative to plotLeft, the same as
                // i*(barWidth+itemSpacing)+barWidth/2: a 600 px plot with 24 bars of 10 px gives
                // spacing 360/23 ≈ 15.65, so index 14 lands at 14*25.65+5 ≈ 364.1.
                float targetDataX = spacePerItem * currentPos + barWidth*currentPos + barWidth / 2;
                scrollOffset = targetDataX;
            }

        }
        invalidate();
    }

    public final void drawBars(Canvas canvas) {
        if (dataPoints == null || dataPoints.isEmpty()) {
            return;
        }

        for (int i = 0; i < dataPoints.size(); i++) {
            Pair<Integer, Integer> pair = dataPoints.get(i);
            float systolic = pair.getFirst();  // 收缩压
            float diastolic = pair.getSecond();  // 舒张压
            // Equals plotLeft + scrollOffset, because plotLeft = sliderWidth/2 + offsetLeft.
            float scrollX = offsetLeft + sliderWidth / 2 + scrollOffset;
            int axisMax = axisValues[axisValues.length - 1];

            float left = plotLeft + i * (barWidth + itemSpacing);
            float right = left + barWidth;
            // Linear map with the top tick at plotTop and zero at plotBottom, matching drawAxis:
            // axisMax 200, plotTop 100 and plotBottom 500 put 150 at y 200 and 90 at y 320.
            float systolicHeight = (axisMax - systolic) / axisMax * (plotBottom - plotTop) + plotTop;
            float diastolicHeight = plotTop + (axisMax - diastolic) / axisMax * (plotBottom - plotTop);

            // Traced: with a second value of 0 and a short or inverted bar, the top moves to
            // plotBottom-5, leaving a 5 px stub; when both values are positive and closer than 5
            // px, both edges end at plotBottom-5 and the strict check below skips the bar.
            if(systolic>0&&(diastolicHeight-systolicHeight)<5){
                systolicHeight = plotBottom - 5;
            }
            if(diastolic>0&&(diastolicHeight-systolicHeight)<5){
                diastolicHeight = plotBottom - 5;
            }

            RectF rect = new RectF(left, systolicHeight, right, diastolicHeight);
            Paint currentPaint = barPaint;

            // 判断滑块的位置覆盖哪个柱状图，确保单选
            if (left <= scrollX && scrollX <= right) {
                currentPaint = selectedPaint;
                // 新数据设置后首次回调选中项
                if(selectionPending){
                    selectedListener.onItemSelected(i);
                    lastSelectedIndex = i;
                    selectionPending = false;
                }else{
                    // 滑块移动导致选中项变化时回调
                    if(lastSelectedIndex!=i){
                        selectedListener.onItemSelected(i);
                        lastSelectedIndex = i;
                    }
                }
            }

            // 绘制矩形
            if(systolicHeight<diastolicHeight){
                canvas.drawRoundRect(rect, 10, 10, currentPaint);

                //绘制端点
                capPaint.setColor(context.getColor(R.color.color7));
                RectF capRect = new RectF();
                float oval = 30.0f;
                int offset = 5;
                int oval2 = 10;
                capRect.left = left - offset;
                capRect.right = right + offset;
                capRect.top = systolicHeight;
                capRect.bottom = systolicHeight + barWidth + oval2;
                canvas.drawRoundRect(capRect, oval, oval, capPaint);
                capRect.left = left - offset;
                capRect.right = right + offset;
                capRect.top = diastolicHeight - barWidth - oval2;
                capRect.bottom = diastolicHeight;
                canvas.drawRoundRect(capRect, oval, oval, capPaint);
            }
        }
    }

    public final void drawLabels(Canvas canvas) {
        // Baseline at the top of the slider strip, so the text ends just above the slider.
        float labelY = viewHeight - sliderHeight;
        if(labels==null||labels.isEmpty()){
            // Five hour marks at 0, 1/4, 1/2, 3/4 and the full width, each shifted left by the
            // same fraction of one label width, so the first is left-aligned, the middle centred
            // and the last right-aligned.
            float middleLabelWidth = labelPaint.measureText("00:00");
            canvas.drawText("00:00", plotLeft, labelY, labelPaint);
            canvas.drawText("06:00", plotLeft+(plotRight-plotLeft)/4f-middleLabelWidth/4f, labelY, labelPaint);
            canvas.drawText("12:00", plotLeft+(plotRight-plotLeft)/2f-middleLabelWidth/2f, labelY, labelPaint);
            canvas.drawText("18:00", plotLeft+0.75f*(plotRight-plotLeft)-0.75f*middleLabelWidth, labelY, labelPaint);
            canvas.drawText("24:00", plotRight - middleLabelWidth, labelY, labelPaint);
        }else{
            // 绘制全部标签
            if(!useSparseLabels){
                float labelWidth;
                for (int i = 0; i < labels.size(); i++) {
                    labelWidth = labelPaint.measureText(labels.get(i));
                    float labelX;
                    // Labels are spaced evenly across the plot; only the two ends are edge-aligned
                    // instead of centred.
                    if (i == 0) {
                        labelX = plotLeft;
                        canvas.drawText(labels.get(i), labelX, labelY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        labelX = plotRight;
                        canvas.drawText(labels.get(i), labelX-labelWidth, labelY, labelPaint);
                    } else {
                        // For example, 5 labels on a 400 px plot put index 2 at plotLeft+200,
                        // centred on that point.
                        labelX = plotLeft + i * (plotRight - plotLeft) / (labels.size() - 1);
                        canvas.drawText(labels.get(i), labelX-labelWidth/2, labelY, labelPaint);
                    }
                }
            }else{// 只绘制第4、11、18、25个标签
                // Needs at least 26 labels; each shown label sits at the fraction index/(size-1)
                // of the plot width, centred using the width of label 0, so with 31 labels index 4
                // lands at 4/30.
                float middleLabelWidth = labelPaint.measureText(labels.get(0));
                float label1X = plotLeft+(plotRight-plotLeft)*4f/(labels.size()-1);
                canvas.drawText(labels.get(4), label1X-middleLabelWidth/2, labelY, labelPaint);
                float label2X = plotLeft+(plotRight-plotLeft)*11f/(labels.size()-1);
                canvas.drawText(labels.get(11), label2X-middleLabelWidth/2, labelY, labelPaint);
                float label3X = plotLeft+(plotRight-plotLeft)*18f/(labels.size()-1);
                canvas.drawText(labels.get(18), label3X-middleLabelWidth/2, labelY, labelPaint);
                float label4X = plotLeft+(plotRight-plotLeft)*25f/(labels.size()-1);
                canvas.drawText(labels.get(25), label4X-middleLabelWidth/2, labelY, labelPaint);
            }
        }

    }

    // 绘制坐标轴
    public final void drawAxis(Canvas canvas) {
        int[] axisValues = this.axisValues;
        int axisMax = axisValues[axisValues.length - 1];
        float axisHeight = plotBottom - plotTop;

        // Pixels per axis unit; plotBottom - scale*val gives the same y as the bar mapping in
        // drawBars.
        float scale = axisHeight / axisMax;

        // 计算文字的基线偏移
        float textHeight = valuePaint.descent() + valuePaint.ascent();
        // Ascent is negative and descent positive, so half of their absolute sum lifts the
        // baseline and the tick text sits above its grid line.
        float offset = Math.abs(textHeight) / 2;

        for (int val : axisValues) {
            float yCoord = plotBottom - scale * val;
            // Grid lines run past plotRight, under the tick text, to the right inset.
            canvas.drawLine(plotLeft, yCoord, viewWidth-offsetRight, yCoord, gridPaint);

            String valueString = String.valueOf(val);
            float valueWidth = valuePaint.measureText(valueString);

            // 绘制标签
            canvas.drawText(valueString, viewWidth - valueWidth - labelPadding - offsetRight, yCoord - offset, valuePaint);
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float top = 0;
        float left = 0;
        float right = viewWidth ;
        // The background stops half a slider height above the bottom, so the lower half of the
        // slider bitmap is drawn outside it.
        float bottom = viewHeight - sliderHeight/2;
        RectF backgroundRect = new RectF(left, top, right, bottom);
        canvas.drawRect(backgroundRect , backgroundPaint);

        // The axis goes first so the bars cover the grid, and the marker line goes before the bars
        // so they are painted over it.
        drawAxis(canvas);

        float scrollX = offsetLeft + sliderWidth / 2 + scrollOffset;

        // 绘制滑块
        canvas.drawBitmap(sliderBitmap, scrollX - sliderWidth/2, viewHeight-sliderHeight, sliderPaint);
        // 绘制标线
        canvas.drawLine(scrollX,0,scrollX,viewHeight-sliderHeight,curvePaint);

        drawBars(canvas);
        drawLabels(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Includes half the slider width so that at scrollOffset 0 the marker sits on the plot's
        // left edge.
        plotLeft = sliderWidth / 2 - 0 + offsetLeft;
        // Reserves a right margin for the text of maxRange, a float such as "140.0".
        plotRight = viewWidth - valuePaint.measureText(String.valueOf(maxRange)) - labelPadding - offsetRight;
        plotTop = valueTextSize + 50;
        // Leaves room below for the slider, one line of label text, labelSpacing and 20 px.
        plotBottom = viewHeight - sliderHeight - labelTextSize - labelSpacing - 20;

        // 重新计算item之间的间距
        if (dataPoints != null && !dataPoints.isEmpty()){
            itemSpacing = (plotRight - plotLeft - dataPoints.size() * barWidth) / Math.max(1, dataPoints.size() - 1);
        }

        // Every measure re-centres the marker; the update posted by setData then moves it to the
        // data position.
        scrollOffset = (plotRight - plotLeft) / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 在View大小变化时，更新curvePaint的Shader
        curvePaint.setShader(new LinearGradient(0, 0, 0, plotBottom,
                new int[]{Color.WHITE, curveColor, Color.WHITE }, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 检查是否按在滑块上
                if (x >= scrollOffset + offsetLeft && x <= scrollOffset + sliderWidth + offsetLeft && y >= (viewHeight-sliderHeight) && y <= viewHeight) {
                    lastTouchX = x;
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // Touches elsewhere are not consumed and pass to other handlers.
                return false;

            case MotionEvent.ACTION_MOVE:
                // Moves by the delta since the previous event, so the grab point inside the slider
                // stays under the finger.
                float deltaX = x - lastTouchX;
                scrollOffset += deltaX;

                // 限制滚动范围，防止滑块超出左右边界
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > plotRight-plotLeft) {
                    scrollOffset = (plotRight-plotLeft);
                }

                lastTouchX = x;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent scroll view once the drag ends.
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    //获取当前数据点的收缩压和舒张压，提供给外部调用
    public Pair<Integer, Integer> getDataPoint(int index){
        // An out-of-range index returns (0, 0) instead of throwing, but dataPoints itself must
        // already be set.
        if (index >= 0 && index < dataPoints.size()) {
            return dataPoints.get(index);
        } else {
            return new Pair<>(0, 0);
        }
    }

    // 选中项改变的回调接口
    public interface OnSelectedChangedListener {
        /**
         * Receives the index into dataPoints, called from drawBars while the view is drawing.
         */
        void onItemSelected(int position);
    }

    // 设置选中项改变的监听器
    public void setOnSelectedChanged(OnSelectedChangedListener listener) {
        this.selectedListener = listener;
    }
}
