package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Stand-in for mcumgr-ble (not served by Maven Central): holds the target device of an upgrade.
 * It opens no connection; see FirmwareUpgradeManager.
 */
public class McuMgrBleTransport {
    private final BluetoothDevice device;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }
}
