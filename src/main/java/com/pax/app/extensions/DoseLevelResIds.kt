/*
 * Maps dose intensities to string resources for display and to a text label for analytics, with
 * separate label sets for two device families.
 */
package com.pax.app.extensions

import com.pax.app.R
import com.pax.peace.models.Intensity
import java.util.Locale

/**
 * Custom and Off resolve to the same resources here as in displayNameForInternal.
 */
fun Intensity.displayNameForEra(): Int =
    when (this) {
        is Intensity.IntensityLevel.Low -> R.string.dose_title_micro
        is Intensity.IntensityLevel.Medium -> R.string.dose_title_small
        is Intensity.IntensityLevel.High -> R.string.dose_title_medium
        is Intensity.IntensityLevel.Max -> R.string.dose_title_large
        is Intensity.IntensityLevel.Off -> R.string.dose_title_none
        is Intensity.Custom -> R.string.dose_title_custom
    }

fun Intensity.displayNameForInternal(): Int =
    when (this) {
        is Intensity.IntensityLevel.Low -> R.string.dose_title_one
        is Intensity.IntensityLevel.Medium -> R.string.dose_title_two
        is Intensity.IntensityLevel.High -> R.string.dose_title_three
        is Intensity.IntensityLevel.Max -> R.string.dose_title_four
        is Intensity.IntensityLevel.Off -> R.string.dose_title_none
        is Intensity.Custom -> R.string.dose_title_custom
    }

/**
 * Built from the runtime class name, so IntensityLevel.Low gives "low"; renaming an Intensity
 * class changes the analytics value.
 */
fun Intensity.analyticsName(): String = this::class.java.simpleName.lowercase(Locale.getDefault()).trim()
