/*
 * Draws a bullet circle in the leading margin of the paragraph the span covers. Every line gets
 * indent plus gap plus the circle's diameter as margin. On hardware-accelerated canvases a cached
 * circle path is moved into place; otherwise the circle is drawn directly.
 */
package com.pax.app.ui.card

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

internal class BulletLeadingMarginSpan(
    private val indent: Int,
    private val gapWidth: Int,
    private val radius: Float,
    private val color: Int,
    private val filled: Boolean,
) : LeadingMarginSpan {

    /**
     * Built once, centred on the origin, on the first hardware-accelerated draw and reused by
     * translating the canvas.
     */
    private var circlePath: Path? = null

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // Only the line where the span starts gets a bullet; wrapped lines keep the margin but
        // stay blank.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style and colour are restored after
            // the bullet.
            val prevStyle = paint.style
            val prevColor = paint.color

            paint.color = color
            paint.style = if (filled) Paint.Style.FILL else Paint.Style.STROKE

            if (canvas.isHardwareAccelerated) {
                val circlePath = circlePath ?: Path().also {
                    it.addCircle(0f, 0f, radius, Path.Direction.CW)

                    circlePath = it
                }

                canvas.save()
                // Centre x is x + indent + radius * dir. With x=0, indent=10 and radius=4, a
                // left-to-right line (dir 1) gives 14, and a right-to-left one (dir -1) gives 6.
                canvas.translate(x + indent + radius * dir, (top + bottom) / 2f)
                canvas.drawPath(circlePath, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(
                    x + indent + dir * radius,
                    (top + bottom) / 2f,
                    radius,
                    paint,
                )
            }

            paint.color = prevColor
            paint.style = prevStyle
        }
    }

    /**
     * For example, indent 10, gap 8 and radius 4 give 26; a fractional sum is truncated by toInt.
     */
    override fun getLeadingMargin(first: Boolean): Int =
        (indent + gapWidth + radius * 2).toInt()
}
