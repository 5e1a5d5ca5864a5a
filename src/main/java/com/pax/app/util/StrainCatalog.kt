package com.pax.app.util

typealias Flavor = StrainCatalog.StrainLookup.Flavor

/** Logos and flavours bundled with the app, by brand and strain id; none are bundled in this build. */
object StrainCatalog {
    object StrainLookup {
        enum class Flavor(val stringRes: Int, val drawableRes: Int)
    }

    fun lookup(brandId: String, strainId: String): Int? = null

    fun findFlavorPair(brandId: String, strainId: String): Pair<Flavor, Flavor?>? = null
}
