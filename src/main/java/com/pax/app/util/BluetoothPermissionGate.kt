package com.pax.app.util

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Checks what Bluetooth LE scanning needs (adapter, runtime permissions, location services, adapter
 * on) and asks for what is missing. Permission results come back with request code 55002 and the
 * Bluetooth-enable result with 55001.
 */
class BluetoothPermissionGate {
    enum class BluetoothState {
        READY,
        LOCATION_PERMISSION_REQUIRED,
        LOCATION_PERMISSION_PERMANENTLY_DENIED,
        LOCATION_SERVICE_DISABLED,
        BLUETOOTH_DISABLED,
        BLUETOOTH_NOT_SUPPORTED
    }

    companion object {
        private const val REQUEST_ENABLE_BLUETOOTH = 55001
        private const val REQUEST_PERMISSIONS = 55002

        fun requiredPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
            else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private var pending: ((BluetoothState) -> Unit)? = null
    private var permissionsRequested = false

    fun getState(context: Context): BluetoothState {
        val adapter: BluetoothAdapter? = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return when {
            adapter == null -> BluetoothState.BLUETOOTH_NOT_SUPPORTED
            requiredPermissions().any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED } ->
                BluetoothState.LOCATION_PERMISSION_REQUIRED
            locationManager != null && !LocationManagerCompat.isLocationEnabled(locationManager) -> BluetoothState.LOCATION_SERVICE_DISABLED
            !adapter.isEnabled -> BluetoothState.BLUETOOTH_DISABLED
            else -> BluetoothState.READY
        }
    }

    /** As getState; a permission refused with "don't ask again" reads as permanently denied. */
    fun getActivityState(activity: Activity): BluetoothState {
        val state = getState(activity)
        val permanentlyDenied = permissionsRequested &&
            requiredPermissions().none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        return if (state == BluetoothState.LOCATION_PERMISSION_REQUIRED && permanentlyDenied)
            BluetoothState.LOCATION_PERMISSION_PERMANENTLY_DENIED else state
    }

    /** Asks for missing permissions or for Bluetooth to be turned on, then reports the resulting state. */
    fun checkAndRequest(activity: Activity, callback: (BluetoothState) -> Unit) {
        when (val state = getActivityState(activity)) {
            BluetoothState.LOCATION_PERMISSION_REQUIRED -> {
                pending = callback
                permissionsRequested = true
                ActivityCompat.requestPermissions(activity, requiredPermissions(), REQUEST_PERMISSIONS)
            }
            BluetoothState.BLUETOOTH_DISABLED -> {
                pending = callback
                activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH)
            }
            else -> callback(state)
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_ENABLE_BLUETOOTH) return
        pending?.let { callback -> pending = null; callback(getActivityState(activity)) }
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: List<String>, grantResults: List<Int>) {
        if (requestCode != REQUEST_PERMISSIONS) return
        pending?.let { callback ->
            pending = null
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                checkAndRequest(activity, callback) else callback(getActivityState(activity))
        }
    }
}
