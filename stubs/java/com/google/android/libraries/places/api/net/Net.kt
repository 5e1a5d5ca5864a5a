// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which Maven Central does not
// serve; only the members the app calls. Predictions come from a small built-in list of places, not from a server.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.LocationRestriction
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val sessionToken: AutocompleteSessionToken?,
    val locationRestriction: LocationRestriction?,
    val countries: List<String>,
    val typeFilter: TypeFilter?
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var query: String? = null
        private var sessionToken: AutocompleteSessionToken? = null
        private var locationRestriction: LocationRestriction? = null
        private var countries: List<String> = emptyList()
        private var typeFilter: TypeFilter? = null

        fun setQuery(query: String?) = apply { this.query = query }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }
        fun setLocationRestriction(restriction: LocationRestriction?) = apply { locationRestriction = restriction }
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }
        fun setTypeFilter(filter: TypeFilter?) = apply { typeFilter = filter }
        fun build() = FindAutocompletePredictionsRequest(query, sessionToken, locationRestriction, countries, typeFilter)
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>
}

/** Searches a small built-in list of places by name prefix, country and bounds. */
internal class LocalPlacesClient : PlacesClient {
    private class Place(val id: String, val name: String, val region: String, val country: String, val at: LatLng)

    private val places = listOf(
        Place("us-ca-los-angeles", "Los Angeles", "CA, USA", "US", LatLng(34.05, -118.24)),
        Place("us-ca-san-francisco", "San Francisco", "CA, USA", "US", LatLng(37.77, -122.42)),
        Place("us-co-denver", "Denver", "CO, USA", "US", LatLng(39.74, -104.99)),
        Place("us-wa-seattle", "Seattle", "WA, USA", "US", LatLng(47.61, -122.33)),
        Place("us-or-portland", "Portland", "OR, USA", "US", LatLng(45.52, -122.68)),
        Place("us-nv-las-vegas", "Las Vegas", "NV, USA", "US", LatLng(36.17, -115.14)),
        Place("us-il-chicago", "Chicago", "IL, USA", "US", LatLng(41.88, -87.63)),
        Place("us-ma-boston", "Boston", "MA, USA", "US", LatLng(42.36, -71.06)),
        Place("ca-on-toronto", "Toronto", "ON, Canada", "CA", LatLng(43.65, -79.38)),
        Place("ca-bc-vancouver", "Vancouver", "BC, Canada", "CA", LatLng(49.28, -123.12)),
        Place("ca-ab-calgary", "Calgary", "AB, Canada", "CA", LatLng(51.05, -114.07)),
        Place("ca-qc-montreal", "Montreal", "QC, Canada", "CA", LatLng(45.50, -73.57))
    )

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        /**
         * The request's type filter and session token are never read here, while the Places SDK
         * narrows predictions to the requested type filter.
         */
        val query = request.query?.trim().orEmpty()
        val matches = places.filter { place ->
            query.isNotEmpty() && place.name.startsWith(query, ignoreCase = true) &&
                (request.countries.isEmpty() || place.country in request.countries) &&
                (request.locationRestriction as? RectangularBounds)?.contains(place.at) != false
        }.map { AutocompletePrediction(it.id, it.name, it.region) }
        /**
         * Tasks.forResult gives a task that has already completed, so listeners run without
         * waiting, whereas the Places SDK completes the task later, once Google's servers answer.
         */
        return Tasks.forResult(FindAutocompletePredictionsResponse(matches))
    }
}
