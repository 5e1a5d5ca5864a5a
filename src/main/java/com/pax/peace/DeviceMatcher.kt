/*
 * Single-method predicate that tests a PAXDevice against some criterion.
 */
package com.pax.peace

import com.pax.peace.devices.PAXDevice

interface DeviceMatcher {
    fun matches(paxDevice: PAXDevice): Boolean
}
