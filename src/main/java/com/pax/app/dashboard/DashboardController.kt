/*
 * Turns device state reports from a DashboardDeviceController into screens and menus on a
 * DashboardView, while also setting the version label, the dashboard items and the offline notice.
 * The device controller is created with this object as its DashboardListener; selectDevice and
 * observeLifecycle pass requests and lifecycle to it, and it answers through onDeviceConnected,
 * onDeviceReady, onNoDevice or onDeviceAvailable. Each answer builds a DashboardViewState with its
 * callbacks, then posts it and a fresh menu listener to the UI thread. One CompositeDisposable is
 * handed to the callback and menu objects and cleared on every pause.
 */
package com.pax.app.dashboard

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.design.widget.NavigationView
import android.view.MenuItem
import com.pax.app.R
import com.pax.app.analytics.AnalyticsEvents
import com.pax.app.analytics.DeviceDataSource
import com.pax.app.commons.DeviceExtra
import com.pax.app.commons.LifecycleObserverRegistry
import com.pax.app.commons.wrap
import com.pax.app.commons.wrapPaxDevice
import com.pax.app.dashboard.items.DashboardViewStateBuilder
import com.pax.app.dashboard.viewmodel.ColorBrightnessViewModel
import com.pax.app.dashboard.viewmodel.ConnectedDeviceViewModel
import com.pax.app.dashboard.viewmodel.DeviceAvailableViewModel
import com.pax.app.dashboard.viewmodel.DeviceDialogData
import com.pax.app.dashboard.viewmodel.DisconnectedInfo
import com.pax.app.dashboard.viewmodel.HapticsViewModel
import com.pax.app.dashboard.viewmodel.LockedInfo
import com.pax.app.dashboard.viewmodel.deviceInfoDialog
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.TempMeasurement
import com.pax.app.data.model.VersionMapping
import com.pax.app.data.model.VideoTutorial
import com.pax.app.data.preferences.Preferences
import com.pax.app.data.repository.DeviceRepository
import com.pax.app.devices.DeviceMenuController
import com.pax.app.menu.DeviceMenuActions
import com.pax.app.utils.getBatteryCriticalLevel
import com.pax.app.utils.getDisplayMode
import com.pax.app.utils.isFirmwareOutdated
import com.pax.app.utils.latestFirmwareVersion
import com.pax.peace.device.ColorBrightnessPaxDevice
import com.pax.peace.device.ConnectedPaxDevice
import com.pax.peace.device.HapticsPaxDevice
import com.pax.peace.device.PaxDevice
import com.pax.peace.device.StandardPaxDevice
import com.pax.peace.utils.NetworkUtils
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.runOnUiThread

/**
 * Acts as both lifecycle observer and DashboardListener, so the same instance receives
 * pause/resume events and the device state callbacks built by its own device controller.
 */
class DashboardController(
        val context: Context,
        val view: DashboardView,
        val preferences: Preferences,
        val analytics: DeviceDataSource,
        val knownDeviceRepository: DeviceRepository,
        private val versionMapping: VersionMapping
) : LifecycleObserverRegistry, DashboardListener {
    /**
     * Shared by every DeviceCallbacks and DeviceMenuController built here; clear() on pause
     * empties it but, unlike dispose(), keeps it usable after the next resume.
     */
    private val disposable by lazy { CompositeDisposable() }

    /**
     * Created on first use by selectDevice, observeLifecycle or a device-selection callback, and
     * given this controller as its listener so its results come back into the on* methods below.
     */
    private val dashboardDeviceController by lazy {
        DashboardDeviceController(context, preferences, knownDeviceRepository, this)
    }

    /**
     * The outcome does not return here; it comes later through one of the listener callbacks.
     */
    fun selectDevice(device: DeviceExtra<out PaxDevice, KnownDevice>) {
        dashboardDeviceController.onDeviceSelected(device)
    }

    /**
     * Registers this controller first and then lets the device controller add its own observers to
     * the same lifecycle.
     */
    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        dashboardDeviceController.observeLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // The version label uses a fixed name and number passed as arguments to the string
        // resource, not values read at run time.
        val versionInformation = context.getString(R.string.main_menu_app_version, "3.0.9", 121)
        view.setVersion(versionInformation)
        view.refreshView()

        // Items are rebuilt on every resume; video clicks go through navigateToVideo to gain the
        // base URL, while website and shop links go straight to the view.
        DashboardViewStateBuilder(::navigateToVideo, view::navigateToWebsite,
                view::navigateToOnlineShop).build().also { view.setDashboardItems(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // Drops every subscription held in the shared container when the screen pauses; later
        // callbacks can add to it again.
        disposable.clear()
    }

    /**
     * Only the offline case is handled: gaining focus while connected, or losing focus, changes
     * nothing on screen.
     */
    fun onConnectivityChanged(hasFocus: Boolean) {
        if (hasFocus && !NetworkUtils.isConnected())
            view.showOffline()
    }

    /**
     * A null connected device leaves the current dashboard state and menu untouched.
     */
    override fun onDeviceConnected(knownDevice: KnownDevice, connectedPAXDevice: ConnectedPaxDevice?) {
        if (connectedPAXDevice != null) {
            val tempMeasurement = preferences.getTempMeasurement()
            val deviceInfo = DeviceInfo(connectedPAXDevice)
            // When the callback reports the remaining known devices, they are forwarded to the
            // device controller through updateDevices.
            val deviceActions = DeviceCallbacks(context, disposable, preferences, analytics, knownDeviceRepository) { remaining: List<KnownDevice> ->
                updateDevices(wrapPaxDevice(connectedPAXDevice.paxDevice), remaining)
            }
            val selectKnownDeviceFunctionRef: (KnownDevice) -> Unit = { device ->
                dashboardDeviceController.onDeviceSelected(wrap(device))
            }
            // Here the known device fills both device arguments, whereas onDeviceReady passes null
            // for the second; the add-device and select callbacks route back into this controller.
            val deviceMenuController = DeviceMenuController(context, knownDevice, knownDevice, disposable, knownDeviceRepository, ::onAddDeviceClick, selectKnownDeviceFunctionRef)
            val trackManageDevice = {
                analytics.track(AnalyticsEvents.manageDeviceClicked(knownDevice.model, knownDevice.serialNumber))
            }
            val trackFeedback = {
                analytics.track(AnalyticsEvents.feedbackClicked(knownDevice.model, knownDevice.serialNumber))
            }
            val firmwareVersion = knownDevice.firmwareVersion
            // Without a firmware version no update is ever offered; otherwise the installed
            // version is compared with the latest one mapped for this model.
            val shouldUpdateFirmware = if (firmwareVersion != null) {
                isFirmwareOutdated(firmwareVersion, versionMapping.latestFirmwareVersion(knownDevice.model))
            } else {
                false
            }

            // Battery critical level and display mode are read each time the info dialog is
            // opened, not when the state is built.
            val showInfoFunctionRef = {
                val batteryCriticalLevel = context.getBatteryCriticalLevel()
                deviceInfoDialog(
                        DeviceDialogData(knownDevice, connectedPAXDevice.paxDevice, batteryCriticalLevel, context.getDisplayMode()),
                        context
                ).show()
            }
            // The three view models share the same set of callbacks; only the view-model type and
            // wrapping state differ by device class.
            val showManageDevicesFunctionRef: () -> Unit = deviceMenuController::onManageDevicesClick
            // One dashboard state per kind of connected device
            val uiModel: DashboardViewState.Device = when (connectedPAXDevice) {
                is StandardPaxDevice -> DashboardViewState.Device.Connected(ConnectedDeviceViewModel(
                        context = context,
                        analytics = analytics,
                        connectedDevice = connectedPAXDevice,
                        deviceInfo = deviceInfo,
                        deviceActions = deviceActions,
                        tempMeasurement = tempMeasurement,
                        shouldUpdateFirmware = shouldUpdateFirmware,
                        showInfo = showInfoFunctionRef,
                        showManageDevices = showManageDevicesFunctionRef,
                        trackManageDevice = trackManageDevice,
                        trackFeedback = trackFeedback
                ))
                is HapticsPaxDevice -> DashboardViewState.Device.Haptics(
                        HapticsViewModel(
                                context = context,
                                analytics = analytics,
                                paxDevice = connectedPAXDevice,
                                deviceInfo = deviceInfo,
                                deviceActions = deviceActions,
                                tempMeasurement = tempMeasurement,
                                shouldUpdateFirmware = shouldUpdateFirmware,
                                showInfo = showInfoFunctionRef,
                                showManageDevices = showManageDevicesFunctionRef,
                                trackManageDevice = trackManageDevice,
                                trackFeedback = trackFeedback
                        )
                )
                is ColorBrightnessPaxDevice -> DashboardViewState.Device.ColorBrightness(
                        ColorBrightnessViewModel(
                                context = context,
                                analytics = analytics,
                                paxDevice = connectedPAXDevice,
                                deviceInfo = deviceInfo,
                                deviceActions = deviceActions,
                                tempMeasurement = tempMeasurement,
                                shouldUpdateFirmware = shouldUpdateFirmware,
                                showInfo = showInfoFunctionRef,
                                showManageDevices = showManageDevicesFunctionRef,
                                trackManageDevice = trackManageDevice,
                                trackFeedback = trackFeedback
                        )
                )
            }

            // View calls are posted to the UI thread so this callback can be invoked from any
            // thread.
            context.runOnUiThread {
                view.showDashboardState(uiModel)
                // A new menu listener is built with each state so the feedback link matches the
                // current device and temperature unit.
                view.showMenu(DeviceMenuListener(knownDevice, tempMeasurement))
            }
        }
    }

    /**
     * Shows the disconnected state for a known device that is not currently connected.
     */
    override fun onDeviceReady(knownDevice: KnownDevice) {
        val tempMeasurement = preferences.getTempMeasurement()
        val selectKnownDeviceFunctionRef = fun(device: KnownDevice) {
            dashboardDeviceController.onDeviceSelected(wrap(device))
        }
        val deviceMenuController = DeviceMenuController(context, knownDevice, null, disposable, knownDeviceRepository, ::onAddDeviceClick, selectKnownDeviceFunctionRef)

        // Same forwarding as the connected case, but the device is wrapped from the known-device
        // record since no live device exists.
        val updateKnownDevice = fun(remainingKnownDevices: List<KnownDevice>) {
            updateDevices(wrap(knownDevice), remainingKnownDevices)
        }
        val deviceActions = DeviceCallbacks(context, disposable, preferences, analytics, knownDeviceRepository, updateKnownDevice)
        val trackPurchase = {
            analytics.track(AnalyticsEvents.purchaseClicked(knownDevice.model, knownDevice.serialNumber))
        }
        val trackDownloadManual = {
            analytics.track(AnalyticsEvents.downloadManualClicked(knownDevice.model, knownDevice.serialNumber))
        }
        // The manage-devices action comes from the menu controller, so managing devices behaves
        // the same as from the connected screen.
        val disconnectedInfo = DisconnectedInfo(knownDevice, deviceActions,
                deviceMenuController::onManageDevicesClick, trackPurchase, trackDownloadManual)

        context.runOnUiThread {
            view.showDashboardState(DashboardViewState.Disconnected(disconnectedInfo))
            view.showMenu(DeviceMenuListener(knownDevice, tempMeasurement))
        }
    }

    /**
     * With no device, the menu is built without a device and the dashboard shows the locked state.
     */
    override fun onNoDevice() {
        val tempMeasurement = preferences.getTempMeasurement()
        // The locked action calls setState with the flags false, true, true; onAddDeviceClick uses
        // the same call with the second flag false and clears the view first.
        val lockedInfo = LockedInfo { view.setState(false, true, true) }

        context.runOnUiThread {
            view.showDashboardState(DashboardViewState.Locked(lockedInfo))
            view.showMenu(DeviceMenuListener(null, tempMeasurement))
        }
    }

    /**
     * Unlike the connected case, no DeviceCallbacks or DeviceMenuController is built, so this
     * state only offers the two tracked actions.
     */
    override fun onDeviceAvailable(knownDevice: KnownDevice, connectedPAXDevice: ConnectedPaxDevice) {
        val tempMeasurement = preferences.getTempMeasurement()
        val trackPrimaryAction = {
            analytics.track(AnalyticsEvents.availableDevicePrimaryClicked(knownDevice.model, knownDevice.serialNumber))
        }
        val trackSecondaryAction = {
            analytics.track(AnalyticsEvents.availableDeviceSecondaryClicked(knownDevice.model, knownDevice.serialNumber))
        }
        val availableViewModel = DeviceAvailableViewModel(knownDevice, connectedPAXDevice, analytics, trackPrimaryAction, trackSecondaryAction)

        context.runOnUiThread {
            view.showDashboardState(DashboardViewState.Available(availableViewModel))
            view.showMenu(DeviceMenuListener(knownDevice, tempMeasurement))
        }
    }

    private fun navigateToVideo(tutorial: VideoTutorial) {
        // Plain concatenation: base "b/" and tutorial url "v.mp4" give "b/v.mp4"; no separator is
        // inserted or removed.
        val url = preferences.getBaseUrl() + tutorial.url
        view.playVideo(url)
    }

    private fun onAddDeviceClick() {
        // The view is cleared before the state change so the next screen starts empty.
        view.clear()
        view.setState(false, false, true)
    }

    /**
     * Passes only the remaining list on; the device controller decides which state to report next.
     */
    private fun updateDevices(connectedPAXDevice: DeviceExtra<out PaxDevice, KnownDevice>, remainingKnownDevices: List<KnownDevice>) {
        dashboardDeviceController.dispatchRemainingDevices(remainingKnownDevices)
    }

    /**
     * Inner class so menu clicks can reach the controller's view and context.
     */
    private inner class DeviceMenuListener(knownDevice: KnownDevice?, tempMeasurement: TempMeasurement) : NavigationView.OnNavigationItemSelectedListener {
        /**
         * Built once per listener from the device and unit given at construction; a null device is
         * passed through as is.
         */
        private val actions = DeviceMenuActions(context, knownDevice, tempMeasurement)
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Item ids not listed here are ignored.
            when (item.itemId) {
                R.id.nav_settings -> view.showSettings()
                R.id.nav_shop_pax_devices -> view.navigateToOnlineShop()
                R.id.nav_help -> view.showHelp()
                R.id.nav_find_store -> view.showStores()
                R.id.nav_feedback -> view.navigateToWebsite(actions.feedback)
                R.id.nav_about -> view.showAbout()
            }
            // Returning false tells NavigationView not to show the clicked item as selected.
            return false
        }
    }
}
