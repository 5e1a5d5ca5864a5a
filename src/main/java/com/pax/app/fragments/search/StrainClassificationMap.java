/*
 * Maps each StrainClassification constant's ordinal to a case number: INDICA 1, SATIVA 2, HYBRID
 * 3, CBD 4, UNKNOWN 5. The numbering matches SearchSwitchMaps' table for the same enum, though the
 * two are separate arrays.
 */
package com.pax.app.fragments.search;

import com.pax.app.data.model.StrainClassification;

/**
 * Ordinal lookup table used when switching on {@link StrainClassification}.
 */
public final class StrainClassificationMap {
    /**
     * Sized by the constant count so each ordinal is a valid index; a constant not set below reads
     * 0.
     */
    public static final int[] $SwitchMap$com$pax$app$data$model$StrainClassification = new int[StrainClassification.values().length];

    static {
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.INDICA.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.SATIVA.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.HYBRID.ordinal()] = 3;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.CBD.ordinal()] = 4;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.UNKNOWN.ordinal()] = 5;
    }
}
