package com.pax.app.welcome;

/**
 * Maps {@link AgeGateActivity.Location} ordinals to switch case labels.
 */
public final class AgeGateSwitchMap {
  /**
   * Labels start at 1. A Location without an entry here reads 0 and takes the default branch.
   */
  public static final int[] $SwitchMap$com$pax$app$welcome$AgeGateActivity$Location = new int[AgeGateActivity.Location.values().length];

  static {
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Location[AgeGateActivity.Location.USA.ordinal()] = 1;
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Location[AgeGateActivity.Location.CANADA.ordinal()] = 2;
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Location[AgeGateActivity.Location.WORLD.ordinal()] = 3;
  }
}
