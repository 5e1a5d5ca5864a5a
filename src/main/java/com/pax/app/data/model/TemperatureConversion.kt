/*
 * Turns a Temperature into a model-specific integer, choosing a formula first by device Model and
 * then by unit. ERA and INTERNAL use one linear conversion, while PAX3 and PAX35 use piecewise
 * formulas that switch at a threshold. JvmName exposes the extension to Java callers under
 * TemperatureKt.
 */
@file:JvmName("TemperatureKt")

package com.pax.app.data.model

import com.pax.peace.models.Model

fun Temperature.convertToC10(model: Model) = 
    when (model) {
        // Example: 212 Fahrenheit gives ((178 * 50) + 25) / 9 = 991 after integer division, and 20
        // Celsius gives 200.
        Model.ERA, Model.INTERNAL -> 
            when (this) {
                // Adding 25 before dividing rounds to the nearest value for non-negative results
                is Temperature.Fahrenheit -> ((this.rawValue - 34) * 50 + 25) / 9
                is Temperature.Celsius -> this.rawValue * 10
            }
        Model.PAX3, Model.PAX35 ->
            when (this) {
                is Temperature.Fahrenheit -> {
                    // At 360 and above the result rises 6 per degree, so 359 gives 1983 and 360
                    // gives 1990.
                    if (this.rawValue < 360) {
                        // from_f_to_c
                        (((this.rawValue - 38) * 37) / 6) + 4
                    } else {
                        // from_f_to_c_h
                        ((this.rawValue - 29) * 6) + 4
                    }
                }
                is Temperature.Celsius -> {
                    // The same kind of split applies here: 184 gives 1978 and 185 gives 1990.
                    if (this.rawValue < 185) {
                        // from_c_to_c10
                        (((this.rawValue - 3) * 109) / 10) + 6
                    } else {
                        // from_c_to_c10_h
                        ((this.rawValue - 20) * 12) + 10
                    }
                }
            }
    }
