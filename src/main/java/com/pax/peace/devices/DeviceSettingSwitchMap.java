/*
 * Builds one table at class initialization mapping nine DeviceAttribute constants, by ordinal, to
 * codes 1 through 9, starting with NAME; every other attribute reads 0.
 */
package com.pax.peace.devices;

import com.pax.peace.models.DeviceAttribute;

/**
 * Maps {@link DeviceAttribute} ordinals to switch case labels.
 */
public final class DeviceSettingSwitchMap {
  /**
   * Each table sets its own codes: NAME is 1 here and in DeviceFieldSwitchMap, but BATTERY, absent
   * from that table, reads 0 there.
   */
  public static final int[] $SwitchMap$com$pax$peace$models$DeviceAttribute = new int[DeviceAttribute.values().length];

  static {
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.NAME.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.HEATER_SET_POINT.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.BATTERY.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.IS_LOCKED.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.CHARGE_STATUS.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.TIME.ordinal()] = 6;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.BRIGHTNESS.ordinal()] = 7;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.UI_MODE.ordinal()] = 8;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.HEATER_RANGES.ordinal()] = 9;
  }
}
