/*
 * Holds the drawer header's title, battery level, charging, lock and low-charge flags, an optional
 * notifications flag and the device serial. Hand-written equality makes two instances with the
 * same fields compare equal.
 */
package com.pax.app.widgets.drawer.state

class HeaderViewModel(
        val title: String,
        val batteryLevel: Int,
        val isCharging: Boolean,
        val isLocked: Boolean,
        val isLowSoc: Boolean,
        val notifications: Boolean?,
        val deviceSerialNumber: String) {
    override fun equals(other: Any?): Boolean {
        // A null or non-header argument becomes null here, so the elvis below returns false.
        val vm = other as? HeaderViewModel
        return vm?.run {
            // Inside `run` the bare names refer to `vm`, so each line compares this instance's
            // field against the other's.
            this@HeaderViewModel.title == title &&
            this@HeaderViewModel.batteryLevel == batteryLevel &&
            this@HeaderViewModel.isCharging == isCharging &&
            this@HeaderViewModel.isLocked == isLocked &&
            this@HeaderViewModel.isLowSoc == isLowSoc &&
            this@HeaderViewModel.notifications == notifications &&
            this@HeaderViewModel.deviceSerialNumber == deviceSerialNumber
        } ?: false
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + batteryLevel
        result = 31 * result + (if (isCharging) 1 else 0)
        result = 31 * result + (if (isLocked) 1 else 0)
        result = 31 * result + (if (isLowSoc) 1 else 0)
        // A null `notifications` contributes 0, while true and false use Boolean's own nonzero
        // hash codes.
        result = 31 * result + (notifications?.hashCode() ?: 0)
        result = 31 * result + deviceSerialNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "HeaderVM(title=$title, batteryLevel=$batteryLevel, isCharging=$isCharging, isLocked=$isLocked, isLowSoc=$isLowSoc, notifications=$notifications, deviceSerialNumber=$deviceSerialNumber)"
    }

}
