/*
 * Compound button with centered subcopy text, a state-based text color and no visible indicator,
 * whose text turns bold while checked.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.pax.app.R
import org.jetbrains.anko.dip

open class PAXCompoundButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : CompoundButton(context, attrs) {

    // ##########
    // INIT
    // ##########

    init {
        // Clickable so that clicks toggle the checked state; compound drawables sit 8dp from the
        // text.
        isClickable = true
        compoundDrawablePadding = context.dip(8)
        gravity = Gravity.CENTER

        TextViewCompat.setTextAppearance(this, R.style.Text_Subcopy)
        setTextColor(ContextCompat.getColorStateList(context, R.color.compound_button_color_selector))

        // An empty drawable hides the default button indicator.
        buttonDrawable = StateListDrawable()
    }

    // ##########
    // CLASS
    // ##########

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)

        // Runs on every check change, including toggles from clicks, so the weight follows the
        // state. Typeface.create with NORMAL clears the bold style when the button is unchecked.
        if (checked) {
            setTypeface(typeface, Typeface.BOLD)
        } else {
            setTypeface(Typeface.create(typeface, Typeface.NORMAL))
        }
    }
}
