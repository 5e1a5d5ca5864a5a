/*
 * Lists US states and Canadian provinces and territories, each with its two-letter subdivision
 * code and its country code. Instance methods derive display text, a hyphenated
 * country-subdivision code and a region. Region depends on the country code alone, so any entry
 * not marked Canadian counts as US. Companion lookups scan every entry and return null when
 * nothing matches.
 */
package com.pax.app.data.model

enum class State(val abbreviatedName: String, val abbreviatedCountry: String) {
    ALABAMA("AL", "US"),
    ALASKA("AK", "US"),
    ARIZONA("AZ", "US"),
    ARKANSAS("AR", "US"),
    CALIFORNIA("CA", "US"),
    COLORADO("CO", "US"),
    CONNECTICUT("CT", "US"),
    DELAWARE("DE", "US"),
    FLORIDA("FL", "US"),
    GEORGIA("GA", "US"),
    HAWAII("HI", "US"),
    IDAHO("ID", "US"),
    ILLINOIS("IL", "US"),
    INDIANA("IN", "US"),
    IOWA("IA", "US"),
    KANSAS("KS", "US"),
    KENTUCKY("KY", "US"),
    LOUISIANA("LA", "US"),
    MAINE("ME", "US"),
    MARYLAND("MD", "US"),
    MASSACHUSETTS("MA", "US"),
    MICHIGAN("MI", "US"),
    MINNESOTA("MN", "US"),
    MISSISSIPPI("MS", "US"),
    MISSOURI("MO", "US"),
    MONTANA("MT", "US"),
    NEBRASKA("NE", "US"),
    NEVADA("NV", "US"),
    NEW_HAMPSHIRE("NH", "US"),
    NEW_JERSEY("NJ", "US"),
    NEW_MEXICO("NM", "US"),
    NEW_YORK("NY", "US"),
    NORTH_CAROLINA("NC", "US"),
    NORTH_DAKOTA("ND", "US"),
    OHIO("OH", "US"),
    OKLAHOMA("OK", "US"),
    OREGON("OR", "US"),
    PENNSYLVANIA("PA", "US"),
    RHODE_ISLAND("RI", "US"),
    SOUTH_CAROLINA("SC", "US"),
    SOUTH_DAKOTA("SD", "US"),
    TENNESSEE("TN", "US"),
    TEXAS("TX", "US"),
    UTAH("UT", "US"),
    VERMONT("VT", "US"),
    VIRGINIA("VA", "US"),
    WASHINGTON("WA", "US"),
    WEST_VIRGINIA("WV", "US"),
    WISCONSIN("WI", "US"),
    WYOMING("WY", "US"),
    ALBERTA("AB", "CA"),
    BRITISH_COLUMBIA("BC", "CA"),
    MANITOBA("MB", "CA"),
    NEW_BRUNSWICK("NB", "CA"),
    NEWFOUNDLAND_AND_LABRADOR("NL", "CA"),
    NOVA_SCOTIA("NS", "CA"),
    ONTARIO("ON", "CA"),
    PRINCE_EDWARD_ISLAND("PE", "CA"),
    QUEBEC("QC", "CA"),
    SASKATCHEWAN("SK", "CA"),
    NORTHWEST_TERRITORIES("NT", "CA"),
    NUNAVUT("NU", "CA"),
    YUKON("YT", "CA");

    /**
     * Builds the label from the constant name by splitting on underscores, lowercasing each word
     * and capitalizing its first letter, so NEW_HAMPSHIRE becomes "New Hampshire". With showCa
     * true, every Canadian entry yields just "Canada", while US entries ignore the flag.
     */
    fun displayName(showCa: Boolean = false): String {
        return if (showCa && abbreviatedCountry == CANADA_ABBR) {
            "Canada"
        } else {
            name.split("_").map {
                it.lowercase().capitalize()
            }.joinToString(" ")
        }
    }

    /**
     * Joins country and subdivision codes with a hyphen, so ONTARIO gives "CA-ON". fromIsoValue
     * and fromRegionCode rebuild this same string to match.
     */
    fun toIsoValue(): String {
        return "$abbreviatedCountry-$abbreviatedName"
    }

    /**
     * Only the country code is checked, so this and toServerRegion send every non-Canadian entry
     * to the US branch.
     */
    fun toRegion(): Region {
        return if (abbreviatedCountry == CANADA_ABBR) {
            Region.CANADA
        } else {
            Region.US
        }
    }

    fun toServerRegion(): String {
        return if (abbreviatedCountry == CANADA_ABBR) {
            "CANADA"
        } else {
            "US"
        }
    }

    companion object {

        fun usStates() = values().filter { it.abbreviatedCountry == US_ABBR }

        fun caProvices() = values().filter { it.abbreviatedCountry == CANADA_ABBR }

        /**
         * Compares the subdivision code only, so "CA" matches CALIFORNIA and no Canadian entry,
         * and a null argument returns null.
         */
        fun fromAbbreviation(abbreviation: String?) = values().find { abbreviation == it.abbreviatedName }

        fun fromIsoValue(isoValue: String?): State? {
            if (isoValue == null) return null
            return values().find {
                "${it.abbreviatedCountry}-${it.abbreviatedName}" == isoValue
            }
        }

        /**
         * Uses the same comparison as fromIsoValue but has no early null check; a null code still
         * returns null because no built string equals null.
         */
        fun fromRegionCode(regionCode: String?): State? {
            return values().find { regionCode == "${it.abbreviatedCountry}-${it.abbreviatedName}" }
        }


        const val US_ABBR = "US"
        const val CANADA_ABBR = "CA"
    }


}
