/*
 * Delegate for the slider's temperatureRange; when the range actually changes, it resets the
 * temperature to the new first value, which the already stored range accepts.
 */
package com.pax.app.widgets

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TemperatureRangeProperty(
    defaultRange: IntRange,
    private val slider: RadialTemperatureSlider
) : ObservableProperty<IntRange>(defaultRange) {
    override fun afterChange(property: KProperty<*>, oldValue: IntRange, newValue: IntRange) {
        if (oldValue != newValue) {
            slider.temperature = newValue.first
        }
    }
}
