/*
 * Holds the live state of a connected device and sends it commands over BLE. Setters such as lock
 * or sendHeaterSetPoint queue a write on commandChannel and then update the matching observed
 * property, while onAttributeRead decodes replies into those same properties. Any change in a
 * value notifies every registered PropertyListener. sendStatusUpdate records requested attributes
 * in unreadAttributes, and replies remove them. A five-second poll started at construction
 * re-requests whatever is still outstanding until disconnect stops it, and some behaviour branches
 * on the three sealed subtypes.
 */
package com.pax.peace.devices

import android.util.Log
import com.pax.peace.ble.AttributeReadListener
import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.ble.validation.CharacteristicType
import com.pax.peace.devices.callbacks.TimeSender
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.BrightnessCommand
import com.pax.peace.models.ChargeStatus
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.HeaterRanges
import com.pax.peace.models.NonEmptyList
import com.pax.peace.models.UIMode
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.util.addTo
import com.pax.peace.util.readBoolean
import com.pax.peace.util.readBytes
import com.pax.peace.util.readInt
import com.pax.peace.util.readLong
import com.pax.peace.util.readUInt8
import com.pax.peace.util.readUnsignedShort
import com.pax.peace.util.toByteArray
import com.pax.peace.util.toByteBuffer
import com.pax.peace.util.toBytes
import com.pax.peace.util.toUnsignedInt
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

sealed class ConnectedPaxDevice(scheduler: Scheduler) : TimeSender {
    abstract val connection: GattHandle

    abstract val commandChannel: CommandListener

    abstract val paxDevice: PAXDevice
    val device: PAXDevice get() = paxDevice

    abstract var name: String

    abstract val serialNumber: String
    open val hardwareVersion2: String get() = serialNumber
    val firmwareVersion2: FirmwareVersion? get() = firmwareVersion

    var hardwareVersion by ObservedProperty<String?>()
    var firmwareVersion by ObservedProperty<FirmwareVersion?>()
    open var heaterSetPoint by ObservedProperty<Int?>()
    var battery by ObservedProperty<Int?>()
    var isLocked by ObservedProperty<Boolean?>()
    var chargeStatus by ObservedProperty<ChargeStatus?>()
    var time by ObservedProperty<Long?>()
    var brightness by ObservedProperty<Int?>()
    var uiMode by ObservedProperty<UIMode?>()
    var heaterRanges by ObservedProperty<HeaterRanges?>()
    var rssi by ObservedProperty<Int?>()

    /**
     * Attributes asked for by sendStatusUpdate that have not been answered yet; onAttributeRead
     * removes each one as its reply arrives.
     */
    abstract val unreadAttributes: MutableSet<BleAttribute>

    private val logTag = ConnectedPaxDevice::class.java.simpleName

    /**
     * The set is replaced, not mutated, on each add or remove, so a notification loop keeps
     * iterating the set it started with; adding the same listener twice has no effect.
     */
    var listeners =
        setOf<PropertyListener>()
        private set

    fun addListener(listener: PropertyListener) {
        listeners += listener
    }

    private val disposables = CompositeDisposable()

    init {
        // Ticks every 5 seconds on the given scheduler; a tick that arrives while the previous one
        // is still being handled is dropped.
        Flowable.interval(5, TimeUnit.SECONDS, scheduler)
            .observeOn(scheduler)
            .onBackpressureDrop()
            .subscribe(
                {
                    // The set is copied first because sendStatusUpdate adds to it; the re-sent
                    // attributes stay in the set until their replies arrive.
                    val attributes = unreadAttributes.toList()
                    if (attributes.isNotEmpty()) {
                        val attributeNames =
                            "${unreadAttributes.size} attrs left unread since last update. Re-requesting. [${unreadAttributes.joinToString(", ")}]"
                        NonEmptyList.ofList(attributes)?.let { sendStatusUpdate(it) }
                    }
                },
                { e ->
                    Log.e(logTag, "Error encountered monitoring attribute request list: $e")
                }
            ).addTo(disposables)
    }

    /**
     * This only starts the reading; the result arrives later through the GATT callback, not from
     * this call.
     */
    fun readRssi() {
        bluetoothGatt.readRemoteRssi()
    }

    fun removeListener(listener: PropertyListener) {
        listeners -= listener
    }

    /** Stops the re-request poll and drops the link. */
    fun disconnect() {
        // The poll is disposed before the link drops so it stops sending status requests; clear
        // leaves the container reusable, but nothing here restarts the poll.
        disposables.clear()
        connection.gatt.disconnect()
    }

    fun clearListeners() {
        listeners = emptySet()
    }

    private var attributeListener: AttributeReadListener? = null

    override fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray) {
        // Removal happens before the switch, so even attributes with no case below count as
        // answered.
        unreadAttributes.remove(attribute)
        when (attribute) {
            BleAttribute.NAME -> {
                val buffer = bytes.toByteBuffer()
                // The name payload is one unsigned length byte followed by that many bytes; for
                // example, a first byte of 5 reads the next five bytes.
                val nameBytes = buffer.readBytes(buffer.readUInt8().toUnsignedInt())
                // Decoded with the platform default charset.
                name = String(nameBytes)
                device.updateName(name)
            }
            BleAttribute.HEATER_SET_POINT -> {
                heaterSetPoint = bytes.readInt()
            }
            BleAttribute.BATTERY -> {
                battery = bytes.readUnsignedShort()
            }
            BleAttribute.IS_LOCKED -> {
                isLocked = bytes.readBoolean()
            }
            BleAttribute.CHARGE_STATUS -> {
                chargeStatus = ChargeStatus.fromBytes(bytes)
            }
            BleAttribute.TIME -> {
                time = bytes.readLong()
            }
            BleAttribute.BRIGHTNESS -> {
                brightness = bytes.readUnsignedShort()
            }
            BleAttribute.UI_MODE -> {
                // Only the first byte is used; an empty payload makes first() throw.
                uiMode = UIMode.fromValue(bytes.first().toInt())
            }
            BleAttribute.HEATER_RANGES -> {
                heaterRanges = HeaterRanges.fromBytes(bytes)
            }
            else -> {}
        }
        // Forwarded after the fields above are set, so this listener sees the updated state.
        attributeListener?.onAttributeRead(attribute, bytes)
    }

    /**
     * The local name and the device record are updated right after the write is queued, without
     * waiting for a reply.
     */
    fun sendName(name: String) {
        val encodedName = name.toByteArray()
        // Length prefix counts the encoded bytes, as the reader expects
        val nameBytes = byteArrayOf(encodedName.size.toByte()) + encodedName
        commandChannel.onCommand(Command.Write(BleAttribute.NAME, nameBytes))
        this.name = name
        device.updateName(name)
    }

    /**
     * Writes 1 to IS_LOCKED and sets isLocked at once; unlock does the same with 0 and false.
     */
    fun lock() {
        val value = byteArrayOf(0x01)
        commandChannel.onCommand(Command.Write(BleAttribute.IS_LOCKED, value))
        isLocked = true
    }

    fun unlock() {
        val value = byteArrayOf(0x00)
        commandChannel.onCommand(Command.Write(BleAttribute.IS_LOCKED, value))
        isLocked = false
    }

    open fun sendBrightness(brightnessCommand: BrightnessCommand) {
        // Two bytes are sent, the brightness level and then the active flag; only the level is
        // kept locally.
        val brightnessValue =
            byteArrayOf(brightnessCommand.brightness.toByte(), brightnessCommand.active.toByte())

        commandChannel.onCommand(Command.Write(BleAttribute.BRIGHTNESS, brightnessValue))
        this@ConnectedPaxDevice.brightness = brightnessCommand.brightness
    }

    override fun sendTime(time: Long) {
        // toInt keeps the low 32 bits of the time, which are then written as 4 bytes.
        val timeBytes = time.toInt().toByteArray(4)
        commandChannel.onCommand(Command.Write(BleAttribute.TIME, timeBytes))
        this.time = time
    }

    fun sendHeaterSetPoint(heaterSetPoint: Int) {
        val value = heaterSetPoint.toByteArray(4)
        commandChannel.onCommand(Command.Write(BleAttribute.HEATER_SET_POINT, value))
        this.heaterSetPoint = heaterSetPoint
    }

    fun sendColorTheme(colorTheme: ColorScheme) {
        val colorValue = colorTheme.toBytes()
        // Pax3DeviceImpl and DeviceSession write a default scheme to UI_MODE and any other scheme
        // to COLOR_THEME; InternalDeviceConnection always uses UI_MODE_COLOR_THEME.
        val attribute =
            when (this) {
                is Pax3DeviceImpl -> if (colorTheme.isDefault()) BleAttribute.UI_MODE else BleAttribute.COLOR_THEME
                is DeviceSession -> if (colorTheme.isDefault()) BleAttribute.UI_MODE else BleAttribute.COLOR_THEME
                is InternalDeviceConnection -> BleAttribute.UI_MODE_COLOR_THEME
            }
        commandChannel.onCommand(Command.Write(attribute, colorValue))
        // Each subtype stores only its own scheme class; the as? cast yields null for any other
        // class, which clears the stored theme.
        when (this) {
            is Pax3DeviceImpl -> this.colorTheme = colorTheme as? ColorScheme.NightSkin
            is DeviceSession -> this.colorTheme = colorTheme as? ColorScheme.DaySkin
            is InternalDeviceConnection -> this.colorTheme = colorTheme as? ColorScheme.BasicSkin
        }
    }

    fun enterDfuMode() {
        val value = byteArrayOf(0x01)
        commandChannel.onCommand(Command.Write(BleAttribute.DFU_MODE, value))
    }

    open fun fetchFirmwareVersion(onVersion: (FirmwareVersion?) -> Unit) {
        commandChannel.onCommand(
            Command.ReadDisCharacteristic(CharacteristicType.FIRMWARE_VERSION) {
                // A null read gives a null version; firmwareVersion is set, notifying listeners,
                // before onVersion runs.
                val version = if (it != null) FirmwareVersion.parse(it) else null
                firmwareVersion = version
                onVersion(version)
            }
        )
    }

    /**
     * Requested attributes are marked unread first, so the poll sends them again if no reply
     * comes.
     */
    fun sendStatusUpdate(attributes: NonEmptyList<BleAttribute>) {
        unreadAttributes.addAll(attributes.all)
        // Each requested attribute sets the bit at the position of its value
        val attributeMask = attributes.all.foldRight(0L) { attribute, mask -> mask or (1L shl attribute.value) }
        // For example, attributes with values 0 and 3 give the mask 1 or 8 = 9, which is sent as 8
        // bytes.
        val attributeValue = attributeMask.toBytes(8)
        commandChannel.onCommand(Command.Write(BleAttribute.STATUS_UPDATE, attributeValue))
    }

    /**
     * Works like ObservedProperty, but starts from an initial value given by the caller.
     */
    protected inner class ValueObservedProperty<T>(initialValue: T) :
        ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            if (oldValue != newValue) {
                for (listener in listeners) {
                    listener.onPropertyChanged(property)
                }
            }
        }
    }

    /**
     * Starts at null and notifies every listener only when the new value differs by equals;
     * setting the same value again notifies no one.
     */
    protected inner class ObservedProperty<T> :
        ObservableProperty<T?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
            if (oldValue != newValue) {
                for (listener in listeners) {
                    listener.onPropertyChanged(property)
                }
            }
        }
    }

    /**
     * After notifying, this rebuilds paxDevice with the new name in its advertising information,
     * so the device record matches the property.
     */
    protected inner class ObservedStringProperty(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue) {
                for (listener in listeners) {
                    listener.onPropertyChanged(property)
                }
                when (this@ConnectedPaxDevice) {
                    is Pax3DeviceImpl -> {
                        val adv = paxDevice.advertisingInformation
                        paxDevice = paxDevice.copy(advertisingInformation = adv.copy(deviceName = newValue))
                    }
                    is DeviceSession -> {
                        val adv = paxDevice.advertisingInformation
                        paxDevice = paxDevice.copy(advertisingInformation = adv.copy(deviceName = newValue))
                    }
                    is InternalDeviceConnection -> {
                        val adv = paxDevice.advertisingInformation
                        paxDevice = paxDevice.copy(advertisingInformation = adv.copy(deviceName = newValue))
                    }
                }
            }
        }
    }
}
