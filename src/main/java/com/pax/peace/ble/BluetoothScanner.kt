package com.pax.peace.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import com.pax.peace.ble.validation.BleService
import java.util.UUID

class BluetoothScanner constructor(context: Context, private val scanCallback: ScanCallback) {

  private val adapter: BluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }

  private val tag = BluetoothScanner::class.java.simpleName

  /**
   * Null while Bluetooth is off; start and stop then do nothing, but operationCount still changes.
   * Asked of the adapter each time, so a scan finds the scanner once Bluetooth is back on.
   */
  private val leScanner: BluetoothLeScanner?
    get() = adapter.bluetoothLeScanner

  /**
   * Counts started scans. stopScan never takes it below zero.
   */
  private var operationCount = 0

  /**
   * These three filters plus additionalScanUUIDS form one list, and a result matching any one of
   * them is reported.
   */
  private val primaryFilter: ScanFilter by lazy {
    ScanFilter.Builder()
        .setServiceUuid(ParcelUuid(BleService.DfuService.serviceUuid))
        .build()
  }

  private val secondaryFilter: ScanFilter by lazy {
    ScanFilter.Builder()
        .setServiceUuid(ParcelUuid(BleService.PaxServiceTwo.serviceUuid))
        .build()
  }

  private val tertiaryFilter: ScanFilter by lazy {
    ScanFilter.Builder()
          .setServiceUuid(ParcelUuid(BleService.PaxServiceOne.serviceUuid))
          .build()
  }

  fun startScan(scanMode: Int = ScanSettings.SCAN_MODE_LOW_LATENCY, additionalScanUUIDS: List<UUID>, retry: Boolean = true) {

    val settings = ScanSettings.Builder()
        .setScanMode(scanMode)
        .build()

    // Only one scan runs at a time: an active scan is stopped first, so the count is back at 0
    // before the increment.
    if (operationCount > 0) {
      Log.i(tag, "Stopping an existing scan & restarting a new one.. scan count is $operationCount")
      stopScan()
    }

    operationCount++

    val filters = listOf(tertiaryFilter, secondaryFilter, primaryFilter) + additionalScanUUIDS.map { uuid ->
        ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build()
      }

    // Blocks the caller 500 ms. On an exception it waits again and re-calls startScan once, which
    // stops the scan counted here before counting a new one; if that fails too, the scan callback
    // hears of the failure.
    try {
      Thread.sleep(500)
      leScanner?.startScan(filters, settings, scanCallback)
    } catch (e: Exception) {
      Log.e(tag, "Error encountered when starting bluetooth scan. Retrying: $retry : $e")
      if (!retry) return scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
      Thread.sleep(500)
      this@BluetoothScanner.startScan(scanMode, additionalScanUUIDS, retry = false)
    }
  }

  fun stopScan() {
    if (operationCount > 0) {
      operationCount--
      leScanner?.stopScan(scanCallback)
    }
  }
}
