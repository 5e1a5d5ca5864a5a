/*
 * Inflates a fixed layout into itself when constructed. It keeps no reference to the binding and
 * has no methods, so any click handling must be attached from outside.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.binding.StrainReviewUnusedBinding

class StrainReviewUnusedView : ConstraintLayout {

    constructor(context:Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        StrainReviewUnusedBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
