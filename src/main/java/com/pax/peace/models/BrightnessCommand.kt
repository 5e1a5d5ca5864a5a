package com.pax.peace.models

/**
 * brightness is the level sent to the device; active (= mode()) is 1 when the device picks the
 * level itself.
 */
sealed class BrightnessCommand(val brightness: Int, val active: Int) {
    object AutoTarget : BrightnessCommand(100, 1)

    class FixedTarget(target: Int) : BrightnessCommand(target, 0)

    object Default : BrightnessCommand(100, 0)

    fun level(): Int = brightness

    fun mode(): Int = active
}
