/*
 * Bottom-sheet panel for a completed session; every constructor funnels into the three-argument
 * one, so inflation and background setup run once however the view is created.
 */
package com.pax.app.dashboard.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.pax.app.R

class CompletedSessionLayout: ConstraintLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_session_complete, this)

        // Set after inflation, so it replaces any background applied from XML attributes.
        background = ContextCompat.getDrawable(context, R.drawable.bottom_sheet_bg_green)
    }
}
