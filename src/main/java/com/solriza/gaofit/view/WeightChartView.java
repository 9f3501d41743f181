/*
 * Draws a scrollable line chart of weights with a gradient-filled area: the last value starts at
 * the horizontal centre, and earlier values extend leftwards every pointSpacing pixels. setValues
 * stores the list and its maximum, onMeasure fixes centerX and builds the fill gradient, and
 * onDraw places the points using scrollOffset. Dragging shifts scrollOffset, and on release
 * snapToNearest moves it so the nearest point sits on centerX, where a vertical guide line is
 * drawn under it. A single value is shown as one dot at the top centre.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solriza.gaofit.R;

import java.util.ArrayList;
import java.util.List;

public class WeightChartView extends View {

    public Paint guideLinePaint;
    public Paint outlinePaint;
    public Paint dotPaint;
    public Paint labelPaint;

    public Paint pathPaint;

    public int guideLineColor;
    public int outlineColor;
    public int dotColor;
    public int labelColor;

    public float guideLineWidth = 2.0F;
    public float outlineWidth = 1.0F;
    public float dotRadius = 6.0F;
    /**
     * Horizontal gap between neighbouring points; snapping keeps scrollOffset at multiples of it.
     */
    public float pointSpacing = 50.0F;

    public List<Float> values;
    public float scrollOffset = 0.0F; // 表示中心点与实际位置的偏差
    public float lastTouchX;
    // 主要最大的值 就是匹配整个图表的
    public float maxValue;

    public int gradientEndColor;
    public int gradientStartColor;

    public int centerX;
    public int viewHeight;
    public int viewWidth;
    public boolean dragging; // 是否发生了拖动

    /**
     * Guide-line start from the last frame that had a point on centerX; reused while a drag leaves
     * no point there.
     */
    public float lastY = 0.0F;

    public boolean touchReleased;

    public WeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeightChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeightChartView);
        labelColor = a.getColor(5, Color.RED);
        outlineColor = a.getColor(7, Color.RED);
        guideLineColor = a.getColor(0, Color.RED);
        dotColor = a.getColor(8, Color.RED);
        gradientStartColor = a.getColor(3, Color.RED);
        gradientEndColor = a.getColor(2, Color.RED);

        dotRadius = a.getDimension(9, 10);
        outlineWidth = a.getDimension(6, 2);
        guideLineWidth = a.getDimension(1, 2);
        pointSpacing = a.getDimension(4, 50);

        a.recycle();
        initPaints();
    }

    public final void initPaints() {
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);

        guideLinePaint = new Paint();
        guideLinePaint.setColor(guideLineColor);
        guideLinePaint.setAntiAlias(true);
        guideLinePaint.setStrokeWidth(guideLineWidth);

        outlinePaint = new Paint();
        outlinePaint.setColor(outlineColor);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public interface OnChangeListener{

    }

    public void setOnChangeListen(OnChangeListener onChangeListen){

    }

    /**
     * Resets scrolling so the last value is centred again; maxValue is recomputed only for a
     * non-empty list and otherwise keeps its previous value.
     */
    public void setValues(List<Float> values) {
        this.values = values;
        scrollOffset = 0;
        if (values!=null&&values.size()>0){
            maxValue=0;
            for (Float value : values) {
                if (value>maxValue){
                    maxValue=value;
                }
            }
        }
        invalidate();
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values!=null&&!values.isEmpty()){
            if (values.size()==1){
                // 只有一个数据时，直接绘制中间点
                float top=dotRadius+outlineWidth;
                // The single dot is placed at the top whatever its value, with the guide line
                // running below it to the bottom.
                canvas.drawLine(centerX,top,centerX,viewHeight,guideLinePaint);
                // 绘制圆点
                canvas.drawCircle(centerX,top,dotRadius,outlinePaint);
                canvas.drawCircle(centerX,top,dotRadius-outlineWidth/2f,dotPaint);
            }else{
                // path_left is the x of the last value, the right end of the series.
                float path_left=centerX+scrollOffset;
                // 根据最大的值，获取中间高度与值关系的比例
                float ratio=(viewHeight-dotRadius -outlineWidth)/maxValue;

                // 图表内容的路径
                Path chartPath=new Path();
                // ratio maps maxValue to y = dotRadius + outlineWidth, so the highest dot stays
                // inside the view: height 300, dotRadius 10, outlineWidth 2 and a maximum of 72
                // give ratio 4, so a value of 36 lands at y = 156.
                chartPath.moveTo(path_left,viewHeight);// 底部路径起始

                List<float[]> points=new ArrayList<>();

                float targetY= 0;

                for (int i = values.size() - 1; i >= 0; i--) {
                    // Iterates from the last value backwards, so x falls by pointSpacing each step
                    // and points end up in right-to-left order.
                    float x=centerX-pointSpacing*(values.size() - 1-i)+scrollOffset;
                    float y = viewHeight - values.get(i) * ratio;

                    // Sub-pixel match. After snapToNearest the offset is a multiple of
                    // pointSpacing, so one point sits on centerX up to float rounding.
                    if (Math.abs(x-centerX)<0.5f){
                        // Moving the start down by the dot radius and outline keeps the guide line
                        // from crossing the centred dot.
                        targetY=y+dotRadius+outlineWidth;
                    }
                    points.add(new float[]{x, y});
                    chartPath.lineTo(x, y);

                }

                if (targetY>0){
                    // 绘制中间线
                    canvas.drawLine(centerX,targetY,centerX,viewHeight,guideLinePaint);
                    lastY=targetY;
                }else if (lastY>0){
                    // Mid-drag no point is on centerX, so the previous start is reused.
                    canvas.drawLine(centerX,lastY,centerX,viewHeight,guideLinePaint);
                }else{
                    // Before any frame has had a centred point, the guide starts under the last
                    // value's dot.
                    targetY= viewHeight-values.get(values.size()-1)*ratio+ dotRadius;
                    // 绘制中间线
                    canvas.drawLine(centerX,targetY,centerX,viewHeight,guideLinePaint);
                    lastY=targetY;
                }

                // 最终将路径放回底部 (使用倒数第1个x值，作为底部路径)
                chartPath.lineTo(points.get(points.size()-1)[0],viewHeight);
                // Together with the line down from the leftmost point, filling closes the contour
                // back to the bottom start at path_left; the trailing moveTo adds no edge.
                chartPath.moveTo(path_left,viewHeight);// 底部路径起始 图标路径结束
                canvas.drawPath(chartPath,pathPaint);

                // Dots are drawn after the fill so they sit on top; the filled disc is shrunk by
                // half the stroke so it meets the inner edge of the outline ring.
                for (float[] point : points) {
                    canvas.drawCircle(point[0], point[1], dotRadius, outlinePaint);
                    canvas.drawCircle(point[0], point[1], dotRadius - (outlineWidth / 2f), dotPaint);
                }
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth =  getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = (int) viewWidth / 2;

        // pathPaint exists only after the first measure; its gradient spans the measured height
        // and is rebuilt on every measure.
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        LinearGradient shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
        pathPaint.setShader(shader);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 少于两个数据时不处理拖动
        if (values==null||values.size()<=1){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                dragging = false;
                touchReleased = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move marks a drag, even one under the 1 px threshold, so release still
                // snaps.
                dragging = true;
                // 添加最小移动距离
                if (Math.abs(event.getX() - lastTouchX) > 1) {
                    // lastTouchX advances only when a step passes 1 px, so smaller moves add up
                    // rather than being lost.
                    scrollOffset += event.getX() - lastTouchX;
                    invalidate();
                    lastTouchX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchReleased = true;
                if (dragging) {
                    snapToNearest();
                }
                break;
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * Finds the point nearest centerX and adds its signed distance to scrollOffset. With
     * pointSpacing 50 and offset 70, the second-to-last point is at centerX + 20 and the one
     * before it at centerX - 30, so the offset becomes 50. Strict < keeps the earlier index on
     * ties.
     */
    public final void snapToNearest() {
        if (values == null || values.isEmpty()) return;
        // 赋值控制为null，判断谁小，就将距离赋值
        Float minDistance=null;
        Float tx=null;
        for (int i = 0; i <  values.size(); i++) {
            // 中点位置 - 数据位置 获取实际位置 + 偏移(最开始为0) = 获取某个点的实际位置
            float actualP=centerX-pointSpacing*(values.size() - 1-i)+scrollOffset;
            // 计算与中间点的 绝对差值
            float distance = Math.abs(centerX - actualP);

            // minDistance 初始值为空，或者距离小于当前中间坐标的值，替换 最短距离 Float
            if (minDistance==null || distance < minDistance) {
                minDistance = distance;

                // (实际位置为动画起始位置) 中点位置 - 实际位置 == 与中点的差值
                tx=centerX - actualP;
            }
        }
        // 找到最近的数据点后，加上差值作为偏移值(让对应的数据点与中心点对齐)
        if (minDistance!=null){
            scrollOffset+=tx;// 距离中点的差值_直线距离
        }
        // 重置拖动状态 和 刷新view
        dragging = false;
        invalidate();
    }
}
