/*
 * Defines devices that can send time and drive haptic and LED feedback, with one numeric command
 * code for each feedback mode.
 */
package com.pax.peace.devices.callbacks

/**
 * Represents devices with external led/haptic feedback
 */
interface FeedbackDevice : TimeSender {
    /**
     * Codes 1–4 start feedback and codes 10–13 change it; the two flags show which outputs run.
     */
    enum class FeedbackCommand(val commandVal: Int, val hapticsEnabled: Boolean, val ledsEnabled: Boolean) {
        STOP(0, false, false),
        START_HAPTICS_AND_LED(1, true, true),
        START_LEDS(2, false, true),
        START_HAPTICS(3, true, false),
        START_WITH_NOTHING(4, false, false),
        CHANGE_HAPTICS_AND_LED(10, true, true),
        CHANGE_LEDS(11, false, true),
        CHANGE_HAPTICS(12, true, false),
        CHANGE_TO_NOTHING(13, false, false)
    }
}
