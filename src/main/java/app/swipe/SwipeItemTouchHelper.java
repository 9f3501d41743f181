/*
 * An ItemTouchHelper that keeps its SwipeCallback in touchCallback and forwards each setter to it.
 * Because of this, swipe and drag settings can be changed after construction without reaching into
 * the callback.
 */
package app.swipe;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeItemTouchHelper extends ItemTouchHelper {
    public SwipeCallback touchCallback;


    /**
     * Starts with a fresh SwipeCallback, so swipe and long-press drag are both off until they are
     * enabled.
     */
    public SwipeItemTouchHelper() {
        this(new SwipeCallback());
    }

    public SwipeItemTouchHelper(SwipeCallback callback) {
        super(callback);
        touchCallback = callback;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        touchCallback.setLongPressDragEnabled(longPressDragEnabled);
    }

    /**
     * 设置条目滑动回调监听
     */
    public void setSwipeListener(@Nullable SwipeListener swipeListener) {
        touchCallback.setSwipeListener(swipeListener);
    }

    /**
     * 设置拖拽结果监听，注意不是进度回调
     */
    public void setResultCallback(@Nullable DragResultCallback dragResultCallback) {
        touchCallback.setResultCallback(dragResultCallback);
    }

    /**
     * 设置拖拽进度回调监听，注意不是拖拽结果
     */
    public void setDragListener(@Nullable DragListener dragListener) {
        touchCallback.setDragListener(dragListener);
    }

    /**
     * 设置item可否滑动删除
     */
    public void setItemSwipeEnabled(boolean enabled) {
        touchCallback.setItemSwipeEnabled(enabled);
    }

}
