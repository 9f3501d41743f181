// Stand-in for yanzhenjie's OnItemClickListener: a row of a SwipeRecyclerView was tapped.
package com.yanzhenjie.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
