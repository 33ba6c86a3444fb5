/*
 * Gives each grid item left and right insets so that every column gets equal gaps, with outer
 * edges padded only when includeEdge is set.
 */
package com.ralnerio.meiriyiwen.tool

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

//实现RecyclerView的Item间距
class ItemDecoration(private val spacing: Int, val spanCount: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // Example with spacing 30 and spanCount 3: left/right are 30/10, 20/20 and 10/30, and
            // without edges they are 0/20, 10/10 and 20/0.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
    }
}
