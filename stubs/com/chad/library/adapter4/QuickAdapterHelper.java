// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickAdapterHelper: a ConcatAdapter of the main adapter
// followed by the trailing load-state adapter when a trailing listener is set, and by extra adapters
// added after it.
package com.chad.library.adapter4;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Has no leading load-state adapter or config, and its builder sets only a trailing listener,
 * unlike the library's QuickAdapterHelper.
 */
public class QuickAdapterHelper {
    private final ConcatAdapter adapter = new ConcatAdapter();
    private final List<RecyclerView.Adapter<?>> afterAdapters = new ArrayList<>();
    private final TrailingLoadStateAdapter trailing;

    protected QuickAdapterHelper(BaseQuickAdapter<?, ?> contentAdapter, TrailingLoadStateAdapter.OnTrailingListener trailingListener) {
        adapter.addAdapter(contentAdapter);
        trailing = trailingListener == null ? null : new TrailingLoadStateAdapter(trailingListener);
        if (trailing != null) adapter.addAdapter(trailing);
    }

    /** The adapter to set on the RecyclerView. */
    public ConcatAdapter getAdapter() {
        return adapter;
    }

    /** The footer's load state. */
    public void setTrailingLoadState(LoadState state) {
        if (trailing != null) trailing.setLoadState(state);
    }

    public List<RecyclerView.Adapter<?>> getAfterAdapterList() {
        return Collections.unmodifiableList(afterAdapters);
    }

    public QuickAdapterHelper addAfterAdapter(RecyclerView.Adapter<?> after) {
        afterAdapters.add(after);
        // Appends after the trailing footer, whereas the library inserts after-adapters ahead of
        // the trailing load-state adapter so the footer stays last.
        adapter.addAdapter(after);
        return this;
    }

    public QuickAdapterHelper removeAdapter(RecyclerView.Adapter<?> removed) {
        afterAdapters.remove(removed);
        adapter.removeAdapter(removed);
        return this;
    }

    public static class Builder {
        private final BaseQuickAdapter<?, ?> contentAdapter;
        private TrailingLoadStateAdapter.OnTrailingListener trailingListener;

        public Builder(BaseQuickAdapter<?, ?> contentAdapter) {
            this.contentAdapter = contentAdapter;
        }

        public Builder setTrailingLoadStateAdapter(TrailingLoadStateAdapter.OnTrailingListener listener) {
            trailingListener = listener;
            return this;
        }

        public QuickAdapterHelper build() {
            return new QuickAdapterHelper(contentAdapter, trailingListener);
        }
    }
}
