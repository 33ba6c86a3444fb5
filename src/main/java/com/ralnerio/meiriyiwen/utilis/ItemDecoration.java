/*
 * Sets left and right offsets for items in a grid of spanCount columns so that every gap between
 * neighbours equals spacing. Top and bottom are left unchanged.
 */
package com.ralnerio.meiriyiwen.utilis;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;
    public final boolean includeEdge;

    public ItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position, and spanCount must be nonzero. With spacing
        // 30, spanCount 3 and includeEdge set, columns 0 to 2 get left/right offsets of 30/10,
        // 20/20 and 10/30.
        int column = pos % this.spanCount;
        if (this.includeEdge) {
            outRect.left = this.spacing - column * this.spacing / this.spanCount;
            outRect.right = (column + 1) * this.spacing / this.spanCount;
        } else {
            outRect.left = column * this.spacing / this.spanCount;
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
        }

    }
}
