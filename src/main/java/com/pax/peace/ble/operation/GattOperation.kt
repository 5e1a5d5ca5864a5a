/*
 * Base for GATT steps. execute reports whether the step was started.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt

abstract class GattOperation {
    abstract fun execute(gatt: BluetoothGatt): Boolean
    open fun requiresKeyExchange():Boolean = false
}
