/*
 * Small shared helpers: exhaustive markers for when, adding a Disposable to a CompositeDisposable,
 * and Bluetooth checks.
 */
package com.pax.peace.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.ParcelUuid
import com.pax.peace.ble.validation.BleService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Makes a `when` an expression, so the compiler requires every case. */
val <T> T.exhaustive: T
    get() = this

val <T> T.exhaust: T
    get() = this

object Exhaustive {
    fun check(value: Any?) = value.exhaustive
}

/**
 * Returns the same Disposable so the call can end a subscription chain.
 */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable = apply { disposables.add(this) }

/**
 * False when the device has no Bluetooth adapter as well as when it is off.
 */
fun isBluetoothEnabled(context: Context): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

/**
 * False when there is no scan record or it lists no service UUIDs.
 */
fun isDfuDevice(scanResult: ScanResult): Boolean =
    scanResult.scanRecord?.serviceUuids?.contains(ParcelUuid(BleService.DfuService.serviceUuid)) == true
