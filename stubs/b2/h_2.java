// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickAdapterHelper with a trailing load-state adapter
// (cut-short name b2.h_2): b() is the adapter to show, f(state) the footer's load state, and the
// nested builder b(adapter).b(listener).a() builds it.
package b2;

import androidx.recyclerview.widget.ConcatAdapter;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public class h_2 extends QuickAdapterHelper {
    private final TrailingLoadStateAdapter trailing;

    h_2(BaseQuickAdapter<?, ?> adapter, TrailingLoadStateAdapter.OnTrailingListener listener) {
        super(adapter);
        trailing = new TrailingLoadStateAdapter(listener);
        getAdapter().addAdapter(trailing);
    }

    public ConcatAdapter b() {
        return getAdapter();
    }

    public void f(LoadState state) {
        trailing.setLoadState(state);
    }

    public static class b {
        private final BaseQuickAdapter<?, ?> adapter;
        private TrailingLoadStateAdapter.OnTrailingListener listener;

        public b(BaseQuickAdapter<?, ?> adapter) {
            this.adapter = adapter;
        }

        public b b(TrailingLoadStateAdapter.OnTrailingListener listener) {
            this.listener = listener;
            return this;
        }

        public h_2 a() {
            return new h_2(adapter, listener);
        }
    }
}
