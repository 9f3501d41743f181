// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickViewHolder: a plain ViewHolder around a view.
package com.chad.library.adapter4.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class QuickViewHolder extends RecyclerView.ViewHolder {
    public QuickViewHolder(@NonNull View view) {
        super(view);
    }
}
