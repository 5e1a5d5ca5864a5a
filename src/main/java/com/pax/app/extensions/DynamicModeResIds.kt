/*
 * Gives each DevicePreset a title string, an icon drawable and a description string through three
 * parallel when expressions. None has an else branch, so a new preset fails to compile until all
 * three map it.
 */
package com.pax.app.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pax.app.R
import com.pax.peace.models.DevicePreset

/**
 * Title shown for a preset, keyed the same way as the icon and description below.
 */
@StringRes
fun DevicePreset.titleResId(): Int =
    when (this) {
        // EasyPreset maps to the standard resources here and in the other two mappings.
        DevicePreset.EasyPreset -> R.string.dynamic_mode_standard
        DevicePreset.BoostPreset -> R.string.dynamic_mode_boost
        DevicePreset.EfficiencyPreset -> R.string.dynamic_mode_efficiency
        DevicePreset.StealthPreset -> R.string.dynamic_mode_stealth
        DevicePreset.FlavorPreset -> R.string.dynamic_mode_flavor
    }

/**
 * Icon drawable paired with the title from titleResId.
 */
@DrawableRes
fun DevicePreset.imageResId(): Int =
    when (this) {
        DevicePreset.EasyPreset -> R.drawable.ic_dynamic_mode_standard
        DevicePreset.BoostPreset -> R.drawable.ic_dynamic_mode_boost
        DevicePreset.EfficiencyPreset -> R.drawable.ic_dynamic_mode_efficiency
        DevicePreset.StealthPreset -> R.drawable.ic_dynamic_mode_stealth
        DevicePreset.FlavorPreset -> R.drawable.ic_dynamic_mode_flavor
    }

/**
 * Longer text for a preset, keyed the same as titleResId.
 */
@StringRes
fun DevicePreset.descriptionResId(): Int =
    when (this) {
        DevicePreset.EasyPreset -> R.string.dynamic_mode_standard_description
        DevicePreset.BoostPreset -> R.string.dynamic_mode_boost_description
        DevicePreset.EfficiencyPreset -> R.string.dynamic_mode_efficiency_description
        DevicePreset.StealthPreset -> R.string.dynamic_mode_stealth_description
        DevicePreset.FlavorPreset -> R.string.dynamic_mode_flavor_description
    }
