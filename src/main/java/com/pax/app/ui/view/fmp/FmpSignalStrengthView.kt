/*
 * Inflates the view_fmp_signal_strength layout into itself when built and adds no behaviour of its
 * own; the shorter constructors chain into the three-argument one.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R

class FmpSignalStrengthView : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_fmp_signal_strength, this)
    }
}
