/*
 * A RecyclerView that takes over a gesture once its movement from the touch-down point is at least
 * as horizontal as vertical, and then asks its parents not to intercept.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {
  public float lastX,lastY;

  public ScrollRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = super.onInterceptTouchEvent(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Recorded only at down, so each move is compared with where the gesture began, not with
        // the previous move.
        lastX=ev.getX();
        lastY=ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float x=ev.getX();
        float y=ev.getY();
        x=Math.abs(x-lastX);
        y=Math.abs(y-lastY);
        if(x>0 ||y>0){
          // A tie counts as horizontal: 12 px across and 5 down intercepts, while 3 across and 9
          // down keeps RecyclerView's own decision.
          if(x>=y){
            requestDisallowInterceptTouchEvent(true);
            intercept=true;
          }
        }

        break;
      case MotionEvent.ACTION_UP:
        intercept=false;
        break;

    }
    return intercept;
  }
}
