/*
 * Gives each grid cell left, right and top or bottom offsets so the column gaps are equal. With
 * includeEdge, the outer edge also gets a full gap.
 */
package com.raldeto.maiysdk.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontal and vertical spacing in px, optionally
 * around the outer edge too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Treats each item as one span wide, so column comes straight from the adapter position.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with 3 columns and a 30 px gap: columns 0, 1 and 2 get left/right 30/10,
            // 20/20 and 10/30, so every gap and both edges are 30 and each cell loses 40.
            outRect.left = columnSpacing - column * columnSpacing / spanCount;
            outRect.right = (column + 1) * columnSpacing / spanCount;
            if (position < spanCount) outRect.top = rowSpacing;
            outRect.bottom = rowSpacing;
        } else {
            // Example with 3 columns and a 30 px gap: left/right are 0/20, 10/10 and 20/0, so
            // inner gaps are 30 and the outer edges get nothing.
            outRect.left = column * columnSpacing / spanCount;
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
            if (position >= spanCount) outRect.top = rowSpacing;
        }
    }
}
