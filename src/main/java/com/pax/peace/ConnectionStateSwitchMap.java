/*
 * Builds one table at class initialization that maps each ConnectionState ordinal to a code:
 * DISCONNECTED 1, CONNECTED 2, CONNECTING 3, DISCONNECTING 4.
 */
package com.pax.peace;

import com.pax.peace.ble.validation.ConnectionState;

/**
 * Maps {@link ConnectionState} ordinals to switch case labels.
 */
public final class ConnectionStateSwitchMap {
  /**
   * Length follows values(), so every ordinal indexes safely; an unlisted state reads 0.
   */
  public static final int[] $SwitchMap$com$pax$peace$ble$link$ConnectionState = new int[ConnectionState.values().length];

  static {
    $SwitchMap$com$pax$peace$ble$link$ConnectionState[ConnectionState.STATE_DISCONNECTED.ordinal()] = 1;
    $SwitchMap$com$pax$peace$ble$link$ConnectionState[ConnectionState.STATE_CONNECTED.ordinal()] = 2;
    $SwitchMap$com$pax$peace$ble$link$ConnectionState[ConnectionState.STATE_CONNECTING.ordinal()] = 3;
    $SwitchMap$com$pax$peace$ble$link$ConnectionState[ConnectionState.STATE_DISCONNECTING.ordinal()] = 4;
  }
}
