package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.State

/**
 * Parses a list of short-form state codes into actual [State] objects
 */
class StateList {

    @SerializedName("states")
    private var states: List<String>? = null

    companion object {
        /**
         * "US-CA" becomes "CA"; codes with no matching State are dropped, so the result can be
         * shorter.
         */
        fun parseStates(stateStrings: List<String>): List<State> =
            // Trim country specifier "US-" or "CA-" from short state code
            stateStrings.map { it.removePrefix("US-").removePrefix("CA-") }
                // Search for a corresponding state in the State enum
                .mapNotNull { short -> State.fromAbbreviation(short) }
    }
}
