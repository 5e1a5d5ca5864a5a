/*
 * Callback receiving the raw bytes read from a BLE attribute.
 */
package com.pax.peace.ble

import com.pax.peace.models.BleAttribute

interface AttributeReadListener {
  fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray)
}
