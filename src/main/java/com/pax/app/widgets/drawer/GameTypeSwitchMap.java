/*
 * Fills two separate tables at class initialization that both map GameType ordinals to the same
 * codes, NONE 1 through PAX_SPIN 4, with 0 for any unlisted constant. The arrays are distinct, so
 * each must be edited on its own.
 */
package com.pax.app.widgets.drawer;

import com.pax.peace.models.GameType;

/**
 * Maps {@link GameType} ordinals to switch case labels.
 */
public final class GameTypeSwitchMap {
  public static final int[] $SwitchMap$com$pax$peace$models$GameType = new int[GameType.values().length];
  public static final int[] $SwitchMap$com$pax$peace$models$GameType$;

  static {
    $SwitchMap$com$pax$peace$models$GameType[GameType.NONE.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$GameType[GameType.PAX_RUN.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$GameType[GameType.PAX_SAYS.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$GameType[GameType.PAX_SPIN.ordinal()] = 4;
    // Allocated only after the first table is filled; as a blank final it takes its one value
    // here.
    $SwitchMap$com$pax$peace$models$GameType$ = new int[GameType.values().length];
    $SwitchMap$com$pax$peace$models$GameType$[GameType.NONE.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$GameType$[GameType.PAX_RUN.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$GameType$[GameType.PAX_SAYS.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$GameType$[GameType.PAX_SPIN.ordinal()] = 4;
  }
}
