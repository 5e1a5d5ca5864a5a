/*
 * Defines a final empty class; it cannot be subclassed and stores nothing.
 */
package com.pax.peace.ble.validation;

public final class ModelSupportSwitchMap {
}
