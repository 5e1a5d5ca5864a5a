/*
 * Turns Bluetooth adapter state broadcasts into two callbacks, one for off and one for on. As a
 * LifecycleReceiver it registers its receiver on resume and unregisters it on pause, so calls must
 * pair up in that order; Android throws if a receiver is unregistered without being registered.
 */
package com.pax.peace

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothLifecycleObserver(
        private val context: Context,
        private val onBluetoothEnabled: () -> Unit,
        private val onBluetoothDisabled: () -> Unit
): LifecycleReceiver {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
                // Int.MIN_VALUE as default means a missing extra matches no branch; the turning-on
                // and turning-off states fall through unhandled as well.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
                    BluetoothAdapter.STATE_OFF -> onBluetoothDisabled()
                    BluetoothAdapter.STATE_ON -> onBluetoothEnabled()
                }
            }
        }
    }

    override fun registerReceivers() {
        context.registerReceiver(
                receiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun unregisterReceivers() {
        context.unregisterReceiver(receiver)
    }
}
