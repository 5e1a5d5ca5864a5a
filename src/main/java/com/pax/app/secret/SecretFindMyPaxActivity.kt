/*
 * Shows a screen for finding one particular device by signal strength, plotting every scan reading
 * that matches it in a ring view or a distance view. The activity listens for device events from
 * onCreate to onDestroy. While it is resumed and a device is connected, a 100 ms timer asks the
 * GATT link for remote RSSI. A debounced poll signal also records the last reported rx/tx pair and
 * requests a new one, on new enough firmware. onPause disposes these subscriptions and detaches
 * the property listener. The launching intent must carry the name and serial extras that newIntent
 * adds.
 */
package com.pax.app.secret

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.pax.app.binding.SecretFindDeviceBinding
import com.pax.app.extensions.addTo
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.PropertyListener
import com.pax.peace.devices.bluetoothGatt
import com.pax.peace.devices.getSerialNumber
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.reflect.KProperty
import java.util.Date
import java.util.concurrent.TimeUnit

class SecretFindMyPaxActivity : AppCompatActivity(), DeviceEventListener {

    /**
     * Lazy, so getInstance gets the activity as context only on first use, in onCreate.
     */
    private val deviceManager by lazy { DeviceManager.getInstance(this) }
    private lateinit var binding: SecretFindDeviceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecretFindDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The registration lasts from here until onDestroy, not only while the activity is
        // resumed.
        deviceManager.addDelegate(this, addNow = false)

        binding.ringSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Copies the current settings and replaces only ringCount, so the scaling and
                // smoothing values already set are kept.
                binding.ringView.updateSettings(binding.ringView.getSettings().copy(ringCount = progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.scaleToggle.setOnCheckedChangeListener { _, isChecked ->
            binding.ringView.updateSettings(binding.ringView.getSettings().copy(useScaling = isChecked))
        }

        // The distance view starts hidden. The toggle then shows exactly one of the two views: the
        // ring when checked, the distance view otherwise.
        binding.distanceView.isVisible = false
        binding.viewToggle.setOnCheckedChangeListener { _, isChecked ->
            binding.ringView.isVisible = isChecked
            binding.distanceView.isVisible = !isChecked
        }

        binding.sampleSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The slider progress becomes the smoothing window, using the same
                // copy-and-replace pattern as the ring slider.
                binding.ringView.updateSettings(binding.ringView.getSettings().copy(smoothingWindow = progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

    }

    /**
     * Holds the subscriptions made in onDeviceConnected. clear() disposes them but leaves the
     * container usable, so a later resume can add new ones.
     */
    private val disposables = CompositeDisposable()

    override fun onPause() {
        super.onPause()
        // Stops all polling timers and the debounced refresh.
        disposables.clear()
        listenedDevice?.removeListener(bleep)
        // Reset so the next onDeviceConnected attaches the listener again.
        listenedDevice = null
    }

    override fun onDestroy() {
        deviceManager.removeDelegate(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A device that is already connected starts polling at once; otherwise the waiting prompt
        // stays until onDeviceConnected is called.
        val connected = deviceManager.connectedDevice

        if (connected == null)
            showWaitingPrompt()
        else
            onDeviceConnected(connected)
    }

    /**
     * Check Main Thread before calling!
     */

    private fun showMovePrompt() {
        // Each connection starts with an empty plot.
        readings.clear()
        binding.msgTv.text = "Move about.\nThe closer to the center the dot is, the closer you are to your Era Pro."
        binding.distanceView.setData(readings)
        binding.ringView.setData(readings)
    }

    private fun showWaitingPrompt() {
        binding.msgTv.text = "Waiting for connection with ${getDeviceName()}...\n" +
                "Please visit possible locations/rooms and wait for a full sweep of the scanner before continuing to next location...."
        binding.distanceView.showWaiting()
    }

    /**
     * Throws if the extra is missing, so this activity has to be started with an intent from
     * newIntent.
     */
    private fun getDeviceName() = intent.getStringExtra(DEVICE_NAME)
            ?: throw IllegalStateException("Name needs to have been provided")

    private fun getSerialNumber() = intent.getStringExtra(SERIAL_NUMBER)
            ?: throw IllegalStateException("Serial number needs to have been provided")

    override fun onDeviceLost(paxDevice: PAXDevice) {
        // UI work is wrapped in a Completable subscribed on the main thread. Clearing disposables
        // stops polling the lost connection.
        Completable.fromAction {
            binding.msgTv.text = "Looks like you lost your connection to ${getDeviceName()}\n" +
                    "Backtrack till you re-establish a connection..."
            binding.distanceView.showWaiting()
            disposables.clear()
        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    /**
     * Last reported (bleRxRssi, bleTx) pair; it is null when either value is null.
     */
    private var position: Pair<Int, Int>? = null

    override fun onDeviceConnected(device: ConnectedPaxDevice) {
        Completable.fromAction { showMovePrompt() }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()

        // this is where the subscription dumps it's disposable
        Flowable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(RssiPoller(device)).addTo(disposables)

        // Signals that come within 100 ms of each other collapse into one refresh, fired 100 ms
        // after the last of them.
        val refresh = pollSignal.debounce(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
        // just pump some poll signals every 15 seconds
        Flowable.interval(15, TimeUnit.SECONDS).subscribe { pollSignal.onNext(Unit) }.addTo(disposables)
        refresh.subscribe {
            (device as? InternalDeviceConnection)?.let { conn ->
                val firmware = conn.firmwareVersion
                // For example, firmware 4.2 or a null version is skipped, while 4.3 and 5.0 go on
                // to request RSSI.
                if (firmware == null || firmware.major < 4 || (firmware.major == 4 && firmware.minor < 3)) {
                    Log.i("Tilda", "[SFMPA] firmware is too old to ask for this: $firmware")
                } else {
                    position = conn.bleRxRssi?.let { rx -> conn.bleTx?.let { tx -> Pair(rx, tx) } }
                    Log.i("Tilda", "[SFMPA] picking up our info and making a new request: $position")
                    // When the rx rssi property changes, bleep feeds pollSignal, which leads back
                    // here through the debounce.
                    conn.requestBleRssi()
                }
            }
        }.addTo(disposables)

        // The identity check keeps a repeated connect with the same object from adding the
        // listener twice.
        if (listenedDevice !== device) {
            listenedDevice?.removeListener(bleep)
            listenedDevice = device
            device.addListener(bleep)
        }

        // seed data
        pollSignal.onNext(Unit)
    }

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so each new refresh
     * subscription gets one signal right away.
     */
    private val pollSignal = BehaviorSubject.create<Unit>()

    private var listenedDevice: ConnectedPaxDevice? = null

    /**
     * Only changes to bleRxRssiProperty trigger a poll; all other property changes are ignored.
     */
    private val bleep = object : PropertyListener {
        override fun onPropertyChanged(property: KProperty<*>) {
            if (property == bleRxRssiProperty) {
                Log.i("Tilda", "[SFMPA] I see an update to BLE!")
                pollSignal.onNext(Unit)
            }
        }
    }

    /**
     * Gains one entry per matching scan result and is emptied only in showMovePrompt. Both views
     * receive this same list.
     */
    private val readings = mutableListOf<DataPoint>()

    override fun onDeviceFound(paxDevice: PAXDevice, rssi: Int) {
        // Ignores scan results from any device other than the serial number passed in the intent.
        if (paxDevice.getSerialNumber() != getSerialNumber()) return

        // txPower is always 1 for these readings.
        readings += DataPoint(1, rssi, Date())

        Completable.fromAction {
            binding.distanceView.setData(readings)
            binding.ringView.setData(readings)
            binding.readingsTv.text = "Reading: ${readings.lastOrNull()?.rssi}"
        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
    }


    /**
     * One scan sample: the transmit value, the received RSSI and the time it was taken.
     */
    data class DataPoint(val txPower: Int, val rssi: Int, val reading: Date)

    /**
     * Asks the device's GATT connection for a fresh RSSI reading.
     */
    private class RssiPoller(private val device: ConnectedPaxDevice): Consumer<Long> {
        /**
         * The tick count is ignored; each 100 ms tick issues one RSSI read.
         */
        override fun accept(reading: Long) {
            device.bluetoothGatt.readRemoteRssi()
        }
    }

    companion object {
        private const val DEVICE_NAME = "device_name"
        private const val SERIAL_NUMBER = "serial_number"

        /**
         * Adds both extras that getDeviceName and getSerialNumber require.
         */
        fun newIntent(context: Context, deviceName: String, serialNumber: String): Intent {
            return Intent(context, SecretFindMyPaxActivity::class.java).apply {
                putExtra(DEVICE_NAME, deviceName)
                putExtra(SERIAL_NUMBER, serialNumber)
            }
        }
    }
}
