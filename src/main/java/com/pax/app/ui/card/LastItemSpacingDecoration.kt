package com.pax.app.ui.card

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LastItemSpacingDecoration(
    private val spacing: Int,
    private val targetPosition: Int?
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // viewLayoutPosition is the position from the last layout pass, so offsets line up with
        // what is drawn on screen.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // Spacing goes below the target position, or below the last item when no target is given.
        val applySpacing = targetPosition?.let { it == position } ?: (position == parent.adapter!!.itemCount - 1)

        // Only the bottom edge is offset. When targetPosition is set, the last item gets no
        // spacing unless it is that position.
        if (applySpacing) outRect.set(0, 0, 0, spacing)
    }
}
