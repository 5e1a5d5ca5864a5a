/*
 * Text view that shows a strain classification as an upper-case label beside a hex icon tinted
 * with the strain's primary color. The attribute constructor reads the classification from styled
 * attributes, falling back to HYBRID, and applies fixed text styling. It then calls
 * setStrainClassification, which callers can use later to change the label and tint.
 */
package com.pax.app.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt
import com.pax.app.data.model.textResId
import com.pax.app.extensions.setTextColorResource
import com.pax.app.extensions.tintDrawable
import java.util.Locale
import org.jetbrains.anko.dip

class StrainClassificationView : TextView {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // With a null context no styling or label is applied.
        if (context != null) {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.StrainClassificationView, 0, 0)
            val defaultStrain: StrainClassification = StrainClassification.HYBRID
            // Index 0 of the styleable is read as an enum ordinal; a value with no matching
            // constant falls back to the default.
            val strainValue: Int = a.getInteger(0, defaultStrain.ordinal)
            val strain: StrainClassification = StrainClassification.values().firstOrNull { it.ordinal == strainValue }
                ?: defaultStrain
            a.recycle()
            letterSpacing = .03f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColorResource(R.color.textColorSecondary)
            isAllCaps = true
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_strain_hex), null, null, null)
            compoundDrawablePadding = getContext().dip(4)
            setStrainClassification(strain)
        }
    }

    fun setStrainClassification(strain: StrainClassification) {
        tintDrawable(strain.primaryColorInt())
        text = context.getString(strain.textResId()).toUpperCase(Locale.ROOT)
    }
}
