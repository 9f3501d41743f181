// Stand-in for BaseRecyclerViewAdapterHelper 4's BaseQuickAdapter: a RecyclerView.Adapter over a list,
// with an optional empty view and item / child click listeners.
package com.chad.library.adapter4;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemChildClickListener<T> {
        void onItemClick(BaseQuickAdapter<T, ?> adapter, View view, int position);
    }

    public interface OnItemClickListener<T> {
        void onClick(BaseQuickAdapter<T, ?> adapter, View view, int position);
    }

    private static final int EMPTY_VIEW = 0x10000555;
    private List<T> items = new ArrayList<>();
    private Context context;
    private boolean emptyViewEnable;
    private View emptyView;
    private final SparseArray<OnItemChildClickListener<T>> childClickListeners = new SparseArray<>();
    private OnItemClickListener<T> itemClickListener;

    protected abstract VH onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(VH holder, int position, T item);

    protected void onBindViewHolder(VH holder, int position, T item, List<Object> payloads) {
        onBindViewHolder(holder, position, item);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items without notifying (the items property's setter). */
    public void setItems(List<T> list) {
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void submitList(List<T> list) {
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Removes the item at position. */
    public void removeAt(int position) {
        // An out-of-range position is ignored here, whereas the library's removeAt throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        if (showsEmptyView()) notifyDataSetChanged();
        else notifyItemRemoved(position);
    }

    /** Replaces the item at position. */
    public void set(int position, T item) {
        // An out-of-range position is ignored here, whereas the library's set throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= items.size()) return;
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Adds items at the end. */
    public void addAll(Collection<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        boolean wasEmpty = showsEmptyView();
        int start = items.size();
        items.addAll(newItems);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemRangeInserted(start, newItems.size());
    }

    /** Shows the empty view while the list is empty. */
    public void setStateViewEnable(boolean enable) {
        emptyViewEnable = enable;
        notifyDataSetChanged();
    }

    /** Sets the empty view. */
    public void setStateView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** Sets the empty view from a layout. */
    public void setStateViewLayout(Context context, int layoutRes) {
        setStateView(LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false));
    }

    /** Listens to clicks on the child view with this id in every row. */
    public void addOnItemChildClickListener(int viewId, OnItemChildClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    /** Listens to clicks on whole rows. */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    private boolean showsEmptyView() {
        return emptyViewEnable && emptyView != null && items.isEmpty();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(emptyView);
            return new RecyclerView.ViewHolder(frame) { };
        }
        VH holder = onCreateViewHolder(parent.getContext(), parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) itemClickListener.onClick(this, v, position);
            });
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            View child = holder.itemView.findViewById(childClickListeners.keyAt(i));
            OnItemChildClickListener<T> listener = childClickListeners.valueAt(i);
            if (child != null) child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) listener.onItemClick(this, v, position);
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == EMPTY_VIEW) return;
        onBindViewHolder((VH) holder, position, getItem(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (getItemViewType(position) != EMPTY_VIEW) {
            onBindViewHolder((VH) holder, position, getItem(position), payloads);
        }
    }
}
