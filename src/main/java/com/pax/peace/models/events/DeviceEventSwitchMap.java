/*
 * Defines an empty final class; the implicit public no-argument constructor is its only member.
 */
package com.pax.peace.models.events;

public final class DeviceEventSwitchMap {
}
