/*
 * Builds four ordinal-indexed tables at class load, over SortOrder, StrainClassification,
 * SearchVM.Strength and StrainEffect. Each turns a constant's ordinal into a case number starting
 * at 1, in the order written below. The SortOrder table is created at its declaration; the other
 * three are blank finals that the static block creates and then fills in turn. Constants not
 * listed keep 0.
 */
package com.pax.app.fragments.search;

import com.pax.app.activity.vms.SearchVM;
import com.pax.app.data.model.StrainClassification;
import com.pax.app.data.model.StrainEffect;
import com.pax.app.search.sort.SortOrder;

/**
 * Ordinal lookup tables used when switching on the search screen's enums.
 */
public final class SearchSwitchMaps {
    /**
     * Six sort orders numbered 1 to 6, RANDOM first and RELEVANCE last.
     */
    public static final int[] $SwitchMap$com$pax$app$search$sort$SortOrder = new int[SortOrder.values().length];
    /**
     * Same numbering as StrainClassificationMap's table (INDICA 1 to UNKNOWN 5), but a separate
     * array, so a write to one leaves the other unchanged.
     */
    public static final int[] $SwitchMap$com$pax$app$data$model$StrainClassification;
    /**
     * Four strengths, MILD 1 up to VERY_STRONG 4.
     */
    public static final int[] $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength;
    public static final int[] $SwitchMap$com$pax$app$data$model$StrainEffect;

    static {
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.RANDOM.ordinal()] = 1;
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.ALPHABETIC.ordinal()] = 2;
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.AVERAGE_RATING.ordinal()] = 3;
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.DEFAULT.ordinal()] = 4;
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.NEWEST.ordinal()] = 5;
        $SwitchMap$com$pax$app$search$sort$SortOrder[SortOrder.RELEVANCE.ordinal()] = 6;
        // Must be created before its entries are set; as a blank final it is assigned only here.
        $SwitchMap$com$pax$app$data$model$StrainClassification = new int[StrainClassification.values().length];
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.INDICA.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.SATIVA.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.HYBRID.ordinal()] = 3;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.CBD.ordinal()] = 4;
        $SwitchMap$com$pax$app$data$model$StrainClassification[StrainClassification.UNKNOWN.ordinal()] = 5;
        // Sized by Strength's constant count, so any Strength ordinal is in range.
        $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength = new int[SearchVM.Strength.values().length];
        $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength[SearchVM.Strength.MILD.ordinal()] = 1;
        $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength[SearchVM.Strength.MODERATE.ordinal()] = 2;
        $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength[SearchVM.Strength.STRONG.ordinal()] = 3;
        $SwitchMap$com$pax$app$activity$vms$SearchVM$Strength[SearchVM.Strength.VERY_STRONG.ordinal()] = 4;
        // Six effects numbered 1 to 6 in listing order, REST first and ENERGIZED last.
        $SwitchMap$com$pax$app$data$model$StrainEffect = new int[StrainEffect.values().length];
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.REST.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.UNWIND.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.RELIEF.ordinal()] = 3;
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.FOCUS.ordinal()] = 4;
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.UPLIFTED.ordinal()] = 5;
        $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.ENERGIZED.ordinal()] = 6;
    }
}
