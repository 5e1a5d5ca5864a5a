/*
 * Builds four ordinal-indexed tables at class load: two over Model, one over DeviceType and one
 * over DeviceColor. Each table turns a constant's ordinal into a case number starting at 1, in the
 * order the entries are written, not the order of the enum. The two Model tables cover the same
 * four constants but number them differently, so each must stay paired with its own switch.
 * Entries left unset keep 0.
 */
package com.pax.app.devicelog2;

import com.pax.app.data.api.models.DeviceColor;
import com.pax.app.data.api.models.DeviceType;
import com.pax.peace.models.Model;

/**
 * Ordinal lookup tables used when switching on device models, device types and device colors.
 */
public final class ProductModelMap {
    /**
     * First Model table: ERA 1, PAX3 2, INTERNAL 3, PAX35 4.
     */
    public static final int[] $SwitchMap$com$pax$peace$models$Model = new int[Model.values().length];
    /**
     * This field and the two below are blank finals; the static block assigns each once, then
     * fills it, so creation must stay ahead of the writes.
     */
    public static final int[] $SwitchMap$com$pax$app$data$api$models$DeviceType;
    /**
     * Second Model table, distinct from the first: here INTERNAL is 2 and PAX3 is 3, the reverse
     * of the first table's 3 and 2.
     */
    public static final int[] $SwitchMap$com$pax$peace$models$Model$;
    public static final int[] $SwitchMap$com$pax$app$data$api$models$DeviceColor;

    static {
        $SwitchMap$com$pax$peace$models$Model[Model.ERA.ordinal()] = 1;
        $SwitchMap$com$pax$peace$models$Model[Model.PAX3.ordinal()] = 2;
        $SwitchMap$com$pax$peace$models$Model[Model.INTERNAL.ordinal()] = 3;
        $SwitchMap$com$pax$peace$models$Model[Model.PAX35.ordinal()] = 4;
        // Only ERA, PAX_3, PAX_3_5 and ERA_PRO are numbered (1 to 4); any other DeviceType
        // constant keeps 0.
        $SwitchMap$com$pax$app$data$api$models$DeviceType = new int[DeviceType.values().length];
        $SwitchMap$com$pax$app$data$api$models$DeviceType[DeviceType.ERA.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$api$models$DeviceType[DeviceType.PAX_3.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$api$models$DeviceType[DeviceType.PAX_3_5.ordinal()] = 3;
        $SwitchMap$com$pax$app$data$api$models$DeviceType[DeviceType.ERA_PRO.ordinal()] = 4;
        // Sized by Model's constant count like the first table, so both accept every Model
        // ordinal.
        $SwitchMap$com$pax$peace$models$Model$ = new int[Model.values().length];
        $SwitchMap$com$pax$peace$models$Model$[Model.ERA.ordinal()] = 1;
        $SwitchMap$com$pax$peace$models$Model$[Model.INTERNAL.ordinal()] = 2;
        $SwitchMap$com$pax$peace$models$Model$[Model.PAX3.ordinal()] = 3;
        $SwitchMap$com$pax$peace$models$Model$[Model.PAX35.ordinal()] = 4;
        // Sized by DeviceColor's constant count; the 22 listed colors get 1 to 22 in listing
        // order, e.g. MATTE_BLACK is 7 whatever its ordinal.
        $SwitchMap$com$pax$app$data$api$models$DeviceColor = new int[DeviceColor.values().length];
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.GLOSSY_BLACK.ordinal()] = 1;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.GLOSSY_SILVER.ordinal()] = 2;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.GLOSSY_GOLD.ordinal()] = 3;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.GLOSSY_ROSE_GOLD.ordinal()] = 4;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.GLOSSY_RED.ordinal()] = 5;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.BLUE.ordinal()] = 6;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_BLACK.ordinal()] = 7;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_SILVER.ordinal()] = 8;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_ROSE_GOLD.ordinal()] = 9;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_TEAL.ordinal()] = 10;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_FUCHSIA.ordinal()] = 11;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_RED.ordinal()] = 12;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MATTE_JADE.ordinal()] = 13;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.ONYX.ordinal()] = 14;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.BURGUNDY.ordinal()] = 15;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.SAGE.ordinal()] = 16;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.SAND.ordinal()] = 17;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.AMBER.ordinal()] = 18;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.SAPPHIRE.ordinal()] = 19;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.OCEAN.ordinal()] = 20;
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.SHADOW_RAIN.ordinal()] = 21;
        // Last entry gives 22; any DeviceColor constant not listed stays 0.
        $SwitchMap$com$pax$app$data$api$models$DeviceColor[DeviceColor.MIDNIGHT_RAIN.ordinal()] = 22;
    }
}
