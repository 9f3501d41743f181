package com.solriza.gaofit.ui.activity;

import android.view.MotionEvent;

import com.solriza.gaofit.utils.LayoutUtils;

/**
 * A screen the user can leave by swiping from its leading edge toward the middle: a touch that
 * starts within the edge strip and ends more than a third of the width inward finishes it.
 */
public class BaseSwipeBackActivity extends BaseActivity {

    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getWindow().getDecorView().getWidth();
        boolean rtl = LayoutUtils.isRtl();
        // Distance from the leading edge (the right one in right-to-left layouts).
        float x = rtl ? width - ev.getX() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x <= LayoutUtils.dpToPx(this, 24) ? x : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0 && width > 0 && x - downX > width / 3f) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
