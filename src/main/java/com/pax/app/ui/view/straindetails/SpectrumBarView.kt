/*
 * Draws a seven-step spectrum bar tinted by strain classification and marks one step as the score.
 * bindScore hides all indicators and repaints every tick before it highlights one step, so
 * rebinding with a new score leaves a single marker and a single highlighted tick.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.SpectrumBarBinding
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt
import com.pax.app.data.model.secondaryColorInt
import com.pax.app.extensions.setTint

class SpectrumBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private val binding = SpectrumBarBinding.inflate(LayoutInflater.from(context), this, true)

    private val indicators = arrayOf(
        binding.indicator1,
        binding.indicator2,
        binding.indicator3,
        binding.indicator4,
        binding.indicator5,
        binding.indicator6,
        binding.indicator7
    )
    private val tickMarks = arrayOf(
        binding.tick1,
        binding.tick2,
        binding.tick3,
        binding.tick4,
        binding.tick5,
        binding.tick6,
        binding.tick7
    )

    /**
     * spectrumScore is a zero-based index into the seven indicators and ticks, so only 0 to 6 are
     * valid. For 3, the fourth indicator appears with a secondary-coloured circle, and the fourth
     * tick takes the primary colour while the others keep the secondary one.
     */
    fun bindScore(spectrumScore: Int, strainType: StrainClassification) {

        indicators.forEach { it.isVisible = false }

        binding.spectrumBarBackground.setTint(strainType.primaryColorInt())
        tickMarks.forEach { it.setTint(strainType.secondaryColorInt()) }

        (indicators[spectrumScore].drawable as LayerDrawable).findDrawableByLayerId(R.id.circle_indicator_background)
            .setTint(resources.getColor(strainType.secondaryColorInt(), null))
        indicators[spectrumScore].isVisible = true
        tickMarks[spectrumScore].setTint(strainType.primaryColorInt())

    }
}
