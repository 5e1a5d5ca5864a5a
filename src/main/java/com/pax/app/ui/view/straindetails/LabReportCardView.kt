/*
 * Shows a lab report card that is either a tappable link or a flat, outlined badge, depending on
 * the flag passed to bindState.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.ViewLabReportCardBinding

class LabReportCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private val binding = ViewLabReportCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindState(showReport: Boolean, onClick: () -> Unit) {
        if (showReport) {
            setOnClickListener { onClick() }
        } else {
            // Without a report the card is restyled in place, with no shadow, an outline
            // background, the lab tested label and no chevron.
            binding.root.cardElevation = 0f
            binding.root.background = ContextCompat.getDrawable(context, R.drawable.card_brownish_gray_outline)
            binding.labReportText.text = context.getString(R.string.lab_tested)
            binding.chevron.isVisible = false
        }
    }

}
