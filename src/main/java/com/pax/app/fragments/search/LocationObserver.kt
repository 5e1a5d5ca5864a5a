/*
 * Writes a header's location label from each LocationInformation emission, using either the
 * region's display name or the current-location text.
 */
package com.pax.app.fragments.search

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM

class LocationObserver(private val usingRegionOverride: Boolean, private val headerView: View) : Observer<SearchVM.LocationInformation> {
    override fun onChanged(locationInformation: SearchVM.LocationInformation) {
        // The flag is fixed at construction, so the choice never changes between emissions.
        val str = if (usingRegionOverride) locationInformation.region.toDisplayName() else locationInformation.currentLocation
        headerView.findViewById<TextView>(R.id.search_header_location_tv).text = str
    }
}
