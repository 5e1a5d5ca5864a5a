/*
 * Tells whether the recommended pods in a review reply are similar or dissimilar strains.
 */
package com.pax.app.data.api.dto

enum class StrainRecommendationType {
    SIMILAR_STRAINS,
    DISSIMILAR_STRAINS
}
