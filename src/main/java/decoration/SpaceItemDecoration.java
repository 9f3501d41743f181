package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the items of a vertical list, in dp: a left and a right margin on every item and a
 * gap between two consecutive items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int space;
    private final int right;

    public SpaceItemDecoration(int left, int space, int right) {
        this.left = left;
        this.space = space;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        outRect.left = Math.round(left * density);
        outRect.right = Math.round(right * density);
        outRect.top = parent.getChildAdapterPosition(view) > 0 ? Math.round(space * density) : 0;
    }
}
