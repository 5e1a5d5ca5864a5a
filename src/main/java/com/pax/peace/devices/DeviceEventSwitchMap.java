/*
 * Fills two tables at class initialization, one for DeviceAttribute and one for
 * SessionControlEvent.Reason, each read at a constant's ordinal to give a code starting at 1. The
 * attribute table covers only five constants, so every other DeviceAttribute reads 0. Codes are
 * local to each table: COLOR_THEME is 1 here but 3 in DeviceFieldSwitchMap.
 */
package com.pax.peace.devices;

import com.pax.peace.models.DeviceAttribute;
import com.pax.peace.models.sessioncontrol.SessionControlEvent;

/**
 * Maps {@link DeviceAttribute} and {@link SessionControlEvent.Reason} ordinals to switch case labels.
 */
public final class DeviceEventSwitchMap {
  /**
   * For example, GAME_MODE's ordinal slot holds 5, while NAME's stays 0 since it is not listed.
   */
  public static final int[] $SwitchMap$com$pax$peace$models$DeviceAttribute = new int[DeviceAttribute.values().length];
  public static final int[] $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason;

  static {
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.COLOR_THEME.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.SHELL_COLOR.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.POD_INSERTED.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.START_REPLAY.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$DeviceAttribute[DeviceAttribute.GAME_MODE.ordinal()] = 5;
    // Created only after the attribute table is filled; as a blank final it is assigned once,
    // here, before any of its slots are written.
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason = new int[SessionControlEvent.Reason.values().length];
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.USER_START.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.CURRENT_STATE.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.FINISHED.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.LOCKOUT_EXPIRED.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.TIMED_OUT.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.USER_STOP.ordinal()] = 6;
    // NONE gets 7 and is not the default; only a Reason missing from this list reads 0.
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.NONE.ordinal()] = 7;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.ERROR.ordinal()] = 8;
    $SwitchMap$com$pax$peace$models$sessioncontrol$SessionControlEvent$Reason[SessionControlEvent.Reason.CONFIGURE.ordinal()] = 9;
  }
}
