package com.pax.app.extensions

import com.pax.app.data.model.TempMeasurement
import com.pax.app.data.model.Temperature
import com.pax.peace.models.Model
import com.pax.peace.models.supportedTemperatureRange
import kotlin.math.roundToInt

/**
 * Takes the supported temperature range of the Model, and converts it to the unit specified.
 *
 * @param unit The unit to convert the supported temperature range to
 *
 * @returns The range of supported temperatures for the device in the desired unit of temperature measurement.
 */
fun Model.convertedSupportedTemperatureRange(unit: TempMeasurement): IntRange {
    // Only the end points are converted; PAX3 conversion is piecewise, so inner values must be
    // converted one by one.
    val min = supportedTemperatureRange.first.toTemperature(this, unit).rawValue
    val max = supportedTemperatureRange.last.toTemperature(this, unit).rawValue
    return IntRange(min, max)
}

/**
 * Scales a value to the range [to].
 *
 * @param fromMin The lower limit of possible values for the item.
 * @param fromMax The upper limit of possible values for the item.
 * @param to The destination range this value should fall within.
 *
 * @returns The value, scaled to the new range.
 */
fun Float.scaleToRange(
    fromMin: Float,
    fromMax: Float,
    to: IntRange
): Float = (this - fromMin) / (fromMax - fromMin) * (to.endInclusive - to.first) + to.first

/**
 * Scales a value to the range [to].
 *
 * @param from The upper and lower limits of possible values for the item.
 * @param to The destination range this value should fall within.
 *
 * @returns The value, scaled to the new range.
 */
fun Int.scaleToRange(
    from: IntRange,
    to: IntRange
) = interpolate(
    this.toFloat(),
    from.first.toFloat(),
    from.last.toFloat(),
    to.first.toFloat(),
    to.last.toFloat()
).roundToInt()

/**
 * Keeps the float result; e.g. 50 in 0..100 to 0f..1f gives 0.5f.
 */
fun Int.scaleToFloatRange(
    from: IntRange,
    toMin: Float,
    toMax: Float
) = interpolate(this.toFloat(), from.first.toFloat(), from.last.toFloat(), toMin, toMax)

/**
 * Convert a raw device temperature value to a [Temperature] object.
 *
 * @param model The device model the raw value comes from.
 * @param unit The unit to convert to.
 *
 * @returns The temperature in the desired unit.
 *
 * @see Temperature
 */
fun Int.toTemperature(model: Model, unit: TempMeasurement): Temperature =
    when (unit) {
        TempMeasurement.METRIC -> when (model) {
            // Raw values are tenths of a degree Celsius, truncated by integer division; e.g. 2156
            // gives 215.
            Model.ERA -> Temperature.Celsius(this / 10)
            // Two linear segments split at raw 1980, all integer math; e.g. 1000 gives 10040 / 109
            // + 3 = 95, and 2400 gives 200 + 20 = 220.
            Model.PAX3 -> Temperature.Celsius(if (this < 1980) (this + 4) * 10 / 109 + 3 else this / 12 + 20)
            Model.PAX35 -> Temperature.Celsius(if (this < 1980) (this + 4) * 10 / 109 + 3 else this / 12 + 20)
            Model.INTERNAL -> Temperature.Celsius(this / 10)
        }

        TempMeasurement.IMPERIAL -> when (model) {
            // Integer math from tenths of a degree; e.g. 2156 gives 19404 / 50 + 34 = 422.
            Model.ERA -> Temperature.Fahrenheit(this * 9 / 50 + 34)
            // Segments split at raw 1986; e.g. 1000 gives 6000 / 37 + 38 = 200, and 2400 gives 400
            // + 29 = 429.
            Model.PAX3 -> Temperature.Fahrenheit(if (this < 1986) this * 6 / 37 + 38 else this / 6 + 29)
            Model.PAX35 -> Temperature.Fahrenheit(if (this < 1986) this * 6 / 37 + 38 else this / 6 + 29)
            Model.INTERNAL -> Temperature.Fahrenheit(this * 9 / 50 + 34)
        }
    }

/**
 * Equal fromMin and fromMax divide by zero, giving NaN or infinity, and roundToInt throws on NaN.
 * E.g. 5 in 0..10 to 100..200 gives 150.
 */
fun interpolate(
    value: Float,
    fromMin: Float,
    fromMax: Float,
    toMin: Float,
    toMax: Float
): Float = (value - fromMin) / (fromMax - fromMin) * (toMax - toMin) + toMin
