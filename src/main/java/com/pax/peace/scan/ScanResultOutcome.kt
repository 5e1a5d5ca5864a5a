package com.pax.peace.scan

import android.bluetooth.le.ScanResult
import com.pax.peace.DeviceMatcher
import com.pax.peace.ble.create
import com.pax.peace.ble.validation.AdvertisingInformation
import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.Either
import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceInDFUFound
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesScanFailure
import com.pax.peace.util.isDfuDevice
import java.util.UUID

/**
 * When we get a scan result, we should parse out it's advertising information.
 * If we successfully parsed it, we should create a PAXDevice with this
 * advertising information. Then we should iterate through our connection steps
 * in order to decide what to do next.
 */
class ScanResultOutcome(
    private val scanResult: ScanResult,
    private val connectedDevice: ConnectedPaxDevice?,
    private val connectionStrategy: DeviceMatcher,
    val decrypt: (ByteArray, UUID?) -> ByteArray?
) :
    ScanOutcome {
    /**
     * Every path returns a non-empty list, so a scan result is never silently dropped.
     */
    override val events: List<Event> get() {

        // Checked before the scan record is read, so a DFU device is reported without being parsed
        // or decrypted.
        if (isDfuDevice(scanResult)) {
            return listOf(NotifyDelegatesDeviceInDFUFound(scanResult.device))
        }

        // The first advertised service UUID is handed to decrypt along with each message
        val key = scanResult.scanRecord?.serviceUuids?.firstOrNull()?.uuid

        // We need to parse our advertising information
        val advertisingInformation =
            scanResult.scanRecord?.let {
                // If the record has no service UUIDs, key is null and decrypt is called with null.
                // A missing scan record skips parsing and yields a single InvalidScanResult
                // failure.
                AdvertisingInformation.fromScanRecord(it) { encryptedMessage ->
                    decrypt(encryptedMessage, key)
                }
            } ?: return listOf(NotifyDelegatesScanFailure(DeviceIdentityResult.InvalidDeviceIdentity.UnableToDecryptResult()))

        // We check to see what advertising information we've got
        return when (advertisingInformation) {
            is Either.Left -> {
                // We have an error and we notify our delegates
                listOf(NotifyDelegatesScanFailure(advertisingInformation.left))
            }

            is Either.Right -> {
                // We have valid advertising information, so we create a PAXDevice
                val parcelableDevice = create(scanResult.device)
                // Has no else branch, so each advertising variant must map to its own PAXDevice
                // subtype, and a new variant needs a branch here.
                val paxDevice = when (val result = advertisingInformation.right) {
                    is AdvertisingInformation.Pax3AdvertisingInformation -> PAXDevice.PAX3Device(
                        parcelableDevice,
                        result
                    )

                    is AdvertisingInformation.EraAdvertisingInformation -> PAXDevice.EraDevice(
                        parcelableDevice,
                        result
                    )

                    is AdvertisingInformation.InternalAdvertisingInformation -> PAXDevice.InternalDevice(
                        parcelableDevice,
                        result
                    )
                }
                // After parsing our advertising information, we start connecting
                ConnectionSteps(
                    paxDevice = paxDevice,
                    connectedDevice = connectedDevice,
                    connectionStrategy = connectionStrategy,
                    rssi = scanResult.rssi
                ).events
            }
        }
    }
}
