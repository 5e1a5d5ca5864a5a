/*
 * Fills two separate tables at class initialization that each turn a Model ordinal into 1 for
 * INTERNAL or 2 for ERA, and 0 for any other constant.
 */
package com.pax.app.ui.view.straindetails;

import com.pax.peace.models.Model;

/**
 * Maps {@link Model} ordinals to switch case labels.
 */
public final class ModelSwitchMap {
  public static final int[] $SwitchMap$com$pax$peace$models$Model = new int[Model.values().length];
  public static final int[] $SwitchMap$com$pax$peace$models$Model$;

  static {
    $SwitchMap$com$pax$peace$models$Model[Model.INTERNAL.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$Model[Model.ERA.ordinal()] = 2;
    // As a blank final it must be allocated here, before the writes below.
    $SwitchMap$com$pax$peace$models$Model$ = new int[Model.values().length];
    $SwitchMap$com$pax$peace$models$Model$[Model.INTERNAL.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$Model$[Model.ERA.ordinal()] = 2;
  }
}
