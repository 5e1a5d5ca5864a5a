/*
 * Returns true when the known-device list holds at least one entry and false when it is empty.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.KnownDeviceData

internal object NonEmptyListPredicate {
    fun isNonEmpty(value: List<KnownDeviceData>): Boolean = value.isNotEmpty()
}
