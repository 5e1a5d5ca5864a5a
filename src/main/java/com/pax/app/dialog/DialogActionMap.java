/*
 * Maps each DialogAction constant's ordinal to a case number: POSITIVE_BUTTON 1, NEGATIVE_BUTTON
 * 2, CANCELED 3.
 */
package com.pax.app.dialog;

import com.pax.app.data.model.DialogAction;

/**
 * Ordinal lookup table used when switching on {@link DialogAction}.
 */
public final class DialogActionMap {
    /**
     * Sized by the constant count; a DialogAction constant not set below reads 0.
     */
    public static final int[] $SwitchMap$com$pax$app$data$model$DialogAction = new int[DialogAction.values().length];

    static {
        $SwitchMap$com$pax$app$data$model$DialogAction[DialogAction.POSITIVE_BUTTON.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$model$DialogAction[DialogAction.NEGATIVE_BUTTON.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$model$DialogAction[DialogAction.CANCELED.ordinal()] = 3;
    }
}
