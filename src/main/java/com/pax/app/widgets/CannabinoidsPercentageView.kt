/*
 * Shows THC and CBD percentages either as single values or as min–max ranges, in a wide or compact
 * layout chosen once from a styled attribute at construction. Assigning state runs updateLabels,
 * which formats the numbers. In compact mode it switches between the single-value views and the
 * range views, while wide mode writes either form into the same two text views. setActive recolors
 * the background, divider and labels for an active or inactive look.
 */
package com.pax.app.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.CannabinoidsPercentageCompactBinding
import com.pax.app.binding.CannabinoidsPercentageWideBinding
import kotlin.math.floor

class CannabinoidsPercentageView @JvmOverloads constructor(context: Context,
                                 attrs: AttributeSet? = null,
                                 defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    /**
     * Exactly one of these bindings is inflated in init and the other stays null, matching
     * compact, so later code uses safe calls.
     */
    private val defaultBinding: CannabinoidsPercentageWideBinding?
    private val compactBinding: CannabinoidsPercentageCompactBinding?

    private var compact: Boolean

    /**
     * thc and cbd are the single values; the min/max pairs are optional range bounds.
     */
    data class CannabinoidsState(val thc: Float,
                                 val cbd: Float,
                                 val thcMin: Float? = null,
                                 val thcMax: Float? = null,
                                 val cbdMin: Float? = null,
                                 val cbdMax: Float? = null
    ) {
        /**
         * True only when both ranges are complete and not collapsed to one value. One complete
         * range is not enough: thc 15..20 with cbdMin null gives false, and both labels then show
         * single values.
         */
        fun hasRange(): Boolean {
            return thcMin != null && thcMax != null && cbdMin != null && cbdMax != null &&
                thcMin != thcMax && cbdMin != cbdMax
        }
    }

    /**
     * The initial 0/0 state is not drawn, because the setter does not run for the initializer;
     * labels stay as inflated until the first assignment.
     */
    var state: CannabinoidsState = CannabinoidsState(0f, 0f)
        set(value) {
            field = value
            // Runs on every assignment, even when the new state equals the old one.
            updateLabels()
        }

    init {
        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CannabinoidsPercentageView, 0, 0)

        // Index 0 is the first attribute in the CannabinoidsPercentageView styleable. When it is
        // absent the wide layout is used.
        compact = attributeArray.getBoolean(0, false)

        // The TypedArray is returned to the pool here and must not be read afterwards.
        attributeArray.recycle()

        if (compact) {
            compactBinding = CannabinoidsPercentageCompactBinding.inflate(
                LayoutInflater.from(context),
                this
            )
            defaultBinding = null
        } else {
            defaultBinding = CannabinoidsPercentageWideBinding.inflate(
                LayoutInflater.from(context),
                this
            )
            compactBinding = null
        }

        background = ContextCompat.getDrawable(context, R.drawable.cannabinoids_bg)
    }

    private fun updateLabels() {
        val thcPercentage = context.getString(
            R.string.percentage,
            formatPercentage(state.thc.toDouble())
        )
        // Null when the THC bounds are incomplete or equal; the CBD string follows the same rule.
        val thcRangeString = formatThcRange(state)
        val cbdPercentage = context.getString(
            R.string.percentage,
            formatPercentage(state.cbd.toDouble())
        )
        val cbdRangeString = formatCbdRange(state)
        val hasThcRangeOrCbdRange = state.hasRange()
        // Views are looked up by id on every update rather than through the bindings; the safe
        // calls below tolerate a lookup that finds nothing.
        val thcPercentageTv = findViewById<TextView>(R.id.cannabinoids_thc_percentage_tv)
        val cbdPercentageTv = findViewById<TextView>(R.id.cannabinoids_cbd_percentage_tv)
        val thcRangePercentageTv = findViewById<TextView>(R.id.cannabinoids_thc_range_percentage_tv)
        val cbdRangePercentageTv = findViewById<TextView>(R.id.cannabinoids_cbd_range_percentage_tv)

        if (compact) {
            // In compact mode the single-value views and the range views are mutually exclusive:
            // exactly one group is visible.
            findViewById<View>(R.id.cannabinoids_divider).isVisible = !hasThcRangeOrCbdRange
            findViewById<View>(R.id.cannabinoids_thc_title_tv).isVisible = !hasThcRangeOrCbdRange
            thcPercentageTv.isVisible = !hasThcRangeOrCbdRange
            findViewById<View>(R.id.cannabinoids_cbd_title_tv).isVisible = !hasThcRangeOrCbdRange
            cbdPercentageTv.isVisible = !hasThcRangeOrCbdRange
            findViewById<View>(R.id.cannabinoids_thc_range_title_tv).isVisible = hasThcRangeOrCbdRange
            thcRangePercentageTv.isVisible = hasThcRangeOrCbdRange
            findViewById<View>(R.id.cannabinoids_cbd_range_title_tv).isVisible = hasThcRangeOrCbdRange
            cbdRangePercentageTv.isVisible = hasThcRangeOrCbdRange
        }

        when {
            // Compact with ranges fills only the range views; compact without ranges fills only
            // the single-value views.
            compact && hasThcRangeOrCbdRange -> {
                thcRangePercentageTv?.text = thcRangeString
                cbdRangePercentageTv?.text = cbdRangeString
            }
            compact -> {
                thcPercentageTv?.text = thcPercentage
                cbdPercentageTv?.text = cbdPercentage
            }
            else -> {
                // Wide mode puts range text into the single-value views, e.g. thc 15..20 becomes
                // percentage_range filled with "15.0" and "20.0".
                thcPercentageTv?.text = if (hasThcRangeOrCbdRange) thcRangeString else thcPercentage
                cbdPercentageTv?.text = if (hasThcRangeOrCbdRange) cbdRangeString else cbdPercentage
            }
        }
    }

    /**
     * Whole numbers print with no decimals unless roundWithDecimal is set: 20.0 gives "20", or
     * "20.0" with it. Fractional values print two decimals when round is true (18.456 gives
     * "18.46") and one otherwise ("18.5"). String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    private fun formatPercentage(percentage: Double,
                                 round: Boolean = true,
                                 roundWithDecimal: Boolean = false
    ): String {
        return when {
            (percentage == floor(percentage) && !roundWithDecimal) -> {
                String.format("%.0f", percentage)
            }
            (percentage == floor(percentage) && roundWithDecimal) -> {
                String.format("%.1f", percentage)
            }
            round -> {
                String.format("%.2f", percentage)
            }
            else -> {
                String.format("%.1f", percentage)
            }
        }
    }

    private fun formatThcRange(state: CannabinoidsState): String? {
        return if (state.thcMin != null &&
            state.thcMax != null &&
            state.thcMin != state.thcMax) {
            // Passing round=false and roundWithDecimal=true makes every bound show one decimal: 15
            // gives "15.0" and 18.456 gives "18.5".
            val minPercentage = formatPercentage(state.thcMin.toDouble(), false, true)
            val maxPercentage = formatPercentage(state.thcMax.toDouble(),false, true)

            context.getString(R.string.percentage_range, minPercentage, maxPercentage)
        } else {
            null
        }
    }

    /**
     * Same rule as the THC range: null unless both CBD bounds are present and differ.
     */
    private fun formatCbdRange(state: CannabinoidsState): String? {
        return if (state.cbdMin != null &&
            state.cbdMax != null &&
            state.cbdMin != state.cbdMax) {
            val minPercentage = formatPercentage(state.cbdMin.toDouble(), false, true)
            val maxPercentage = formatPercentage(state.cbdMax.toDouble(),false, true)

            context.getString(R.string.percentage_range, minPercentage, maxPercentage)
        } else {
            null
        }
    }

    /**
     * Only the divider and the single-value title and percentage views are recolored; the compact
     * range views keep their colors. When active, the background, labels and numbers all use
     * active_text.
     */
    fun setActive(active: Boolean) {
        val backgroundColor = ContextCompat.getColor(
            context,
            if (active) R.color.active_text else R.color.cannabinoids_bg_color
        )
        val backgroundTint = ColorStateList.valueOf(backgroundColor)
        val colorLabels = ContextCompat.getColor(
            context,
            if (active) R.color.active_text else R.color.textColorPrimary
        )
        val colorNumeric = ContextCompat.getColor(
            context,
            if (!active) R.color.textColorSecondary else R.color.active_text
        )

        // Tints the cannabinoids_bg drawable set in init instead of replacing it.
        backgroundTintList = backgroundTint

        if (compact) {
            compactBinding?.cannabinoidsDivider?.backgroundTintList = backgroundTint
            compactBinding?.cannabinoidsThcTitleTv?.setTextColor(colorLabels)
            compactBinding?.cannabinoidsThcPercentageTv?.setTextColor(colorNumeric)
            compactBinding?.cannabinoidsCbdTitleTv?.setTextColor(colorLabels)
            compactBinding?.cannabinoidsCbdPercentageTv?.setTextColor(colorNumeric)
        } else {
            defaultBinding?.divider?.backgroundTintList = backgroundTint
            defaultBinding?.thcTitleTv?.setTextColor(colorLabels)
            defaultBinding?.thcPercentageTv?.setTextColor(colorNumeric)
            defaultBinding?.cbdTitleTv?.setTextColor(colorLabels)
            defaultBinding?.cbdPercentageTv?.setTextColor(colorNumeric)
        }

    }
}
