/*
 * Maps each Model constant's ordinal to a case number (ERA 1, INTERNAL 2, PAX3 3, PAX35 4) for a
 * switch over device models.
 */
package com.pax.app.device;

import com.pax.peace.models.Model;

/**
 * Ordinal lookup table used when switching on {@link Model}.
 */
public final class DeviceModelMap {
    /**
     * Indexed by ordinal; a Model constant not assigned below reads as 0, a number no listed entry
     * uses.
     */
    public static final int[] $SwitchMap$com$pax$peace$models$Model = new int[Model.values().length];

    static {
        $SwitchMap$com$pax$peace$models$Model[Model.ERA.ordinal()] = 1;
        $SwitchMap$com$pax$peace$models$Model[Model.INTERNAL.ordinal()] = 2;
        $SwitchMap$com$pax$peace$models$Model[Model.PAX3.ordinal()] = 3;
        $SwitchMap$com$pax$peace$models$Model[Model.PAX35.ordinal()] = 4;
    }
}
