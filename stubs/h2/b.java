// Stand-in for BaseRecyclerViewAdapterHelper 4's OnItemChildClickListener (cut-short name h2.b).
package h2;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public interface b<T> {
    void a(BaseQuickAdapter<T, ?> adapter, View view, int position);
}
