/*
 * Declares a final class with no fields or methods and no state.
 */
package com.pax.peace.models.timer;

public final class TimerStateSwitchMap {
}
