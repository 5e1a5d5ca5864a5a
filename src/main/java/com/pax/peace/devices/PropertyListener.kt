/*
 * Single-method callback interface that is handed a KProperty through onPropertyChanged.
 */
package com.pax.peace.devices

import kotlin.reflect.KProperty

interface PropertyListener {
    fun onPropertyChanged(property: KProperty<*>)
}
