/*
 * Lists the two device models as plain enum constants.
 */
package com.pax.app.analytics

enum class DeviceModel {
    D3,
    D3N,
}
