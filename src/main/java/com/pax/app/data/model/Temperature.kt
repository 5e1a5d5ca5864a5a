package com.pax.app.data.model

/**
 * rawValue is a whole number in the subclass's own unit, and nothing in this class converts
 * between units.
 */
sealed class Temperature(val rawValue: Int) : Comparable<Temperature> {
    data class Fahrenheit(val raw: Int) : Temperature(raw) {
        /**
         * The data class copy keeps the subclass, so the unit survives.
         */
        override fun copyPreserveUnit(raw: Int): Temperature = copy(raw = raw)
    }

    data class Celsius(val raw: Int) : Temperature(raw) {
        override fun copyPreserveUnit(raw: Int): Temperature = copy(raw = raw)
    }

    val tempMeasurement: TempMeasurement
        get() = when (this) {
            is Fahrenheit -> TempMeasurement.IMPERIAL
            is Celsius -> TempMeasurement.METRIC
        }

    /**
     * Returns the Unicode character for the degree symbol and the unit of this temperature
     */
    fun degreeSymbolAndUnit() = tempMeasurement.getUnicodeCodePoint()
    
    // Adds to the raw value while keeping the unit of this temperature
    operator fun plus(value: Int) = when (this) {
        is Fahrenheit -> Fahrenheit(raw + value)
        is Celsius -> Celsius(raw + value)
    }

    /**
     * For example, Celsius(200) gives "200°" without the unit and "200℃" with it.
     */
    fun toString(withUnit: Boolean): String {
        val unit = if (withUnit) degreeSymbolAndUnit() else "°"
        return "$rawValue$unit"
    }

    abstract fun copyPreserveUnit(raw: Int): Temperature 

    // Orders by raw value, so both temperatures are expected in the same unit (as in a dial range).
    override fun compareTo(other: Temperature) = rawValue.compareTo(other.rawValue)

    companion object {
        /**
         * Use to create Temperature object from TempMeasurement object and plain Int
         */
        fun fromRawValueAndUnit(unit: TempMeasurement, value: Int) = when (unit) {
            // Mirrors TempMeasurement.createTemperature, so keep both mappings in step.
            TempMeasurement.IMPERIAL -> Fahrenheit(value)
            TempMeasurement.METRIC -> Celsius(value)
        }
    }
}
