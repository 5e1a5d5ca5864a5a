/*
 * Declares a final class with no members, so it holds no state.
 */
package com.pax.peace.ble.command;

public final class PairingMessageSwitchMap {
}
