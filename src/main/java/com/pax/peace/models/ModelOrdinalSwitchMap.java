/*
 * Declares a final class with no members; it stores no data and cannot be extended.
 */
package com.pax.peace.models;

public final class ModelOrdinalSwitchMap {
}
