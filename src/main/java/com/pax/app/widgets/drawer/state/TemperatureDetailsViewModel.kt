/*
 * Pairs a Temperature with a flag marking it as missing.
 */
package com.pax.app.widgets.drawer.state

import com.pax.app.data.model.Temperature

data class TemperatureDetailsViewModel(
    val isMissing: Boolean,
    val temperature: Temperature
)
