// Shim for the app's renamed SmartRefreshLayout (refresh.SmartRefreshLayout2): the real layout, plus
// setOnHeaderScrollListener, which is fed from the real multi-listener's onHeaderMoving.
package refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import listener.HeaderScrollListener;

public class SmartRefreshLayout2 extends SmartRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout2(Context context) {
        super(context);
    }

    public SmartRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnHeaderScrollListener(HeaderScrollListener listener) {
        setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                listener.onHeaderScroll(SmartRefreshLayout2.this, isDragging, percent, offset, headerHeight, maxDragHeight);
            }
        });
        return this;
    }
}
