package com.pax.stubs.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.pax.peace.INTERNAL_WRITE_CHARACTERISTIC
import com.pax.peace.PAX_WRITE_CHARACTERISTIC
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.ble.validation.CharacteristicType
import com.pax.peace.descriptorUuid
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.Model
import com.pax.peace.util.BinaryReader
import io.runtime.mcumgr.ble.McuMgrBleTransport
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * A stand-in for the device, for Robolectric tests: a plain BLE peripheral on Robolectric's
 * Bluetooth shadows. It advertises one device of each model the app knows (scan results with the
 * manufacturer data AdvertisingInformation parses), accepts the GATT connection, exposes the
 * BleService services, and answers writes with the app's own protocol: a STATUS_UPDATE mask is
 * answered by one notification per requested attribute it holds (PAX3/ERA: the IV + OFB block
 * read back from the PAX service, INTERNAL: `[attr][value]` on service Five, sealed once a key is
 * exchanged). It holds the written attribute values, so a write is seen in a later read. An
 * INTERNAL device advertises its `firmware` (4.0.0, which uses no key exchange; from 5 on it plays
 * the key exchange, `KeyExchange.kt`) and takes a firmware upload (`ImageUpload.kt`). ERA devices
 * serve their event log in pages on a LOG_SYNC_REQUEST and run a dose the app starts
 * (`EraDose.kt`). A peripheral advertises itself shaken when asked (what pairing scans for),
 * reports itself connected to BluetoothManager, answers RSSI reads, and can push a change made on
 * the device itself (`push`) to a connected app.
 */
class DeviceStandIn {
    class Peripheral(val model: Model, val serial: String, val address: String, val name: String) {
        val values = linkedMapOf(
            BleAttribute.NAME to byteArrayOf(name.length.toByte()) + name.toByteArray(),
            BleAttribute.HEATER_SET_POINT to BinaryReader.toBytes(200, 4),
            BleAttribute.BATTERY to BinaryReader.toBytes(80, 2),
            BleAttribute.IS_LOCKED to byteArrayOf(0),
            BleAttribute.BRIGHTNESS to BinaryReader.toBytes(50, 2)
        )
        val writes: MutableList<Pair<BleAttribute, ByteArray>> = java.util.concurrent.CopyOnWriteArrayList() // read by tests as the link adds to it

        /** The firmware version an INTERNAL device advertises (major, minor, patch). */
        var firmware = byteArrayOf(4, 0, 0)

        /** Shaken (bit 0 of the advertised bitfield): what pairing scans for. */
        var shaken = false

        /** Gone (stopped): it answers a link still open no more, as a device out of range. */
        var gone = false

        /** The signal strength a connected app reads; a change reaches the next read of an open link. */
        var rssi = -60

        internal var link: ((BleAttribute, ByteArray) -> Unit)? = null

        /** A change made on the device itself (its button, a timer): held and notified to a connected app. */
        fun push(attribute: BleAttribute, value: ByteArray) {
            values[attribute] = value
            link?.invoke(attribute, value)
        }

        /** The device's event log, oldest first: event time (device seconds), type code, data. */
        val logs = mutableListOf(Triple(1000, 0x0A, 0), Triple(1010, 0x02, 3), Triple(1010, 0x03, 12), Triple(1020, 0x0B, 0), Triple(1030, 0x06, 0))
        val device: BluetoothDevice get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

        /** The firmware version its device information service reads. */
        val firmwareVersion get() = when (model) { Model.ERA -> "2.0.0"; Model.PAX3, Model.PAX35 -> "3.0.0"; Model.INTERNAL -> firmware.joinToString(".") }

        /** An INTERNAL device's log, its index the position: event time (device seconds), event code, data. */
        val entries = mutableListOf(Triple(1000, 0x5A, ByteArray(0)), Triple(1010, 0x4B, ByteArray(0)), Triple(1020, 0x4C, ByteArray(0)), Triple(1030, 0x5B, ByteArray(0)))
    }

    /** Each stand-in's devices have addresses and serials of their own: a connection an earlier test's app still tries, or a device it still knows, finds none of them. */
    private val block = "%02X".format(++made)

    val peripherals = listOf(
        Peripheral(Model.ERA, "ERA0${block}01", "00:11:22:33:$block:01", "PAX Era"),
        Peripheral(Model.PAX3, "PAX3${block}01", "00:11:22:33:$block:02", "PAX 3"),
        Peripheral(Model.INTERNAL, "INT0${block}01", "00:11:22:33:$block:03", "Era Pro"),
        Peripheral(Model.PAX35, "PAX35${block}1", "00:11:22:33:$block:04", "PAX 3.5")
    )

    fun peripheral(model: Model) = peripherals.first { it.model == model }

    /** Bluetooth on, and each peripheral answers connectGatt. */
    fun start() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // A real peripheral answers after connectGatt has returned, on another thread.
        peripherals.forEach { p -> shadowOf(p.device).setGattConnectionInterceptor { gatt -> Handler(Looper.getMainLooper()).post { Link(p, gatt).open() } } }
    }

    /** The devices go away: a connection tried from now on (as an earlier test's app still tries) finds none of them. */
    fun stop() = peripherals.forEach { shadowOf(it.device).setGattConnectionInterceptor(null); it.gone = true }

    /** One scan result per peripheral to every registered scan callback. Returns false if none is scanning. */
    fun advertise(): Boolean {
        val callbacks: Set<ScanCallback> = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks
        peripherals.forEach { p ->
            val result = ScanResult(p.device, ScanRecord.parseFromBytes(advertisement(p)), -50, System.nanoTime())
            callbacks.forEach { it.onScanResult(ScanSettingsCallbackType, result) }
        }
        return callbacks.isNotEmpty()
    }

    /** Flags, service One, name, manufacturer data: bitfield (2 B LE, first two bytes), serial, model payload. */
    private fun advertisement(p: Peripheral): ByteArray {
        val modelCode = when (p.model) { Model.ERA -> 1; Model.PAX3 -> 2; Model.INTERNAL -> 3; Model.PAX35 -> 4 }
        val bitfield = BinaryReader.toBytes((modelCode shl 1) or (if (p.shaken) 1 else 0), 2)
        val payload = when (p.model) {
            Model.ERA -> BinaryReader.toBytes(0, 4)
            Model.INTERNAL -> p.firmware + 0
            Model.PAX3, Model.PAX35 -> BinaryReader.toBytes(210L or (210L shl 12) or (BinaryReader.readInt(p.values.getValue(BleAttribute.HEATER_SET_POINT)).toLong() shl 24), 5)
        }
        val manufacturer = bitfield + p.serial.toByteArray() + payload
        val uuid = BleService.PaxServiceOne.serviceUuid
        val uuidBytes = BinaryReader.toBytes(uuid.leastSignificantBits, 8) + BinaryReader.toBytes(uuid.mostSignificantBits, 8)
        return byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf(17, 0x07) + uuidBytes +
            byteArrayOf((p.name.length + 1).toByte(), 0x09) + p.name.toByteArray() +
            byteArrayOf((manufacturer.size + 1).toByte(), 0xFF.toByte()) + manufacturer
    }

    /** One GATT link: wraps the app's callback so the peripheral sees each write. */
    private class Link(val p: Peripheral, val gatt: BluetoothGatt) {
        val shadow: ShadowBluetoothGatt = shadowOf(gatt)
        lateinit var app: BluetoothGattCallback
        val internal = p.model == Model.INTERNAL
        val keys = KeyExchange()
        val dose = EraDose(p)
        val upload = ImageUpload(p)

        fun open() {
            app = shadow.gattCallback
            BleService.allServices.forEach { service -> shadow.addDiscoverableService(service(service.serviceUuid)) }
            if (internal) shadow.addDiscoverableService(ImageUpload.service())
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
                    g.services.flatMap { it.characteristics }.forEach { shadow.allowCharacteristicNotification(it) }
                    p.link = { a, v -> notify(a, v) }
                    app.onServicesDiscovered(g, status)
                }
                override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
                override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                    app.onCharacteristicWrite(g, c, status)
                    received(c.uuid, c.value)
                }
                override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
                override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, p.rssi, status) // its signal now, as it moves
            })
            shadow.notifyConnection(p.address)
            // What BluetoothManager.getConnectionState reports for the device from now on.
            val bluetooth = ApplicationProvider.getApplicationContext<Context>().getSystemService(BluetoothManager::class.java)
            shadowOf(bluetooth).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, p.device)
        }

        fun service(uuid: UUID) = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            CharacteristicId.values().filter { it.serviceType.serviceUuid == uuid }.forEach { id ->
                addCharacteristic(BluetoothGattCharacteristic(id.readCharacteristicUUID, PROPERTY_READ, PERMISSION_READ))
                addCharacteristic(BluetoothGattCharacteristic(id.dataReadyCharacteristicUUID, PROPERTY_NOTIFY or PROPERTY_READ, PERMISSION_READ).apply {
                    addDescriptor(BluetoothGattDescriptor(descriptorUuid, BluetoothGattDescriptor.PERMISSION_WRITE or BluetoothGattDescriptor.PERMISSION_READ))
                })
            }
            if (uuid == BleService.DeviceInfoService.serviceUuid) {
                addCharacteristic(BluetoothGattCharacteristic(CharacteristicType.FIRMWARE_VERSION.uuid, PROPERTY_READ, PERMISSION_READ).apply { value = p.firmwareVersion.toByteArray() })
            }
            listOf(PAX_WRITE_CHARACTERISTIC, INTERNAL_WRITE_CHARACTERISTIC).filter { it.toString().substring(0, 7) == uuid.toString().substring(0, 7) }.forEach {
                addCharacteristic(BluetoothGattCharacteristic(it, PROPERTY_WRITE or PROPERTY_READ, PERMISSION_WRITE or PERMISSION_READ))
            }
        }

        /** A write from the app: decode `[attr][value]`, store or answer it. */
        fun received(uuid: UUID, bytes: ByteArray) {
            if (p.gone) return
            if (uuid == McuMgrBleTransport.SMP_CHAR_UUID) return smp(upload.answer(bytes))
            val plain = if (uuid == PAX_WRITE_CHARACTERISTIC) ecbDecrypt(bytes) else keys.open(bytes)
            val attribute = BleAttribute.fromValue(plain.first().toInt() and 0xFF) ?: return
            val value = plain.drop(1).toByteArray()
            p.writes += attribute to value
            if (attribute == BleAttribute.TIME && p.model == Model.ERA) p.timeSynced(BinaryReader.readInt(value.copyOf(4)))
            if (attribute == BleAttribute.TIME && internal) p.entryTimeSynced(BinaryReader.readInt(value.copyOf(4)))
            if (attribute == BleAttribute.LOG_REQUEST) serveEntries(BinaryReader.readInt(value.copyOf(4)))
            if (attribute == BleAttribute.KEY_EXCHANGE) {
                keys.answer(value)?.let { notify(attribute, it) }
            } else if (attribute == BleAttribute.START_REPLAY && p.model == Model.ERA) {
                dose.received(value)
            } else if (attribute == BleAttribute.LOG_SYNC_REQUEST) {
                servePage(BinaryReader.bytesToInt(value.take(4).toByteArray()), value[4].toInt() and 0xFF)
            } else if (attribute == BleAttribute.STATUS_UPDATE) {
                val mask = BinaryReader.bytesToNumber(value.take(8).toByteArray())
                p.values.filterKeys { mask and (1L shl it.value) != 0L }.forEach { (a, v) -> notify(a, v) }
            } else if (attribute == BleAttribute.BRIGHTNESS) {
                p.values[attribute] = BinaryReader.toBytes(value[0].toInt() and 0xFF, 2) // written [level][active], read as the level
            } else if (p.values.containsKey(attribute)) {
                p.values[attribute] = if (internal) value else trimmed(attribute, value)
            }
        }

        /** PAX writes come padded to 16 bytes: keep the width the value had. */
        fun trimmed(attribute: BleAttribute, value: ByteArray) =
            if (attribute == BleAttribute.NAME) value.copyOf(1 + (value[0].toInt() and 0xFF)) else value.copyOf(p.values.getValue(attribute).size)

        fun notify(attribute: BleAttribute, value: ByteArray) {
            val id = if (internal) CharacteristicId.INTERNAL_SERVICE_NOTIFICATION else CharacteristicId.PAX_SERVICE_NOTIFICATION
            val service = gatt.getService(id.serviceType.serviceUuid)
            val dataReady = service.getCharacteristic(id.dataReadyCharacteristicUUID)
            val block = (byteArrayOf(attribute.value.toByte()) + value).copyOf(16)
            if (internal) {
                dataReady.value = keys.seal(byteArrayOf(attribute.value.toByte()) + value)
            } else {
                val iv = ByteArray(16) { it.toByte() }
                service.getCharacteristic(id.readCharacteristicUUID).value = iv + aes("AES/OFB/NoPadding", Cipher.ENCRYPT_MODE, IvParameterSpec(iv)).doFinal(block)
                dataReady.value = byteArrayOf(1)
            }
            app.onCharacteristicChanged(gatt, dataReady)
        }

        /** An SMP response frame, notified on the SMP characteristic. */
        fun smp(frame: ByteArray) {
            val smp = gatt.getService(McuMgrBleTransport.SMP_SERVICE_UUID).getCharacteristic(McuMgrBleTransport.SMP_CHAR_UUID)
            smp.value = frame
            app.onCharacteristicChanged(gatt, smp)
        }

        /**
         * A log page: the events from `time` on, less the first `offset` of those at `time` (the app
         * has them), at most four 8-byte records `[time BE 4][type][data BE 3]`. An empty page
         * means no more logs.
         */
        fun servePage(time: Int, offset: Int) {
            val atTime = p.logs.count { it.first == time }
            val page = p.logs.filter { it.first > time } .let { later -> p.logs.filter { it.first == time }.drop(minOf(offset, atTime)) + later }.take(4)
            val bytes = page.fold(ByteArray(0)) { acc, (t, code, data) ->
                acc + ByteBuffer.allocate(4).putInt(t).array() + byteArrayOf(code.toByte()) + ByteBuffer.allocate(4).putInt(data).array().copyOfRange(1, 4)
            }
            val id = CharacteristicId.LOG_SERVICE_NOTIFICATION
            val service = gatt.getService(id.serviceType.serviceUuid)
            service.getCharacteristic(id.readCharacteristicUUID).value = bytes
            val dataReady = service.getCharacteristic(id.dataReadyCharacteristicUUID)
            dataReady.value = byteArrayOf(1)
            app.onCharacteristicChanged(gatt, dataReady)
        }

        /**
         * INTERNAL log entries from `index` on, at most four, as records `[code LE 2][time LE 4][index LE 2]
         * [data length][data][xor of the record]` on the log service. None means no more entries.
         */
        fun serveEntries(index: Int) {
            val bytes = p.entries.withIndex().drop(index).take(4).fold(ByteArray(0)) { acc, (i, entry) ->
                val record = BinaryReader.toBytes(entry.second, 2) + BinaryReader.toBytes(entry.first, 4) + BinaryReader.toBytes(i, 2) +
                    byteArrayOf(entry.third.size.toByte()) + entry.third
                acc + record + record.fold(0) { x, b -> x xor b.toInt() }.toByte()
            }
            val id = CharacteristicId.INTERNAL_LOG_NOTIFICATION
            val dataReady = gatt.getService(id.serviceType.serviceUuid).getCharacteristic(id.dataReadyCharacteristicUUID)
            dataReady.value = bytes
            app.onCharacteristicChanged(gatt, dataReady)
        }

        /** The inverse of the app's one-block ECB write (DerivedAesCipher without iv). */
        fun ecbDecrypt(bytes: ByteArray): ByteArray = aes("AES/ECB/NoPadding", Cipher.DECRYPT_MODE, null).doFinal(bytes)

        /** AES keyed by the serial repeated to 16 bytes, as the app's DerivedAesCipher keys it. */
        fun aes(transformation: String, mode: Int, iv: IvParameterSpec?): Cipher {
            val serial = p.serial.toByteArray()
            val key = SecretKeySpec(ByteArray(16) { serial[it % serial.size] }, "AES")
            return Cipher.getInstance(transformation).apply { if (iv == null) init(mode, key) else init(mode, key, iv) }
        }
    }

    private companion object {
        const val ScanSettingsCallbackType = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES
        var made = 0
    }
}
