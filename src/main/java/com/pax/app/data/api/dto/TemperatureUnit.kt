/*
 * Temperature unit choices; Gson reads and writes them by constant name.
 */
package com.pax.app.data.api.dto

enum class TemperatureUnit {
    FAHRENHEIT,
    CELSIUS
}
