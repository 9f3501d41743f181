// Stand-in for BaseRecyclerViewAdapterHelper 4's TrailingLoadStateAdapter: a one-row footer after
// the list. It shows a spinner while more can be loaded or is loading, and asks its listener for the
// next page (onLoad) when that row comes into view; after a failure it shows a retry icon that calls
// onFailRetry; once the end is reached it shows nothing.
package com.chad.library.adapter4.loadState.trailing;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


public class TrailingLoadStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnTrailingListener {
        /** Load the next page. */
        void onLoad();

        /** Retry after a failed load. */
        void onFailRetry();
    }

    private final OnTrailingListener listener;
    private com.chad.library.adapter4.loadState.LoadState state;
    private boolean loadRequested;

    public TrailingLoadStateAdapter(OnTrailingListener listener) {
        this.listener = listener;
    }

    public void setLoadState(com.chad.library.adapter4.loadState.LoadState newState) {
        boolean wasShown = isShown(state);
        state = newState;
        loadRequested = false;
        boolean shown = isShown(newState);
        if (wasShown && shown) notifyItemChanged(0);
        else if (wasShown) notifyItemRemoved(0);
        else if (shown) notifyItemInserted(0);
    }

    private static boolean isShown(com.chad.library.adapter4.loadState.LoadState s) {
        return s != null && !(s instanceof com.chad.library.adapter4.loadState.LoadState.NotLoading && ((com.chad.library.adapter4.loadState.LoadState.NotLoading) s).endReached);
    }

    @Override
    public int getItemCount() {
        return isShown(state) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        ImageView retry = new ImageView(parent.getContext());
        retry.setImageResource(android.R.drawable.ic_popup_sync);
        row.addView(retry, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        boolean failed = state instanceof com.chad.library.adapter4.loadState.LoadState.Error;
        row.getChildAt(0).setVisibility(failed ? android.view.View.GONE : android.view.View.VISIBLE);
        row.getChildAt(1).setVisibility(failed ? android.view.View.VISIBLE : android.view.View.GONE);
        row.setOnClickListener(failed ? v -> listener.onFailRetry() : null);
        if (state instanceof com.chad.library.adapter4.loadState.LoadState.NotLoading && !loadRequested) {
            loadRequested = true;
            // Posted: the listener changes the state, which must not happen during layout.
            row.post(listener::onLoad);
        }
    }
}
