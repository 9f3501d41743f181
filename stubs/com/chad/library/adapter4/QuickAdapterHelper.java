// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickAdapterHelper: a ConcatAdapter of the main adapter
// followed by extra adapters added after it.
package com.chad.library.adapter4;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickAdapterHelper {
    private final ConcatAdapter adapter = new ConcatAdapter();
    private final List<RecyclerView.Adapter<?>> afterAdapters = new ArrayList<>();

    protected QuickAdapterHelper(BaseQuickAdapter<?, ?> contentAdapter) {
        adapter.addAdapter(contentAdapter);
    }

    /** The adapter to set on the RecyclerView. */
    public ConcatAdapter getAdapter() {
        return adapter;
    }

    public List<RecyclerView.Adapter<?>> getAfterAdapterList() {
        return Collections.unmodifiableList(afterAdapters);
    }

    public QuickAdapterHelper addAfterAdapter(RecyclerView.Adapter<?> after) {
        afterAdapters.add(after);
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

        public Builder(BaseQuickAdapter<?, ?> contentAdapter) {
            this.contentAdapter = contentAdapter;
        }

        public QuickAdapterHelper build() {
            return new QuickAdapterHelper(contentAdapter);
        }
    }
}
