/*
 * Exposes a property reference to the internal connection's bleRxRssi member.
 */
package com.pax.app.secret

import com.pax.peace.devices.InternalDeviceConnection

val bleRxRssiProperty = InternalDeviceConnection::bleRxRssi
