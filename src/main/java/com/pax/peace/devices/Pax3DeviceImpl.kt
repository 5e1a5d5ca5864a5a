package com.pax.peace.devices

import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.devices.callbacks.TimeReporter
import com.pax.peace.models.BrightnessCommand
import com.pax.peace.models.ColorTheme
import com.pax.peace.models.DynamicMode
import com.pax.peace.models.GameMode
import com.pax.peace.models.Haptics
import com.pax.peace.models.HeatingProfile
import com.pax.peace.models.HeatingState
import com.pax.peace.models.PAXAttribute
import com.pax.peace.models.PAXAttribute.ACTIVE_TARGET_TEMPERATURE
import com.pax.peace.models.PAXAttribute.COLOR_THEME
import com.pax.peace.models.PAXAttribute.DYNAMIC_MODE
import com.pax.peace.models.PAXAttribute.GAME_MODE
import com.pax.peace.models.PAXAttribute.HAPTIC_MODE
import com.pax.peace.models.PAXAttribute.HEATING_PARAMETERS
import com.pax.peace.models.PAXAttribute.HEATING_STATE
import com.pax.peace.models.PAXAttribute.LOW_SOC_MODE_STATUS
import com.pax.peace.models.PAXAttribute.SHELL_COLOR
import com.pax.peace.models.PAXAttribute.TEMPERATURE
import com.pax.peace.models.ShellColor
import com.pax.peace.utils.toBoolean
import com.pax.peace.utils.u16BigEndian
import com.pax.peace.utils.u8BigEndian
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import kotlin.math.abs
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class Pax3DeviceImpl(
    paxDevice: PAXDevice.PAX3Device,
    override val serialNumber: String,
    serialNumberBytes: ByteArray,
    private val commandExecutor: CommandListener,
    private val bluetoothGattWrapper: GattHandle,
    scheduler: Scheduler = Schedulers.newThread()
) : ConnectedPaxDevice(scheduler), TimeReporter {


    //---------------------------------------------------------------------------------------------
    // Observable properties
    //---------------------------------------------------------------------------------------------
    override var paxDevice by DeviceChangeObserver(paxDevice)
    override var name by ObservedStringProperty(paxDevice.name)
    override var heaterSetPoint by DebouncedTemperature()
    var actualTemperature by DebouncedTemperature()
    var activeTargetTemperature by DebouncedTemperature()
    var debouncedOvenTemperature by ObservedProperty<Int?>()
    var haptics by ObservedProperty<Haptics?>()
    var heatingProfile by ObservedProperty<HeatingProfile?>()
    var heatingState by ObservedProperty<HeatingState?>()
    var dynamicMode by ObservedProperty<DynamicMode?>()
    var colorTheme by ObservedProperty<ColorTheme.PAX3ColorTheme?>()
    var shellColor by ObservedProperty<ShellColor.PAX3ShellColor?>()
    var inLowSoc by ObservedProperty<Boolean?>()
    var gameMode by ObservedProperty<GameMode?>()

    override val unreadAttributes: Set<PAXAttribute> =
            Collections.synchronizedSet(mutableSetOf<PAXAttribute>())

    override val commandChannel: CommandListener
        get() = commandExecutor

    override val connection: GattHandle
        get() = bluetoothGattWrapper

    override fun onAttributeRead(attribute: PAXAttribute, bytes: ByteArray) {
        // Every read clears the attribute from the unread set, including attributes the when below
        // ignores.
        unreadAttributes.remove(attribute)
        when (attribute) {
            TEMPERATURE -> actualTemperature = bytes.u16BigEndian()
            COLOR_THEME -> colorTheme = ColorTheme.PAX3ColorTheme.fromBytes(bytes)
            HAPTIC_MODE -> haptics = Haptics.fromBytes(bytes)
            DYNAMIC_MODE -> dynamicMode = DynamicMode.fromBytes(bytes)
            SHELL_COLOR -> shellColor = ShellColor.PAX3ShellColor.fromBytes(bytes)
            ACTIVE_TARGET_TEMPERATURE -> activeTargetTemperature = bytes.u16BigEndian()
            LOW_SOC_MODE_STATUS -> inLowSoc = bytes.toBoolean()
            HEATING_STATE -> heatingState = HeatingState.fromValue(bytes.u8BigEndian())
            GAME_MODE -> gameMode = GameMode.fromValue(bytes.u8BigEndian())
            else -> {
                // NOP
            }
        }
        // Local properties are updated before the base class handles the read.
        super.onAttributeRead(attribute, bytes)
    }

    init {
        shellColor = paxDevice.advertisingInformation.i()
        heaterSetPoint = paxDevice.advertisingInformation.g()
        activeTargetTemperature = paxDevice.advertisingInformation.p()
        actualTemperature = paxDevice.advertisingInformation.r()
        inLowSoc = paxDevice.advertisingInformation.j()
    }

    /**
     * Serial number and its bytes are taken from the advertising information.
     */
    constructor(
        paxDevice: PAXDevice.PAX3Device,
        commandExecutor: CommandListener,
        gattWrapper: GattHandle
    ) : this(paxDevice,
            paxDevice.advertisingInformation.c(),
            paxDevice.advertisingInformation.d(),
            commandExecutor,
            gattWrapper
    )

    fun sendHaptics(haptics: Haptics) {
        // The local value is set as soon as the write is handed to the channel, without waiting
        // for the device.
        commandChannel.onCommand(Command.Write(HAPTIC_MODE, haptics.toBytes()))
        this.haptics = haptics
    }

    fun sendDynamicMode(dynamicMode: DynamicMode) {
        // Writes are queued in order: mode, heating parameters, then brightness.
        commandChannel.onCommand(Command.Write(DYNAMIC_MODE, byteArrayOf(dynamicMode.value.toByte())))
        commandChannel.onCommand(Command.Write(HEATING_PARAMETERS, dynamicMode.settings.toByteArray()))

        // A mode without a limit switches brightness to automatic.
        if (dynamicMode.limit != null) {
            sendBrightness(BrightnessCommand.FixedTarget(dynamicMode.limit))
        } else {
            sendBrightness(BrightnessCommand.AutoTarget)
        }

        this.dynamicMode = dynamicMode
    }

    fun sendGameMode(mode: GameMode) {
        commandChannel.onCommand(Command.Write(GAME_MODE, byteArrayOf(mode.value.toByte())))
        this.gameMode = mode
    }

    //---------------------------------------------------------------------------------------------

    private inner class DeviceChangeObserver(initialValue: PAXDevice.PAX3Device)
        : ObservableProperty<PAXDevice.PAX3Device>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: PAXDevice.PAX3Device, newValue: PAXDevice.PAX3Device) {
            // Only a change in advertising data notifies listeners and refreshes the derived
            // properties. Listeners are told before those properties are reassigned.
            if (oldValue.advertisingInformation != newValue.advertisingInformation) {
                listeners.forEach { it.onPropertyChanged(property) }
                shellColor = newValue.advertisingInformation.i()
                heaterSetPoint = newValue.advertisingInformation.g()
                activeTargetTemperature = newValue.advertisingInformation.p()
                actualTemperature = newValue.advertisingInformation.r()
                inLowSoc = newValue.advertisingInformation.j()
            }
        }
    }

    /**
     * These initializers run after the init block above, so any debounce state written while the
     * init block set temperatures is reset to null and false here.
     */
    private var lastTemperature: Int? = null
    private var lastTargetTemperature: Int? = null
    private var debouncing = false
    /**
     * Shared by heaterSetPoint, actualTemperature and activeTargetTemperature. Setting any of the
     * three reruns this logic against the same shared state, with a null reading counted as 0.
     */
    private inner class DebouncedTemperature : ObservableProperty<Int?>(null) {
        private val debounceThreshold = 80
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            val curTemp = actualTemperature ?: 0
            val avgTemp = activeTargetTemperature ?: 0
            val lavgTemp =  lastTargetTemperature ?: 0
            val ltemp = lastTemperature ?: 0

            if(!debouncing) {
                // Start debouncing when the reading crosses or touches the target between two
                // updates, e.g. last 195, current 201, target 200. The target is frozen as the
                // value to report.
                if ((ltemp <= avgTemp && curTemp >= avgTemp) || (curTemp <= avgTemp && ltemp >= avgTemp)) {
                    debouncing = true
                    lastTargetTemperature = activeTargetTemperature
                }
            } else {
                // Stop debouncing on an overshoot past the frozen target or a large drift. With
                // frozen target 200, a reading of 281 is more than 80 away and ends it.
                if (
                        (avgTemp+1 <= curTemp && lavgTemp > curTemp)
                        || (lavgTemp+1 <= curTemp && avgTemp-1 >= curTemp)
                        || (abs(curTemp - lavgTemp) > debounceThreshold)
                ) {
                    debouncing = false
                }
                // Follow the target when it and the reading have both moved past the frozen value
                // on the same side.
                if ((curTemp < lavgTemp && avgTemp < lavgTemp) || (curTemp > lavgTemp && avgTemp > lavgTemp)) {
                    lastTargetTemperature = activeTargetTemperature
                }
            }
            lastTemperature = curTemp
            // While debouncing, report the frozen target. Otherwise report the live reading,
            // falling back to heaterSetPoint when there is none.
            debouncedOvenTemperature =
                    if (lastTargetTemperature != null && debouncing) lastTargetTemperature else actualTemperature ?: heaterSetPoint
        }
    }
}
