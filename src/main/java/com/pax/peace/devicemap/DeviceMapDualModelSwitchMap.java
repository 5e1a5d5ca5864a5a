/*
 * Declares a final class without fields or methods, so it has no state.
 */
package com.pax.peace.devicemap;

public final class DeviceMapDualModelSwitchMap {
}
