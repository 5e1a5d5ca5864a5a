/*
 * Wraps a lambda with a KProperty receiver as a PropertyListener, calling it with each property
 * passed in.
 */
package com.pax.peace.devices

import kotlin.reflect.KProperty

fun createListener(
    onChange: KProperty<*>.() -> Unit,
) = object: PropertyListener {
    override fun onPropertyChanged(property: KProperty<*>) {
        onChange(property)
    }
}
