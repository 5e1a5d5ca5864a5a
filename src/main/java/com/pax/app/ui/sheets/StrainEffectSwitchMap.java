/*
 * Holds one table, filled once at class initialization, that turns a StrainEffect constant into a
 * code from 1 to 6 by indexing the array with its ordinal.
 */
package com.pax.app.ui.sheets;

import com.pax.app.data.model.StrainEffect;

/**
 * Maps {@link StrainEffect} ordinals to switch case labels.
 */
public final class StrainEffectSwitchMap {
  /**
   * Sized from values(), so any ordinal is in range; an unlisted constant reads 0.
   */
  public static final int[] $SwitchMap$com$pax$app$data$model$StrainEffect = new int[StrainEffect.values().length];

  static {
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.REST.ordinal()] = 1;
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.UNWIND.ordinal()] = 2;
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.RELIEF.ordinal()] = 3;
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.FOCUS.ordinal()] = 4;
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.UPLIFTED.ordinal()] = 5;
    $SwitchMap$com$pax$app$data$model$StrainEffect[StrainEffect.ENERGIZED.ordinal()] = 6;
  }
}
