/*
 * Carries a new temperature value for updating what the UI shows.
 */
package com.pax.app.widgets.drawer

import com.pax.app.data.model.Temperature

data class UpdateUiTemperature(
        val newValue: Temperature,
) {
}
