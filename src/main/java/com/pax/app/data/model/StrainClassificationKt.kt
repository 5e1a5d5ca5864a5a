/*
 * Maps each strain classification to drawable, color and string resource IDs, plus a page
 * background alpha. Each mapper is an exhaustive when with no else branch, so a new enum constant
 * will not compile until every function here handles it. UNKNOWN gets a neutral fallback in each
 * mapper except topPodResId, which throws.
 */
package com.pax.app.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pax.app.R

/**
 * Alpha values on the 0–255 scale, read only by strainPageBackgroundAlpha.
 */
private const val DarkPageBackgroundAlpha = 204 // 80%
private const val MedPageBackgroundAlpha = 128 // 50%
private const val LightPageBackgroundAlpha = 102// 40%
@DrawableRes
fun StrainClassification.hexagonIconResId(): Int =
    when (this) {
        StrainClassification.INDICA -> R.drawable.ic_strain_indica
        StrainClassification.SATIVA -> R.drawable.ic_strain_sativa
        StrainClassification.HYBRID -> R.drawable.ic_strain_hybrid
        StrainClassification.CBD -> R.drawable.ic_strain_cbd
        StrainClassification.UNKNOWN -> R.drawable.ic_strain_hex
    }

/**
 * UNKNOWN falls back to plain black here, and to gray_4 for the secondary and top pod colors.
 */
@ColorRes
fun StrainClassification.primaryColorInt(): Int =
    when (this) {
        StrainClassification.INDICA -> R.color.strain_indica_color_primary
        StrainClassification.SATIVA -> R.color.strain_sativa_color_primary
        StrainClassification.HYBRID -> R.color.strain_hybrid_color_primary
        StrainClassification.CBD -> R.color.strain_cbd_color_primary
        StrainClassification.UNKNOWN -> R.color.black
    }

@ColorRes
fun StrainClassification.secondaryColorInt(): Int =
    when (this) {
        StrainClassification.INDICA -> R.color.strain_indica_color_secondary
        StrainClassification.SATIVA -> R.color.strain_sativa_color_secondary
        StrainClassification.HYBRID -> R.color.strain_hybrid_color_secondary
        StrainClassification.CBD -> R.color.strain_cbd_color_secondary
        StrainClassification.UNKNOWN -> R.color.gray_4
    }

/**
 * Returns a raw alpha on the 0–255 scale rather than a resource ID. CBD uses a literal 153, which
 * is 60% of 255, and UNKNOWN gets 0, which is fully transparent.
 */
fun StrainClassification.strainPageBackgroundAlpha(): Int =
    when (this) {
        StrainClassification.INDICA -> DarkPageBackgroundAlpha
        StrainClassification.SATIVA -> LightPageBackgroundAlpha
        StrainClassification.HYBRID -> MedPageBackgroundAlpha
        StrainClassification.CBD -> 153
        StrainClassification.UNKNOWN -> 0
    }

@StringRes
fun StrainClassification.textResId(): Int =
    when (this) {
        StrainClassification.INDICA -> R.string.strain_indica
        StrainClassification.SATIVA -> R.string.strain_sativa
        StrainClassification.HYBRID -> R.string.strain_hybrid
        StrainClassification.CBD -> R.string.strain_cbd
        StrainClassification.UNKNOWN -> R.string.strain_unknown
    }

@ColorRes
fun StrainClassification.topPodColorInt(): Int = when(this) {
    StrainClassification.INDICA -> R.color.strain_indica_color_top_pod
    StrainClassification.SATIVA -> R.color.strain_sativa_color_top_pod
    StrainClassification.HYBRID -> R.color.strain_hybrid_color_top_pod
    StrainClassification.CBD -> R.color.strain_cbd_color_top_pod
    StrainClassification.UNKNOWN -> R.color.gray_4
}

/**
 * Precondition: the receiver must not be UNKNOWN. That case throws IllegalStateException instead
 * of returning a fallback as the other mappers do.
 */
@DrawableRes
fun StrainClassification.topPodResId() : Int {
    return when (this) {
        StrainClassification.INDICA -> R.drawable.indica_top_pod
        StrainClassification.SATIVA -> R.drawable.sativa_top_pod
        StrainClassification.HYBRID -> R.drawable.hybrid_top_pod
        StrainClassification.CBD -> R.drawable.cbd_top_pod
        StrainClassification.UNKNOWN -> {
            throw IllegalStateException("We shouldn't have a top pod that doesn't have a strain type!!")
        }
    }
}
