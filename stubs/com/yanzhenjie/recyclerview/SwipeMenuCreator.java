// Stand-in for yanzhenjie's SwipeMenuCreator: fills the left and right swipe menus of a row.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
