/*
 * Builds three lookup tables that turn enum constants into small case numbers: one for radial
 * control types, one for device log events and one for device log record types. Each table is an
 * int array indexed by a constant's ordinal() and sized to that enum's values().length, so every
 * constant of the enum indexes within bounds. Each listed constant gets a distinct label starting
 * at 1, in the order written here. Constants not listed keep the array default of 0, which matches
 * no positive label. All filling happens once, in the static initializer, when the class is first
 * initialized.
 */
package com.pax.app.analytics;

import com.pax.app.widgets.RadialControlsLayout;

/**
 * Ordinal lookup tables used by switches over radial control types and
 * device log event types.
 */
public final class PeaceEventSwitchMap {
    /**
     * Allocated in its declaration, which runs before the static block in textual order, so the
     * writes below find the array ready. With three labels, a lookup of PLUS_BTN yields 2 whatever
     * PLUS_BTN's ordinal is.
     */
    public static final int[] $SwitchMap$com$pax$app$widgets$RadialControlsLayout$ControlType = new int[RadialControlsLayout.ControlType.values().length];
    /**
     * Blank final: assigned exactly once inside the static block, and that assignment must come
     * before any of its slots are written.
     */
    public static final int[] $SwitchMap$com$pax$peace$models$DeviceLog$Event;
    /**
     * Also a blank final; it is allocated only after the Event table is filled, and 31 record
     * types receive labels 1 through 31.
     */
    public static final int[] $SwitchMap$com$pax$peace$models$DeviceLog$RecordType;

    static {
        // Labels follow the order listed here, not the enum's order: ordinal() is read when this
        // block runs, so DIAL still maps to 1 even if it moves to another position in its enum.
        $SwitchMap$com$pax$app$widgets$RadialControlsLayout$ControlType[RadialControlsLayout.ControlType.DIAL.ordinal()] = 1;
        $SwitchMap$com$pax$app$widgets$RadialControlsLayout$ControlType[RadialControlsLayout.ControlType.PLUS_BTN.ordinal()] = 2;
        $SwitchMap$com$pax$app$widgets$RadialControlsLayout$ControlType[RadialControlsLayout.ControlType.MINUS_BTN.ordinal()] = 3;
        // The allocation must precede the writes below, since the compiler rejects any use of a
        // blank final before it is definitely assigned.
        $SwitchMap$com$pax$peace$models$DeviceLog$Event = new int[com.pax.peace.models.DeviceLog.Event.values().length];
        // Event labels run from 1 to 36 in listing order; a constant added to the enum but not
        // listed here reads back 0.
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.PUFF_USAGE.ordinal()] = 1;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.PUFF_TIME.ordinal()] = 2;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.HEATER_SET_POINT_CHANGE.ordinal()] = 3;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.BLUETOOTH_APP_COMMAND.ordinal()] = 4;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.USAGE_LIMITED.ordinal()] = 5;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.PUFF_ENERGY.ordinal()] = 6;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.DRAW_ATTEMPTED_WHILE_PERIPHERAL_LOCKED.ordinal()] = 7;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.DRAW_ATTEMPTED_WITH_UNSTABLE_BASELINE.ordinal()] = 8;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.USAGE_SESSION_ENDED.ordinal()] = 9;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.POD_BASELINE_STABLE.ordinal()] = 10;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.POD_INSERTED.ordinal()] = 11;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.POD_REMOVED.ordinal()] = 12;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.SESSION_CONTROL_SESSION_START.ordinal()] = 13;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.SESSION_CONTROL_SESSION_COMPLETE.ordinal()] = 14;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.SESSION_CONTROL_STOP.ordinal()] = 15;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.SESSION_CONTROL_STOP_WITH_PROGRESS.ordinal()] = 16;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.MOTION_SENSOR_PULSE.ordinal()] = 17;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.MOTION_SENSOR_SHAKE.ordinal()] = 18;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.MOTION_SENSOR_ROLL.ordinal()] = 19;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.PUFF_PRESSURE_SENSOR_READING.ordinal()] = 20;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.POD_BASELINE_INFO.ordinal()] = 21;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.POD_RESISTANCE_MEASUREMENT_SCALE_CHANGE.ordinal()] = 22;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.RESET.ordinal()] = 23;
        // Event and RecordType both have constants named ERROR, UNLOCK and POD_INSERTED. Each
        // array is indexed by its own enum's ordinals, so ERROR is 24 here and 18 in the
        // record-type table without any clash.
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.ERROR.ordinal()] = 24;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.UNLOCK.ordinal()] = 25;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.CHARGER_IN.ordinal()] = 26;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.CHARGER_REMOVED.ordinal()] = 27;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.CHARGE_COMPLETE.ordinal()] = 28;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.STATE_OF_CHARGE_CHANGE.ordinal()] = 29;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.BLUETOOTH_CONNECT.ordinal()] = 30;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.BLUETOOTH_DISCONNECT.ordinal()] = 31;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.DFU_START.ordinal()] = 32;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.FIRMWARE_UPDATE.ordinal()] = 33;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.TIME_SYNC_HIGH.ordinal()] = 34;
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.TIME_SYNC_LOW.ordinal()] = 35;
        // UNKNOWN gets its own label, 36, rather than the 0 left in unlisted slots, so it stays
        // distinguishable from a constant missing from this table.
        $SwitchMap$com$pax$peace$models$DeviceLog$Event[com.pax.peace.models.DeviceLog.Event.UNKNOWN.ordinal()] = 36;
        // Sized from RecordType.values() rather than from Event, because the two enums have their
        // own lengths and ordinals.
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType = new int[com.pax.peace.models.DeviceLog.RecordType.values().length];
        // Each named constant is resolved when this block runs. If one is absent from the loaded
        // enum, NoSuchFieldError is thrown out of the static initializer, the class is left in an
        // erroneous state, and later uses fail with NoClassDefFoundError.
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.PUFF_V1.ordinal()] = 1;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.PUFF_V2.ordinal()] = 2;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.PUFF_V3.ordinal()] = 3;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.PUFF_V4.ordinal()] = 4;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.HEATER_SET_POINT_CHANGED.ordinal()] = 5;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.LOCK.ordinal()] = 6;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.UNLOCK.ordinal()] = 7;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.POD_INSERTED.ordinal()] = 8;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.POD_REMOVED.ordinal()] = 9;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.POD_TAG_READ.ordinal()] = 10;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.POD_TAG_READ_V2.ordinal()] = 11;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BLUETOOTH_APP_COMMAND.ordinal()] = 12;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BLE_ERROR.ordinal()] = 13;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BRIGHTNESS.ordinal()] = 14;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BLUETOOTH_NAME_CHANGED.ordinal()] = 15;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.RESET_V1.ordinal()] = 16;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.RESET_V2.ordinal()] = 17;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.ERROR.ordinal()] = 18;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.CHARGER_INSERTED.ordinal()] = 19;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.CHARGER_REMOVED.ordinal()] = 20;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.CHARGE_COMPLETE.ordinal()] = 21;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.STATE_OF_CHARGE_CHANGED.ordinal()] = 22;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.MOTION_DATA.ordinal()] = 23;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BLUETOOTH_CONNECT.ordinal()] = 24;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.BLUETOOTH_DISCONNECT.ordinal()] = 25;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.DFU_START.ordinal()] = 26;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.TIME_SYNC.ordinal()] = 27;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.ASSERT.ordinal()] = 28;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.LOW_BATTERY_MODE_ENTERED.ordinal()] = 29;
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.INACTIVITY.ordinal()] = 30;
        // This is the last label, 31. The number of labels equals the number of assignments
        // written here, not necessarily values().length, so some slots may remain 0.
        $SwitchMap$com$pax$peace$models$DeviceLog$RecordType[com.pax.peace.models.DeviceLog.RecordType.UNKNOWN.ordinal()] = 31;
    }
}
