/*
 * Maps each strain effect to its icon, short label and summary string resources. Every effect has
 * an entry in all three mappers. The exhaustive when blocks make a new enum constant fail to
 * compile until each mapper is extended.
 */
package com.pax.app.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pax.app.R

@DrawableRes
fun StrainEffect.iconResId(): Int =
    when(this) {
        StrainEffect.REST -> R.drawable.ic_rest
        StrainEffect.UNWIND -> R.drawable.ic_unwind
        StrainEffect.RELIEF -> R.drawable.ic_relief
        StrainEffect.FOCUS -> R.drawable.ic_focus
        StrainEffect.UPLIFTED -> R.drawable.ic_uplifted
        StrainEffect.ENERGIZED -> R.drawable.ic_energize
    }

/**
 * Resource names do not always match the constant names: UPLIFTED maps to uplift and ENERGIZED to
 * energize.
 */
@StringRes
fun StrainEffect.stringResId(): Int =
    when(this) {
        StrainEffect.REST -> R.string.rest
        StrainEffect.UNWIND -> R.string.unwind
        StrainEffect.RELIEF -> R.string.relief
        StrainEffect.FOCUS -> R.string.focus
        StrainEffect.UPLIFTED -> R.string.uplift
        StrainEffect.ENERGIZED -> R.string.energize
    }

@StringRes
fun StrainEffect.summaryStringResId(): Int =
    when(this) {
        StrainEffect.REST -> R.string.rest_summary
        StrainEffect.UNWIND -> R.string.unwind_summary
        StrainEffect.RELIEF -> R.string.relief_summary
        StrainEffect.FOCUS -> R.string.focus_summary
        StrainEffect.UPLIFTED -> R.string.uplift_summary
        StrainEffect.ENERGIZED -> R.string.energize_summary
    }
