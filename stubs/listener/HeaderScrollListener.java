// Shim for SmartRefreshLayout's header-moving callback under its cut-short name listener.HeaderScrollListener.
package listener;

import refresh.RefreshLayout;

public interface HeaderScrollListener {
    void onHeaderScroll(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
