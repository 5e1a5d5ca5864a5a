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
        is ColorScheme.BasicSkin.BasicDefault -> R.string.color_theme_default
        is ColorScheme.BasicSkin.BasicOcean -> R.string.color_theme_ocean
        is ColorScheme.BasicSkin.BasicSunset -> R.string.color_theme_sunset
        is ColorScheme.BasicSkin.BasicTbd -> R.string.color_theme_mars

        is ColorScheme.DaySkin.DayOcean -> R.string.color_theme_ocean
        is ColorScheme.DaySkin.DaySunset -> R.string.color_theme_sunset
        is ColorScheme.DaySkin.DayRed -> R.string.color_theme_mars
        is ColorScheme.DaySkin.DayDefault -> R.string.color_theme_default

        is ColorScheme.NightSkin.NightOcean -> R.string.color_theme_ocean
        is ColorScheme.NightSkin.NightSunset -> R.string.color_theme_sunset
        is ColorScheme.NightSkin.NightMars -> R.string.color_theme_mars
        is ColorScheme.NightSkin.NightDefault -> R.string.color_theme_default
    }
