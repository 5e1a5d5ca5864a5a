/*
 * Pairs a cannabinoid name with its percentage as a Float.
 */
package com.pax.app.coaresults

data class Cannabinoid(
    val name: String,
    val percentage: Float
)
