// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which Maven Central does not
// serve; only the members the app calls. Predictions come from a small built-in list of places, not from a server.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }

    override fun toString() = id
}

enum class TypeFilter { ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS }

interface LocationRestriction

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) : LocationRestriction {
    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng) = RectangularBounds(southwest, northeast)
    }

    fun contains(point: LatLng) = point.latitude in southwest.latitude..northeast.latitude &&
        point.longitude in southwest.longitude..northeast.longitude
}

class AutocompletePrediction(val placeId: String, private val primaryText: String, private val secondaryText: String) {
    /** The place's full text; [matchStyle] is laid over the whole text when given. */
    fun getFullText(matchStyle: CharacterStyle?): SpannableString {
        val text = SpannableString("$primaryText, $secondaryText")
        matchStyle?.let { text.setSpan(it, 0, primaryText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return text
    }

    fun getPrimaryText(matchStyle: CharacterStyle?) = SpannableString(primaryText)
    fun getSecondaryText(matchStyle: CharacterStyle?) = SpannableString(secondaryText)
}
