/*
 * Sealed choice between a brand-and-strain pair and a single tester name.
 */
package com.pax.app.coaresults

sealed class ProductOrigin {
    data class List(
        val brand: String,
        val strain: String,
    ) : ProductOrigin()

    data class Single(
        val testedBy: String,
    ) : ProductOrigin()
}
