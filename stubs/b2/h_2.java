// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickAdapterHelper with a trailing load-state adapter
// (cut-short name b2.h_2): b() is the adapter to show, f(state) the footer's load state, and the
// nested builder b(adapter).b(listener).a() builds it.
package b2;

import androidx.recyclerview.widget.ConcatAdapter;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;

import e2.a_2;
import g2.f_2;

public class h_2 extends QuickAdapterHelper {
    private final f_2 trailing;

    h_2(BaseQuickAdapter<?, ?> adapter, f_2.a_2 listener) {
        super(adapter);
        trailing = new f_2(listener);
        getAdapter().addAdapter(trailing);
    }

    public ConcatAdapter b() {
        return getAdapter();
    }

    public void f(a_2 state) {
        trailing.setLoadState(state);
    }

    public static class b {
        private final BaseQuickAdapter<?, ?> adapter;
        private f_2.a_2 listener;

        public b(BaseQuickAdapter<?, ?> adapter) {
            this.adapter = adapter;
        }

        public b b(f_2.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public h_2 a() {
            return new h_2(adapter, listener);
        }
    }
}
