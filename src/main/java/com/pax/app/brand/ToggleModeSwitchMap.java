/*
 * Maps the two toggle modes to case labels, FAVORITED_TOGGLEABLE to 1 and UNFAVORITED_TOGGLEABLE
 * to 2, each stored at the constant's ordinal. Any further mode keeps the default 0.
 */
package com.pax.app.brand;

/**
 * Ordinal lookup table used by switches over {@link FavoriteToggle.ToggleMode}.
 */
public final class ToggleModeSwitchMap {
    public static final int[] $SwitchMap$com$pax$app$brand$FavoriteToggle$ToggleMode = new int[FavoriteToggle.ToggleMode.values().length];

    static {
        $SwitchMap$com$pax$app$brand$FavoriteToggle$ToggleMode[FavoriteToggle.ToggleMode.FAVORITED_TOGGLEABLE.ordinal()] = 1;
        $SwitchMap$com$pax$app$brand$FavoriteToggle$ToggleMode[FavoriteToggle.ToggleMode.UNFAVORITED_TOGGLEABLE.ordinal()] = 2;
    }
}
