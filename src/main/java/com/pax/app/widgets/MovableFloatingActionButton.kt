/*
 * A floating action button that the user can drag around inside its parent, with a short tap still
 * treated as a click. The button is its own touch listener. ACTION_DOWN records where the touch
 * started and the offset from the finger to the view's corner. Each ACTION_MOVE places the view at
 * the finger plus that offset, clamped to the parent's bounds. ACTION_UP compares the release
 * point with the down point to tell a tap from a drag.
 */
package com.pax.app.widgets

import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class MovableFloatingActionButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : FloatingActionButton(context, attrs, defStyle), View.OnTouchListener {

    init {
        setOnTouchListener(this)
        setImageDrawable(EmojiDrawable(context, String(Character.toChars(0x1F41E))))
    }

    // Movement below this distance on release counts as a click
    private val touchSlop = 10f
    private var offsetX = 0f
    private var offsetY = 0f
    private var downRawX = 0f
    private var downRawY = 0f

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                // Raw coordinates are screen-based, but view.x is relative to the parent. Keeping
                // the difference means the same point of the button stays under the finger while
                // it is dragged.
                offsetX = view.x - downRawX
                offsetY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val viewWidth = view.width
                val viewHeight = view.height
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                // Example: in a 1080 px wide parent, a 168 px wide button is clamped to x between
                // 0 and 912, so it cannot be dragged off the parent.
                val newX = (motionEvent.rawX + offsetX)
                        .coerceIn(0f, (parentWidth - viewWidth).toFloat())
                val newY = (motionEvent.rawY + offsetY)
                        .coerceIn(0f, (parentHeight - viewHeight).toFloat())

                // A zero duration makes the view jump straight to the new position instead of
                // animating there.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()

                return true
            }
            MotionEvent.ACTION_UP -> {
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY

                val upDX = upRawX - downRawX
                val upDY = upRawY - downRawY

                // Example: a release 6 px right and 3 px down from the press is inside the 10 px
                // slop on both axes, so it counts as a click. A move of 12 px on either axis
                // counts as a drag and is consumed.
                return if (abs(upDX) < touchSlop && abs(upDY) < touchSlop) {
                    performClick()
                } else {
                    true
                }
            }
            else -> {
                // Other actions, such as ACTION_CANCEL, fall through to the button's normal touch
                // handling.
                return super.onTouchEvent(motionEvent)
            }
        }
    }
}
