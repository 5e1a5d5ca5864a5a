/*
 * Adapts a lambda into an AttributeReadListener, forwarding each onAttributeRead call to it
 * unchanged.
 */
package com.pax.peace.ble

import com.pax.peace.models.BleAttribute

fun create(onRead: (attribute: BleAttribute, bytes: ByteArray) -> Unit): AttributeReadListener {
  return object : AttributeReadListener {
    override fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray) {
      onRead(attribute, bytes)
    }
  }
}
