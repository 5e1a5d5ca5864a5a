/*
 * Runs a device firmware update as a full screen. It registers with the DeviceManager and scans if
 * nothing is connected yet. Once a device connects or a Bluetooth device is found, it downloads
 * the firmware package described by the intent extras and hands it to the manager to flash. Every
 * progress, error and completion callback feeds updateState, which redraws the bottom-sheet views
 * for one DfuState. The firmwareInstalled flag blocks a second download after completion, and all
 * Rx subscriptions live in progressListener until onDestroy disposes them.
 */
package com.pax.app.dfu

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.DeviceListener
import com.pax.app.binding.DfuBottomSheetBinding as BottomSheetDfuBinding
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.addTo
import com.pax.app.extensions.drawableResId
import com.pax.app.util.FirmwareUpdater
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.dfu.nordic.DfuProgressActivity
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.firmware.upgrade.UpgradeCallback
import com.pax.peace.firmware.upgrade.UpgradeEvent
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit

class DFUActivity : DfuProgressActivity(),
    DeviceEventListener,
    UpgradeCallback {

    /**
     * Created on first use with this activity as context. onCreate registers the activity as a
     * delegate and onDestroy removes it.
     */
    private val deviceManager: DeviceManager by lazy {
        DeviceManager.getInstance(this@DFUActivity)
    }

    /**
     * The analytics tracker, used only to report pendingRecord once an update completes.
     */
    private val logListener: DeviceListener by lazy {
        AnalyticsTracker.getInstance(this@DFUActivity)
    }

    /**
     * Built in startDownload before flashing. The Bluetooth-only path never sets it, and
     * completion reports nothing while it is null.
     */
    private var pendingRecord: AnalyticEvent? = null

    /**
     * Holds the download subscriptions and the completion timer, so all of their callbacks stop
     * once onDestroy disposes it.
     */
    private val progressListener: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private lateinit var binding: BottomSheetDfuBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setStatusBarThemeToCurrentMode(this, ActivityUtils.isInDarkMode(this))
        // Keeps the screen awake for the whole update; onDestroy turns this off again.
        ActivityUtils.keepScreenOn(this, true)

        binding = BottomSheetDfuBinding.inflate(layoutInflater)
        setContentView(binding.getRootView())
        // Registers for device and scan callbacks. Scanning starts only when no device is
        // connected yet.
        deviceManager.addDelegate(this)
        if (deviceManager.connectedDevice == null) {
            deviceManager.startScanning()
        }
        // Without a shell color extra, onCreate returns here after registering and maybe starting
        // a scan. In that case the continue button gets no listener and the connecting state is
        // not shown.
        intent.getParcelableExtra<ShellColor>(EXTRA_SHELL_COLOR)?.let { shellColor ->
            binding.dfuBottomSheetDeviceImageIv.setImageResource(shellColor.drawableResId)
        } ?: return
        binding.dfuBottomSheetContinueBtn.setOnClickListener {
            val extras = intent.extras
            // Intent.EXTRA_INTENT holds the next screen given to createIntent. The non-null cast
            // throws if it is absent.
            val nextIntent = extras?.get(Intent.EXTRA_INTENT) as Intent
            startActivity(nextIntent)
            // Finishing removes this screen, so going back from the next screen does not return to
            // the update.
            finish()
        }
        updateState(DfuState.Progress(getString(R.string.dfu_connecting)))
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.keepScreenOn(this, false)
        deviceManager.removeDelegate(this)
        progressListener.dispose()
    }

    /**
     * These scan and connection callbacks only forward to the DeviceEventListener defaults. The
     * screen acts only on a connected device or a found Bluetooth device.
     */
    override fun onDeviceLost(paxDevice: PAXDevice) {
        super<DeviceEventListener>.onDeviceLost(paxDevice)
    }

    override fun onDeviceFound(paxDevice: PAXDevice, rssi: Int) {
        super<DeviceEventListener>.onDeviceFound(paxDevice, rssi)
    }

    override fun onScanStateChanged(isScanning: Boolean) {
        super<DeviceEventListener>.onScanStateChanged(isScanning)
    }

    override fun onConnectionFailed(error: DeviceIdentityResult) {
        super<DeviceEventListener>.onConnectionFailed(error)
    }

    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        // firmwareInstalled turns true on completion, so a connection reported afterwards starts
        // no further download.
        if (!firmwareInstalled) {
            startDownload(connectedDevice)
        }
    }

    /**
     * Set by onDfuCompleted and onUpgradeCompleted. Both discovery paths check it before
     * downloading.
     */
    private var firmwareInstalled = false
    override fun onBluetoothDeviceFound(bluetoothDevice: BluetoothDevice) {
        // Scanning stops at the first Bluetooth device reported. Its model comes from the
        // advertised name, not from a connection.
        deviceManager.stopScanning()
        val model: Model = FirmwareUpdater.modelFromBluetoothName(bluetoothDevice.name)
        if (!firmwareInstalled) {
            startDownloadFor(model, bluetoothDevice)
        }
    }


    /**
     * The connected-device path builds the analytics record from the device's current and target
     * firmware versions. It then fetches the package and flashes it with flashFirmware, using this
     * activity as the upgrade callback. It returns silently when the firmware details extra is
     * missing.
     */
    private fun startDownload(device: ConnectedPaxDevice) {
        val version = device.firmwareVersion?.toString()
        val firmwareDetails =
            intent.getParcelableExtra<FirmwareDetails>(EXTRA_FIRMWARE_DETAILS) ?: return
        pendingRecord =
            AnalyticEvent.firmwareUpdate(
                device.model,
                device.hardwareVersion2,
                version,
                firmwareDetails.version.toString()
            )
        FirmwarePackageLoader(this, device.model, firmwareDetails).fetchPackage()
            .subscribe(
                { firmwareDir: File ->
                    deviceManager.stopScanning()
                    deviceManager.flashFirmware(
                        device,
                        firmwareDir,
                        this@DFUActivity
                    )
                }
            ) {
                // A fetch failure shows the error state, which enables the continue button. The
                // dialog's OK button only dismisses it, and no retry starts.
                updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
                AlertDialog.Builder(this)
                    .setPositiveButton(R.string.Ok, FetchErrorDismissListener).apply {
                        setMessage(R.string.firmware_update_view_error_downloading_update)
                    }
                    .create().show()
            }
            .addTo(progressListener)
    }

    /**
     * The Bluetooth-only path runs the same download as startDownload but with the model derived
     * from the device name. It flashes through updateFirmware and builds no analytics record.
     */
    private fun startDownloadFor(model: Model, device: BluetoothDevice) {
        val firmwareDetails =
            intent.getParcelableExtra<FirmwareDetails>(EXTRA_FIRMWARE_DETAILS) ?: return
        FirmwarePackageLoader(this, model, firmwareDetails).fetchPackage()
            .subscribe(
                { firmwareDir: File ->
                    deviceManager.stopScanning()
                    deviceManager.updateFirmware(
                        model,
                        device,
                        firmwareDir,
                        this@DFUActivity
                    )
                }
            ) {
                updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
                AlertDialog.Builder(this)
                    .setPositiveButton(R.string.Ok, InstallErrorDismissListener).apply {
                        setMessage(R.string.firmware_update_view_error_downloading_update)
                    }
                    .create().show()
            }
            .addTo(progressListener)
    }

    /**
     * These DFU reports already carry a percentage and are shown as they are.
     */
    override fun onProgress(address: String?, percent: Int) {
        updateState(DfuState.Progress(getString(R.string.dfu_uploading), percent))
    }

    override fun onDeviceDisconnecting(address: String?) {
        updateState(DfuState.Progress(getString(R.string.dfu_disconnecting)))
    }

    override fun onDfuAborted(address: String?) {
        updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
    }

    /**
     * Shows the completion animation, marks the firmware as installed, notifies the device
     * manager, and logs pendingRecord when one exists.
     */
    override fun onDfuCompleted(address: String?) {
        updateState(DfuState.Completed)
        firmwareInstalled = true
        deviceManager.notifyDelegate(this)
        pendingRecord?.let(logListener::onStateChanged)

    }

    override fun onDfuProcessStarting(address: String?) {
        updateState(DfuState.Progress(getString(R.string.dfu_validating)))
    }

    override fun onError(address: String?, errorCode: Int, errorType: Int, message: String?) {
        updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
    }

    /**
     * State changes are ignored. The screen is driven only by the start, progress, completion and
     * failure callbacks.
     */
    override fun onStateChanged(
        oldState: UpgradeCallback.UpgradeState?,
        newState: UpgradeCallback.UpgradeState?
    ) {
    }

    override fun onUpgradeCanceled(upgradeState: UpgradeCallback.UpgradeState?) {
        updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
    }

    /**
     * Same completion handling as onDfuCompleted, for the upgrade callback family.
     */
    override fun onUpgradeCompleted() {
        updateState(DfuState.Completed)
        firmwareInstalled = true
        deviceManager.notifyDelegate(this)
        pendingRecord?.let(logListener::onStateChanged)
    }

    override fun onUpgradeFailed(upgradeState: UpgradeCallback.UpgradeState?, error: Exception) {
        updateState(DfuState.Error(getString(R.string.An_error_occurred_try_again)))
    }

    override fun onUpgradeStarted(upgradeEvent: UpgradeEvent) {
        updateState(DfuState.Progress(getString(R.string.dfu_validating)))
    }

    /**
     * The percent is chunkSize divided by globalProgress, times 100; for example, 20 and 80 give
     * 25. With globalProgress 0, a positive chunkSize gives Int.MAX_VALUE after toInt, and 0 over
     * 0 gives 0.
     */
    override fun onUploadProgressChanged(chunkSize: Int, globalProgress: Int, timeTaken: Long) {
        updateState(
            DfuState.Progress(
                getString(R.string.dfu_uploading),
                ((chunkSize.toDouble()) / globalProgress * 100).toInt()
            )
        )
    }

    /**
     * Redraws the bottom sheet for one state. Idle and Error hide views by alpha, so the views
     * keep their layout space, and they re-enable the continue button. Completed and Progress also
     * make the button unclickable, because at alpha 0 it would still accept taps.
     */
    private fun updateState(state: DfuState) {
        // The when is used as an expression through .exhaustive, so a new DfuState subclass
        // without a branch fails to compile.
        when (state) {
            is DfuState.Idle -> {
                binding.dfuBottomSheetTitleTv.text =
                    getString(R.string.bottom_sheet_dfu_complete_title)
                binding.dfuBottomSheetSubtitleTv.alpha = 0f
                binding.dfuBottomSheetProgressBar.alpha = 0f
                binding.dfuBottomSheetProgressTv.alpha = 0f
                binding.dfuBottomSheetContinueBtn.alpha = 1f
                binding.dfuBottomSheetContinueBtn.isClickable = true
            }
            is DfuState.Completed -> {
                // Completed shows the waiting title and a determinate bar. The complete title
                // appears only in Idle, which is reached when the timer ends.
                binding.dfuBottomSheetTitleTv.text =
                    getString(R.string.bottom_sheet_dfu_wait_title)
                binding.dfuBottomSheetSubtitleTv.alpha = 0f
                binding.dfuBottomSheetProgressBar.alpha = 1f
                binding.dfuBottomSheetProgressTv.alpha = 0f
                binding.dfuBottomSheetContinueBtn.alpha = 0f
                binding.dfuBottomSheetContinueBtn.isClickable = false
                binding.dfuBottomSheetProgressBar.visibility = View.VISIBLE
                binding.dfuBottomSheetProgressBar.isIndeterminate = false
                binding.dfuBottomSheetProgressTv.visibility = View.INVISIBLE

                // Fills the progress bar over ten seconds, then shows the final state
                Observable.interval(100, TimeUnit.MILLISECONDS)
                    .take(100)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // interval emits 0, 1, 2 and so on, and take(100) stops after 99, so
                            // the bar reaches 99 before Idle replaces it. observeOn keeps these
                            // view updates on the main thread.
                            binding.dfuBottomSheetProgressBar.progress = it.toInt()
                        },
                        {
                            // A timer error also leads to Idle, so the continue button still
                            // appears.
                            updateState(DfuState.Idle)
                        },
                        {
                            updateState(DfuState.Idle)
                        }
                    )
                    .addTo(progressListener)
            }
            is DfuState.Error -> {
                binding.dfuBottomSheetTitleTv.text = state.errorMessage
                binding.dfuBottomSheetSubtitleTv.alpha = 0f
                binding.dfuBottomSheetProgressBar.alpha = 0f
                binding.dfuBottomSheetProgressTv.alpha = 0f
                binding.dfuBottomSheetContinueBtn.alpha = 1f
                binding.dfuBottomSheetContinueBtn.isClickable = true
            }
            is DfuState.Progress -> {
                binding.dfuBottomSheetTitleTv.text =
                    getString(R.string.bottom_sheet_dfu_progress_title)
                binding.dfuBottomSheetSubtitleTv.visibility = View.VISIBLE
                binding.dfuBottomSheetSubtitleTv.text = state.description
                binding.dfuBottomSheetProgressBar.visibility = View.VISIBLE
                binding.dfuBottomSheetContinueBtn.alpha = 0f
                binding.dfuBottomSheetContinueBtn.isClickable = false
                // A null percent means the step has no measured progress, so the bar spins and the
                // text is hidden. A value such as 42 sets the bar to 42 and shows it through
                // dfu_progress_percent.
                when (state.progressPercent) {
                    null -> {
                        binding.dfuBottomSheetProgressBar.isIndeterminate = true
                        binding.dfuBottomSheetProgressTv.visibility = View.INVISIBLE
                    }
                    else -> {
                        binding.dfuBottomSheetProgressBar.isIndeterminate = false
                        binding.dfuBottomSheetProgressBar.progress = state.progressPercent
                        binding.dfuBottomSheetProgressTv.visibility = View.VISIBLE
                        binding.dfuBottomSheetProgressTv.text = getString(
                            R.string.dfu_progress_percent,
                            state.progressPercent
                        )
                    }
                }
            }
        }.exhaustive
    }

    companion object {

        private const val EXTRA_SHELL_COLOR = "EXTRA_SHELL_COLOR"
        private const val EXTRA_FIRMWARE_DETAILS = "EXTRA_FIRMWARE_DETAILS"

        /**
         * Builds the intent this screen reads: the shell color for the image, the firmware details
         * for both download paths, and the intent the continue button launches.
         */
        fun createIntent(
            context: Context,
            shellColor: ShellColor,
            firmwareDetails: FirmwareDetails,
            nextIntent: Intent
        ): Intent =
            Intent(context, DFUActivity::class.java)
                .putExtra(EXTRA_SHELL_COLOR, shellColor)
                .putExtra(EXTRA_FIRMWARE_DETAILS, firmwareDetails)
                .putExtra(Intent.EXTRA_INTENT, nextIntent)

    }

}
