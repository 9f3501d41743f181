// Stand-in for yanzhenjie's OnItemMenuClickListener: a swipe-menu button of a row was clicked.
package com.yanzhenjie.recyclerview;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
