package com.pax.peace.firmware.upgrade

/**
 * Extensible interface for events that occur during a firmware update
 */
interface UpgradeEvent
