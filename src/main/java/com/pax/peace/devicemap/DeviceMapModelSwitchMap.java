/*
 * Defines a final class with no members; only Java's implicit constructor exists.
 */
package com.pax.peace.devicemap;

public final class DeviceMapModelSwitchMap {
}
