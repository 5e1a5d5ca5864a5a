/*
 * Builds one table at class initialization mapping nine DeviceAttribute constants, by ordinal, to
 * codes 1 through 9; every other DeviceAttribute reads 0.
 */
package com.pax.peace.devices;

import com.pax.peace.models.DeviceAttribute;

/**
 * Maps {@link DeviceAttribute} ordinals to switch case labels.
 */
public final class DeviceModeSwitchMap {
  /**
   * Codes here are independent of the other DeviceAttribute tables: SHELL_COLOR is 5 here but 2 in
   * DeviceEventSwitchMap and 4 in DeviceFieldSwitchMap.
   */
  public static final int[] $SwitchMap$com$pax$peace$models$DeviceAttribute = new int[DeviceAttribute.values().length];

  static {
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.TEMPERATURE.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.COLOR_THEME.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.HAPTIC_MODE.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.DYNAMIC_MODE.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.SHELL_COLOR.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.ACTIVE_TARGET_TEMPERATURE.ordinal()] = 6;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.LOW_SOC_MODE_STATUS.ordinal()] = 7;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.HEATING_STATE.ordinal()] = 8;
    // GAME_MODE holds 9 here and 5 in DeviceEventSwitchMap.
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.GAME_MODE.ordinal()] = 9;
  }
}
