package ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Runs block with the adapter, the row view and its position when a row is tapped.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.click(
    block: (adapter: BaseQuickAdapter<T, *>, view: View, position: Int) -> Unit
) {
    setOnItemClickListener { adapter, view, position -> block(adapter, view, position) }
}
