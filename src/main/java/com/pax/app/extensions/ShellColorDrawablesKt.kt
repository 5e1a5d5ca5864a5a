/*
 * Maps a shell color to the drawable resource that pictures it. A nested when picks the drawable
 * for each value of the two known subtypes, and any other subtype ends in an
 * IllegalStateException.
 */
package com.pax.app.extensions

import com.pax.app.R
import com.pax.peace.models.ShellColor

/**
 * Each inner when is used as an expression without an else branch, so it compiles only while it
 * lists every value of its subtype, and a new value needs a branch here.
 */
val ShellColor.drawableResId: Int
    get() = when (this) {
        is ShellColor.ShellColorSet -> when (this) {
            ShellColor.ShellColorSet.SetOption12 -> R.drawable.era_pro_teal
            ShellColor.ShellColorSet.SetOption7 -> R.drawable.era_pro_silver
            ShellColor.ShellColorSet.SetOption19 -> R.drawable.era_pro_saphire
            ShellColor.ShellColorSet.SetOption11 -> R.drawable.era_pro_red
            // SetOption6 and SetOption0 both show the black image, so the mapping is not one to
            // one.
            ShellColor.ShellColorSet.SetOption6, ShellColor.ShellColorSet.SetOption0 -> R.drawable.era_pro_black
        }
        is ShellColor.ShellColorCode -> when (this) {
            ShellColor.ShellColorCode.CodeOption0 -> R.drawable.pax3_black
            ShellColor.ShellColorCode.CodeOption1 -> R.drawable.pax3_silver
            ShellColor.ShellColorCode.CodeOption2 -> R.drawable.pax3_gold
            ShellColor.ShellColorCode.CodeOption3 -> R.drawable.pax3_rose
            // CodeOption11 and CodeOption4 share the red image.
            ShellColor.ShellColorCode.CodeOption11,
                ShellColor.ShellColorCode.CodeOption4 -> R.drawable.pax3_red
            ShellColor.ShellColorCode.CodeOption5 -> R.drawable.pax3_blue
            ShellColor.ShellColorCode.CodeOption6 -> R.drawable.pax3_matte_black
            ShellColor.ShellColorCode.CodeOption7 -> R.drawable.pax3_matte_silver
            ShellColor.ShellColorCode.CodeOption8 -> R.drawable.pax3_matte_rose_gold
            ShellColor.ShellColorCode.CodeOption9 -> R.drawable.pax3_matte_teal
            ShellColor.ShellColorCode.CodeOption10 -> R.drawable.pax3_matte_fuchsia
            ShellColor.ShellColorCode.CodeOption13 -> R.drawable.pax35_burgundy
            // CodeOption12 and CodeOption14 share the sage image, so the drawable alone cannot
            // tell them apart.
            ShellColor.ShellColorCode.CodeOption12,
            ShellColor.ShellColorCode.CodeOption14 -> R.drawable.pax35_sage
            ShellColor.ShellColorCode.CodeOption15 -> R.drawable.pax35_sand
            ShellColor.ShellColorCode.CodeOption16 -> R.drawable.pax35_onyx
            ShellColor.ShellColorCode.CodeOption17 -> R.drawable.pax35_amber
            ShellColor.ShellColorCode.CodeOption18 -> R.drawable.pax3_shadow_rain
            ShellColor.ShellColorCode.CodeOption19 -> R.drawable.pax3_midnight_rain
            ShellColor.ShellColorCode.CodeOption27 -> R.drawable.pax3_ocean
        }
        else -> throw IllegalStateException("Unknonw shell information")
    }
