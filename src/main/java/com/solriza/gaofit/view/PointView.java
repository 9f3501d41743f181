/*
 * Draws a colour-bar bitmap centred across the view and a marker bitmap placed along the bar at
 * the fraction passed to setPoint. onMeasure fixes the height at the bar's height plus 20 and
 * narrows the bar to leave room for one marker. setPoint reads the measured width, so it places
 * the marker correctly only after a measure pass. One Rect is reused for both bitmaps on every
 * draw.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solriza.gaofit.R;

public class PointView extends View {
    public Bitmap colourBarBitmap, pointBitmap;
    public Paint bitmapPaint, pointPaint;
    public int viewWidth, viewHeight, pointX = 0;
    public float pointHalfWidth = 0, centerY = 0;
    public Rect drawRect = new Rect();

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public final void drawColourBar(Canvas canvas) {
        // These edges centre the bar: a 300 px view with a 280 px bar gives left 10 and right 290.
        drawRect.left = (viewWidth - colourBarBitmap.getWidth()) / 2;
        drawRect.top = 0;
        drawRect.right = colourBarBitmap.getWidth() + (viewWidth - colourBarBitmap.getWidth()) / 2;
        drawRect.bottom = colourBarBitmap.getHeight();

        canvas.drawBitmap(colourBarBitmap, null, drawRect, bitmapPaint);

    }

    public final void drawPoint(Canvas canvas) {
        // pointX is positioned by setPoint
        drawRect.left = pointX;
        // The marker's top sits at the bar's vertical middle, so its lower part hangs below the
        // bar into the extra 20 px of height.
        drawRect.top = (int) centerY;
        drawRect.right = pointX + pointBitmap.getWidth();
        drawRect.bottom = (int) centerY + pointBitmap.getHeight();


        canvas.drawBitmap(pointBitmap, null, drawRect, pointPaint);
    }

    public final void initView(Context context, AttributeSet attrs) {


        colourBarBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.blood_fat_icon_colours_rectangle);
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.blood_fat_icon_point);


        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);


        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        pointHalfWidth = pointBitmap.getWidth() / 2f;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn first so the marker paints over it.
        drawColourBar(canvas);
        drawPoint(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();

        viewHeight = colourBarBitmap.getHeight() + 20;
        centerY = colourBarBitmap.getHeight() / 2f;
        // The bar is shrunk to leave one marker width of room, so the marker stays inside the view
        // at either end. For example, view 300, marker 20 and bar 320 give a bar of 280.
        // A pass no wider than the marker leaves no bar to scale to.
        if (viewWidth > pointBitmap.getWidth() && colourBarBitmap.getWidth() >= viewWidth - pointBitmap.getWidth()) {
            colourBarBitmap = Bitmap.createScaledBitmap(colourBarBitmap, viewWidth - pointBitmap.getWidth(), colourBarBitmap.getHeight(), true);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setBackgroundBitmap(int resId) {
        // The new bar keeps its own width until the next measure pass scales it; invalidate only
        // redraws.
        colourBarBitmap = BitmapFactory.decodeResource(getResources(), resId);

        invalidate();
    }

    public void setPoint(float point) {
        // Starts from the bar's left edge minus half the marker, so point 0 centres the marker on
        // the bar's left end.
        pointX = (viewWidth - colourBarBitmap.getWidth()) / 2 - pointBitmap.getWidth() / 2;
        // With a 300 px view, a 280 px bar and a 20 px marker, the start is 10 - 10 = 0. Point 0.5
        // then gives 140, so the marker covers 140 to 160 and is centred on the bar's middle at
        // 150.
        pointX = (int) (colourBarBitmap.getWidth() * point) + pointX;
        invalidate();
    }


}
