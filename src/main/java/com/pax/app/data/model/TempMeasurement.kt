package com.pax.app.data.model

import android.content.Context
import com.pax.app.R
import com.pax.app.data.api.dto.TemperatureUnit

/**
 * IMPERIAL always means Fahrenheit and METRIC always means Celsius, here and in Temperature.
 */
enum class TempMeasurement {
    IMPERIAL,
    METRIC;

    fun asChar(context: Context) = when (this) {
        IMPERIAL -> context.getString(R.string.fahrenheit_letter)
        METRIC -> context.getString(R.string.celsius_letter)
    }

    fun asWord(context: Context) = when(this) {
        IMPERIAL -> context.getString(R.string.app_settings_fahrenheit)
        METRIC -> context.getString(R.string.app_settings_celsius)
    }

    /**
     * Returns one combined degree-and-unit character, while asChar gives only the localized
     * letter.
     */
    fun getUnicodeCodePoint() = when (this) {
        IMPERIAL -> "\u2109" // Unicode for degrees Fahrenheit - ℉
        METRIC -> "\u2103"  // Unicode for degrees Celsius - ℃
    }

    /**
     * Mirrors Temperature.fromRawValueAndUnit, so keep both mappings in step.
     */
    fun createTemperature(value: Int) = when(this) {
        IMPERIAL -> Temperature.Fahrenheit(value)
        METRIC -> Temperature.Celsius(value)
    }

    companion object {
        /**
         * Converts from the Temperature unit setting on the server to a matching TempMeasurement
         *
         * @param unit The raw value from the server, can be null
         */
        fun fromServerValue(unit: TemperatureUnit?) = when (unit) {
            // No server setting gives null, which callers must handle.
            null -> null
            TemperatureUnit.FAHRENHEIT -> IMPERIAL
            TemperatureUnit.CELSIUS -> METRIC
        }
    }
}
