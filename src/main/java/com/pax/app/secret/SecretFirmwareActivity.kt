/*
 * Debug screen that shows the connected device's firmware next to the server's recommendation, and
 * lets a typed version string be looked up and flashed. On create, showCurrentFirmware sends a
 * server request that CurrentInfoHandler renders. The lookup button sends the typed text through
 * the same requestFirmwareInfo path, where LookupInfoHandler shows the result and enables the
 * upload button. Results arrive on the main thread through InfoConsumer, and failures are only
 * logged by ErrorConsumer. Upload starts DFUActivity with a shell color chosen by model and a
 * follow-up intent, then finishes this screen.
 */
package com.pax.app.secret

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.activity.BottomNavActivity
import com.pax.app.binding.SecretFirmwareBinding
import com.pax.app.data.api.dto.FirmwareInfoResponse
import com.pax.app.data.model.VersionMapping
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.isInDarkMode
import com.pax.app.extensions.setStatusBarThemeToCurrentMode
import com.pax.app.util.FirmwareUpdater
import com.pax.app.util.applyNewTaskFlags
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber
import java.net.UnknownHostException

class SecretFirmwareActivity : AppCompatActivity() {

    private lateinit var binding: SecretFirmwareBinding

    /**
     * The DeviceManager is resolved on first use, which happens in onCreate once the activity has
     * a context.
     */
    private val deviceManager: DeviceManager by lazy(DeviceManagerProvider())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarThemeToCurrentMode(isInDarkMode())

        binding = SecretFirmwareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This can be null, and showCurrentFirmware handles that case.
        val connectedDevice = deviceManager.connectedDevice

        // Setup UI and buttons
        showCurrentFirmware(connectedDevice)

        // The connected device is read again on each click instead of using the one captured at
        // create, so a device connected later is used.
        binding.lookupBtn.setOnClickListener { lookupFirmware(deviceManager.connectedDevice, binding.lookupEt.text.toString()) }

        // These shortcut labels only fill the lookup field with preset strings, which the server
        // then receives as the version argument.
        binding.force4113Tv.setOnClickListener { binding.lookupEt.setText("force_4_1_13") }

        binding.force420Tv.setOnClickListener { binding.lookupEt.setText("force_4_2_0") }

        binding.force5016Tv.setOnClickListener { binding.lookupEt.setText("force_5_0_16") }

        binding.force061Tv.setOnClickListener { binding.lookupEt.setText("force_0_6_1") }

        binding.force069Tv.setOnClickListener { binding.lookupEt.setText("force_0_6_9") }
    }

    private fun showCurrentFirmware(connectedDevice: ConnectedPaxDevice?) {
        if (connectedDevice == null) {
            binding.currentValueTv.text = "No device currently connected"

            return
        }

        // This asks the device to fetch its firmware version and ignores the callback. The text
        // built later reads connectedDevice.firmwareVersion directly.
        connectedDevice.fetchFirmwareVersion(NoOpModelConsumer)
        // The placeholder stays if the request fails, because ErrorConsumer only logs.
        binding.currentValueTv.text = "loading..."
        // The serial number goes into the version argument of the server request.
        requestFirmwareInfo(connectedDevice.model, connectedDevice.serialNumber, CurrentInfoHandler(connectedDevice))
    }

    private fun lookupFirmware(connectedDevice: ConnectedPaxDevice?, version: String) {
        if (connectedDevice == null) {
            binding.uploadFirmwareBtn.text = "No device currently connected"

            return
        }

        // On failure this "Loading..." text stays and the button stays disabled. Nothing in this
        // class re-enables lookupBtn.
        binding.lookupResultsTv.text = "Loading..."
        binding.lookupBtn.isEnabled = false
        requestFirmwareInfo(connectedDevice.model, version, LookupInfoHandler(connectedDevice))
    }

    /**
     * The Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private fun requestFirmwareInfo(model: Model, version: String, handler: (FirmwareInfoResponse) -> Unit) {
        // observeOn(mainThread()) makes both consumers run on the UI thread, which they need
        // because they touch binding views.
        FirmwareUpdater.get().pullFirmwareInfo(version, model).observeOn(mainThread())
                .subscribe(InfoConsumer(handler), ErrorConsumer(model, version))
    }

    /**
     * This is the function object used as the lazy initializer. It is inner so it can pass the
     * activity as the context.
     */
    private inner class DeviceManagerProvider : () -> DeviceManager {
        override fun invoke() = DeviceManager.getInstance(this@SecretFirmwareActivity)
    }

    /**
     * Combines the server's recommended version with the device's own model and version fields.
     */
    private inner class CurrentInfoHandler(private val connectedDevice: ConnectedPaxDevice) :
            (FirmwareInfoResponse) -> Unit {
        override fun invoke(firmwareInfo: FirmwareInfoResponse) {
            showCurrentInfo(firmwareInfo)
        }

        private fun showCurrentInfo(firmwareInfo: FirmwareInfoResponse) {
            binding.currentValueTv.text =
                    "Current device: ${connectedDevice.model}\n" +
                            "Current firmware: ${connectedDevice.firmwareVersion}\n" +
                            "Serial Number: ${connectedDevice.hardwareVersion}\n" +
                            "The server recommends ${firmwareInfo.version}\n" +
                            "[published ${firmwareInfo.datePublished} w/ id '${firmwareInfo.blob?.fileId}']"
        }
    }

    private inner class LookupInfoHandler(
            private val connectedDevice: ConnectedPaxDevice
    ) : (FirmwareInfoResponse) -> Unit {
        override fun invoke(firmwareInfo: FirmwareInfoResponse) {
            showLookupInfo(firmwareInfo)
        }

        private fun showLookupInfo(firmwareInfo: FirmwareInfoResponse) {
            binding.lookupResultsTv.text =
                    "Version: ${firmwareInfo.version}\n" +
                            "Published: ${firmwareInfo.datePublished}\n" +
                            "File id: ${firmwareInfo.blob?.fileId}\n" +
                            "File url: ${firmwareInfo.blob?.downloadUrl}"

            binding.uploadFirmwareBtn.isEnabled = true
            // Each successful lookup replaces this listener, so upload uses the most recent
            // lookup's response.
            binding.uploadFirmwareBtn.setOnClickListener {
                // The when is used as an expression, so it must cover every Model constant. A new
                // constant in Model needs a branch here.
                val shellColor = when (connectedDevice.model) {
                    Model.ERA -> ShellColor.ShellColorSet.SetOption0
                    Model.PAX3,
                    Model.PAX35 -> ShellColor.ShellColorCode.CodeOption6
                    Model.INTERNAL -> ShellColor.ShellColorSet.SetOption0
                }

                // A missing version is parsed from "" and a missing download URL becomes "".
                val firmwareDetails = VersionMapping.FirmwareDetails(FirmwareVersion.parse(firmwareInfo.version ?: ""),
                        firmwareInfo.blob?.downloadUrl ?: "")
                // DFUActivity receives this intent, which opens BottomNavActivity with new-task
                // flags.
                val nextStepIntent = Intent(this@SecretFirmwareActivity, BottomNavActivity::class.java)
                nextStepIntent.applyNewTaskFlags()

                startActivity(DFUActivity.createIntent(
                        this@SecretFirmwareActivity,
                        shellColor,
                        firmwareDetails,
                        nextStepIntent))

                // Finishing removes this screen, so it is not left behind the DFU flow.
                finish()
            }
        }
    }

    /**
     * Bridges the Rx Consumer interface to the Kotlin handler function.
     */
    private class InfoConsumer(private val callback: (FirmwareInfoResponse) -> Unit) : Consumer<FirmwareInfoResponse> {
        override fun accept(firmwareInfo: FirmwareInfoResponse) {
            callback(firmwareInfo!!)
        }
    }

    /**
     * UnknownHostException is logged at debug level and all other errors at error level. Neither
     * case updates the UI.
     */
    private class ErrorConsumer(private val model: Model, private val version: String) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if (throwable is UnknownHostException) {
                Timber.d(throwable, "UnknownHost encountered when fetching firmware for $model / $version")
            } else {
                Timber.e(throwable, "Failed to fetch firmware info for $model / $version")
            }
        }
    }

    /**
     * Callback for fetchFirmwareVersion whose result is deliberately discarded.
     */
    private object NoOpModelConsumer : (FirmwareVersion?) -> Unit {
        override fun invoke(p: FirmwareVersion?) {
            // no-op
        }
    }
}
