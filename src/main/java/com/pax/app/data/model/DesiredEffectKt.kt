/*
 * Maps each desired effect to its display string resource; the exhaustive when fails to compile if
 * a new constant has no mapping here.
 */
@file:JvmName("DesiredEffectKt")

package com.pax.app.data.model

import com.pax.app.R

fun DesiredEffect.stringResId(): Int {
    return when (this) {
        DesiredEffect.CHILL -> R.string.chill_effect
        DesiredEffect.CELEBRATE -> R.string.celebrate_effect
        DesiredEffect.HUSTLE -> R.string.hustle_effect
        DesiredEffect.CREATE -> R.string.create_effect
        DesiredEffect.REST -> R.string.rest_effect
        DesiredEffect.RELIEF -> R.string.relief_effect
    }
}
