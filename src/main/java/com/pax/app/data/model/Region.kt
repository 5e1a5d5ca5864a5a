/*
 * Lists the selectable regions, each paired with a server value, and converts between constants
 * and display names.
 */
package com.pax.app.data.model

import java.util.Locale

enum class Region(val serverEmailValue : String) {
    US("US"),
    CANADA("CANADA"),
    INTERNATIONAL("EU");

    fun toDisplayName(): String {
        // US stays as it is; the others get one capital letter, for example CANADA gives Canada.
        return if (this.name == "US") this.name else this.name.lowercase(Locale.getDefault())
            .replaceFirstChar { if (it.isLowerCase()) it.toString().uppercase(Locale.getDefault()) else it.toString() }
    }

    companion object {
        fun fromDisplayName(name: String?): Region? {
            name ?: return null
            // Returns null when no display name matches exactly, including letter case.
            return entries.find { it.toDisplayName() == name }
        }
    }
}
