// Stand-in for BaseRecyclerViewAdapterHelper 4's BaseDifferAdapter (cut-short name b2.b): a
// BaseQuickAdapter whose submitList updates only the rows DiffUtil finds changed, by the given item
// callback. The short names are the ones the app's code overrides or calls: x creates a holder,
// v binds one, n is the adapter's context.
package b2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class b<T, VH extends RecyclerView.ViewHolder> extends BaseQuickAdapter<T, VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;

    public b(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    protected abstract VH x(Context context, ViewGroup parent, int viewType);

    protected abstract void v(VH holder, int position, T item);

    public Context n() {
        return getContext();
    }

    @Override
    protected VH onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return x(context, parent, viewType);
    }

    @Override
    protected void onBindViewHolder(VH holder, int position, T item) {
        v(holder, position, item);
    }

    @Override
    public void submitList(List<T> list) {
        final List<T> oldList = new ArrayList<>(getItems());
        final List<T> newList = list == null ? new ArrayList<>() : new ArrayList<>(list);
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
