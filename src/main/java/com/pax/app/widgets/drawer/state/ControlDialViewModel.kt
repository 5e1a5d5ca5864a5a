/*
 * Bundles what the drawer control dial renders: display mode, optional brand logo URL and overlay
 * string resource, allowed temperature range, device model, current temperature, recommendation
 * points and an optional strain id.
 */
package com.pax.app.widgets.drawer.state

import androidx.annotation.StringRes
import com.pax.app.data.model.Temperature
import com.pax.app.widgets.TempRecommendation
import com.pax.app.widgets.drawer.DrawerControlDialView
import com.pax.peace.models.Model

data class ControlDialViewModel(
        val dialState: DrawerControlDialView.DisplayMode,
        val brandLogoUrl : String?,
        @StringRes val overlayTextResId: Int?,
        val temperatureRange: ClosedRange<Temperature>,
        val model: Model,
        val temperature: Temperature,
        val dialPoints: List<TempRecommendation>,
        val strainId: String?
)
