/*
 * Draws a day of uric-acid readings as a bar chart, with a draggable slider under the bars; the
 * bar under the slider's vertical line is highlighted and reported through OnSelectedListener.
 * setData stores the values, works out bar spacing and the default selected index, then calls
 * updateAxis. updateAxis picks a rounded y scale and posts updateScrollPosition, which moves the
 * slider onto the chosen bar once the view has a width. onMeasure fixes the plot rectangle, and
 * onDraw paints background, grid, slider, indicator line, bars and time labels in that order.
 * Dragging the slider image changes scrollOffset, and the next drawBars pass reports the bar now
 * covered.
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

public class UricAcidView extends View {
    public Paint barPaint;
    public Paint barProgressPaint;
    public Paint textPaint;
    public Paint axisTextPaint;
    public Paint axisLinePaint;
    public Paint indicatorPaint;
    public Paint bitmapPaint;
    public Paint backgroundPaint;

    public float barWidth;
    /**
     * Gap between neighbouring bars, chosen so n bars and n-1 gaps exactly fill chartLeft to
     * chartRight; recomputed wherever the width or the number of values changes.
     */
    public float barSpacing = 0.0F;
    public float textSize;
    public float labelHeight;
    public float leftOffset;
    public float rightOffset;
    /**
     * Grid values from bottom to top; the last entry is the top of the scale for both bars and
     * grid lines. It is assigned only in updateAxis, so setData must have run before the first
     * draw.
     */
    public int[] axisValues;
    public int gradientColor;
    public float axisTextSize;
    public float labelPadding;
    public int barColor;
    public int progressColor;
    public int textColor;
    public int bitmapColor;
    public int axisLineColor;
    public float lineWidth;
    /**
     * Plot rectangle in pixels, set in onMeasure; chartRight is computed again in
     * updateScrollPosition with a different text width for the axis column.
     */
    public float chartLeft, chartRight, chartTop, chartBottom;

    public List<Integer> values;
    public List<String> labels;
    public boolean detailedLabels;

    public Bitmap chartBitmap;
    public float bitmapWidth, bitmapHeight;
    public int viewWidth, viewHeight;

    /**
     * Largest value of the current data, raised to 300 by updateAxis when smaller; its text width
     * reserves the axis-label column in updateScrollPosition.
     */
    public int maxDataValue = 0;
    /**
     * At least 300 after updateAxis; only its text form is used, measured in onMeasure to reserve
     * room for axis labels.
     */
    public float maxScale = 0f;

    /**
     * Horizontal distance of the slider from its leftmost position; 0 puts the indicator on the
     * centre of bar 0.
     */
    public float scrollOffset = 0f;
    public float lastTouchX = 0f;

    public NestedScrollView parentScrollView;

    public boolean pendingSelection; // 滚动后选中数值才是正确的，设置给予一个标识
    public int selectedIndex = 0; // 默认选中0

    public UricAcidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    public UricAcidView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initAttributes(context, attrs);
    }


    /**
     * Reads colours and sizes from the SportChartView styleable by index, then loads the slider
     * image, whose width and height drive chartLeft, chartBottom and the slider's touch area.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SportChartView);
        barColor = attributes.getColor(1, Color.RED);
        progressColor = attributes.getColor(2, Color.RED);
        barWidth = attributes.getDimension(3, 20);
        textSize = attributes.getDimension(5, 20);
        labelHeight = attributes.getDimension(4, 30);
        textColor = attributes.getColor(13, Color.BLACK);
        bitmapColor = attributes.getColor(6, Color.GRAY);
        axisTextSize = attributes.getDimension(15, 20);
        axisLineColor = attributes.getColor(7, Color.BLACK);
        gradientColor = attributes.getColor(12, Color.BLACK);
        lineWidth = attributes.getDimension(8, 1);
        labelPadding = attributes.getDimension(14, 5);
        leftOffset = attributes.getDimension(10, 0);
        rightOffset = attributes.getDimension(11, 0);

        attributes.recycle();
        chartBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_uric_acid_slider);
        bitmapWidth = chartBitmap.getWidth();
        bitmapHeight = chartBitmap.getHeight();

        initPaints();
    }

    /**
     * One Paint per drawing role; drawBars replaces the colours of barPaint and barProgressPaint
     * for each bar, so the attribute colours only hold until the first bar is drawn.
     */
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        barProgressPaint = new Paint();
        barProgressPaint.setColor(progressColor);
        barProgressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(textColor);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setAntiAlias(true);

        axisLinePaint = new Paint();
        axisLinePaint.setColor(axisLineColor);
        axisLinePaint.setStyle(Paint.Style.STROKE);
        axisLinePaint.setAntiAlias(true);
        axisLinePaint.setStrokeWidth(lineWidth);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(gradientColor);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        // Its gradient shader is attached later, in onSizeChanged.
        indicatorPaint.setStrokeWidth(2);

        bitmapPaint = new Paint();
        bitmapPaint.setColor(bitmapColor);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }



    /**
     * With detailedLabels set, drawLabels reads entries up to index 25, so the list needs at least
     * 26 entries.
     */
    public void setLabels(List<String> labels, boolean detailedLabels) {
        this.labels = labels;
        this.detailedLabels = detailedLabels;
        invalidate();
    }

    /**
     * Resetting maxDataValue first lets the scan below find the new maximum; pendingSelection
     * makes the next draw report the covered bar even when its index equals the previous
     * selection.
     */
    public void setData(List<Integer> newValues,int barWidth,int defalutPosition) {
        this.maxDataValue = 0;
        this.barWidth=barWidth;
        this.values = newValues;
        this.pendingSelection=true;// 执行下设置选中逻辑
        if(newValues==null||newValues.isEmpty()){
            this.barSpacing=0;
            updateAxis(0,newValues,defalutPosition);
        }else {
            // Uses chartLeft and chartRight from the last measure; updateScrollPosition recomputes
            // the spacing once the view has been laid out.
            this.barSpacing=(chartRight - chartLeft - newValues.size() * this.barWidth)/ (newValues.size()-1);
            boolean anyNonZero=false;
            for (Integer value : newValues) {
                if (value > maxDataValue) maxDataValue = value;
                if(!anyNonZero&&value>0){
                    anyNonZero=true;
                }
            }

            // 默认选中当前时间
            if (defalutPosition==-1){
                Calendar calendar = Calendar.getInstance();
                int currentS=calendar.get(Calendar.HOUR_OF_DAY)*60*60+calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
                // Maps the time of day to a bar index: with 24 bars each covers 86400/24 = 3600 s,
                // so 13:30:00 gives 48600/3600 = 13. Integer division truncates toward the earlier
                // bar.
                defalutPosition=currentS/(86400/newValues.size());
            }
            updateAxis(maxDataValue,newValues,defalutPosition);
        }
        invalidate();
    }

    // 根据数值区间设置柱子颜色
    private void setBarProgressPointColor(int value){

        // Below 150 uses the low colour pair, above 416 the high pair, and 150 to 416 inclusive
        // the middle pair; each call overwrites both shared paints.
        if(value<150){
            barPaint.setColor(getResources().getColor(R.color.color3));
            barProgressPaint.setColor(getResources().getColor(R.color.color10));
        } else if (value>416) {
            barPaint.setColor(getResources().getColor(R.color.item11));
            barProgressPaint.setColor(getResources().getColor(R.color.color_ua_red));
        }else{
            barPaint.setColor(getResources().getColor(R.color.item8));
            barProgressPaint.setColor(getResources().getColor(R.color.color_ua_green));
        }
    }




    /**
     * 修改最大值数值
     * @param maxDataValue
     * @param data
     */
    public final void updateAxis(int maxDataValue,List<Integer> data,int selectedPosition){
        // maxScale and the field maxDataValue are floored at 300; the parameter keeps its value,
        // so the axis steps below still follow the actual maximum.
        if (maxDataValue<300){
            this.maxScale=300;
            this.maxDataValue=300;
        }else{
            this.maxScale=maxDataValue;
        }

        // With no data or a maximum of 0, the grid falls back to fixed steps of 100 up to 300.
        if (data==null||data.isEmpty()||maxDataValue==0){
            this.axisValues=new int[]{0,100,200,300};
        }else{
            BigDecimal value=new BigDecimal("4");

            // 根据最大值可以平分后，计算出固定才可以的倍数
            BigDecimal max=new BigDecimal(maxDataValue);
            // Step = maximum / 4 rounded up, then raised to the next multiple of 10, so four equal
            // steps cover the maximum. For 523: 523/4 = 130.75 → 131 → 140, giving 0, 140, 280,
            // 420, 560.
            int x=max.divide(value,0,RoundingMode.UP).intValue();
            int y=x%10;
            if(y!=0){
                x=x+(10-y);
            }
            // 图标数值
            this.axisValues=new int[]{0,x,x*2,x*3,x*4};
        }

        // Posting runs the scroll update after the current message, by which point a layout may
        // have supplied viewWidth; until then updateScrollPosition returns without changing
        // anything.
        post(()->{
            // 修改后刷新view,或者设置滚动位置
            updateScrollPosition(data,selectedPosition);
        });
    }

    /**
     * Turns a bar index into scrollOffset, first refreshing chartRight and the spacing from the
     * laid-out width.
     */
    private void updateScrollPosition(List<Integer> newValues,int position){
        if (viewWidth<=0){
            return;
        }
        // 右边数值的位置
        float leftWidth=axisTextPaint.measureText(String.valueOf(maxDataValue));
         // The axis column here is measured from the integer maximum plus 5 px, unlike onMeasure,
         // which measures the float maxScale.
         this.chartRight = viewWidth - leftWidth - 5- labelPadding-rightOffset;

        //绘制条形图之间的间距
        if(newValues!=null&&!newValues.isEmpty()){
            barSpacing = (chartRight - chartLeft - newValues.size() * barWidth)
                    / (newValues.size()-1);
        }


        // 通过选择显示位置
        if (position>=0&&newValues!=null&&!newValues.isEmpty()){
            // Every branch places the slider line on the middle of the bar, at chartLeft +
            // barWidth/2 + scrollOffset, so the bounds test in drawBars picks that bar (on its
            // edge, rounding could miss it). For bar 3 with 20 px bars and 5 px gaps: 15 + 60 = 75.
            if (position==0){
                this.scrollOffset=0;
            }else if (position==newValues.size()-1){
                // The last bar's right edge is chartRight, so its centre is chartRight -
                // barWidth/2, which this offset reaches.
                this.scrollOffset=(chartRight - chartLeft - barWidth);
            }else {
                // 计算除去柱子,间距所占据的宽度,所占总长度的比例,然后*方索引,获取偏移量,加到底部
                float blank=chartRight - chartLeft - newValues.size() * barWidth;
                float proportion=blank*position/(newValues.size()-1);
                // Equal to position * (barWidth + barSpacing), since blank/(n-1) is the spacing.
                this.scrollOffset = ((proportion +position*barWidth));
            }
        }else{
            // Without a usable index the slider is parked mid-chart.
            this.scrollOffset= (chartRight - chartLeft) / 2f;
        }
        // 刷新界面
        invalidate();
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background stops half a slider height above the bottom, so the lower half of the
        // slider image lies outside it.
        canvas.drawRect(0, 0, viewWidth, viewHeight - bitmapHeight / 2, backgroundPaint);
        drawAxis(canvas);

        // 绘制底部游标
        float bitmapX = leftOffset +bitmapWidth / 2 + scrollOffset;
        // Since chartLeft = bitmapWidth/2 - barWidth/2 + leftOffset, bitmapX equals chartLeft +
        // barWidth/2 + scrollOffset, the same x drawBars tests; the image is centred on it and
        // bottom-aligned.
        canvas.drawBitmap(chartBitmap, bitmapX - bitmapWidth / 2, viewHeight - bitmapHeight, bitmapPaint);
        // 绘制中间竖线
        canvas.drawLine(bitmapX,0,bitmapX,viewHeight-bitmapHeight,indicatorPaint);

        // Bars are drawn after the indicator line, so they cover it.
        drawBars(canvas);
        // 绘制底部文本
        drawLabels(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass recomputes the plot bounds and spacing from the new size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //绘制最开始边距
        this.chartLeft = bitmapWidth / 2 - barWidth / 2 + leftOffset;
        // 右边数值的位置
        float leftWidth=axisTextPaint.measureText(String.valueOf(maxScale));
        // chartLeft above aligns bar 0's centre with the slider's centre at offset 0; the right
        // edge leaves room for axis text measured from maxScale.
        this.chartRight = viewWidth - leftWidth - labelPadding-rightOffset;
        // chartTop leaves the axis text height plus 50 px; chartBottom leaves room for the slider,
        // the label text, labelHeight and a 20 px margin.
        this.chartTop = axisTextSize + 50f;
        this.chartBottom =  viewHeight - bitmapHeight - textSize - labelHeight - 20f;

        //绘制条形图之间的间距
        if(values!=null&&!values.isEmpty()){
            barSpacing = (chartRight - chartLeft - values.size() * barWidth)
                    / (values.size()-1);
        }


        // Every measure recentres the slider; a posted updateScrollPosition running afterwards
        // moves it back onto the selected bar.
        this.scrollOffset = (chartRight - chartLeft) / 2f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int[] greyColor = new int[3];
        greyColor[0] =Color.WHITE;
        greyColor[1] = gradientColor;
        greyColor[2] = Color.WHITE;

        // The indicator gradient runs white → gradientColor → white from the top down to
        // chartBottom, which onMeasure has set by now; CLAMP keeps the line white below
        // chartBottom.
        Shader gradientShader = new LinearGradient(0, 0, 0, chartBottom, greyColor, null, Shader.TileMode.CLAMP);
        indicatorPaint.setShader(gradientShader);
    }


    /**
     * Lays out bar i at chartLeft + i*(barWidth + barSpacing), colours it by its value, and
     * highlights and reports the one under the slider.
     */
    public final void drawBars(Canvas canvas) {
        if (values != null && !values.isEmpty()) {
            for (int i = 0; i < values.size(); i++) {
                int value = values.get(i);
                setBarProgressPointColor(value);
                float indicatorX = (leftOffset +bitmapWidth / 2 + scrollOffset);
                //绘制条形顶部左边的坐标位置
                float left = chartLeft + (barWidth+barSpacing) * i;
                float right = left + barWidth;
                // 获取最底部
                float bottom = chartBottom;
                // 坐标轴最大值
                int yMax =axisValues[axisValues.length-1];
                // 计算顶部的y坐标
                float top = chartTop+ (yMax-value) / (float) yMax * (bottom - chartTop);
                // Height is the value relative to the top grid value: with chartTop 70,
                // chartBottom 470 and yMax 560, a value of 280 gives top = 70 + 0.5 × 400 = 270.
                // Any positive value keeps at least 5 px.
                if (value > 0 && bottom - top < 5) {
                    top = bottom - 5;
                }
                RectF rect = new RectF();
                rect.left=left;
                rect.right=right;
                rect.top=top;
                rect.bottom=bottom;

                // A bar matches only if its span contains the indicator x; in a gap no bar matches
                // and nothing is reported. selectedListener is called without a null check, so it
                // must be set before data is drawn.
                if (left<=indicatorX&&right>=indicatorX){
                    // After setData the first covered bar is always reported; after that only a
                    // change of index is.
                    if (pendingSelection){
                        selectedListener.onSelected(i);
                        selectedIndex=i;
                        pendingSelection=false;
                    }else{
                        if ( selectedIndex!=i){
                            // 执行修改
                            selectedListener.onSelected(i);
                            selectedIndex=i;
                        }
                    }
                    // A zero value gives top == bottom and a negative one gives top below bottom,
                    // so neither draws a bar.
                    if (top<bottom){
                        canvas.drawRoundRect(rect, 10f, 10f, barProgressPaint);
                    }
                }else{
                    if (top<bottom){
                        canvas.drawRoundRect(rect, 10f, 10f, barPaint);
                    }
                }
            }
        }
    }

    /**
     * Label baselines sit on the top edge of the slider image.
     */
    public final void drawLabels(Canvas canvas) {
        // 文本根据底部游标的位置绘制
        float bottomHeight= viewHeight - bitmapHeight;
        if (labels != null && !labels.isEmpty()) {
            // Plain mode spreads the labels evenly: the first is left-aligned at chartLeft, the
            // last right-aligned at chartRight, and the rest centred at i/(count-1) of the width.
            if (!detailedLabels) {
                for (int i = 0; i < labels.size(); i++) {
                    float textWidth = textPaint.measureText(labels.get(i));
                    if (i == 0) {
                        canvas.drawText(labels.get(i), chartLeft, bottomHeight, textPaint);
                    } else if (i == labels.size() - 1) {
                        canvas.drawText(labels.get(i), chartRight - textWidth, bottomHeight, textPaint);
                    } else {
                        float x = chartLeft + i * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2;
                        canvas.drawText(labels.get(i), x, bottomHeight, textPaint);
                    }
                }
            } else {
                // Detailed mode draws only entries 4, 11, 18 and 25 on the same spacing, centring
                // each by the width of entry 0.
                float textWidth = textPaint.measureText(labels.get(0));
                canvas.drawText(labels.get(4), chartLeft + 4 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, bottomHeight, textPaint);
                canvas.drawText(labels.get(11), chartLeft + 11 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, bottomHeight, textPaint);
                canvas.drawText(labels.get(18), chartLeft + 18 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, bottomHeight, textPaint);
                canvas.drawText(labels.get(25), chartLeft + 25 * (chartRight - chartLeft) / (labels.size() - 1) - textWidth / 2, bottomHeight, textPaint);
            }
        } else {
            // Without labels, five fixed time marks are drawn; subtracting 0, 1/4, 1/2, 3/4 and
            // all of the text width slides the anchor from left-aligned to right-aligned across
            // the chart.
            float textWidth = textPaint.measureText("00:00");
            canvas.drawText("00:00", chartLeft, bottomHeight, textPaint);
            canvas.drawText("06:00", chartLeft + (chartRight - chartLeft) / 4 - textWidth / 4, bottomHeight, textPaint);
            canvas.drawText("12:00", chartLeft + (chartRight - chartLeft) / 2 - textWidth / 2, bottomHeight, textPaint);
            canvas.drawText("18:00", chartLeft + 3 * (chartRight - chartLeft) / 4 - 3 * textWidth / 4, bottomHeight, textPaint);
            canvas.drawText("24:00", chartRight - textWidth, bottomHeight, textPaint);
        }
    }

    /**
     * Maps each grid value linearly from chartBottom (0) up to chartTop (yMax) and draws a grid
     * line with its number at the right edge.
     */
    public final void drawAxis(Canvas canvas) {
        int yMax = axisValues[axisValues.length - 1];
        // 计算文本所占据高度的一半
        float  baseline= Math.abs(axisTextPaint.ascent() + axisTextPaint.descent()) / 2f;
        // 计算有效数值绘制区域
        float positionRange=chartBottom-chartTop;
        // 圖標右邊取值範圍能平分底部高度
        float interval = (positionRange) / (float) yMax;
        // 动态取出线与值
        for (int value : axisValues) {
            // interval is pixels per unit, so the yMax line lands exactly on chartTop.
            float lineY = chartBottom -  value * interval;
            // 绘制分割线
            canvas.drawLine(chartLeft, lineY, viewWidth - rightOffset, lineY, axisLinePaint);
            String axisText = String.valueOf(value);
            // The text baseline is raised by half of |ascent + descent| above the line, so the
            // number sits over its grid line, and its right end stops labelPadding short of the
            // right edge.
            float textWidth = axisTextPaint.measureText(axisText);
            // 右边文本的起始点
            canvas.drawText(axisText, viewWidth - textWidth - labelPadding - rightOffset, lineY - baseline, axisTextPaint);
        }
    }





    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有底部游标区域点击，才需要进行滚动
                if (x >= (scrollOffset+leftOffset) && x <= (bitmapWidth + scrollOffset+leftOffset) && y >= (viewHeight - bitmapHeight) && y <= viewHeight) {
                    // A press counts only inside the slider image's box, whose x span follows
                    // scrollOffset, within the bottom bitmapHeight strip. The parent scroll view
                    // must have been set; it is told not to intercept, so scrolling does not take
                    // over the drag.
                    lastTouchX = x;
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // Returning false elsewhere means the rest of that gesture is not delivered to
                // this view.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Keeps the slider between the first bar and the last bar.
                scrollOffset += (x - lastTouchX);
                // The upper bound chartRight - chartLeft - barWidth puts the indicator on the
                // centre of the last bar, the same offset updateScrollPosition uses for it.
                if (scrollOffset < 0) scrollOffset = 0;
                else if (scrollOffset > chartRight - chartLeft - barWidth) scrollOffset = chartRight - chartLeft - barWidth;

                lastTouchX = x;
                // The redraw lets drawBars report the bar now under the indicator.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hands touch handling back to the parent on release.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns 0 for an index outside the data.
     */
    public float getValueAt(int x) {
        if (x >= 0 && x < values.size()) {
            return values.get(x);
        }
        return 0f;
    }


    /**
     * 点击某个点以后选中
     */
    public interface OnSelectedListener{
        /**
         * Called from drawBars with the index of the bar under the slider.
         */
        void onSelected(int position);
    }

    public OnSelectedListener selectedListener;

    public void setOnSelectedChanged(OnSelectedListener selectedListener){
        this.selectedListener=selectedListener;
    }


    public void setParentScrollView(NestedScrollView nestedScrollView) {
        this.parentScrollView=nestedScrollView;
    }
}
