/*
 * Turns device callbacks, lifecycle events and explicit dispatch calls into DashboardAction
 * objects, then applies each action's events in order to the DeviceManager, the selection state
 * and the DeviceStateDelegate. Every entry point goes through processActions, so all state changes
 * follow one path. The shared state is selectedDevice: the DeviceFilter reads it on each check,
 * the actions are built from it, and setting it saves the device to the repository and its serial
 * to preferences. The DeviceManager is created lazily on first use, and observeLifecycle must be
 * called so that the pause and resume handlers run.
 */
package com.pax.app.dashboard

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.pax.app.App
import com.pax.app.R
import com.pax.app.analytics.Analytics
import com.pax.app.commons.DeviceExtra
import com.pax.app.commons.LifecycleObserverRegistry
import com.pax.app.commons.ParcelHelper
import com.pax.app.dashboard.actions.BluetoothDeviceAction
import com.pax.app.dashboard.actions.ConnectedDeviceAction
import com.pax.app.dashboard.actions.DashboardAction
import com.pax.app.dashboard.actions.DeviceSelectAction
import com.pax.app.dashboard.actions.DeviceSelection
import com.pax.app.dashboard.actions.PaxDeviceAction
import com.pax.app.dashboard.actions.PauseAction
import com.pax.app.dashboard.actions.RemainingDevices
import com.pax.app.dashboard.actions.ResumeAction
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.prefs.Preferences
import com.pax.app.data.prefs.PrefsFactory
import com.pax.app.data.repository.DeviceRepository
import com.pax.app.data.repository.KnownDeviceRepositoryImpl
import com.pax.app.data.sync.DeviceSyncTask
import com.pax.app.device.DeviceResources
import com.pax.app.dfu.DFUActivity
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceFilter
import com.pax.peace.DeviceManager
import com.pax.peace.device.ConnectedDevice
import com.pax.peace.device.PaxDevice
import com.pax.peace.device.SyncableDevice
import com.pax.peace.device.onPropertyChanged
import com.pax.peace.device.serialNumber
import com.pax.peace.firmware.DeviceModel
import com.pax.peace.firmware.DfuTarget
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.Delegates
import org.jetbrains.anko.alert

class DashboardDeviceController(val context: Context,
                                val preferences: Preferences,
                                val knownDeviceRepository: DeviceRepository,
                                private val deviceStateDelegate: DeviceStateDelegate,
                                private val compositeDisposable: CompositeDisposable = CompositeDisposable())
  : LifecycleObserverRegistry, DeviceEventListener {

  private val deviceListener = object : DeviceFilter {
    override fun accept(paxDevice: PaxDevice): Boolean {
      return when {
        // Accept the selected device, or the currently connected one while nothing is selected
        paxDevice.serialNumber() == selectedDevice?.serialNumber -> true
        paxDevice.serialNumber() == deviceManager.currentDevice()?.serialNumber() && selectedDevice == null -> true
        else -> false
      }
    }
  }

  /**
   * Built lazily, so the manager and its filter exist only from the first access, whether that is
   * observeLifecycle or a dispatch call; the filter reads selectedDevice live on each check, not a
   * copy taken here.
   */
  private val deviceManager: DeviceManager by lazy {
    DeviceManager
        .create(context, true).also {
          it.setDeviceFilter(deviceListener)
        }
  }

  /**
   * A change from one value to a different one saves the new device to the repository and stores
   * its serial in preferences. Clearing to null saves no device but stores a null serial.
   * Assigning an equal value does nothing.
   */
  var selectedDevice: KnownDevice? by Delegates.observable<KnownDevice?>(null) { _,
                                                                                 oldDevice,
                                                                                 newDevice ->
    if (oldDevice != newDevice) {
      newDevice?.let { knownDeviceRepository.save(it) }
      preferences.saveSelectedSerialNumber(newDevice?.serialNumber)
    }
  }
    /**
     * Only the SelectDevice and ClearSelection events in processAction change the selection.
     */
    private set

  /**
   * The device may be null; the action gets the current selection and the manager's discovered
   * devices to compare against.
   */
  fun dispatchSelection(device: DeviceExtra<PaxDevice, KnownDevice>?) {
    processActions(DeviceSelection(device, selectedDevice, deviceManager.discoveredDevices()))
  }

  override fun observeLifecycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(this)
    lifecycle.addObserver(deviceManager)
  }

  fun dispatchRemainingDevices(remainingDevices: List<KnownDevice>) {
    processActions(RemainingDevices(remainingDevices, selectedDevice, deviceManager.discoveredDevices()))
  }

  override fun onDeviceConnected(connectedDevice: ConnectedDevice) {
    processActions(ConnectedDeviceAction(selectedDevice, connectedDevice))
  }

  /**
   * Only a SyncableDevice starts a DeviceSyncTask; other device types are ignored. The task is
   * given the shared compositeDisposable, which the ClearSubscriptions event clears.
   */
  private fun syncDevice(context: Context, device: ConnectedDevice) {
    when (device) {
      is SyncableDevice -> DeviceSyncTask(device, PrefsFactory(context), KnownDeviceRepositoryImpl(
          App.get()), Analytics.AnalyticsFactory.create(context), compositeDisposable).let { it.start(0, 0L, it) }
    }
  }

  override fun onPaxDeviceFound(paxDevice: PaxDevice) {
    processActions(PaxDeviceAction(selectedDevice, paxDevice))
  }

  override fun onBluetoothDeviceFound(bluetoothDevice: BluetoothDevice) {
    processActions(BluetoothDeviceAction(bluetoothDevice))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onPause() {
    processActions(PauseAction())
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun refresh() {
    processActions(ResumeAction(selectedDevice, deviceManager.discoveredDevices()))
  }

  /**
   * A null connectedDevice makes isConnected() evaluate to null, which falls to the else branch,
   * so markDisconnected can receive null.
   */
  private fun updateKnownDevice(device: KnownDevice, connectedDevice: ConnectedDevice?) {
    when (connectedDevice?.isConnected()) {
      true -> deviceStateDelegate.markConnected(device, connectedDevice)
      else -> deviceStateDelegate.markDisconnected(device, connectedDevice)
    }
  }

  /**
   * Events run in list order. An event handler may call processActions again, as
   * ObserveDeviceSelection does, and that nested run happens inside the current loop.
   */
  private fun processActions(action: DashboardAction) {
    action.events.forEach { processAction(it) }
  }

  private fun processAction(event: DashboardAction.Event) {
    event.apply {
      when (this) {
        is DashboardAction.Event.Connect -> deviceManager.connect(device)
        is DashboardAction.Event.Disconnect -> deviceManager.disconnect(device)
        DashboardAction.Event.StartScan -> deviceManager.startScan(this@DashboardDeviceController)
        DashboardAction.Event.StopScan -> deviceManager.stopScan(this@DashboardDeviceController)
        DashboardAction.Event.ClearSubscriptions -> compositeDisposable.clear()
        is DashboardAction.Event.SelectDevice -> {
          selectedDevice = device
        }
        DashboardAction.Event.ClearSelection -> selectedDevice = null
        is DashboardAction.Event.UpdateDevice -> {
          // Connection resources are saved only when a connected device is present; the known
          // device's state is updated either way.
          connectedDevice?.apply { DeviceResources.saveConnection(this, device) }
          updateKnownDevice(device, connectedDevice)
        }
        is DashboardAction.Event.DeleteDevice -> deviceStateDelegate.delete(device)
        is DashboardAction.Event.SyncDevice -> syncDevice(context, connectedDevice)
        DashboardAction.Event.ResetStates -> {
          deviceStateDelegate.reset()
        }
        is DashboardAction.Event.ObserveDeviceSelection -> {
          // From now on, every property change on source starts a new DeviceSelectAction built
          // from the selection at that moment.
          source.addObserver(onPropertyChanged {
            processActions(DeviceSelectAction(selectedDevice, source))
          })
        }
        is DashboardAction.Event.ShowDfuAlert -> {
          // INTERNAL gets the same Era target as ERA. The when has no else, so every DeviceModel
          // value must appear here.
          val target = when (model) {
            DeviceModel.ERA -> DfuTarget.Era.create()
            DeviceModel.PAX3 -> DfuTarget.Pax3.create()
            DeviceModel.INTERNAL -> DfuTarget.Era.create()
          }

          context.alert {
            title = context.getString(R.string.dfu_device_found_alert_title,
                DeviceResources.modelInfo(model).marketingName(context))
            positiveButton(R.string.dfu_device_found_alert_positive_button) {
              it.dismiss()
              // Launches DFU for the chosen target with an intent back to the dashboard. The
              // intent carries the selected device as a bundle, or null when nothing is selected.
              context.startActivity(DFUActivity.newIntent(context, target,
                  DashboardActivity.NEW_INTENT(context, selectedDevice?.let { ParcelHelper.toBundle(it) })))
            }
            negativeButton(R.string.dfu_device_found_alert_negative_button) {
              it.dismiss()
            }
          }.show()
        }
        DashboardAction.Event.ResetDevices -> deviceManager.resetDevices()
        DashboardAction.Event.StopConnections -> deviceManager.stopConnections()
      }
    }
  }
}
