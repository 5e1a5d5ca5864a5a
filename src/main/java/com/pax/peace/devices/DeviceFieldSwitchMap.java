/*
 * Fills three tables at class initialization, for DeviceInfoAttribute, DeviceAttribute and
 * SessionStatus.State, each read at a constant's ordinal to give a code starting at 1. Only the
 * first is allocated in its field declaration; the other two are blank finals allocated in the
 * static block just before their writes, so the order of the block matters. Codes belong to each
 * table alone, and the same DeviceAttribute carries a different code in other tables in this
 * package.
 */
package com.pax.peace.devices;

import com.pax.peace.models.DeviceAttribute;
import com.pax.peace.models.DeviceInfoAttribute;
import com.pax.peace.models.session.SessionStatus;

/**
 * Maps {@link DeviceInfoAttribute}, {@link DeviceAttribute} and {@link SessionStatus.State} ordinals to switch case labels.
 */
public final class DeviceFieldSwitchMap {
  /**
   * Only FW_REVISION (1) and HW_REVISION (2) are set; any other DeviceInfoAttribute reads 0.
   */
  public static final int[] $SwitchMap$com$pax$peace$models$DeviceInfoAttribute = new int[DeviceInfoAttribute.values().length];
  public static final int[] $SwitchMap$com$pax$peace$models$DeviceAttribute;
  public static final int[] $SwitchMap$com$pax$peace$models$session$SessionStatus$State;

  static {
    $SwitchMap$com$pax$peace$models$DeviceInfoAttribute[DeviceInfoAttribute.FW_REVISION.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$DeviceInfoAttribute[DeviceInfoAttribute.HW_REVISION.ordinal()] = 2;
    // Sized from DeviceAttribute.values(), not the info enum, since DeviceAttribute ordinals index
    // it.
    $SwitchMap$com$pax$peace$models$DeviceAttribute = new int[DeviceAttribute.values().length];
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.NAME.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.UI_MODE_COLOR_THEME.ordinal()] = 2;
    // COLOR_THEME gets 3 here, unlike 1 in DeviceEventSwitchMap and 2 in DeviceModeSwitchMap.
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.COLOR_THEME.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.SHELL_COLOR.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.POD_INSERTED.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.SESSION_CONTROL.ordinal()] = 6;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.HAPTICS.ordinal()] = 7;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.POD_DATA.ordinal()] = 8;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.POD_DATA_FIELD.ordinal()] = 9;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.KEY_EXCHANGE.ordinal()] = 10;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.DIS_ATTRIBUTE.ordinal()] = 11;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.FIND_MY_PAX.ordinal()] = 12;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.BLE_RSSI.ordinal()] = 13;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.LAST_LOG_INDEX.ordinal()] = 14;
    // Fourteen attribute codes are set above; state codes restart at 1 in this separate array.
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State = new int[SessionStatus.State.values().length];
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.START.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.ACTIVE.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.INACTIVE.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.LOCKOUT.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.LOCKOUT_START.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.LOCKOUT_STOP.ordinal()] = 6;
    // STOP holds 7, the highest state code; an unlisted State would read 0.
    $SwitchMap$com$pax$peace$models$session$SessionStatus$State[SessionStatus.State.STOP.ordinal()] = 7;
  }
}
