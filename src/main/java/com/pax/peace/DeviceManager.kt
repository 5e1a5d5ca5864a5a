/*
 * Keeps one manager per process that runs Bluetooth LE scanning, a serialized queue of connection
 * attempts, the lifetime of a single BluetoothGatt, and notification of registered listeners. Scan
 * callbacks feed scanSubject, each result becomes ScanResultOutcome events, and those events reach
 * dispatchAction either directly or through a queue processed on a single scheduler thread.
 * dispatchAction is the one switch through which every event passes: it starts or stops scans,
 * advances the connection queue, enqueues GATT operations and commands, and tells listeners. GATT
 * state callbacks and the command executor send their events back into that same switch, so
 * connection progress is driven by events rather than by direct calls. The queue and currentDevice
 * let only one device connect at a time, and currentDevice must be cleared, by ConnectNext or a
 * scan reset, before the next queued device is tried.
 */
package com.pax.peace

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Build
import android.os.DeadObjectException
import android.os.Looper
import android.util.Log
import com.pax.peace.scan.AdvertisingSteps
import com.pax.peace.scan.BluetoothKeySteps
import com.pax.peace.scan.ConnectedDeviceSteps
import com.pax.peace.scan.FallbackSteps
import com.pax.peace.scan.GattServiceSteps
import com.pax.peace.scan.IdleSteps
import com.pax.peace.scan.PaxDeviceSteps
import com.pax.peace.scan.ScanFailedOutcome
import com.pax.peace.scan.ScanOutcome
import com.pax.peace.scan.ScanResultOutcome
import com.pax.peace.ble.BluetoothScanner
import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.GattOperationManager
import com.pax.peace.ble.GattValueListener
import com.pax.peace.ble.PaxGattCallback
import com.pax.peace.ble.SynchronizedLazyWithArg
import com.pax.peace.ble.create
import com.pax.peace.ble.command.CommandExecutor
import com.pax.peace.ble.command.CommandMessageBuilder
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.validation.AdvertisingInformation
import com.pax.peace.ble.validation.ConnectionState
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.DeviceIdentityResult.BluetoothDisabled
import com.pax.peace.ble.validation.DeviceIdentityResult.ScanFailure as ScanError
import com.pax.peace.ble.validation.DeviceIdentityResult.ScanInterrupted
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.PacketHeader
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.bluetoothGatt
import com.pax.peace.devices.bluetoothDevice
import com.pax.peace.devices.isInLowSoc
import com.pax.peace.devices.serialNumberBytes
import com.pax.peace.devices.serialNumber
import com.pax.peace.encryption.AesCtrCipher
import com.pax.peace.encryption.EncryptionContextRepository
import com.pax.peace.encryption.EncryptionContextRepositoryImpl
import com.pax.peace.devicemap.FirmwareUpdater
import com.pax.peace.firmware.upgrade.UpgradeCallback
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.Model
import com.pax.peace.util.addTo
import com.pax.peace.util.exhaustive
import com.pax.peace.util.isBluetoothEnabled
import io.runtime.mcumgr.exception.McuMgrException
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.UUID
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class DeviceManager private constructor(val context: Context) : LifecycleReceiver {

    /**
     * The lazy singleton builds the manager once with the first context it is given; later calls
     * return that instance whatever context they pass.
     */
    companion object : SynchronizedLazyWithArg<DeviceManager, Context>(::DeviceManager) {
        /** With useApplicationContext the manager keeps the application context, not the caller. */
        fun getInstance(context: Context, useApplicationContext: Boolean = true) =
            get(if (useApplicationContext) context.applicationContext else context)
    }

    val tag: String = DeviceManager::class.java.simpleName

    /**
     * The GATT operation queue shared with PaxGattCallback; the watchdog and the Reset,
     * EnqueueOperation and EnqueueCommand events all act on this one instance.
     */
    private val gattManager by lazy { GattOperationManager.get() }

    /**
     * The device whose connection attempt is in progress; while it is non-null, enqueueDevice only
     * queues and never starts another attempt.
     */
    private var currentDevice: PAXDevice? = null

    /**
     * The GATT handle opened by connectToDevice; a non-null value makes the next connection
     * attempt close it first and re-queue the device.
     */
    private var gatt: BluetoothGatt? = null

    /**
     * Immutable set replaced on each add or remove, so every listener loop iterates a snapshot and
     * adding the same listener twice has no effect.
     */
    private var delegates = emptySet<DeviceEventListener>()

    /**
     * The lazy delegate delays reading scanCallback until the first scan, because scanCallback is
     * initialized later in declaration order and would not yet be set during construction.
     */
    private val gattOperationManager: BluetoothScanner by lazy {
        BluetoothScanner(context, scanCallback)
    }

    private val firmwareUpdater: FirmwareUpdater by lazy { FirmwareUpdater(context) }

    private val repository: EncryptionContextRepository = EncryptionContextRepositoryImpl(context)

    /**
     * Carries closures to the ten-second debounce set up in init; pushing a no-op closure replaces
     * any advertisement action still waiting there.
     */
    private val lastAdvertiserSubject = PublishSubject.create<() -> Unit>()

    /**
     * Queue of events that may be dropped under backpressure; they run one at a time on the single
     * scheduler thread.
     */
    private val timeInsensitiveActions = PublishSubject.create<ScanOutcome.Event>()

    private val scanSubject = PublishSubject.create<ScanResult>()

    /**
     * Holds only the scan-result pipeline, so resetScanState can end it without touching the
     * long-lived subscriptions in disposables.
     */
    private val activeScanResultsDisposable = CompositeDisposable()

    /**
     * FIFO of devices waiting to connect; a device may appear more than once if it is enqueued
     * repeatedly.
     */
    private val pendingDevices = ConcurrentLinkedQueue<PAXDevice>()
    /**
     * The default matcher reads pendingDevice each time it is asked, so it follows the last device
     * recorded by SetLastConnectedDevice.
     */
    var connectionPolicy: DeviceMatcher = LastConnectedDeviceMatcher {
        pendingDevice
    }

    private val disposables = CompositeDisposable()

    /**
     * Set only by SetLastConnectedDevice; notifyDelegate reports it as disconnected when nothing
     * is connected.
     */
    var pendingDevice: PAXDevice? = null
        private set
    var connectedDevice: ConnectedPaxDevice? = null
        private set
    /**
     * Returns the same value as connectedDevice.
     */
    val connectedDevicePos2: ConnectedPaxDevice? get() = connectedDevice

    /** When set, only devices it accepts are reported as found. */
    private var deviceFilter: DeviceFilter? = null
    /**
     * Keyed by serial number: a later advertisement replaces the stored device, but the entry
     * keeps the position of its first insertion.
     */
    private val discovered = LinkedHashMap<String, PAXDevice>()

    fun setDeviceFilter(filter: DeviceFilter?) {
        deviceFilter = filter
    }

    fun setRetryPolicy(policy: DeviceMatcher) {
        connectionPolicy = policy
    }

    /** Devices found since the last resetDevices, latest advertisement per serial. */
    fun discoveredDevices(): List<PAXDevice> = synchronized(discovered) { discovered.values.toList() }

    fun resetDevices() = synchronized(discovered) { discovered.clear() }

    /**
     * Joins the queue; the connection starts at once only when no other attempt is current.
     */
    fun connect(paxDevice: PAXDevice) = enqueueDevice(paxDevice)

    /** Drops queued connection attempts and disconnects the connected device. */
    fun stopConnections() {
        // Clearing the queue first means the fallback steps below cannot be followed by a queued
        // device connecting.
        resetScanState()
        // Does nothing when no device is connected.
        connectedDevice?.let { requestConnection(it.device) }
    }

    fun addListener(listener: DeviceEventListener, addNow: Boolean = true) = addDelegate(listener, addNow)

    fun removeListener(listener: DeviceEventListener) = removeDelegate(listener)

    /**
     * Clears the queue, releases the connection gate and ends the scan-result subscription; an
     * open GATT handle is left as it is.
     */
    private fun resetScanState() {
        pendingDevices.clear()
        currentDevice = null
        activeScanResultsDisposable.clear()
    }

    private val lifecycleObserver by lazy {
        BluetoothLifecycleObserver(
                context = context,
                onBluetoothDisabled = {
                    dispatchActions(IdleSteps())
                },
                onBluetoothEnabled = {
                    dispatchActions(ConnectedDeviceSteps(connectedDevice))
                }
        )
    }

    override fun registerReceivers() {
        lifecycleObserver.registerReceivers()
    }

    override fun unregisterReceivers() {
        lifecycleObserver.unregisterReceivers()
    }

    /**
     * The three subscriptions made here live as long as the singleton, held in disposables.
     */
    init {
        // Only a closure followed by 10 quiet seconds runs: advertisements at 0 s, 3 s and 8 s
        // give one run of the 8 s closure at 18 s, unless a connect or disconnect pushes a no-op
        // at 9 s, in which case only the no-op runs, at 19 s.
        lastAdvertiserSubject.debounce(10, TimeUnit.SECONDS)
                .subscribe {
                    Log.i(tag, "Debounced last advertisement now executing")
                    it.invoke()
                }
                .addTo(disposables)

        // A watchdog that checks the GATT queue every second and, whenever the condition still
        // holds at a tick, resets it again.
        Observable.interval(1, TimeUnit.SECONDS)
                .filter { gattManager.failureCount > 1 || gattManager.queueSize >= 10 }
                .filter {
                    // Resets happen only while a device is connected and not in low state of
                    // charge.
                    val device = connectedDevice
                    device != null && !device.isInLowSoc()
                }
                .subscribe({
                    Log.e(tag, "Gatt Operation Manager in need of a kick in the pants.... [Thread: ${Thread
                            .currentThread().name}][gatt: ${gattManager.hashCode()}] has ${gattManager.failureCount} && ${gattManager.queueSize} events in the queue")
                    gattManager.reset()
                }, { error ->
                    Log.e(tag, "Error encountered while monitoring Gatt Operation Manager : $error")
                })
                .addTo(disposables)

        // With LATEST, events that the downstream has not yet requested are dropped in favour of
        // the newest one when processing falls behind.
        timeInsensitiveActions.toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe({ action ->
                    dispatchAction(action)
                }, { error ->
                    Log.e(tag, "Error encountered while processing time-insensitive actions. $error")
                })
                .addTo(disposables)
    }

    fun startScanning() {
        // Scanning with Bluetooth off is reported straight to listeners, on the calling thread,
        // and leaves the current scan state untouched.
        if (!isBluetoothEnabled(context)) {
            dispatchActions(ScanFailedOutcome(BluetoothDisabled))
            return
        }

        Log.i(tag, "Scanner starting [dm: ${hashCode()}][gatt: ${gatt?.hashCode()}]")

        // Ends any earlier pipeline, so repeated calls keep only one scan-result subscription.
        resetScanState()

        // One extra UUID per stored encryption context lets the scan also match devices that
        // advertise an encrypted service UUID.
        val uuids = repository.all.map { it.encryptedServiceUUID }
        try {
            gattOperationManager.startScan(additionalScanUUIDS = uuids)
        } catch (e: InterruptedException) {
            // An interrupted start is reported through the queue and returns before any result
            // pipeline is subscribed.
            ScanFailedOutcome(ScanInterrupted).events.forEach {
                timeInsensitiveActions.onNext(it)
            }
            return
        }

        // Each mapping reads connectedDevice and connectionPolicy as they are at that moment, not
        // as they were when the scan started.
        scanSubject.toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .map { scanResult ->
                    ScanResultOutcome(
                            scanResult = scanResult,
                            connectedDevice = connectedDevice,
                            connectionStrategy = connectionPolicy,
                            decrypt = ::uuidResolver
                    ).events
                }
                .subscribe({
                    // Nested steps run right away; everything else goes through the time-insensitive queue.
                    val pendingConnections = mutableListOf<ScanOutcome.Event>()
                    // Non-connect events are queued before any Connect is dispatched, and Connect
                    // events then run in their original order on the computation thread.
                    it.forEach { action ->
                        if (action is ScanOutcome.Event.Connect) {
                            pendingConnections.add(action)
                        } else {
                            timeInsensitiveActions.onNext(action)
                        }
                    }
                    pendingConnections.forEach { dispatchAction(it) }
                }, { error ->
                    Log.e(tag, "Error encountered while processing scan results. $error")
                })
                .addTo(activeScanResultsDisposable)
    }

    // Payloads of the listed services pass through as they are; all others are decrypted with the stored key.
    private fun uuidResolver(bytes: ByteArray, uuid: UUID?): ByteArray? {
        // A null UUID returns the bytes unchanged; an unknown UUID, or a stored context without a
        // key, yields null instead of plaintext.
        return when (uuid) {
            null -> bytes
            BleService.PaxServiceOne.serviceUuid, BleService.PaxServiceTwo.serviceUuid, BleService.DfuService.serviceUuid -> bytes
            else -> {
                // Decryption uses the key found for this service UUID together with the
                // repository's shared IV.
                val encryptionContext = repository.findByServiceUUID(uuid)
                encryptionContext?.key?.let {
                    val cipher = AesCtrCipher(it, repository.iv)
                    cipher.decrypt(bytes)
                }
            }
        }
    }

    fun stopScanning() {
        Log.i(tag, "Scanner stopping [dm: ${hashCode()}][gatt: ${gatt?.hashCode()}] w/ queue of ${pendingDevices
                .size}")
        // Stops the scanner before resetting, so any results already delivered are dropped with
        // the subscription instead of being processed.
        gattOperationManager.stopScan()

        resetScanState()
    }

    private val scanCallback = object : ScanCallback() {
        // The error code is mapped to a scan failure and delivered through the queue instead of on
        // the Bluetooth callback thread.
        override fun onScanFailed(errorCode: Int) {
            ScanFailedOutcome(ScanError.fromErrorCode(errorCode)).events.forEach {
                timeInsensitiveActions.onNext(it)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // callbackType is ignored; every result goes to the pipeline built by startScanning,
            // and results arriving while no pipeline is subscribed are lost.
            scanSubject.onNext(result)
        }
    }

    /**
     * Opens a GATT connection when none exists; otherwise closes the old handle and puts the
     * device back in the queue, so a second pass makes the real connection.
     */
    private fun connectToDevice(paxDevice: PAXDevice) {
        Log.d(tag, "About to attempt paring w/ ${paxDevice.getName()} and a queue size of pending connections : ${pendingDevices
                .size} on ${Thread.currentThread().name}")

        // Attribute reads go to whichever session is connected when the callback fires, not to the
        // device passed in here.
        val notifyListener = create { attribute: BleAttribute, bytes: ByteArray ->
            connectedDevice?.onAttributeRead(attribute, bytes)
        }
        val valueListener = object : GattValueListener {

            override fun handleValue(byteArray: ByteArray) {
                val device = connectedDevice
                // Only DeviceSession and InternalDeviceConnection receive raw values; for any
                // other session type, or no session, the value is dropped.
                when (device) {
                    is DeviceSession -> device.handleValue(byteArray)
                    is InternalDeviceConnection -> device.handleValue(byteArray)
                    else -> {}
                }
            }

            override fun isReady(): Boolean {
                val device = connectedDevice
                // Reports ready only for an internal device connection that says it is ready.
                return device is InternalDeviceConnection && device.isReady()
            }
        }
        val gattListener = create { gatt: BluetoothGatt, gattConnectionState: ConnectionState ->
            synchronized(this@DeviceManager) {
                // Transitional states produce no steps; a disconnect runs PaxDeviceSteps, and a
                // connect builds a session and starts the key steps.
                val steps: ScanOutcome? = when (gattConnectionState) {
                    ConnectionState.STATE_DISCONNECTED -> PaxDeviceSteps(paxDevice, connectedDevice)
                    ConnectionState.STATE_CONNECTING, ConnectionState.STATE_DISCONNECTING -> null
                    ConnectionState.STATE_CONNECTED -> {
                        // The no-op closure supersedes any advertisement action still waiting in
                        // the debounce, so it does not run against the new connection.
                        lastAdvertiserSubject.onNext {
                            Log.i(tag, "Dummy connection event to clear buffer [dm: ${hashCode()}][gatt: ${gatt.hashCode()}]")
                        }
                        // Events raised by the executor come back into dispatchAction, so command
                        // results follow the same event path as scan events.
                        val commandExecutor = CommandExecutor(context, paxDevice, gatt, Schedulers.single()) {
                            dispatchAction(it)
                        }
                        val gattHandlesContainer: GattHandle = create(gatt)

                        // This when has no else branch, so these three subtypes cover every
                        // PAXDevice.
                        val deviceSession =
                                when (paxDevice) {
                                    is PAXDevice.PAX3Device -> {
                                        Pax3DeviceImpl(paxDevice, commandExecutor, gattHandlesContainer)
                                    }
                                    is PAXDevice.EraDevice -> {
                                        DeviceSession(paxDevice, commandExecutor, gattHandlesContainer)
                                    }
                                    is PAXDevice.InternalDevice -> {
                                        InternalDeviceConnection(paxDevice, commandExecutor, gattHandlesContainer)
                                    }
                                }

                        Log.d(tag, "Actual gatt connection established [gatt: ${gatt.hashCode()}] on thread ${Thread.currentThread().name}")

                        // Receives both the new session and the previously connected device, read
                        // before any replacement happens.
                        BluetoothKeySteps(gatt, deviceSession, connectedDevice, repository)
                    }
                }

                if (steps != null) {
                    dispatchActions(steps)
                }
            }
        }

        val existingGatt = gatt
        if (existingGatt == null) {
            // Wires the GATT callbacks back into this manager: state changes, attribute reads, raw
            // values, packet headers that advance the nonce, key lookup by serial number, and
            // RSSI.
            val gattCallback = PaxGattCallback(
                    gattOperationManager = gattManager,
                    deviceConnectionStateListener = gattListener,
                    peripheralSerialNumber = paxDevice.serialNumberBytes,
                    attributeReadListener = notifyListener,
                    valueListener = valueListener,
                    packetHeaderReadListener = { writePacket(it) },
                    key = {
                        repository.findBySerialNumber(paxDevice.serialNumber)?.key
                                ?: ByteArray(0)
                    }, rssiUpdate = {
                if (connectedDevice != null) {
                    // RSSI readings are forwarded only while a session is connected.
                    timeInsensitiveActions.onNext(ScanOutcome.Event.RssiValue(it))
                }
            }
            )
            // On API 23 and later the connection is forced onto the LE transport; autoConnect
            // false asks for a direct connection.
            gatt = if (Build.VERSION.SDK_INT >= 23) {
                paxDevice.bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            } else {
                paxDevice.bluetoothDevice.connectGatt(context, false, gattCallback)
            }
            Log.i(tag, "New gatt connection established [dm: ${hashCode()}][gatt: ${gatt?.hashCode()}] : scan queue size [${pendingDevices.size}]")
        } else {
            Log.i(tag, "Existing gatt connection [dm: ${hashCode()}][gatt: ${existingGatt.hashCode()}] closing in attempt to establish new connection : scan queue size [${pendingDevices.size}]")
            // The old handle is closed and cleared before the retry, so the next pass takes the
            // new-connection branch.
            existingGatt.close()
            gatt = null

            // Brief pause before the connection is attempted again.
            try {
                // Blocks the calling thread for 200 ms.
                Thread.sleep(200)
            } catch (error: Exception) {
                Log.e(tag, "Exception encountered when briefly sleeping before gatt connection re-attempted. [gatt: ${gatt?.hashCode
                ()}] $error")
            }
            // Clearing the gate lets enqueueDevice start the next attempt at once.
            currentDevice = null

            // The device goes to the tail of the queue, so if other devices are waiting, the one
            // at the head is tried first, for example queue [B] plus A re-added gives B before A.
            enqueueDevice(paxDevice)
        }
    }

    fun removeDelegate(deviceManagerDelegate: DeviceEventListener) {
        delegates = delegates.minus(deviceManagerDelegate)
    }

    /** Disconnects the device and tells the delegates. */
    fun requestConnection(paxDevice: PAXDevice) {
        dispatchActions(FallbackSteps(paxDevice))
    }

    /**
     * A null header is ignored; otherwise the stored central nonce for the connected device's
     * serial is advanced by the header's nonce, and nothing happens when no device is connected.
     */
    private fun writePacket(packetHeader: PacketHeader?) {
        if (packetHeader == null) return
        connectedDevice?.let {
            repository.incrementCentralNonce(packetHeader.nonce, it.serialNumber)
        }
    }

    fun addDelegate(deviceManagerDelegate: DeviceEventListener, addNow: Boolean = true) {
        delegates = delegates.plus(deviceManagerDelegate)

        if (addNow) {
            // A new listener learns the current state immediately, which notifyDelegate works out.
            notifyDelegate(deviceManagerDelegate)
        }
    }

    fun notifyDelegate(deviceManagerDelegate: DeviceEventListener) {
        // Connected sessions are reported as connected; otherwise the last recorded device is
        // reported as disconnected; with neither present nothing is sent.
        connectedDevice?.let {
            deviceManagerDelegate.onDeviceConnected(it)
        } ?: pendingDevice?.let {
            deviceManagerDelegate.onDeviceDisconnected(it)
        }
    }

    @Throws(McuMgrException::class, IOException::class)
    fun flashFirmware(connectedPAXDevice: ConnectedPaxDevice, firmwareImage: File, callback: UpgradeCallback?) {
        // Exceptions from the updater propagate to the caller.
        firmwareUpdater.upgradeDevice(connectedPAXDevice, firmwareImage, callback)
    }

    @Throws(McuMgrException::class, IOException::class)
    fun updateFirmware(model: Model, bluetoothDevice: BluetoothDevice, file: File, callback: UpgradeCallback?) {
        firmwareUpdater.upgradeModel(model, bluetoothDevice, file, callback)
    }

    /**
     * A null argument adds nothing and only advances the queue when no attempt is current;
     * ConnectNext relies on this.
     */
    fun enqueueDevice(paxDevice: PAXDevice?) {
        if (paxDevice != null) {
            paxDevice.advertisingInformation?.let {
                // An internal device that has not been shaken has its stored key invalidated on
                // the io scheduler; this is not awaited before the connection below starts.
                if (it is AdvertisingInformation.InternalAdvertisingInformation && !it.shaken) {
                    Completable.fromAction {
                        repository.invalidateKey(paxDevice.serialNumber)
                    }
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                            .addTo(disposables)
                }
            }
        }
        if (paxDevice != null) {
            pendingDevices.add(paxDevice)
        }

        // When another attempt is current, the device only waits in the queue until ConnectNext or
        // a scan reset clears the gate.
        if (currentDevice == null) {
            val nextDevice = pendingDevices.poll()
            currentDevice = nextDevice
            if (nextDevice != null) {
                connectToDevice(nextDevice)
            }
        }
    }

    /**
     * Events run in order, synchronously, on the calling thread.
     */
    private fun dispatchActions(outcome: ScanOutcome) {
        outcome.events.forEach { dispatchAction(it) }
    }

    private fun dispatchAction(action: ScanOutcome.Event) {
        // Only logs; the action still runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(tag, "Performing an action on the main thread. This is likely not what " +
                    "we meant to do. : $action")
        }
        when (action) {
            is ScanOutcome.Event.ResumeRemainingOperations -> {
                // A mismatch is only logged; the operations resume on the gatt carried by the
                // action.
                if (gatt != action.gatt) {
                    Log.e(tag, "With 2 active gatt references, we're out of sync & likely to have " +
                            "an issue. Manager instance [${gatt?.hashCode()}] vs passed [${action.gatt.hashCode()}]")
                }
                gattManager.resumeRemainingOperations(action.gatt)
            }
            is ScanOutcome.Event.EnqueueOperation -> {
                gattManager.enqueue(action.gatt, action.operation)
            }
            is ScanOutcome.Event.EnqueueCommand -> {
                // gattManager.reset() runs before the reset (CombinedIdWithNonce) command is built and enqueued.
                if (action.command == Command.PairingCommand.CombinedIdWithNonce) {
                    gattManager.reset()
                }

                // The context may be null when no key is stored for this serial; the builder
                // receives it as it is.
                val encryptionContext = repository.findBySerialNumber(action.device.serialNumber)
                // The builder's callbacks store the peripheral id for this serial and save the
                // resulting encryption context.
                val commandMessage = CommandMessageBuilder(action.command, action.device, encryptionContext, {
                    repository.setPeripheralId(it, action.device.serialNumber)
                }, {
                    repository.save(it)
                })
                        .buildResponse()

                gattManager.enqueue(action.gatt, commandMessage)
            }
            is ScanOutcome.Event.SetLastConnectedDevice -> {
                pendingDevice = action.paxDevice
            }
            is ScanOutcome.Event.SetCurrentlyConnectedDevice -> {
                // The previous session is disconnected before the new one replaces it.
                connectedDevice?.disconnect()
                connectedDevice = action.connectedPAXDevice
            }
            is ScanOutcome.Event.NotifyDelegatesKeyExchangeInitiated -> {
                delegates.forEach { deviceManagerDelegate ->
                    deviceManagerDelegate.onKeyExchangeInitiated(action.isNewKey)
                }
            }
            is ScanOutcome.Event.NotifyDelegatesDeviceConnected -> delegates.forEach { deviceManagerDelegate ->
                deviceManagerDelegate.onDeviceConnected(action.connectedPAXDevice)
            }
            is ScanOutcome.Event.NotifyDelegatesDeviceDisconnected -> delegates.forEach { deviceManagerDelegate ->
                deviceManagerDelegate.onDeviceDisconnected(action.paxDevice)
            }
            is ScanOutcome.Event.NotifyDelegatesDeviceFound -> if (deviceFilter?.accepts(action.paxDevice) != false) {
                synchronized(discovered) { discovered[action.paxDevice.serialNumber] = action.paxDevice }
                delegates.forEach { deviceManagerDelegate ->
                    deviceManagerDelegate.onDeviceFound(action.paxDevice, action.rssi)
                }
            } else Unit
            is ScanOutcome.Event.NotifyDelegatesDeviceUpdated -> {
                delegates.forEach { deviceManagerDelegate ->
                    deviceManagerDelegate.onDeviceUpdated(action.paxDevice)
                }
            }
            is ScanOutcome.Event.NotifyDelegatesScanFailure -> {
                delegates.forEach { deviceManagerDelegate ->
                    deviceManagerDelegate.onConnectionFailed(action.scanError)
                }
            }

            is ScanOutcome.Event.Connect -> enqueueDevice(action.paxDevice)

            is ScanOutcome.Event.StartScanning -> {
                startScanning()
            }
            is ScanOutcome.Event.StopScanning -> {
                stopScanning()
            }
            // Releases the connection gate and starts the next queued device, if any.
            ScanOutcome.Event.ConnectNext -> {
                currentDevice = null
                enqueueDevice(null)
            }
            is ScanOutcome.Event.AdvertisementReceived -> {
                // A connected PAX3 session takes the newer advertised data at once; the steps
                // built from the advertisement wait for the debounce.
                if (connectedDevice is Pax3DeviceImpl && action.paxDevice is PAXDevice.PAX3Device) {
                    (connectedDevice as? Pax3DeviceImpl)?.paxDevice = action.paxDevice as PAXDevice.PAX3Device
                }
                val steps = AdvertisingSteps(action.paxDevice)
                // Only the latest advertisement within the debounce window is acted upon.
                lastAdvertiserSubject.onNext {
                    dispatchActions(steps)
                }
            }
            is ScanOutcome.Event.Disconnect -> {
                // The no-op closure cancels any advertisement action still waiting in the
                // debounce.
                lastAdvertiserSubject.onNext {
                    Log.i(tag, "Dummy disconnect event to clear buffer [dm: ${hashCode()}][gatt:${gatt?.hashCode()}]")
                }
                // Closes the manager's handle and also disconnects and closes the connected
                // session's own handle.
                gatt?.close()
                gatt = null
                try {
                    connectedDevice?.bluetoothGatt?.disconnect()
                    connectedDevice?.bluetoothGatt?.close()
                } catch (e: DeadObjectException) {
                    // The Bluetooth service is gone; there is nothing left to close.
                    Unit
                }
            }
            is ScanOutcome.Event.GattConnected -> {
                // Service steps run only when a session exists, using it for both device roles.
                connectedDevice?.let {
                    dispatchActions(GattServiceSteps(action.gatt, it, it))
                }
            }
            ScanOutcome.Event.Idle, ScanOutcome.Event.Pause -> Unit
            // Clears the shared GATT operation queue.
            ScanOutcome.Event.Reset -> gattManager.reset()
            ScanOutcome.Event.Stop -> stopScanning()
            is ScanOutcome.Event.SetLastAdvertisement -> dispatchAction(ScanOutcome.Event.AdvertisementReceived(action.paxDevice))
            is ScanOutcome.Event.NotifyDelegatesDeviceInDFUFound -> delegates.forEach { it.onBluetoothDeviceFound(action.bluetoothDevice) }
            is ScanOutcome.Event.NotifyDelegatesRssiValue -> connectedDevice?.rssi = action.rssi
            is ScanOutcome.Event.RssiValue -> {
                connectedDevice?.rssi = action.rssi
            }
        }.exhaustive
    }
}
