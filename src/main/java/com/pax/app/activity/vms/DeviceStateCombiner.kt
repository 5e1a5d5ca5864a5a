package com.pax.app.activity.vms

import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.UserRecord

/**
 * Combines the serial, the user and the first known device into a single [DeviceViewModel.LocationFix].
 */
internal object DeviceStateCombiner {

    fun combine(
        serial: String,
        user: UserRecord,
        deviceList: List<DeviceRecord>
    ): DeviceViewModel.LocationFix {
        // Only the first device counts; an empty list means no device, so FMP GPS is off.
        val device = deviceList.firstOrNull()
        // Anonymous users never get FMP GPS, whatever the device's fmpGpsEnabled flag says.
        val canUseFmpGps = !user.isAnonymous && (device?.fmpGpsEnabled ?: false)
        
        return DeviceViewModel.LocationFix(
            canUseFmpGps = canUseFmpGps,
            serial = serial
        )
    }
}
