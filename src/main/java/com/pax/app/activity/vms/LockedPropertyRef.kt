/*
 * Exposes an unbound reference to the isLocked property of any ConnectedPaxDevice.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice

val lockedProperty =ConnectedPaxDevice::isLocked
