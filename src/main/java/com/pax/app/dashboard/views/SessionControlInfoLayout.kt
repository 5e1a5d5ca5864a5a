/*
 * Full-size info panel for session control: construction inflates layout_session_control_info,
 * sets MATCH_PARENT layout params in both dimensions and applies the plain bottom-sheet
 * background.
 */
package com.pax.app.dashboard.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.pax.app.R

class SessionControlInfoLayout: ConstraintLayout {

    constructor(context: Context): this(context, null)
    /**
     * This constructor calls super directly with no defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        View.inflate(context, R.layout.layout_session_control_info, this)

        layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        background = ContextCompat.getDrawable(context, R.drawable.bottom_sheet_bg)
    }

}
