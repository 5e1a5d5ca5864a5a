/*
 * Measures the image 30% taller than the offered height, as an exact size, and shifts it down by a
 * tenth of that new height: 100px offered gives 130px, moved down 13px.
 */
package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.roundToInt

class ClippedPeripheralImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hiddenTopAndBottom = 1.3 * MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hiddenTopAndBottom.roundToInt(), MeasureSpec.EXACTLY))
        translationY = (hiddenTopAndBottom * 0.1).toFloat()
    }
}
