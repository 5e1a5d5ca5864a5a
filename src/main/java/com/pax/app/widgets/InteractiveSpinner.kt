/*
 * Spinner that reports to a listener when its dropdown opens and closes. A click sets
 * dropDownPending and reports opened before normal click handling, and the next window focus gain
 * while the flag is set reports closed once and clears it.
 */
package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner

open class InteractiveSpinner : AppCompatSpinner


    {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var dropDownPending = false

    // Optional; with no listener the spinner behaves like a plain AppCompatSpinner.
    var listener: SpinnerListener? = null

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Regaining window focus after a click means the dropdown was dismissed
        if (dropDownPending && hasWindowFocus) {
            dropDownPending = false
            listener?.onSpinnerClosed(this)
        }
    }

    override fun performClick(): Boolean {
        dropDownPending = true
        listener?.onSpinnerOpened(this)
        return super.performClick()
    }

    interface SpinnerListener {
        fun onSpinnerOpened(spinner: Spinner)
        fun onSpinnerClosed(spinner: Spinner)
    }
}
