// Stand-in for BaseRecyclerViewAdapterHelper 4's BaseSingleItemAdapter: an adapter with exactly one row.
package com.chad.library.adapter4;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's class, it extends RecyclerView.Adapter directly instead of BaseQuickAdapter
 * and takes no initial item.
 */
public abstract class BaseSingleItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private T item;

    protected abstract VH onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(VH holder, T item);

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
        notifyItemChanged(0);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent.getContext(), parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
