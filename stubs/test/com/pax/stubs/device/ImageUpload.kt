package com.pax.stubs.device

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import io.runtime.mcumgr.ble.McuMgrBleTransport.SMP_CHAR_UUID
import io.runtime.mcumgr.ble.McuMgrBleTransport.SMP_SERVICE_UUID
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device stand-in's ERA Pro side of a firmware upload by the mcumgr replacement
 * (`stubs/java/io/runtime/mcumgr`): its SMP service, and the answer to each request frame. It
 * takes the image upload's chunks in order (answering `[rc][next offset]`), marks a whole image
 * for test, and on the OS reset boots it: from then on it advertises the version in the image's
 * header (byte 20 on: major, minor, revision). A request it can't take is answered with a
 * non-zero rc.
 */
internal class ImageUpload(private val p: DeviceStandIn.Peripheral) {
    private var image = ByteArray(0)
    private var taken = 0
    private var testing = false

    fun answer(frame: ByteArray): ByteArray {
        val body = ByteBuffer.wrap(frame, 8, frame.size - 8).order(ByteOrder.LITTLE_ENDIAN)
        val reply = when (frame[5].toInt() to frame[7].toInt()) {
            IMAGE to UPLOAD -> {
                val offset = body.int
                val length = body.int
                if (offset == 0) image = ByteArray(length).also { taken = 0 }
                if (offset == taken) taken += body.remaining().also { body.get(image, offset, it) }
                ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put(0).putInt(taken).array()
            }
            IMAGE to STATE -> {
                testing = taken > 0 && taken == image.size
                byteArrayOf(if (testing) 0 else 1)
            }
            OS to RESET -> byteArrayOf(0).also { if (testing) p.firmware = image.copyOfRange(20, 23) }
            else -> byteArrayOf(8) // not supported
        }
        return byteArrayOf(3, 0) + ByteBuffer.allocate(2).putShort(reply.size.toShort()).array() + frame.copyOfRange(4, 8) + reply
    }

    companion object {
        private const val OS = 0
        private const val IMAGE = 1
        private const val STATE = 0
        private const val UPLOAD = 1
        private const val RESET = 5

        fun service() = BluetoothGattService(SMP_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(SMP_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE))
        }
    }
}
