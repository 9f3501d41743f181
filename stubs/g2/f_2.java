// Stand-in for BaseRecyclerViewAdapterHelper 4's TrailingLoadStateAdapter (cut-short name g2.f_2):
// a one-row footer after the list. It shows a spinner while more can be loaded or is loading, and
// asks its listener for the next page (a_2.b) when that row comes into view; after a failure it
// shows a retry icon that calls a_2.c; once the end is reached it shows nothing.
package g2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


public class f_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface a_2 {
        /** Load the next page. */
        void b();

        /** Retry after a failed load. */
        void c();
    }

    private final a_2 listener;
    private e2.a_2 state;
    private boolean loadRequested;

    public f_2(a_2 listener) {
        this.listener = listener;
    }

    public void setLoadState(e2.a_2 newState) {
        boolean wasShown = isShown(state);
        state = newState;
        loadRequested = false;
        boolean shown = isShown(newState);
        if (wasShown && shown) notifyItemChanged(0);
        else if (wasShown) notifyItemRemoved(0);
        else if (shown) notifyItemInserted(0);
    }

    private static boolean isShown(e2.a_2 s) {
        return s != null && !(s instanceof e2.a_2.d_2 && ((e2.a_2.d_2) s).endReached);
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
        boolean failed = state instanceof e2.a_2.a_3;
        row.getChildAt(0).setVisibility(failed ? android.view.View.GONE : android.view.View.VISIBLE);
        row.getChildAt(1).setVisibility(failed ? android.view.View.VISIBLE : android.view.View.GONE);
        row.setOnClickListener(failed ? v -> listener.c() : null);
        if (state instanceof e2.a_2.d_2 && !loadRequested) {
            loadRequested = true;
            // Posted: the listener changes the state, which must not happen during layout.
            row.post(listener::b);
        }
    }
}
