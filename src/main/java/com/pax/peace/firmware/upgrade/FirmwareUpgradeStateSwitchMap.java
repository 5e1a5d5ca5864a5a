/*
 * Declares an empty final class that keeps no state and allows no subclasses.
 */
package com.pax.peace.firmware.upgrade;

public final class FirmwareUpgradeStateSwitchMap {
}
