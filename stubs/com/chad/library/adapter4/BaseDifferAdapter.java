// Stand-in for BaseRecyclerViewAdapterHelper 4's BaseDifferAdapter: a BaseQuickAdapter whose
// submitList updates only the rows DiffUtil finds changed, by the given item callback.
package com.chad.library.adapter4;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDifferAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseQuickAdapter<T, VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;

    public BaseDifferAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    @Override
    public void submitList(List<T> list) {
        final List<T> oldList = new ArrayList<>(getItems());
        final List<T> newList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // The diff runs synchronously on the calling thread, whereas the library's adapter diffs
        // in the background through AsyncListDiffer and applies the new list later.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(oldList.get(oldPosition), newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(oldList.get(oldPosition), newList.get(newPosition));
            }
        });
        getItems().clear();
        getItems().addAll(newList);
        result.dispatchUpdatesTo(this);
    }
}
