package com.pax.app.util

typealias Flavor = StrainLookup.Flavor

/** Logos and flavours bundled with the app, by brand and strain id; none are bundled in this build. */
object StrainCatalog {
    fun lookup(brandId: String, strainId: String): Int? = null

    fun findFlavorPair(brandId: String, strainId: String): Pair<Flavor, Flavor?>? = null
}
