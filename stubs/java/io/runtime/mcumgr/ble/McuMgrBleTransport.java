package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import java.util.UUID;

/**
 * Stand-in for mcumgr-ble's BLE transport (not served by Maven Central): a GATT connection of its
 * own to the device's SMP service, on which it writes one request frame at a time to the SMP
 * characteristic and hands each frame the device notifies back to its listener.
 */
public class McuMgrBleTransport {
    public static final UUID SMP_SERVICE_UUID = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");
    public static final UUID SMP_CHAR_UUID = UUID.fromString("DA2E7828-FBCE-4E01-AE9E-261174997C48");

    /** What the transport reports: ready to send, a response frame, or the link lost. */
    public interface Listener {
        void onConnected();

        void onResponse(byte[] frame);

        void onFailed(String reason);
    }

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic smp;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public void connect(Listener listener) {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                if (state == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
                else if (gatt != null) listener.onFailed("Disconnected");
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                BluetoothGattService service = g.getService(SMP_SERVICE_UUID);
                smp = service == null ? null : service.getCharacteristic(SMP_CHAR_UUID);
                if (smp == null) {
                    listener.onFailed("No SMP service");
                    return;
                }
                g.setCharacteristicNotification(smp, true);
                listener.onConnected();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                if (SMP_CHAR_UUID.equals(c.getUuid())) listener.onResponse(c.getValue());
            }
        }, BluetoothDevice.TRANSPORT_LE);
    }

    public void send(byte[] frame) {
        smp.setValue(frame);
        gatt.writeCharacteristic(smp);
    }

    public void release() {
        BluetoothGatt closing = gatt;
        gatt = null;
        closing.disconnect();
        closing.close();
    }
}
