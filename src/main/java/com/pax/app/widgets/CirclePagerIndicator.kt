/*
 * Draws a row of circles, one per page of a bound ViewPager, filling the circle of the current
 * page and outlining the others. Assigning viewPager registers this view as the pager's page
 * listener. The scroll and selection callbacks then update currentItem and invalidate, and onDraw
 * centers the row inside the padding. Sizes and colors are read from XML attributes once in init
 * and fixed into the two Paint objects.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.pax.app.R
import org.jetbrains.anko.dip

class CirclePagerIndicator
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), ViewPager.OnPageChangeListener {

    // Index of the filled circle; onDraw pulls it back into range when it passes the page count.
    private var currentItem = 0
    // Last scroll state reported by the pager; onPageSelected uses it to skip selections made
    // during a scroll.
    private var scrollState = 0

    private val defaultRadius by lazy(LazyThreadSafetyMode.NONE) { context.dip(5).toFloat() }
    private val defaultStrokeWidth by lazy(LazyThreadSafetyMode.NONE) { context.dip(1).toFloat() }
    private val defaultStrokeColor = 0xffffffffL.toInt()
    private val defaultFillColor = 0xffffffffL.toInt()

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val strokeColor: Int
    private val fillColor: Int
    private val radius: Float
    private val strokeWidth: Float

    // Attributes are read by index within the CirclePagerIndicator styleable, so the order of its
    // attrs decides which value lands in which field. Each missing attribute falls back to the
    // default above.
    init {
        @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        context.obtainStyledAttributes(attrs, R.styleable.CirclePagerIndicator).apply {
            strokeColor = getColor(0, defaultStrokeColor)
            fillColor = getColor(1, defaultFillColor)
            radius = getDimension(2, defaultRadius)
            strokeWidth = getDimension(3, defaultStrokeWidth)
            recycle()
        }
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = strokeColor
        fillPaint.color = fillColor
    }

    // Exact specs are honored as given; otherwise the result is the height of one circle row,
    // capped by the spec size under AT_MOST.
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        return when (specMode) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            else -> {
                // Height fits one circle with its stroke plus padding. For example, radius 10px,
                // stroke 1px and 4px top and bottom padding give 2*10 + 2 + 8 + 1 = 31px.
                val desiredHeight = (2 * radius + 2 * strokeWidth + paddingTop + paddingBottom + 1).toInt()
                if (specMode == MeasureSpec.AT_MOST) Math.min(desiredHeight, MeasureSpec.getSize(measureSpec))
                else desiredHeight
            }
        }

    }

    private fun measureWidth(measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)

        when (specMode) {
            MeasureSpec.EXACTLY -> return specSize
            else -> {
                // Without a bound pager there is no page count, so a non-exact spec gets its full
                // size.
                if (viewPager == null) return specSize
                val count = viewPager?.adapter?.count?.toFloat() ?: 0f
                // Each circle takes 2*radius plus the stroke on both sides, with one radius of gap
                // between circles. For example, 3 pages at radius 10 and stroke 1 with no padding
                // give 66 + 20 + 1 = 87px.
                val desiredWidth = (paddingLeft + paddingRight
                        + count * (2 * radius + 2 * strokeWidth) + (count - 1) * radius + 1).toInt()
                return if (specMode == MeasureSpec.AT_MOST) Math.min(desiredWidth, specSize)
                else desiredWidth
            }
        }
    }

    private fun setCurrentItem(item: Int) {
        val viewPager = viewPager ?: throw IllegalStateException("ViewPager has not been bound.")
        viewPager.currentItem = item
        currentItem = item
        invalidate()
    }

    // Detaches from the previous pager before attaching the new one, so only one pager drives this
    // view, and null just detaches. A pager without an adapter throws IllegalStateException.
    var viewPager: ViewPager? = null
        set(value) {
            field?.removeOnPageChangeListener(this)
            field = value

            value?.apply {
                if (adapter == null) {
                    throw IllegalStateException("ViewPager does not have adapter instance.")
                }
            }

            viewPager?.let {
                it.addOnPageChangeListener(this)
                invalidate()
            }
        }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
    }

    // Accepted only while the pager is idle; during a drag or settle, onPageScrolled keeps
    // currentItem up to date instead.
    override fun onPageSelected(position: Int) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentItem = position
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val viewPager = viewPager ?: return

        val count = viewPager.adapter?.count ?: 0

        if (count == 0) {
            return
        }

        // If the adapter shrank below currentItem, the pager is moved to the last page and this
        // frame is skipped. setCurrentItem invalidates, so the next draw uses the corrected index;
        // for example, 3 pages with currentItem 4 select page 2.
        if (currentItem >= count) {
            setCurrentItem(count - 1)
            return
        }

        val longestCircleDiameter = 2 * radius + 2 * strokeWidth
        val blankSpaceBetweenCircle = radius * 1

        // Centers the row in the padded area. Width 200, no padding, 3 pages, radius 10 and stroke
        // 1 give 22px slots, 10px gaps and an 86px row, so startX is 100 - 43 + 11 = 68 and the
        // centers fall at 68, 100 and 132.
        val circleAreaWidth = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val circlesTotalWidth = count * longestCircleDiameter + (count - 1) * blankSpaceBetweenCircle

        val startX = circleAreaWidth - circlesTotalWidth / 2f + radius + strokeWidth
        val circleY = paddingTop + radius + strokeWidth

        val circleAndSpace = blankSpaceBetweenCircle + longestCircleDiameter


        for (index in 0 until count) {
            canvas.drawCircle(startX + index * circleAndSpace, circleY, radius, if (currentItem == index) fillPaint else strokePaint)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    // Called on every scroll frame with the left-most visible page, so during a scroll the filled
    // circle marks that page.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentItem = position
        invalidate()
    }
}
