/*
 * Keeps the state of one connected device session and sends it commands. Attribute reads arrive
 * through onAttributeRead, which removes the attribute from the unread set, decodes the bytes into
 * observed properties and then passes the read to the superclass. The start/stop dose, game mode
 * and log sync methods each build a byte payload, hand it to commandExecutor as a Write, and set
 * the matching local property at once, without waiting for the device to confirm. Raw values
 * arrive through handleValue, which splits them into log events and passes them to the listener
 * registered with setReplayListener. Replay actions are turned into sessionState by
 * applyReplayAction, and some branches reuse the intensity held by the previous state.
 */
package com.pax.peace.devices

import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.GattValueListener
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.devices.callbacks.TimeReceiver
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.AnimationType
import com.pax.peace.models.Intensity
import com.pax.peace.models.Intensity.IntensityLevel
import com.pax.peace.models.LogSyncRequest
import com.pax.peace.models.Model
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.BleAttribute.COLOR_THEME
import com.pax.peace.models.BleAttribute.GAME_MODE
import com.pax.peace.models.BleAttribute.LOG_SYNC_REQUEST
import com.pax.peace.models.BleAttribute.POD_INSERTED
import com.pax.peace.models.BleAttribute.SHELL_COLOR
import com.pax.peace.models.BleAttribute.START_REPLAY
import com.pax.peace.models.SessionState
import com.pax.peace.models.ShellColor
import com.pax.peace.models.events.EraLogEvent
import com.pax.peace.models.timer.CurrentStateReplayAction
import com.pax.peace.models.timer.CurrentStateReplayAction.ActiveCurrentStateReplayAction
import com.pax.peace.models.timer.CurrentStateReplayAction.InactiveCurrentStateReplayAction
import com.pax.peace.models.timer.FinishedReplayAction
import com.pax.peace.models.timer.LockoutExpiredReplayAction
import com.pax.peace.models.timer.ReplayAction
import com.pax.peace.models.timer.ReplayAction.ReplayActionType
import com.pax.peace.models.timer.ReplaySample
import com.pax.peace.models.timer.UserStartReplayAction
import com.pax.peace.util.BinaryReader
import com.pax.peace.util.Exhaustive
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet

/**
 * Observers of the ObservedProperty delegates are driven by the scheduler passed to
 * ConnectedPaxDevice, which defaults to a new thread.
 */
class DeviceSession(paxDevice: PAXDevice.EraDevice,
                    override val serialNumber: String,
                    serialNumberBytes: ByteArray,
                    private val commandExecutor: CommandListener,
                    private val bluetoothGattWrapper: GattHandle,
                    scheduler: Scheduler = Schedulers.newThread()) : ConnectedPaxDevice(scheduler), TimeReceiver, GattValueListener {

    /**
     * Takes the serial number and its bytes from the device's advertising information and uses the
     * default scheduler.
     */
    constructor(paxDevice: PAXDevice.EraDevice,
                commandExecutor: CommandListener,
                gattWrapper: GattHandle): this(paxDevice, paxDevice.advertisingInformation.serialNumber,
            paxDevice.advertisingInformation.serialNumberBytes, commandExecutor, gattWrapper)

    var shellColor: ShellColor.ShellColorSet? by ObservedProperty()
    var sessionState: SessionState? by ObservedProperty()

    var colorTheme: ColorScheme.DaySkin? by ObservedProperty()
    var lastReceivedReplayAction: ReplayAction? by ObservedProperty()
    var podInserted: Boolean? by ObservedProperty()

    override var paxDevice: PAXDevice.EraDevice by ValueObservedProperty(paxDevice)

    override var name: String by ObservedStringProperty(paxDevice.getName())

    /**
     * A synchronized LinkedHashSet keeps insertion order and guards against concurrent add and
     * remove from callback threads. It is exposed as unreadAttributes and shrinks as reads arrive.
     */
    private val attributes = Collections.synchronizedSet(LinkedHashSet<BleAttribute>())

    override val unreadAttributes: MutableSet<BleAttribute>
        get() = attributes

    override fun isReady(): Boolean = false

    override val connection: GattHandle
        get() = bluetoothGattWrapper

    override val commandChannel: CommandListener
        get() = commandExecutor

    override val hardwareVersion2: String
        get() = serialNumber

    var gameMode: AnimationType? by ObservedProperty()

    override fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray) {
        // The attribute is removed before decoding, so it counts as read even when it falls into
        // the else branch or its bytes fail to decode.
        attributes.remove(attribute)

        when (attribute) {
            COLOR_THEME -> {
                colorTheme = ColorScheme.DaySkin.fromBytes(bytes)
            }

            SHELL_COLOR -> {
                val colorSetForBytes = ShellColor.ShellColorSet.fromBytes(bytes)
                shellColor = colorSetForBytes

            }

            POD_INSERTED -> {
                podInserted = BinaryReader.readBoolean(bytes)

                // podInserted is nullable, so an explicit comparison with false is used. Only a
                // definite "not inserted" resets gameMode.
                if (podInserted == false) {
                    gameMode = AnimationType.NONE
                }
            }

            START_REPLAY -> {
                // parse may return null. The null is still stored in lastReceivedReplayAction, but
                // sessionState is only changed for a parsed action.
                val action = ReplayAction.parse(bytes)
                lastReceivedReplayAction = action
                action?.let { applyReplayAction(it) }
            }

            GAME_MODE -> {
                gameMode = AnimationType.fromValue(BinaryReader.readInt(bytes))
            }

            else -> {

            }

        }

        // The superclass is called last, so it sees the properties already updated.
        super.onAttributeRead(attribute, bytes)
    }

    fun startDose(dose: IntensityLevel, duration: Int) {
        // The temperature comes from the dose for Model.ERA. The duration is passed through
        // unchanged as the sample's usage.
        val actualTemperature = dose.temperatureFor(Model.ERA)
        val actualDuration = duration
        val sample = ReplaySample(temperature = actualTemperature, usage = actualDuration)
        sendStartDose(dose, sample)
    }

    private fun sendStartDose(dose: Intensity, sample: ReplaySample) {
        val payload = byteArrayOf(ReplayActionType.USER_START.value.toByte()) +
                BinaryReader.toByteArray(dose.value.toInt(), 8) +
                byteArrayOf(0x01) +
                sample.toBytes()
        commandExecutor.onCommand(Command.Write(START_REPLAY, payload))
        // The state is set as soon as the write is queued, with progress starting at 0.0.
        sessionState = SessionState.DoseStarted(dose, 0.0)
    }

    fun stopDose(dose: Intensity) {
        // Uses the same type and dose prefix as the start payload, without the 0x01 byte or the
        // sample.
        val payload = byteArrayOf(ReplayActionType.USER_STOP.value.toByte()) +
                BinaryReader.toByteArray(dose.value.toInt(), 8)
        commandExecutor.onCommand(Command.Write(START_REPLAY, payload))
        sessionState = SessionState.NoEvent
    }

    /** Finished and lockout-expired replays carry no dose; the running session's one is kept. */
    private fun lastIntensity(): Intensity = when (val state = sessionState) {
        is SessionState.DoseStarted -> state.intensity
        is SessionState.DoseTimed -> state.intensity
        else -> Intensity.IntensityLevel.Off()
    }

    /**
     * Each arm casts to the subclass matching the type. If parse returns a different subclass for
     * that type, the cast throws. NONE, ERROR and CONFIGURE clear sessionState to null.
     */
    private fun applyReplayAction(action: ReplayAction) {
        sessionState = when (action.replayIdentifier) {
            ReplayActionType.USER_START -> {
                val userStart = action as UserStartReplayAction
                SessionState.DoseStarted(Intensity.fromValue(userStart.doseIdentifier), 0.0)
            }

            ReplayActionType.CURRENT_STATE -> {
                val currentState = action as CurrentStateReplayAction
                val state = when (currentState) {
                    is ActiveCurrentStateReplayAction -> {
                        SessionState.DoseStarted(Intensity.fromValue(currentState.doseIdentifier),
                                currentState.calculateProgressFraction())
                    }

                    is InactiveCurrentStateReplayAction -> {
                        val remaining = currentState.lockoutTimeRemainingInSeconds
                        // For example, 45 seconds remaining gives DoseTimed(dose, 45, now), while
                        // 0 or less gives NoEvent.
                        if (remaining > 0) {
                            SessionState.DoseTimed(Intensity.fromValue(currentState.doseIdentifier), remaining.toLong(), Date())
                        } else {
                            SessionState.NoEvent
                        }
                    }
                }
                Exhaustive.check(state)
                state
            }

            ReplayActionType.FINISHED -> {
                val finished = action as FinishedReplayAction
                // lastIntensity() reads the state before it is replaced. A prior DoseStarted at
                // some level therefore becomes DoseTimed at that level with a fixed 30 and the
                // current time. A prior NoEvent becomes Off.
                SessionState.DoseTimed(lastIntensity(), 30L, Date())
            }

            ReplayActionType.LOCKOUT_EXPIRED -> {
                val lockoutExpired = action as LockoutExpiredReplayAction
                // Restarts at progress 0.0 with the previous intensity, which falls back to Off
                // when no dose was started or timed.
                SessionState.DoseStarted(lastIntensity(), 0.0)
            }

            ReplayActionType.TIMED_OUT, ReplayActionType.USER_STOP -> {
                SessionState.NoEvent
            }

            ReplayActionType.NONE, ReplayActionType.ERROR, ReplayActionType.CONFIGURE -> {
                null
            }
        }
    }

    /**
     * While this is null, handleValue drops the parsed events.
     */
    private var replayListener: ReplayListener? = null

    fun setReplayListener(listener: ReplayListener?) {
        this.replayListener = listener
    }

    override fun handleValue(bytes: ByteArray) {
        // The payload is a sequence of 8-byte log records.
        val chunks = bytes.toList().chunked(8).map { it.toByteArray() }
        replayListener?.let {
            val events = chunks.mapNotNull { chunk -> EraLogEvent.parse(chunk) }
            it.onReplayEvents(events, this)
        }
    }

    fun sendLogSyncRequest(request: LogSyncRequest) {
        val payload = request.toBytes()
        // No local property changes here. The results come back through handleValue.
        commandExecutor.onCommand(Command.Write(LOG_SYNC_REQUEST, payload))


    }

    fun sendGameMode(mode: AnimationType) {
        val array = ByteArray(1)
        // toByte keeps only the low 8 bits of mode.value. gameMode is then updated locally before
        // any read confirms it.
        array[0] = mode.value.toByte()
        commandExecutor.onCommand(Command.Write(GAME_MODE, array))
        gameMode = mode
    }

    /**
     * Receives each batch of parsed log events together with the session they came from.
     */
    interface ReplayListener {
        fun onReplayEvents(events: List<EraLogEvent>, device: DeviceSession)
    }

}
