/*
 * Splits a horizontal gap among the columns of a grid of spanCount columns so each item gets the
 * same total inset; RecyclerView calls getItemOffsets per child and uses the left and right
 * written into outRect as its margins.
 */
package com.ralnerio.meiriyiwen;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDecoration extends RecyclerView.ItemDecoration {

    public final boolean includeEdge;
    public final int spacing;
    public final int spanCount;

    public ItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int pos = parent.getChildAdapterPosition(view);
        // Column is the adapter position modulo spanCount, which must be non-zero; top and bottom
        // of outRect stay untouched.
        int column = pos % spanCount;
        if (includeEdge) {
            // With includeEdge, spacing also goes on the outer edges. Example with spacing=30 and
            // spanCount=3: column 0 gets left 30 and right 10, column 1 gets 20 and 20, column 2
            // gets 10 and 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Without the edge, the outer sides get nothing: with spacing=30 and spanCount=3,
            // column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and
            // 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
