package com.pax.app.extensions

import androidx.annotation.StringRes
import com.pax.app.R
import com.pax.peace.models.ColorScheme

/**
 * Gets the string resource for the color theme name.
 */
@StringRes
fun ColorScheme.titleResId(): Int =
    when (this) {
        is ColorScheme.BasicSkin.Default -> R.string.color_theme_default
        is ColorScheme.BasicSkin.Ocean -> R.string.color_theme_ocean
        is ColorScheme.BasicSkin.Sunset -> R.string.color_theme_sunset
        is ColorScheme.BasicSkin.Tbd -> R.string.color_theme_mars

        is ColorScheme.DaySkin.Ocean -> R.string.color_theme_ocean
        is ColorScheme.DaySkin.Sunset -> R.string.color_theme_sunset
        is ColorScheme.DaySkin.Red -> R.string.color_theme_mars
        is ColorScheme.DaySkin.Default -> R.string.color_theme_default

        is ColorScheme.NightSkin.Ocean -> R.string.color_theme_ocean
        is ColorScheme.NightSkin.Sunset -> R.string.color_theme_sunset
        is ColorScheme.NightSkin.Mars -> R.string.color_theme_mars
        is ColorScheme.NightSkin.Default -> R.string.color_theme_default
    }
