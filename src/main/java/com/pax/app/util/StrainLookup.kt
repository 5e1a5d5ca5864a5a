package com.pax.app.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The flavours a strain can be described by, each with its name and icon. The tree holds no
 * flavour names or icons, so no flavour is listed.
 */
object StrainLookup {
    enum class Flavor(@StringRes val stringRes: Int, @DrawableRes val drawableRes: Int);
}
