// Stand-in for yanzhenjie's SwipeRecyclerView: a RecyclerView that reports row taps to its
// OnItemClickListener. The swipe menus are accepted and kept but never shown.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecyclerView extends RecyclerView {
    private SwipeMenuCreator swipeMenuCreator;
    private OnItemMenuClickListener itemMenuClickListener;
    private OnItemClickListener itemClickListener;

    public SwipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || itemClickListener == null) return false;
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION) itemClickListener.onItemClick(child, position);
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
    }

    /** Obfuscated call the app makes before setting the layout manager; the stand-in needs no setup for it. */
    public void g1() {
    }

    /**
     * The real SwipeRecyclerView builds each row's swipe menus through this creator and reports
     * their button clicks to the menu listener; this stub only stores both, so neither
     * onCreateMenu nor the menu listener is ever called.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        itemMenuClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
