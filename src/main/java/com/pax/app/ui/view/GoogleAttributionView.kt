/*
 * Custom ConstraintLayout that inflates list_item_google_attribution into itself; the one- and
 * two-argument constructors chain to the three-argument one, so every construction path inflates
 * it.
 */
package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R

class GoogleAttributionView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.list_item_google_attribution, this)
    }
}
