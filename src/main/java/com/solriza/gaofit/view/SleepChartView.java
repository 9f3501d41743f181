/*
 * Draws a sleep chart with a draggable slider icon along the bottom and a vertical indicator line
 * above it. In detail mode, timed entries become rounded bars in three rows, placed by minutes
 * since the first entry and joined by gradient connector lines. Otherwise each data item becomes a
 * stacked vertical bar scaled against maxMinutes, with time labels below. onMeasure fixes the
 * chart bounds that getItemWidth, setData and onDraw depend on, and in bar mode it re-runs
 * setData. Dragging the slider changes scrollX, and each redraw reports the segment or bar under
 * the indicator through OnSelectedListener whenever that index changes.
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
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.SleepDataModel;
import com.solriza.gaofit.model.SleepDetailViewModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 睡眠视图
 */
public class SleepChartView extends View {

    public final String tag = "SleepChartView";

    public float strokeWidth = 4;   //渐变线宽度
    public int baseColor;
    public int lightColor;
    public int awakeColor;
    public int deepColor;
    public int textColor;
    public float textSize;

    public float rowSpacing;   //每行间隔

    /**
     * In detail mode this is the height of one of three rows. After setData in bar mode it is
     * pixels per minute of bar height.
     */
    public float unitHeight;
    /**
     * In detail mode this is pixels per minute across the chart. In bar mode it is the chart width
     * divided by the bar count, and bar drawing uses barWidth and barGap instead.
     */
    public float itemWidth;

    /**
     * chartLeft, chartRight and chartBottom are only set in onMeasure and stay zero until the
     * first measure.
     */
    public float chartLeft;
    public float chartRight;
    public float chartBottom;

    public int lineColor; // 线颜色


    public boolean detailMode = true;
    public List<SleepDataModel> dataList;  //非详情数据
    public List<String> labels;     //底部标签类型

    /**
     * Top of the bar-mode height scale in minutes; setData resets it to 360 on each call.
     */
    public int maxMinutes = 360;

    public List<SleepDetailViewModel> detailList;    //详情数据

    /**
     * Offset of the indicator centre from chartLeft, kept between 0 and the chart width by the
     * touch handler.
     */
    public float scrollX;//水平滚动
    public float lastTouchX;

    public Paint basePaint; //基准线
    public Paint lightPaint; //浅睡眠
    public Paint awakePaint; //清醒
    public Paint deepPaint;  //深睡眠
    public Paint textPaint;
    public Paint gradientPaint; //线性渐变
    public Paint altGradientPaint;

    public Paint backgroundPaint;
    public Paint bitmapPaint;
    public Bitmap sliderBitmap;  //移动图标

    public float sliderWidth;

    public int viewWidth;
    public int viewHeight;
    public float sliderHeight;

    public float paddingLeft;      //左边距
    public float paddingRight;     //右边距

    public ScrollView parentScrollView;
    public OnSelectedListener selectedListener;

    public Paint gridPaint;

    public float barGap;
    /**
     * Set by setValues so that the next redraw reports the segment under the indicator even if its
     * index equals selectedIndex.
     */
    public boolean firstSelection;
    /**
     * Last index passed to the listener, used to report only changes.
     */
    public int selectedIndex = 0;

    public int barWidth;

    /**
     * Entry types 1, 2 and 3 are drawn in the bottom, middle and top detail rows; any other type
     * is skipped.
     */
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;

    /**
     * Corner radius of the detail segments, also used to inset connector lines; bars use a literal
     * 10.
     */
    public float cornerRadius = 10f;

    public float bottomMargin = 20; //底部文字距离底部偏移距离

    public boolean sparseLabels;   //是否是稀疏标签

    public SleepChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    public SleepChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context, attrs);
    }

    /**
     * Three detail rows share the chart height with two rowSpacing gaps between them. itemWidth
     * spreads the span from the first to the last entry time over the chart width. For example, a
     * 600 px chart and a span of 465 minutes give about 1.29 px per minute. With fewer than two
     * entries itemWidth is 0.
     */
    private void getItemWidth() {
        unitHeight = (chartBottom - rowSpacing * 2) / 3;
        if (detailList != null && detailList.size() > 1) {
            String start = detailList.get(0).getTime();
            String end = detailList.get(detailList.size() - 1).getTime();
            int minuteBetween = minutesBetween(start, end);
            itemWidth = (chartRight - chartLeft) / (float) minuteBetween;
        } else {
            itemWidth = 0;
        }
    }

    //计算两个时间相差的分钟数
    public final int minutesBetween(String start, String end) {
        String[] startSplit = start.split(":");
        int startHour = Integer.parseInt(startSplit[0]);
        int startMinute = Integer.parseInt(startSplit[1]);

        String[] endSplit = end.split(":");
        int endHour = Integer.parseInt(endSplit[0]);
        int endMinute = Integer.parseInt(endSplit[1]);

        // The span is taken to cross midnight only when the start hour is after 12 and the end
        // hour is before 12. For example, "22:30" to "06:15" gives 1440 - 1350 + 375 = 465.
        // "01:00" to "03:30" takes the plain path and gives 150. Times must be "H:M" text, or
        // parsing throws.
        if (startHour > 12 && endHour < 12) {
            return 24 * 60 - (startHour * 60 + startMinute) + (endHour * 60 + endMinute);
        }
        return (endHour * 60 + endMinute) - (startHour * 60 + startMinute);
    }

    public final int toMinutes(String time) {
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        return hour * 60 + minute;
    }

    /**
     * Colours and sizes are read by index position in the styleable array, and the second argument
     * is used when an attribute is absent. The slider bitmap size is read here because onMeasure
     * and onDraw use it to place the chart bounds and the icon.
     */
    public final void initStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepChartView);
        baseColor = typedArray.getColor(8, Color.GRAY);
        lightColor = typedArray.getColor(9, Color.GRAY);
        awakeColor = typedArray.getColor(2, Color.BLUE);
        deepColor = typedArray.getColor(1, Color.RED);
        textColor = typedArray.getColor(10, Color.BLACK);
        textSize = typedArray.getDimension(0, 20);
        rowSpacing = typedArray.getDimension(7, 20);
        strokeWidth = typedArray.getDimension(3, 4);
        lineColor = typedArray.getColor(6, Color.BLACK);
        paddingLeft = typedArray.getDimension(4, 0);
        paddingRight = typedArray.getDimension(5, 0);
        typedArray.recycle();

        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_sleep_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();

        //基准线
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setColor(baseColor);

        //淡睡眠
        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setColor(lightColor);

        //清醒
        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setStyle(Paint.Style.FILL);
        awakePaint.setColor(awakeColor);

        //深睡眠
        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setColor(deepColor);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setStyle(Paint.Style.FILL);
        // getWidth() is taken during construction, before any layout has happened.
        LinearGradient gradient = new LinearGradient(getWidth(), 400f, 0, 0, new int[]{awakeColor, baseColor},
                null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        altGradientPaint = new Paint();
        altGradientPaint.setAntiAlias(true);
        altGradientPaint.setStrokeWidth(strokeWidth);
        altGradientPaint.setStyle(Paint.Style.FILL);
        LinearGradient gradient1 = new LinearGradient(getWidth(), 400f, 0, 0,
                new int[]{deepColor, baseColor}, null, Shader.TileMode.CLAMP);
        altGradientPaint.setShader(gradient1);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        gridPaint = new Paint();
        gridPaint.setColor(lineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(2f);
    }

    public void setLabels(List<String> labels, boolean sparse, boolean detailMode) {
        this.labels = labels;
        this.detailMode = detailMode;
        this.sparseLabels = sparse;
        invalidate();
    }

    /**
     * Bars fill the chart flush to both edges. For example, a 600 px chart holding 7 bars of 40 px
     * gives gaps of (600 - 280) / 6 ≈ 53.3 px. A single bar gets no gap. The result depends on
     * chartLeft, chartRight and chartBottom, so a call before measuring is redone by onMeasure.
     */
    public void setData(List<SleepDataModel> data, int barWidth, int selectedIndex) {
        this.dataList = data;
        this.barWidth = barWidth;
        if (data != null && data.size() > 0) {
            itemWidth = (chartRight - chartLeft) / dataList.size();
            barGap = data.size() > 1 ? (chartRight - chartLeft - data.size() * barWidth) / (data.size() - 1) : 0;
            maxMinutes = 360;
            // maxMinutes only grows when a duration exceeds its current value, and then it is set
            // 50 minutes above that duration. For example, durations of 400 and then 420 give 450
            // after the first, and 420 does not exceed 450, so it stays.
            for (SleepDataModel m : dataList) {
                int minutes = toMinutes(m.getSleepDuration());
                if (minutes > maxMinutes) {
                    maxMinutes = minutes + 50;
                }
            }
            // Here unitHeight means pixels per minute of bar height, not the detail row height.
            // The next onMeasure recomputes these values from the measured chart bounds.
            unitHeight = chartBottom / maxMinutes;

            if (selectedIndex >= 0) {
                if (selectedIndex == 0) {
                    // This equals the general formula at index 0: the centre of the first bar.
                    scrollX = barWidth / 2f;
                } else {
                    // The bar step is barWidth + barGap. A negative index centres the
                    // indicator instead.
                    scrollX = (barWidth + barGap) * selectedIndex + barWidth / 2f;
                }
            } else {
                scrollX = (chartRight - chartLeft) / 2f;
            }
        } else {
            itemWidth = 0;
            scrollX = (chartRight - chartLeft) / 2f;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float progressX;   //滑动指示耳标的中线位置
        //背景
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2, backgroundPaint);
        // chartLeft is paddingLeft + sliderWidth / 2, so this is chartLeft + scrollX: the
        // indicator centre in view coordinates.
        progressX = sliderWidth / 2 + scrollX + paddingLeft;
        //滑动指示竖线
        canvas.drawLine(progressX, 0, progressX, viewHeight - sliderWidth, gridPaint);
        //底部滑动指示耳标
        canvas.drawBitmap(sliderBitmap, progressX - sliderWidth / 2, viewHeight - sliderHeight, bitmapPaint);

        if (detailMode) {
            // The paints are shared with bar mode, which may have left them translucent, so full
            // opacity is restored first.
            basePaint.setAlpha(0xFF);
            awakePaint.setAlpha(0xFF);
            deepPaint.setAlpha(0xFF);
            //绘制详情数据
            if (detailList != null && detailList.size() > 1) {
                List<RectF> rectList = new ArrayList<>();
                List<Paint> paintList = new ArrayList<>();
                float lastEnd = 0;
                float lastTop = 0;
                int lastStatus = 0;
                // Each entry is a segment running from its own time to the next entry's time. The
                // last entry only supplies the end time, so its type is never drawn.
                for (int i = 0; i < detailList.size() - 1; i++) {
                    SleepDetailViewModel vm = detailList.get(i);
                    float end;
                    float start;
                    if (i > 0) {
                        start = chartLeft + itemWidth * minutesBetween(detailList.get(0).getTime(), vm.getTime());
                    } else {
                        start = chartLeft;
                    }
                    end = chartLeft + itemWidth * minutesBetween(detailList.get(0).getTime(), detailList.get(i + 1).getTime());

                    int nowStatus = detailList.get(i).getType();


                    // A segment containing the indicator is reported once per change of index. A
                    // shared edge exactly at the indicator matches two neighbouring segments, and
                    // both are reported in order.
                    if (start <= progressX && end >= progressX) {
                        if (firstSelection) {
                            // A listener must be set before data is drawn, because the call is not
                            // null-checked.
                            selectedListener.onSelected(i);
                            firstSelection = false;
                            selectedIndex = i;
                        } else if (selectedIndex != i) {
                            selectedListener.onSelected(i);
                            selectedIndex = i;
                        }
                    }


                    float top;
                    float now;
                    if (nowStatus == typeOne) {
                        //深睡眠
                        top = (rowSpacing + unitHeight) * 2;
                        now = unitHeight + top;
                        RectF rect = new RectF();
                        rect.top = top;
                        // Each segment is widened by half a stroke on both sides, so neighbouring
                        // segments overlap where they meet.
                        rect.left = start - strokeWidth / 2;
                        rect.right = end + strokeWidth / 2;
                        rect.bottom = now;
                        rectList.add(rect);
                        paintList.add(deepPaint);

                    } else if (nowStatus == typeTwo) {
                        //清醒
                        top = rowSpacing + unitHeight;
                        now = unitHeight + top;
                        RectF rect = new RectF();
                        rect.top = top;
                        rect.left = start - strokeWidth / 2;
                        rect.right = end + strokeWidth / 2;
                        rect.bottom = now;
                        rectList.add(rect);
                        paintList.add(awakePaint);
                    } else if (nowStatus == typeThree) {
                        //浅睡眠
                        top = 0;
                        now = unitHeight;
                        RectF rect = new RectF();
                        rect.top = 0;
                        rect.left = start - strokeWidth / 2;
                        rect.right = end + strokeWidth / 2;
                        rect.bottom = now;
                        rectList.add(rect);
                        paintList.add(basePaint);
                    } else {
                        // Skipping here also leaves lastStatus, lastEnd and lastTop unchanged, so
                        // the next known segment connects back to the last drawn one.
                        continue;
                    }

                    if (i > 0) {
                        Paint paint = gradientPaint;
                        // The deep-colour gradient is used whenever either side of the join is
                        // type 1.
                        if ((lastStatus == typeOne) || (nowStatus == typeOne)) {
                            paint = altGradientPaint;
                        }

                        // 连接上一段与当前段的竖线
                        if (nowStatus < lastStatus) {
                            canvas.drawLine(start, lastTop + cornerRadius, start, now - cornerRadius, paint);
                        } else {
                            canvas.drawLine(start, top + cornerRadius, start, lastEnd - cornerRadius, paint);
                        }
                    }
                    lastStatus = nowStatus;
                    lastEnd = now;
                    lastTop = top;
                }
                // The rectangles are drawn after all connector lines, so the segments cover the
                // line ends.
                for (int i = 0; i < rectList.size(); i++) {
                    RectF rect = rectList.get(i);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paintList.get(i));
                }
            }
            //绘制底部标签
            if (detailList != null && detailList.size() > 1) {
                String start = detailList.get(0).getTime();
                String end = detailList.get(detailList.size() - 1).getTime();
                // The end time is right-aligned to chartRight, and the start time is left-aligned
                // to chartLeft.
                float endWidth = textPaint.measureText(end);
                float yPosition = viewHeight - sliderHeight;
                canvas.drawText(start, chartLeft, yPosition, textPaint);
                canvas.drawText(end, chartRight - endWidth, yPosition, textPaint);
            }
        } else {
            //绘制非详情数据
            if (dataList != null && dataList.size() > 0) {
                LogUtil.d("\u6570\u636e\u957f\u5ea6\uff1a" + dataList.size());
                for (int i = 0; i < dataList.size(); i++) {
                    int totalSleepToMinutes = toMinutes(dataList.get(i).getSleepDuration());
                    int deepSleepToMinutes = toMinutes(dataList.get(i).getDeepDuration());
                    int lightSleepToMinutes = toMinutes(dataList.get(i).getLightDuration());
                    int awakeSleepToMinutes = toMinutes(dataList.get(i).getWakeDuration());

                    // Bars step by barWidth + barGap from chartLeft, and the bar height is the
                    // total minutes times pixels per minute.
                    float startX = chartLeft + (barWidth + barGap) * i;
                    float endX = startX + barWidth;
                    float endY = chartBottom;
                    float startY = endY - totalSleepToMinutes * unitHeight;

                    LogUtil.d("\u6761\u72b6\u56fe\u9ad8\u5ea6\uff1a" + startY);
                    RectF rect = new RectF();
                    rect.left = startX;
                    rect.right = endX;
                    rect.top = startY;
                    rect.bottom = endY;

                    // The bar under the indicator is drawn fully opaque and reported once per
                    // change of index; all other bars use lower alphas.
                    if (startX <= progressX && endX >= progressX) {
                        if (firstSelection) {
                            selectedListener.onSelected(i);
                            firstSelection = false;
                            selectedIndex = i;
                        } else if (selectedIndex != i) {
                            selectedListener.onSelected(i);
                            selectedIndex = i;
                        }
                        // Zero-duration bars are skipped, which also avoids dividing by a zero
                        // total below.
                        if (startY < endY) {
                            basePaint.setAlpha(0xFF);
                            awakePaint.setAlpha(0xFF);
                            deepPaint.setAlpha(0xFF);
                            canvas.drawRoundRect(startX, startY, endX, endY, 10f, 10f, basePaint);
                            // Each later draw covers the lower part of the previous one. The bar
                            // shows a top band sized by the wake share, a next band sized by the
                            // light share, and deep colour for the rest. For example, a total of
                            // 480 minutes with 30 wake and 210 light on a 300 px bar puts the cuts
                            // 18 px and 150 px below the top, after int truncation.
                            canvas.drawRoundRect(startX, (int) (startY + ((float) awakeSleepToMinutes / (float) totalSleepToMinutes) * (endY - startY)),
                                    endX, endY, 10f, 10f, awakePaint);
                            canvas.drawRect(startX, (int) (startY + ((float) (awakeSleepToMinutes + lightSleepToMinutes) / (float) totalSleepToMinutes) * (endY - startY)),
                                    endX, endY, deepPaint);
                        }
                    } else {
                        if (startY < endY) {
                            basePaint.setAlpha(0x36);
                            awakePaint.setAlpha(0x40);
                            deepPaint.setAlpha(0x43);
                            canvas.drawRoundRect(startX, startY, endX, endY, 10f, 10f, basePaint);
                            canvas.drawRoundRect(startX, (int) (startY + ((float) awakeSleepToMinutes / (float) totalSleepToMinutes) * (endY - startY)),
                                    endX, endY, 10f, 10f, awakePaint);
                            canvas.drawRect(startX, (int) (startY + ((float) (awakeSleepToMinutes + lightSleepToMinutes) / (float) totalSleepToMinutes) * (endY - startY))
                                    , endX, endY, deepPaint);
                        }
                    }
                }
            }

            //绘制底部时间标签
            float yPosition = viewHeight - sliderHeight;
            if (labels != null && labels.size() > 0) {

                // The first label is left-aligned, the last is right-aligned, and the rest are
                // centred at equal steps. For example, 7 labels on a 600 px chart centre label 3
                // at chartLeft + 300. A single label takes the first branch, so the division by
                // size - 1 is never reached.
                if (!sparseLabels) {
                    for (int i = 0; i < labels.size(); i++) {
                        float width = textPaint.measureText(labels.get(i));
                        if (i == 0) {
                            canvas.drawText(labels.get(i), chartLeft, yPosition, textPaint);
                        } else if (i == labels.size() - 1) {
                            canvas.drawText(labels.get(i), chartRight - width, yPosition, textPaint);
                        } else {
                            canvas.drawText(labels.get(i), chartLeft + i * (chartRight - chartLeft) / (labels.size() - 1) - width / 2f, yPosition, textPaint);
                        }
                    }
                } else {
                    // Only the labels at indexes 4, 11, 18 and 25 are drawn, seven steps apart and
                    // all offset by the first label's width. The list must hold at least 26
                    // labels, or get throws.
                    float width = textPaint.measureText(labels.get(0));

                    canvas.drawText(labels.get(4), chartLeft + 4f * (chartRight - chartLeft) / (labels.size() - 1) - width / 2f, yPosition, textPaint);
                    canvas.drawText(labels.get(11), chartLeft + 11f * (chartRight - chartLeft) / (labels.size() - 1) - width / 2f, yPosition, textPaint);
                    canvas.drawText(labels.get(18), chartLeft + 18f * (chartRight - chartLeft) / (labels.size() - 1) - width / 2f, yPosition, textPaint);
                    canvas.drawText(labels.get(25), chartLeft + 25f * (chartRight - chartLeft) / (labels.size() - 1) - width / 2f, yPosition, textPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Insetting by half the slider width keeps the icon fully inside the view when the
        // indicator sits at either end of the chart.
        chartLeft = paddingLeft + sliderWidth / 2;
        chartRight = viewWidth - sliderWidth / 2 - paddingRight;
        // Space is reserved below the chart for the label text, bottomMargin and the slider icon.
        chartBottom = viewHeight - textSize - bottomMargin - sliderHeight;
        getItemWidth();
        // This resets unitHeight to the detail row height. In bar mode, setData below then
        // replaces it with pixels per minute.
        unitHeight = (chartBottom - rowSpacing * 2) / 3;
        scrollX = (chartRight - chartLeft) / 2;
        if (!detailMode && dataList != null) {
            // Passing -1 centres the indicator and recomputes the bar layout for the new bounds.
            setData(dataList, barWidth, -1);
        }
        // The indicator line gets a shader that fades from white through lineColor back to white.
        LinearGradient gradient = new LinearGradient(getWidth(), 0f, 0, chartBottom, new int[]{Color.WHITE, lineColor, Color.WHITE},
                null, Shader.TileMode.CLAMP);
        gridPaint.setShader(gradient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only on the slider icon, whose left edge is scrollX + paddingLeft,
                // within the bottom strip of the view. Returning false for any other press leaves
                // the rest of that gesture to other handlers.
                if (touchX >= scrollX + paddingLeft && touchX <= scrollX + sliderWidth + paddingLeft &&
                        touchY >= viewHeight - sliderHeight && touchY <= viewHeight) {
                    // The parent must be set before touching, and stopping its interception keeps
                    // it from taking over the drag.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    lastTouchX = touchX;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The indicator follows the finger by the change since the last event, clamped to
                // the chart width.
                scrollX += touchX - lastTouchX;
                if (scrollX < 0) {
                    scrollX = 0;
                } else if (scrollX > chartRight - chartLeft) {
                    scrollX = chartRight - chartLeft;
                }
                lastTouchX = touchX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSelectedChanged(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    /**
     * The listener is forced to fire on the next redraw. Before the first measure, viewWidth is 0
     * and centring is left to onMeasure.
     */
    public void setValues(List<SleepDetailViewModel> detail) {
        this.detailList = detail;
        firstSelection = true;
        getItemWidth();
        if (viewWidth > 0) {
            scrollX = (chartRight - chartLeft) / 2;
        }
        invalidate();
    }

    public interface OnSelectedListener {
        void onSelected(int index);
    }
}
