/*
 * Builds one table at class initialization that maps each PodAction, by ordinal, to a code: NONE
 * 1, ADD 2, SWAP 3, REMOVE 4, AUTO_SELECTED 5.
 */
package com.pax.app.ui.view.straindetails;

import com.pax.app.pods.PodAction;

/**
 * Maps {@link PodAction} ordinals to switch case labels.
 */
public final class PodActionSwitchMap {
  /**
   * Sized from values(); any constant not listed below reads 0.
   */
  public static final int[] $SwitchMap$com$pax$app$pods$PodAction = new int[PodAction.values().length];

  static {
    $SwitchMap$com$pax$app$pods$PodAction[PodAction.NONE.ordinal()] = 1;
    $SwitchMap$com$pax$app$pods$PodAction[PodAction.ADD.ordinal()] = 2;
    $SwitchMap$com$pax$app$pods$PodAction[PodAction.SWAP.ordinal()] = 3;
    $SwitchMap$com$pax$app$pods$PodAction[PodAction.REMOVE.ordinal()] = 4;
    $SwitchMap$com$pax$app$pods$PodAction[PodAction.AUTO_SELECTED.ordinal()] = 5;
  }
}
