/*
 * Wraps a connected device of this model as a set of observable properties. Attribute reads and
 * advertising updates set those properties, and the send methods queue writes on the command
 * channel and then update the matching property themselves. The three temperature properties share
 * one debounce delegate. Its state lives in outer-class fields, so a change to any of the three
 * recomputes debouncedOvenTemperature from all of them. The init block seeds values from
 * advertising data before any attribute has been read.
 */
package com.pax.peace.devices

import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.devices.callbacks.TimeReporter
import com.pax.peace.models.BrightnessCommand
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.AnimationType
import com.pax.peace.models.Haptics
import com.pax.peace.models.HeatingProfile
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.BleAttribute.ACTIVE_TARGET_TEMPERATURE
import com.pax.peace.models.BleAttribute.COLOR_THEME
import com.pax.peace.models.BleAttribute.DYNAMIC_MODE
import com.pax.peace.models.BleAttribute.GAME_MODE
import com.pax.peace.models.BleAttribute.HAPTIC_MODE
import com.pax.peace.models.BleAttribute.HEATING_PARAMETERS
import com.pax.peace.models.BleAttribute.HEATING_STATE
import com.pax.peace.models.BleAttribute.LOW_SOC_MODE_STATUS
import com.pax.peace.models.BleAttribute.SHELL_COLOR
import com.pax.peace.models.BleAttribute.TEMPERATURE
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
    /**
     * The initial value is the name taken from the device object passed in. Later changes to
     * paxDevice do not update it.
     */
    override var name by ObservedStringProperty(paxDevice.getName())
    /**
     * Each of these three properties gets its own DebouncedTemperature instance, but every
     * instance reads and writes the same outer fields lastTemperature, lastTargetTemperature and
     * debouncing.
     */
    override var heaterSetPoint by DebouncedTemperature()
    var actualTemperature by DebouncedTemperature()
    var activeTargetTemperature by DebouncedTemperature()
    /**
     * Derived output of the debounce logic; it is not set from any attribute read.
     */
    var debouncedOvenTemperature by ObservedProperty<Int?>()
    var haptics by ObservedProperty<Haptics?>()
    var heatingProfile by ObservedProperty<HeatingProfile?>()
    var heatingState by ObservedProperty<DeviceStatus?>()
    var dynamicMode by ObservedProperty<DevicePreset?>()
    var colorTheme by ObservedProperty<ColorScheme.NightSkin?>()
    var shellColor by ObservedProperty<ShellColor.ShellColorCode?>()
    var inLowSoc by ObservedProperty<Boolean?>()
    var gameMode by ObservedProperty<AnimationType?>()

    /**
     * Wrapped with Collections.synchronizedSet, so each single add or remove call locks the set.
     */
    override val unreadAttributes: MutableSet<BleAttribute> =
            Collections.synchronizedSet(mutableSetOf<BleAttribute>())

    override val commandChannel: CommandListener
        get() = commandExecutor

    override val connection: GattHandle
        get() = bluetoothGattWrapper

    /**
     * The attribute is removed from unreadAttributes before its bytes are decoded. Attributes not
     * listed in the when only pass through to the superclass.
     */
    override fun onAttributeRead(attribute: BleAttribute, bytes: ByteArray) {
        unreadAttributes.remove(attribute)
        when (attribute) {
            // Two bytes, read big-endian as an unsigned value. Setting this property runs the
            // debounce step.
            TEMPERATURE -> actualTemperature = bytes.u16BigEndian()
            COLOR_THEME -> colorTheme = ColorScheme.NightSkin.fromBytes(bytes)
            HAPTIC_MODE -> haptics = Haptics.fromBytes(bytes)
            DYNAMIC_MODE -> dynamicMode = DevicePreset.fromBytes(bytes)
            SHELL_COLOR -> shellColor = ShellColor.ShellColorCode.fromBytes(bytes)
            ACTIVE_TARGET_TEMPERATURE -> activeTargetTemperature = bytes.u16BigEndian()
            LOW_SOC_MODE_STATUS -> inLowSoc = bytes.toBoolean()
            // A single byte is mapped to a status through fromValue. GAME_MODE below is decoded
            // the same way.
            HEATING_STATE -> heatingState = DeviceStatus.fromValue(bytes.u8BigEndian())
            GAME_MODE -> gameMode = AnimationType.fromValue(bytes.u8BigEndian())
            else -> {
                // NOP
            }
        }
        // The superclass is called only after the property has been updated, so it sees the new
        // value.
        super.onAttributeRead(attribute, bytes)
    }

    /**
     * Each assignment to a debounced temperature here runs afterChange, which reads the outer
     * fields declared further down.
     */
    init {
        heaterSetPoint = paxDevice.advertisingInformation.heaterSetPoint
        activeTargetTemperature = paxDevice.advertisingInformation.targetTemperature
        actualTemperature = paxDevice.advertisingInformation.temperature
        inLowSoc = paxDevice.advertisingInformation.inLowSoc
    }

    /**
     * Takes the serial number and its bytes from the advertising information and uses the default
     * newThread scheduler.
     */
    constructor(
        paxDevice: PAXDevice.PAX3Device,
        commandExecutor: CommandListener,
        gattWrapper: GattHandle
    ) : this(paxDevice,
            paxDevice.advertisingInformation.serialNumber,
            paxDevice.advertisingInformation.serialNumberBytes,
            commandExecutor,
            gattWrapper
    )

    fun sendHaptics(haptics: Haptics) {
        // The property is set as soon as the write is queued. Nothing in this method waits for the
        // device to confirm it.
        commandChannel.onCommand(Command.Write(HAPTIC_MODE, haptics.toBytes()))
        this.haptics = haptics
    }

    fun sendDynamicMode(dynamicMode: DevicePreset) {
        // toByte keeps only the low 8 bits of value.
        commandChannel.onCommand(Command.Write(DYNAMIC_MODE, byteArrayOf(dynamicMode.value.toByte())))
        // Three writes are queued in order: mode, then heating parameters, then brightness. A null
        // limit selects AutoTarget; otherwise FixedTarget is used with the limit.
        commandChannel.onCommand(Command.Write(HEATING_PARAMETERS, dynamicMode.settings.toBytes()))

        if (dynamicMode.limit != null) {
            sendBrightness(BrightnessCommand.FixedTarget(dynamicMode.limit))
        } else {
            sendBrightness(BrightnessCommand.AutoTarget)
        }

        this.dynamicMode = dynamicMode
    }

    fun sendGameMode(mode: AnimationType) {
        commandChannel.onCommand(Command.Write(GAME_MODE, byteArrayOf(mode.value.toByte())))
        this.gameMode = mode
    }

    //---------------------------------------------------------------------------------------------

    private inner class DeviceChangeObserver(initialValue: PAXDevice.PAX3Device)
        : ObservableProperty<PAXDevice.PAX3Device>(initialValue) {
        /**
         * Only a change in advertisingInformation does anything. It notifies listeners for
         * paxDevice, then re-seeds four values, and three of them go through the debounce
         * delegate.
         */
        override fun afterChange(property: KProperty<*>, oldValue: PAXDevice.PAX3Device, newValue: PAXDevice.PAX3Device) {
            if (oldValue.advertisingInformation != newValue.advertisingInformation) {
                listeners.forEach { it.onPropertyChanged(property) }
                heaterSetPoint = newValue.advertisingInformation.heaterSetPoint
                activeTargetTemperature = newValue.advertisingInformation.targetTemperature
                actualTemperature = newValue.advertisingInformation.temperature
                inLowSoc = newValue.advertisingInformation.inLowSoc
            }
        }
    }

    private var lastTemperature: Int? = null
    private var lastTargetTemperature: Int? = null
    private var debouncing = false
    private inner class DebouncedTemperature : ObservableProperty<Int?>(null) {
        private val debounceThreshold = 80
        /**
         * Runs after the new value is stored, so the reads below already see it. A null reading or
         * target counts as 0.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            val curTemp = actualTemperature ?: 0
            val avgTemp = activeTargetTemperature ?: 0
            val lavgTemp =  lastTargetTemperature ?: 0
            val ltemp = lastTemperature ?: 0

            if(!debouncing) {
                // Debouncing starts when the reading reaches or crosses the target. For example,
                // last 190, current 200, target 195 starts debouncing and fixes
                // lastTargetTemperature at 195.
                if ((ltemp <= avgTemp && curTemp >= avgTemp) || (curTemp <= avgTemp && ltemp >= avgTemp)) {
                    debouncing = true
                    lastTargetTemperature = activeTargetTemperature
                }
            } else {
                // Debouncing stops when the reading pulls away from the fixed target. With
                // lastTarget 195, a reading of 197 keeps it going, since abs(2) is not above 80. A
                // reading of 290 ends it, since abs(95) is above 80.
                if (
                        (avgTemp+1 <= curTemp && lavgTemp > curTemp)
                        || (lavgTemp+1 <= curTemp && avgTemp-1 >= curTemp)
                        || (abs(curTemp - lavgTemp) > debounceThreshold)
                ) {
                    debouncing = false
                }
                // Debouncing has not stopped for this reading: the clause checks curTemp and
                // avgTemp, which this pass leaves unchanged, not the outer flag. If the reading
                // and the new target sit on the same side of the fixed target, the fixed target
                // follows the new one. For example, with lastTarget 195, reading 200 and target
                // 210, it moves to 210.
                if ((curTemp < lavgTemp && avgTemp < lavgTemp) || (curTemp > lavgTemp && avgTemp > lavgTemp)) {
                    lastTargetTemperature = activeTargetTemperature
                }
            }
            lastTemperature = curTemp
            // While debouncing, the fixed target is reported. Otherwise the actual temperature is
            // reported, falling back to heaterSetPoint when that is null.
            debouncedOvenTemperature =
                    if (lastTargetTemperature != null && debouncing) lastTargetTemperature else actualTemperature ?: heaterSetPoint
            // A new reading or set point is told to the listeners, as the other properties are.
            if (oldValue != newValue) listeners.forEach { it.onPropertyChanged(property) }
        }
    }
}
