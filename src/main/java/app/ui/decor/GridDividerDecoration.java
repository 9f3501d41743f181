package app.ui.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spaces and paints dividers between RecyclerView items. Sides on the outer border of the grid get
 * no spacing. Each inner side gets half the gap, so two neighbours together make up the full size.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public final DividerDrawer dividerDrawer;
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public GridDividerDecoration(@ColorInt int color, int horizontalSize, int verticalSize) {
        // Each side takes half the size, rounded. Size 10 gives 5 per side and a gap of 10. Size 9
        // rounds 4.5 up to 5, giving a gap of 10.
        horizontalSpacing = Math.round((float) horizontalSize / 2);
        verticalSpacing = Math.round((float) verticalSize / 2);
        dividerDrawer = new DividerDrawer(new ColorDrawable(color), horizontalSpacing, verticalSpacing);
    }

    /**
     * @param layoutManager the layoutManager is a RecyclerView
     * @return GridLayoutManager & StaggeredGridLayoutManager return their span count, otherwise 1
     */
    public final int getSpanCount2(RecyclerView.LayoutManager layoutManager) {
        // Any manager other than the two grid types counts as a single span.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * @param layoutManager the layoutManager is a RecyclerView
     * @return VERTICAL or HORIZONTAL of the RecyclerView
     */
    public final int getOrientation2(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too. Any other
        // manager, including null, reads as VERTICAL.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        return RecyclerView.VERTICAL;
    }

    /**
     * @param orientation  the orientation must be {@code RecyclerView.HORIZONTAL}
     *                     or {@code RecyclerView.VERTICAL}
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     * @return true if the item is at the top edge of the grid
     */
    public final boolean isSpanStart(int orientation, int pos, int spanCount, int childCount) {
        // Vertical grids fill rows left to right, so the first spanCount positions form the top
        // row. Horizontal grids fill columns top to bottom, so each multiple of spanCount starts a
        // column.
        if (orientation == RecyclerView.VERTICAL) {
            return pos < spanCount;
        } else {
            if (spanCount == 1) {
                return true;
            }
            return pos % spanCount == 0;
        }
    }

    /**
     * @param orientation  the orientation must be {@code RecyclerView.HORIZONTAL}
     *                     or {@code RecyclerView.VERTICAL}
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     * @return true if the item is at the right edge of the grid
     */
    public final boolean isSpanEnd(int orientation, int pos, int spanCount, int childCount) {
        // Vertical: every spanCount-th item closes a row. Horizontal: true for every item in the
        // last column.
        if (orientation == RecyclerView.VERTICAL) {
            if (spanCount == 1) {
                return true;
            }
            return (pos + 1) % spanCount == 0;
        } else {
            if (spanCount == 1) {
                return pos + 1 == childCount;
            }
            // childRow counts columns, with a partial column rounded up, and curRow is this item's
            // 1-based column. With 7 items and spanCount 3, childRow is 3: position 6 gives curRow
            // 3 and is at the end, while position 5 gives 2. Every item is treated as one span
            // wide.
            int childRemain = childCount % spanCount;
            int childRow = (int) ((childCount - childRemain) / spanCount + (childRemain > 0 ? 1 : 0));
            int curPos = pos + 1;
            int posRemain = curPos % spanCount;
            if (posRemain == 0) {
                int curRow = curPos / spanCount;
                return childRow == curRow;
            } else {
                int curRow = (int) ((curPos - posRemain) / spanCount + 1);
                return childRow == curRow;
            }
        }
    }


    /**
     * @param orientation  the orientation must be {@code RecyclerView.HORIZONTAL}
     *                     or {@code RecyclerView.VERTICAL}
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     * @return true if the item is at the left edge of the grid
     */
    public final boolean isFirstSpan(int orientation, int pos, int spanCount, int childCount) {
        // Vertical: the first column holds positions that are multiples of spanCount. Horizontal:
        // the first column is the first spanCount positions.
        if (orientation == RecyclerView.VERTICAL) {
            if (spanCount == 1) {
                return true;
            }
            return pos % spanCount == 0;
        } else {
            return pos < spanCount;
        }
    }

    /**
     * @param orientation  the orientation must be {@code RecyclerView.HORIZONTAL}
     *                     or {@code RecyclerView.VERTICAL}
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     * @return true if the item is at the bottom edge of the grid
     */
    public final boolean isLastRow(int orientation, int pos, int spanCount, int childCount) {
        if (orientation == RecyclerView.VERTICAL) {
            if (spanCount == 1) {
                return pos + 1 == childCount;
            }
            // Counts rows the same way as isSpanEnd. With 7 items and 3 per row there are 3 rows:
            // position 6 is in row 3, position 4 in row 2.
            int childRemain = childCount % spanCount;
            int childRow = (int) ((childCount - childRemain) / spanCount + (childRemain > 0 ? 1 : 0));
            int curPos = pos + 1;
            int posRemain = curPos % spanCount;
            if (posRemain == 0) {
                int curRow = curPos / spanCount;
                return childRow == curRow;
            } else {
                int curRow = (int) ((curPos - posRemain) / spanCount + 1);
                return childRow == curRow;
            }
        } else {
            // Horizontal: the bottom edge is the last cell of each column.
            if (spanCount == 1) {
                return true;
            }
            return (pos + 1) % spanCount == 0;
        }
    }

    /**
     * @param outRect receives the offsets; sides at the border of the grid get 0
     * @param pos the position of the item
     */
    public final void setHorizontalOffsets(Rect outRect, int pos, int spanCount, int childCount) {
        // Flags are for a horizontal grid, where span start is the top of a column and first span
        // is the first column.
        int orientation = RecyclerView.HORIZONTAL;
        boolean isSpanStart = isSpanStart(orientation, pos, spanCount, childCount);
        boolean isLastRow = isLastRow(orientation, pos, spanCount, childCount);
        boolean isFirstSpan = isFirstSpan(orientation, pos, spanCount, childCount);
        boolean isSpanEnd = isSpanEnd(orientation, pos, spanCount, childCount);

        // In one row, only the first and last items lose their outer side, and a single item alone
        // gets no offsets.
        if (spanCount == 1) {
            if (isFirstSpan && isSpanEnd) {
                outRect.set(0, 0, 0, 0);
            } else if (isFirstSpan) {
                outRect.set(0, 0, horizontalSpacing, 0);
            } else if (isSpanEnd) {
                outRect.set(horizontalSpacing, 0, 0, 0);
            } else {
                outRect.set(horizontalSpacing, 0, horizontalSpacing, 0);
            }
            return;
        }
        // Corner cases are checked before plain edges. Moving an edge branch above them would give
        // corner items spacing on an outer side.
        if (isFirstSpan && isSpanStart) {
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        }else if (isFirstSpan && isLastRow) {
            outRect.set(0, verticalSpacing, horizontalSpacing, 0);
        } else if (isSpanEnd && isSpanStart) {
            outRect.set(horizontalSpacing, 0, 0, verticalSpacing);
        } else if (isSpanEnd && isLastRow) {
            outRect.set(horizontalSpacing, verticalSpacing, 0, 0);
        } else if (isFirstSpan) {
            outRect.set(0, verticalSpacing, horizontalSpacing, verticalSpacing);
        } else if (isSpanEnd) {
            outRect.set(horizontalSpacing, verticalSpacing, 0, verticalSpacing);
        } else if (isSpanStart) {
            outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
        } else if (isLastRow) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, 0);
        } else {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }

    /**
     * @param outRect receives the offsets; sides at the border of the grid get 0
     * @param pos the position of the item
     */
    public final void setVerticalOffsets(Rect outRect, int pos, int spanCount, int childCount) {
        int orientation = RecyclerView.VERTICAL;
        boolean isSpanStart = isSpanStart(orientation, pos, spanCount, childCount);
        boolean isLastRow = isLastRow(orientation, pos, spanCount, childCount);
        boolean isFirstSpan = isFirstSpan(orientation, pos, spanCount, childCount);
        boolean isSpanEnd = isSpanEnd(orientation, pos, spanCount, childCount);
        // In a single column, isSpanStart means the first item and isLastRow the last one.
        if (spanCount == 1) {
            // single column: no horizontal spacing
            if (isSpanStart && isLastRow) {
                outRect.set(0, 0, 0, 0);
            } else if (isSpanStart) {
                outRect.set(0, 0, 0, verticalSpacing);
            } else if (isLastRow) {
                outRect.set(0, verticalSpacing, 0, 0);
            } else {
                outRect.set(0, verticalSpacing, 0, verticalSpacing);
            }
            return;
        }

        // Corners are matched before edges, so a corner item never falls into an edge branch that
        // would space its outer side.
        if (isSpanStart && isFirstSpan) {
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        } else if (isSpanStart && isSpanEnd) {
            outRect.set(horizontalSpacing, 0, 0, verticalSpacing);
        } else if (isLastRow && isFirstSpan) {
            outRect.set(0, verticalSpacing, horizontalSpacing, 0);
        } else if (isLastRow && isSpanEnd) {
            outRect.set(horizontalSpacing, verticalSpacing, 0, 0);
        } else if (isSpanStart) {
            outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
        } else if (isLastRow) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, 0);
        } else if (isFirstSpan) {
            outRect.set(0, verticalSpacing, horizontalSpacing, verticalSpacing);
        } else if (isSpanEnd) {
            outRect.set(horizontalSpacing, verticalSpacing, 0, verticalSpacing);
        } else {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }


    /**
     * @param canvas       for drawing on the screen
     * @param view         one item of the recyclerView
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     */
    public final void drawHorizontalDividers(Canvas canvas, View view, int pos, int spanCount, int childCount) {
        int orientation = RecyclerView.HORIZONTAL;
        boolean isSpanStart = isSpanStart(orientation, pos, spanCount, childCount);
        boolean isLastRow = isLastRow(orientation, pos, spanCount, childCount);
        boolean isFirstSpan = isFirstSpan(orientation, pos, spanCount, childCount);
        boolean isSpanEnd = isSpanEnd(orientation, pos, spanCount, childCount);

        if (spanCount == 1) {
            if (isFirstSpan && isSpanEnd) {
                return;
            } else if (isFirstSpan) {
                dividerDrawer.drawRight(view, canvas);
            } else if (isSpanEnd) {
                dividerDrawer.drawLeft(view, canvas);
            } else {
                dividerDrawer.drawLeft(view, canvas);
                dividerDrawer.drawRight(view, canvas);
            }
            return;
        }

        // Each branch draws exactly the sides that setHorizontalOffsets spaces for the same flags,
        // checked in the same order.
        if (isFirstSpan && isSpanStart) {
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        }else if (isFirstSpan && isLastRow) {
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
        } else if (isSpanEnd && isSpanStart) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isSpanEnd && isLastRow) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
        } else if (isFirstSpan) {
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isSpanEnd) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isSpanStart) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isLastRow) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
        } else {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        }
    }

    /**
     * @param canvas       for drawing on the screen
     * @param view         one item of the recyclerView
     * @param pos          the position of the item
     * @param spanCount    the number of grids at a row or column
     * @param childCount   the sum of all the items
     */
    public final void drawVerticalDividers(Canvas canvas, View view, int pos, int spanCount, int childCount) {
        int orientation = RecyclerView.VERTICAL;
        boolean isSpanStart = isSpanStart(orientation, pos, spanCount, childCount);
        boolean isLastRow = isLastRow(orientation, pos, spanCount, childCount);
        boolean isFirstSpan = isFirstSpan(orientation, pos, spanCount, childCount);
        boolean isSpanEnd = isSpanEnd(orientation, pos, spanCount, childCount);

        if (spanCount == 1) {
            if (isSpanStart && isLastRow) {
                return;
            } else if (isSpanStart) {
                dividerDrawer.drawBottom(view, canvas);
            } else if (isLastRow) {
                dividerDrawer.drawTop(view, canvas);
            } else {
                dividerDrawer.drawTop(view, canvas);
                dividerDrawer.drawBottom(view, canvas);
            }
            return;
        }

        // Each branch draws exactly the sides that setVerticalOffsets spaces for the same flags,
        // checked in the same order.
        if (isSpanStart && isFirstSpan) {
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isSpanStart && isSpanEnd) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isLastRow && isFirstSpan) {
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
        } else if (isLastRow && isSpanEnd) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
        } else if (isSpanStart) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isLastRow) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
        } else if (isFirstSpan) {
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else if (isSpanEnd) {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        } else {
            dividerDrawer.drawLeft(view, canvas);
            dividerDrawer.drawTop(view, canvas);
            dividerDrawer.drawRight(view, canvas);
            dividerDrawer.drawBottom(view, canvas);
        }
    }

    /**
     * Retrieve any offsets for the given item.
     *
     * @param outRect Rect to receive the output.
     * @param view The child view to decorate
     * @param parent RecyclerView this ItemDecoration is decorating
     * @param state The current state of RecyclerView.State
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Grids land here as LinearLayoutManager subclasses; a plain linear list gets a span count
        // of 1. Any other manager gets no offsets.
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = getOrientation2(layoutManager);
            int pos = parent.getChildLayoutPosition(view);
            int spanCount = getSpanCount2(layoutManager);
            int childCount = layoutManager.getItemCount();
            if (orientation == RecyclerView.VERTICAL) {
                setVerticalOffsets(outRect, pos, spanCount, childCount);
            }else{
                setHorizontalOffsets(outRect, pos, spanCount, childCount);
            }
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered positions do not map to fixed cells, so every item gets half spacing on
            // all four sides, outer border included.
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // ItemDecoration.onDraw paints before the children, so dividers sit under the item views,
        // inside the gaps reserved by getItemOffsets.
        int orientation = getOrientation2(layoutManager);
        int spanCount = getSpanCount2(layoutManager);
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        if (layoutManager instanceof LinearLayoutManager) {
            int pos;
            canvas.save();
            for (int i = 0; i < childCount; i++) {
                View curView = layoutManager.getChildAt(i);
                pos = parent.getChildLayoutPosition(curView);
                if (orientation == RecyclerView.VERTICAL) {
                    drawVerticalDividers(canvas, curView, pos, spanCount, itemCount);
                } else {
                    drawHorizontalDividers(canvas, curView, pos, spanCount, itemCount);
                }
            }
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            canvas.save();
            for (int i = 0; i < childCount; i++) {
                View curView = layoutManager.getChildAt(i);
                // All four sides are drawn to match the four-sided staggered offsets.
                dividerDrawer.drawLeft(curView, canvas);
                dividerDrawer.drawTop(curView, canvas);
                dividerDrawer.drawRight(curView, canvas);
                dividerDrawer.drawBottom(curView, canvas);
            }
        } else {
            // Returning here skips both save and restore, so restore is only reached after a
            // matching save.
            return;
        }
        canvas.restore();
    }
}
