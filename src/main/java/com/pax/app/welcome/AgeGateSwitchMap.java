package com.pax.app.welcome;

/**
 * Maps {@link AgeGateActivity.Region} ordinals to switch case labels.
 */
public final class AgeGateSwitchMap {
  /**
   * Labels start at 1. A Region without an entry here reads 0 and takes the default branch.
   */
  public static final int[] $SwitchMap$com$pax$app$welcome$AgeGateActivity$Region = new int[AgeGateActivity.Region.values().length];

  static {
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Region[AgeGateActivity.Region.USA.ordinal()] = 1;
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Region[AgeGateActivity.Region.CANADA.ordinal()] = 2;
    $SwitchMap$com$pax$app$welcome$AgeGateActivity$Region[AgeGateActivity.Region.WORLD.ordinal()] = 3;
  }
}
