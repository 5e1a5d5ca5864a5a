/*
 * Linear layout manager that sizes horizontal children to a fraction of the available width and
 * gives every child the tallest height it has found. onMeasure measures each adapter item through
 * measureChild and records the largest sizes. addView then applies the largest height, and each
 * generateLayoutParams path applies the width ratio.
 */
package com.pax.app.widgets

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalPeekingLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    /**
     * Largest sizes seen across measure passes; they only grow, so items that shrink still get the
     * earlier maximum.
     */
    private var maxMeasuredWidth = 0
    private var maxMeasuredHeight = 0
    private var widthRatio: Float = 0F
    private var context: Context? = null

    /**
     * @return the width used by applyWidthRatio (layout width, or screen width before layout, minus start/end paddings)
     */
    private fun calculateAvailableWidth(): Int {
        // Before the first layout, width is 0, so the screen width is used instead. Without a
        // context, the system display metrics supply it.
        val layoutWidth = if (width > 0) width else (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
        return layoutWidth - paddingStart - paddingEnd
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State, widthSpec: Int, heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        // Binds and measures every item in the adapter on each pass, not just the visible ones, so
        // the cost grows with the item count.
        for (i in 0 until state.itemCount) {
            val (measuredWidth, measuredHeight) =
                measureChild(
                    recycler, i, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec
                        .makeMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.UNSPECIFIED)
                )
            if (measuredWidth > maxMeasuredWidth) {
                maxMeasuredWidth = measuredWidth
            }
            if (measuredHeight > maxMeasuredHeight) {
                maxMeasuredHeight = measuredHeight
            }
        }
    }

    override fun addView(child: View?) {
        // Give every child the tallest measured height.
        child?.let { view ->
            view.layoutParams = view.layoutParams?.also { it.height = maxMeasuredHeight }
        }
        super.addView(child)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().applyWidthRatio()
    }

    /**
     * Set the width ratio on the calculated LayoutParams if the orientation is horizontal, leaving
     * vertical LayoutParams unaffected
     */
    private fun RecyclerView.LayoutParams.applyWidthRatio(): RecyclerView.LayoutParams {
        // Width is the available width times widthRatio. For example, 1080px with 16px padding on
        // each side and a ratio of 0.8 gives 1048 * 0.8 = 838px.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            width = (calculateAvailableWidth() * widthRatio).toInt()
        }
        return this
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).applyWidthRatio()
    }

    override fun generateLayoutParams(context: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(context, attrs).applyWidthRatio()
    }

    /**
     * Measures one item with its decorations and padding subtracted from the spec. It returns the
     * decorated width plus horizontal margins, and the decorated height without margins.
     */
    private fun measureChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int): Pair<Int, Int> {
        val view: View = recycler.getViewForPosition(position)
        val layoutParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val widthUsed = getLeftDecorationWidth(view) + getRightDecorationWidth(view) + paddingLeft + paddingRight
        val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, layoutParams.width)
        // Only the top decoration is subtracted from the height.
        val heightUsed: Int = getTopDecorationHeight(view) + paddingTop + paddingBottom
        val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, layoutParams.height)
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        val measuredWidth = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin
        val measuredHeight = getDecoratedMeasuredHeight(view)
        // Hands the view back to the recycler for reuse once it has been measured.
        recycler.recycleView(view)
        return Pair(measuredWidth, measuredHeight)
    }
}
