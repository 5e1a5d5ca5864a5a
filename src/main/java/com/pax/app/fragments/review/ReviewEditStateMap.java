/*
 * Maps each ReviewVM.EditState constant's ordinal to a case number: EDITING_NEW 1, NOT_EDITING 2,
 * EDIT_DONE 3.
 */
package com.pax.app.fragments.review;

import com.pax.app.activity.vms.ReviewVM;

/**
 * Ordinal lookup table used when switching on {@link ReviewVM.EditState}.
 */
public final class ReviewEditStateMap {
    /**
     * Indexed by ordinal, so the numbering above holds whatever order the constants are declared
     * in; unset constants read 0.
     */
    public static final int[] $SwitchMap$com$pax$app$activity$vms$ReviewVM$EditState = new int[ReviewVM.EditState.values().length];

    static {
        $SwitchMap$com$pax$app$activity$vms$ReviewVM$EditState[ReviewVM.EditState.EDITING_NEW.ordinal()] = 1;
        $SwitchMap$com$pax$app$activity$vms$ReviewVM$EditState[ReviewVM.EditState.NOT_EDITING.ordinal()] = 2;
        $SwitchMap$com$pax$app$activity$vms$ReviewVM$EditState[ReviewVM.EditState.EDIT_DONE.ordinal()] = 3;
    }
}
