// Stand-in for BaseRecyclerViewAdapterHelper 4's OnItemClickListener (cut-short name h2.d).
package h2;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public interface d<T> {
    void a(BaseQuickAdapter<T, ?> adapter, View view, int position);
}
