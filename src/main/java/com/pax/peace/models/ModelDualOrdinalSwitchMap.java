/*
 * Defines a final class with no fields or methods, so it holds nothing.
 */
package com.pax.peace.models;

public final class ModelDualOrdinalSwitchMap {
}
