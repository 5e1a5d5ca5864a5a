/*
 * Drives a connected device over BLE: outgoing requests are built as Command.Write payloads or
 * pairing commands and handed to commandExecutor, while incoming reads arrive in onAttributeRead,
 * are decoded per BleAttribute into observed properties and then passed on to the superclass.
 * Several send methods set local state as soon as the write is issued, and later reads from the
 * device overwrite it. Some reads start further requests: an inserted pod asks for pod data, a
 * successful pod read asks for a field sync, and key-exchange messages get the next pairing
 * command as a reply. Firmware version requests queue callbacks that the firmware-revision reply
 * drains, and raw notifications go to an optional DataListener as parsed log events.
 */
package com.pax.peace.devices

import android.util.Log
import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.GattValueListener
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.devices.callbacks.FeedbackDevice
import com.pax.peace.devices.services.ConnectedInternalDeviceService
import com.pax.peace.models.BrightnessCommand
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.UIMode
import com.pax.peace.models.DeviceInfoField
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Intensity
import com.pax.peace.models.Model
import com.pax.peace.models.NonEmptyList
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.PodField
import com.pax.peace.models.PodNFCResult
import com.pax.peace.models.SessionState
import com.pax.peace.models.ShellColor
import com.pax.peace.models.events.InternalLogEvent
import com.pax.peace.models.session.ActiveSessionAction
import com.pax.peace.models.session.LockoutSessionAction
import com.pax.peace.models.session.LockoutStartSessionAction
import com.pax.peace.models.session.LockoutStopSessionAction
import com.pax.peace.models.session.SessionAction
import com.pax.peace.models.session.StartSessionAction
import com.pax.peace.models.session.StopSessionAction
import com.pax.peace.util.BinaryReader
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Date

class InternalDeviceConnection internal constructor(paxDevice: PAXDevice.InternalDevice,
                                                         override val serialNumber: String,
                                                         serialNumberBytes: ByteArray,
                                                         override val commandExecutor: CommandListener,
                                                         override val bluetoothGattWrapper: GattHandle,
                                                         scheduler: Scheduler = Schedulers.newThread()
): ConnectedPaxDevice(scheduler), ConnectedInternalDeviceService, GattValueListener {
    override var paxDevice: PAXDevice.InternalDevice by ValueObservedProperty(paxDevice)

    /**
     * Starts from the advertised device name and is replaced when a NAME attribute is read.
     */
    override var name: String by ObservedStringProperty(paxDevice.getName())

    /**
     * Built up field by field from POD_DATA_FIELD reads, each parse receiving the previous value,
     * and reset to an empty PodFields when a pod read does not succeed.
     */
    var lastReceivedPodFields: PodFields? by ObservedProperty()
    var lastReceivedPodNFCCode: PodNFCResult.ResponseCode? by ObservedProperty()

    var lastReceivedPodNFCStatus: PodNFCResult? by ObservedProperty()
    /**
     * Set right after sendStartSession and sendStopSession write their commands, and overwritten
     * by handleSessionAction whenever the device reports a SESSION_CONTROL action.
     */
    var sessionState: SessionState? by ObservedProperty()
    /**
     * Set on every SESSION_CONTROL read, so it becomes null when SessionAction.fromBytes returns
     * null.
     */
    var lastReceivedSessionAction: SessionAction? by ObservedProperty()
    var podInserted: Boolean? by ObservedProperty()



    var colorTheme: ColorScheme.BasicSkin? by ObservedProperty()
    var shellColor: ShellColor.ShellColorSet? by ObservedProperty()

    var hapticsAmplitude: Int? by ObservedProperty()

    /**
     * Receives the parsed log events from handleValue; while it is null, incoming notification
     * data is dropped.
     */
    private var dataListener: DataListener? = null

    /**
     * Callbacks waiting for a firmware-revision reply; every access holds this list's own monitor,
     * because requests and replies may come from different threads.
     */
    private val pendingVersionCallbacks = mutableListOf<(FirmwareVersion?) -> Unit>()

    var findMyPaxMode: FeedbackDevice.FeedbackCommand? by ObservedProperty()

    var bleRxRssi: Int? by ObservedProperty()
    var bleTx: Int? by ObservedProperty()

    var lastLogIndex: Int? by ObservedProperty()

    /**
     * A synchronized set, so it can be changed from the BLE callback thread and read elsewhere;
     * unreadAttributes returns this same set instance, not a copy.
     */
    override val attributeSet: MutableSet<BleAttribute> = Collections.synchronizedSet(mutableSetOf<BleAttribute>())
    override val unreadAttributes get() = attributeSet
    override val connection get() = bluetoothGattWrapper
    override val commandChannel get() = commandExecutor


    companion object {}

    /**
     * Takes the serial number and its bytes from the advertising information, so a device's serial
     * is fixed when the connection is built.
     */
    constructor(
        paxDevice: PAXDevice.InternalDevice,
        commandExecutor: CommandListener,
        gattWrapper: GattHandle
    ) : this(paxDevice, paxDevice.advertisingInformation.serialNumber, paxDevice.advertisingInformation.serialNumberBytes, commandExecutor, gattWrapper)

    /**
     * Seeding firmwareVersion from advertising lets isReady give its answer before any DIS read
     * has finished.
     */
    init {
        shellColor = paxDevice.advertisingInformation.shellColor
        firmwareVersion = paxDevice.advertisingInformation.firmwareVersion
    }

    override fun requestStatus() {
        commandExecutor.onCommand(Command.PairingCommand.Key)
    }

    override fun requestReset() {
        commandExecutor.onCommand(Command.PairingCommand.CombinedIdWithNonce)
    }

    override fun requestPodData() {
        sendStatusUpdate(NonEmptyList.of(BleAttribute.POD_DATA))
    }

    override fun requestBleRssi() {
        sendStatusUpdate(NonEmptyList.of(BleAttribute.BLE_RSSI))
    }

    override fun requestLog(number: Int) {
        // Sends the requested log number as a 4-byte value.
        commandExecutor.onCommand(Command.Write(BleAttribute.LOG_REQUEST, BinaryReader.toBytes(number, 4)))
    }

    fun setDataListener(dataListener: DataListener?) {
        this.dataListener = dataListener
    }

    override fun sendStartSession(dose: Intensity.IntensityLevel) {
        // The temperature comes from the dose level for the INTERNAL model; the level value and
        // the temperature make up the session-control payload.
        val temp: Int = dose.temperatureFor(Model.INTERNAL)
        val data = StartSessionAction(dose.value.toInt(), temp)

        val message = Command.Write(BleAttribute.SESSION_CONTROL, data.toBytes())
        commandExecutor.onCommand(message)
        /* for now we'll assume this works - */
        sessionState = SessionState.DoseStarted(dose, 0.0)
    }

    override fun sendHaptics(Haptics: Int) {
        // The amplitude is cut to its low byte by toByte, so values above 255 wrap, while
        // hapticsAmplitude keeps the full Int that was passed in.
        val dataArray = byteArrayOf(Haptics.toByte(),0x01)
        val message = Command.Write(BleAttribute.HAPTICS, dataArray)
        commandExecutor.onCommand(message)
        this.hapticsAmplitude = Haptics
    }

    override fun sendStopSession(dose: Intensity.IntensityLevel) {
        val temp: Int = dose.temperatureFor(Model.INTERNAL)
        val data = StopSessionAction(dose.value.toInt(), temp)

        val message = Command.Write(BleAttribute.SESSION_CONTROL, data.toBytes())
        commandExecutor.onCommand(message)
        /* for now we'll assume this works - */
        sessionState = SessionState.NoEvent
    }

    override fun handleValue(bytes: ByteArray) {
        // A notification may hold several log events; all of them go to the listener in one call
        // together with this connection.
        val results: List<InternalLogEvent> = InternalLogEvent.parseAll(bytes)
        dataListener?.onDataReceived(results, this)
    }


    fun sendPodFieldSync(fields: NonEmptyList<PodField>) {
        // one bit per requested field
        var sum:Long = fields.all.foldRight(0L) { field: PodField, acc: Long ->  acc or (0x01L shl field.value) }
        commandExecutor.onCommand(Command.Write(BleAttribute.POD_FIELD_SYNC_REQUEST, BinaryReader.longToBytes(sum, 8)))

    }

    override fun sendFindMyPax(mode: FeedbackDevice.FeedbackCommand, duration: Int?) {
        // 0xFFFF is sent when no duration is given
        val durationInSeconds: ByteArray = duration?.let { BinaryReader.toShortBytes(it.toShort(), 2) } ?: byteArrayOf(0xFF.toByte(), 0xFF.toByte())
        // The payload is always three bytes: the mode byte, then the two duration bytes.
        val dataArray = byteArrayOf(mode.commandVal.toByte()) + durationInSeconds
        val message = Command.Write(BleAttribute.FIND_MY_PAX, dataArray)
        commandExecutor.onCommand(message)
        this.findMyPaxMode = mode
    }

    override fun fetchFirmwareVersion(onVersion: (FirmwareVersion?) -> Unit) {
        // Devices with no known firmware version, or major below 5, take the superclass path.
        // Otherwise the callback is kept and a request is written, and the reply sets
        // firmwareVersion and calls it in the FW_REVISION branch below.
        if(!isReady()) {
            super.fetchFirmwareVersion(onVersion)
            return
        }
        // Several calls made before a reply each add a callback and each write a request; the
        // first firmware-revision reply runs all of them.
        synchronized(pendingVersionCallbacks) { pendingVersionCallbacks.add(onVersion) }
        commandExecutor.onCommand(Command.Write(BleAttribute.DIS_ATTRIBUTE, byteArrayOf(4)))
    }

    override fun sendBrightness(brightnessCommand: BrightnessCommand) {
        // Every branch calls level(); the when only makes sure each BrightnessCommand case is
        // covered.
        val level =
            when (brightnessCommand) {
                is BrightnessCommand.AutoTarget -> brightnessCommand.level()
                is BrightnessCommand.FixedTarget -> brightnessCommand.level()
                BrightnessCommand.Default -> brightnessCommand.level()
            }

        // Example: a level of 0 is written as 1, because of coerceAtLeast, while brightness below
        // still stores the uncoerced 0.
        val dataArray = byteArrayOf(level.coerceAtLeast(1).toByte(), brightnessCommand.mode().toByte())
        val message = Command.Write(BleAttribute.BRIGHTNESS, dataArray)
        commandExecutor.onCommand(message)
        this.brightness = brightnessCommand.level()
    }

    override fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray) {
        when (attribute) {
            BleAttribute.NAME -> {
                val reader: ByteBuffer = BinaryReader.wrap(bytes)
                // The first byte is an unsigned length and that many bytes of UTF-8 follow; for
                // example [3, 'A', 'b', 'c'] gives "Abc".
                val nameBytes = BinaryReader.readBytes(reader, BinaryReader.toUnsignedInt(BinaryReader.readByte(reader)))
                val newName = String(nameBytes, Charsets.UTF_8)
                // the generic device name is shown as the product name
                name = if (newName == "DeviceX") "Era Pro" else newName
                // The stored PAXDevice is updated as well, so it matches the name after the
                // rename.
                paxDevice.updateName(name)
            }

            BleAttribute.UI_MODE_COLOR_THEME -> {
                // bytes.first() throws NoSuchElementException on an empty payload; the bytes after
                // the first one are the color scheme.
                uiMode = UIMode.fromValue(bytes.first().toInt())
                colorTheme = ColorScheme.BasicSkin.fromBytes(bytes.drop(1).toByteArray())
            }

            BleAttribute.COLOR_THEME ->{
                // The first byte is the entry count, as sendColorTheme writes it; the entries follow.
                colorTheme = ColorScheme.BasicSkin.fromBytes(bytes.drop(1).toByteArray())
            }

            BleAttribute.SHELL_COLOR ->{
                shellColor = ShellColor.ShellColorSet.fromBytes(bytes)
            }

            BleAttribute.POD_INSERTED -> {
                podInserted = BinaryReader.readBoolean(bytes)
                // Only a true reading asks for pod data; false or null leaves the earlier pod
                // results as they are.
                if(podInserted == true) {requestPodData() }
            }

            BleAttribute.SESSION_CONTROL -> {
                val action = SessionAction.fromBytes(bytes)
                lastReceivedSessionAction = action
                // A payload that fails to parse still clears lastReceivedSessionAction, but
                // sessionState keeps its old value.
                if (action != null) {
                    handleSessionAction(action)
                }
            }

            BleAttribute.HAPTICS ->{
                hapticsAmplitude = BinaryReader.readInt(bytes)
            }

            BleAttribute.POD_DATA -> {
                lastReceivedPodNFCCode = PodNFCResult.ResponseCode.fromBytes(bytes)
                lastReceivedPodNFCStatus = PodNFCResult.parse(bytes)

                // On success the three listed fields are asked for, and their replies come back as
                // POD_DATA_FIELD reads; any other result clears the stored fields.
                if(lastReceivedPodNFCStatus is PodNFCResult.Success) {
                    sendPodFieldSync(NonEmptyList.of(PodField.CBD_CONTENTS, PodField.THC_CONTENTS, PodField.FILLER_DEFAULT_TEMP))
                } else {
                    lastReceivedPodFields = PodFields()
                }
            }

            BleAttribute.POD_DATA_FIELD ->{
                lastReceivedPodFields = PodFields.parse(lastReceivedPodFields, bytes)
            }

            BleAttribute.KEY_EXCHANGE ->{
                val command = Command.PairingCommand.parse(bytes)
                // The device starts each pairing step: a PeripheralId is answered with CombinedIds
                // and a CentralId with Acknowledge, and any other parsed message type throws.
                when (command) {
                    is Command.PairingCommand.PeripheralId -> {
                        commandExecutor.onCommand(Command.PairingCommand.CombinedIds(command.peripheralId))
                    }
                    is Command.PairingCommand.CentralId -> {
                        commandExecutor.onCommand(Command.PairingCommand.Acknowledge(command.centralId))
                    }
                    is Command.PairingCommand.Key,
                    is Command.PairingCommand.CombinedIds,
                    is Command.PairingCommand.CombinedIdWithNonce,
                    is Command.PairingCommand.Acknowledge -> {
                        throw IllegalStateException("this should not happen : $command")
                    }
                }.exhaustive
            }
            BleAttribute.DIS_ATTRIBUTE ->{
                val reader: ByteBuffer = BinaryReader.wrap(bytes)
                // The first byte picks which device-info field the string that follows belongs to.
                val field = DeviceInfoField.fromInt(BinaryReader.toUnsignedInt(BinaryReader.readByte(reader)))
                when (field) {
                    DeviceInfoField.HW_REVISION -> {
                        this.hardwareVersion = BinaryReader.readString(reader)
                        // These branches return after calling super themselves, so the shared
                        // super call at the end of the method runs once and not twice.
                        return super.onAttributeRead(attribute, bytes)
                    }
                    DeviceInfoField.FW_REVISION -> {
                        this.firmwareVersion = FirmwareVersion.parse(BinaryReader.readString(reader))
                        val callbacks = synchronized(pendingVersionCallbacks) {
                            // The list is copied and cleared while the lock is held, and the
                            // callbacks run after it is released, so a callback that calls
                            // fetchFirmwareVersion again can add itself without deadlock.
                            pendingVersionCallbacks.toList().also { pendingVersionCallbacks.clear() }
                        }
                        callbacks.forEach { it(this.firmwareVersion) }
                        return super.onAttributeRead(attribute,  bytes)
                    }
                    else -> {}
                }

                // Other DIS fields are only logged and then go on to the shared super call below.
                Log.i(InternalDeviceConnection::class.java.simpleName, "Retrieved DIS attribute [$field] with value [${BinaryReader.readString(reader)}] but there's no where to put the information")
            }

            BleAttribute.FIND_MY_PAX -> {
                val reader: ByteBuffer = BinaryReader.wrap(bytes)
                val fieldOfFields: Int = BinaryReader.toUnsignedInt(BinaryReader.readByte(reader))
                // A command value that matches no FeedbackCommand sets findMyPaxMode to null.
                this.findMyPaxMode = FeedbackDevice.FeedbackCommand.values().firstOrNull { it.commandVal == fieldOfFields}
            }

            BleAttribute.BLE_RSSI -> {
                val reader: ByteBuffer = BinaryReader.wrap(bytes)
                // The payload holds two single bytes, the received RSSI first and then the
                // transmit value.
                this.bleRxRssi = BinaryReader.readByteAsInt(reader)
                this.bleTx = BinaryReader.readByteAsInt(reader)
            }

            BleAttribute.LAST_LOG_INDEX -> {
                val reader: ByteBuffer = BinaryReader.wrap(bytes)
                // The first byte is read and thrown away; only the second byte becomes
                // lastLogIndex.
                BinaryReader.readByteAsInt(reader)
                this.lastLogIndex = BinaryReader.readByteAsInt(reader)
            }

            else -> {}
        }
        // Every attribute reaches the superclass exactly once, either here or through the early
        // returns in the DIS branch.
        super.onAttributeRead(attribute, bytes)
    }

    private fun handleSessionAction(action: SessionAction) {
        // Each phase casts the action to its matching subtype; an action whose phase does not
        // match its class throws ClassCastException.
        sessionState = when (action.phase()) {
            SessionAction.SessionPhase.START -> {
                SessionState.DoseStarted(Intensity.Custom.of(action.value()), (action as StartSessionAction).temperature())
            }
            SessionAction.SessionPhase.ACTIVE -> {
                SessionState.DoseStarted(Intensity.Custom.of(action.value()), (action as ActiveSessionAction).progress())
            }

            SessionAction.SessionPhase.LOCKOUT_START -> {
                action as LockoutStartSessionAction
                // The lockout phases give DoseTimed with the current time, so the stored Date is
                // the time the message was handled, not a time sent by the device.
                SessionState.DoseTimed(Intensity.Custom.of(action.value()), action.elapsed(), Date())
            }

            SessionAction.SessionPhase.LOCKOUT -> {
                action as LockoutSessionAction
                SessionState.DoseTimed(Intensity.Custom.of(action.value()), action.elapsed(), Date())
            }

            SessionAction.SessionPhase.LOCKOUT_STOP -> {
                action as LockoutStopSessionAction
                // Leaving a lockout goes back to DoseStarted with progress 0.0, the same state
                // sendStartSession sets.
                SessionState.DoseStarted(Intensity.Custom.of(action.value()), 0.0)
            }

            SessionAction.SessionPhase.INACTIVE,
            SessionAction.SessionPhase.STOP -> SessionState.NoEvent
        }
    }

    /**
     * Example: a firmware version of 4.x gives false and 5.0 gives true; with no known version the
     * result is false.
     */
    override fun isReady()= (this.firmwareVersion?.major ?: 0) >= 5


    /**
     * Set through setDataListener; it is called with every batch of log events parsed from a
     * notification.
     */
    interface DataListener {
        fun onDataReceived(logs: List<InternalLogEvent>, device: InternalDeviceConnection)
    }
}
