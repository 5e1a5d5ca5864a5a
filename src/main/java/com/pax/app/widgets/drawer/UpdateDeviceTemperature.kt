/*
 * Carries a new device temperature together with the radial-control touch target that produced it
 * and an optional recommendation snap point.
 */
package com.pax.app.widgets.drawer

import com.pax.app.data.model.Temperature
import com.pax.app.widgets.RadialControlsLayout
import com.pax.app.widgets.TempRecommendation

data class UpdateDeviceTemperature(
        val newValue: Temperature,
        val source: RadialControlsLayout.TouchTarget,
        val snapPoint: TempRecommendation?
) {
}
