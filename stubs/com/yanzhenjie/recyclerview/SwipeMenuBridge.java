// Stand-in for yanzhenjie's SwipeMenuBridge: handed to a menu-click listener to close the open menu.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuBridge {
    void closeMenu();
}
