/*
 * Holds the strain name, brand name and classification for one strain.
 */
package com.pax.app.coaresults

import com.pax.app.data.model.StrainClassification

data class StrainDetails(
    val strainName: String,
    val brandName: String,
    val strainType: StrainClassification,
)
