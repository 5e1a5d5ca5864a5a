/*
 * Hosts the bottom-navigation screen and connects it to the device, user, connection and Bluetooth
 * view models. Their Rx streams are either turned into LiveData observed against this activity's
 * lifecycle or collected in one CompositeDisposable that onDestroy clears. The selected-pod icon
 * is redrawn when the icon state emits and again when the destination changes, because its border
 * width depends on the destination. Connected-device updates and destination changes post
 * connection actions unless a pairing screen is showing. Bluetooth problems become dialogs whose
 * results are forwarded back to BluetoothViewModel. Deep links wait for the first user record, and
 * a saved flag lets a recreated activity replay a launch link that never got one.
 */
package com.pax.app.activity

import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.pax.app.App
import com.pax.app.R
import com.pax.app.activity.lifecycle.LogsExtractor
import com.pax.app.activity.vms.BluetoothViewModel
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.activity.vms.DfuState
import com.pax.app.activity.vms.NotificationViewModel
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.binding.SecretBottomNavBinding
import com.pax.app.devicelog.EraLogRepository
import com.pax.app.devicelog.InternalLogRepository
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.addTo
import com.pax.app.extensions.toLiveData
import com.pax.app.transform.BorderTransformation
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.AppUpdateController
import com.pax.app.util.BluetoothPermissionGate
import com.pax.app.util.BluetoothPermissionGate.BluetoothState
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.DeepLinkHandler
import com.pax.app.util.DialogHelper
import com.pax.app.util.FirestoreRx
import com.pax.app.util.PodNfcReader
import com.pax.app.util.RatingPrompt
import com.pax.app.util.ReminderNotifier
import com.pax.app.util.applyNewTaskFlags
import com.pax.peace.DeviceManager
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import org.jetbrains.anko.dip
import timber.log.Timber

class BottomNavActivity : AppCompatActivity() {
    /**
     * Set first in onCreate and shared with the update controller, the deep-link handler and
     * notification tracking.
     */
    private lateinit var analytics: AnalyticsTracker

    /**
     * Created on first use, which may happen inside the Rx error handler installed in onCreate.
     */
    private val bugsnag by lazy { BugsnagHolder.getInstance(applicationContext) }
    private lateinit var navController: NavController
    private lateinit var deviceVM: DeviceViewModel
    private lateinit var userVM: UserViewModel
    private lateinit var bluetoothVM: BluetoothViewModel
    /**
     * Built in onCreate before the layout is inflated; its two callbacks show the update banner
     * through binding.
     */
    private lateinit var updateManager: AppUpdateController

    /**
     * Holds the retention-test flag and start date that onResume reads and writes.
     */
    private lateinit var preferences: PreferenceStore
    /**
     * onDestroy clears it, which disposes the notification and deep-link subscriptions added here.
     */
    private val disposables = CompositeDisposable()
    /** True while the launching intent's deep link waits for the user record. */
    private var launchLinkPending = false
    private lateinit var binding: SecretBottomNavBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        analytics = AnalyticsTracker.get(this)
        // Process-wide hook for Rx errors that no subscriber can receive; it is set before
        // super.onCreate, and each new instance of this activity replaces the previous handler.
        RxJavaPlugins.setErrorHandler {
            bugsnag.leaveBreadcrumb("Unhandled Rx Exception encountered")
            Timber.e(it, "Unhandled Rx Exception")
            bugsnag.notify(it)
        }
        super.onCreate(savedInstanceState)
        ActivityUtils.setStatusBarThemeToCurrentMode(this, ActivityUtils.isInDarkMode(this))

        // Register for AppUpdateEvents
        updateManager = AppUpdateController(
            this,
            analytics,
            { handleAppUpdateAvailable(it) },
            { handleAppUpdateReady() }
        )
        // start ReminderNotifier
        val reminder = ReminderNotifier()
        // setUp runs before any reminder can be shown from the notification stream below.
        reminder.setUp(this)

        // Each emitted notification list is shown as a reminder on the computation scheduler;
        // errors are reported and logged instead of reaching the global handler.
        ViewModelProvider(this)
            .get(NotificationViewModel::class.java)
            .getNotifications()
            .observeOn(Schedulers.computation())
            .subscribe({
                reminder.showReminder(this, it)
            }, {
                bugsnag.notify(it)
                Timber.e(it)
            })
            .addTo(disposables)

        binding = SecretBottomNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = findNavController(R.id.fragNavHost)
        binding.bottomNavigation.setupWithNavController(navController)
        binding.bottomNavigation.apply {
            // A null tint list makes the bar draw its icons in their own colours instead of a
            // selection tint.
            itemIconTintList = null
        }

        preferences = SharedPrefsSettingsStore(this)
        val manager = DeviceManager.get(application)
        val extractor = LogsExtractor(
            application,
            manager,
            preferences,
            AnalyticsTracker.get(this),
            EraLogRepository(App.get()),
            InternalLogRepository(App.get()),
            AccountsDatabase.getInstance(App.get()).deviceDao()
        )

        lifecycle.addObserver(extractor)


        userVM = ViewModelProvider(this)
            .get(UserViewModel::class.java)
        // onResume dispatches this again, so a fresh start checks the user state twice.
        userVM.dispatch(
            UserViewModel.UserAction.CheckUserState
        )

        deviceVM = ViewModelProvider(this)
            .get(DeviceViewModel::class.java)

        // The same LogsExtractor instance is registered with the lifecycle above and handed to
        // DeviceViewModel here.
        deviceVM.dispatch(DeviceViewModel.Action.MonitorLogs(extractor))



        // Each emission shows a new rating prompt.
        deviceVM
            .ratingPromptEvents()
            .toLiveData()
            .observe(this, Observer {
                RatingPrompt().show(this)
            })

        val iconLiveData = deviceVM
            .iconState()
            .toLiveData()
        // The owner is a wrapper whose lifecycle is this activity's own, so the observer starts
        // and stops with the activity.
        iconLiveData
            .observe(
                object : LifecycleOwner {
                    override val lifecycle: Lifecycle get() = this@BottomNavActivity.lifecycle
                }, Observer {
                    updateBottomNavIcon(it, navController.currentDestination)
                })

        // Each location fix starts or stops polling through dispatchDeviceStatus.
        deviceVM
        .locationFix()
        .toLiveData()
        .observe(this, Observer {
            dispatchDeviceStatus(it)
        })

        val connectionVM = ViewModelProvider(this).get(DeviceConnectionViewModel::class.java)
        // Only connected entries are kept, and distinctUntilChanged drops a list equal to the
        // previous one, so handleKnownDeviceInfo runs only when the connected set changes.
        connectionVM
            .deviceInfoList
            .map(ConnectedDeviceFilter)
            .distinctUntilChanged()
            .toLiveData()
            .observe(object : LifecycleOwner {
                override val lifecycle: Lifecycle get() = this@BottomNavActivity.lifecycle
            }, Observer(this::handleKnownDeviceInfo))

        // DfuDeviceFilter lets only DFUDeviceFound states reach this observer, which offers the
        // firmware-update prompt.
        connectionVM
            .deviceState
            .filter(DfuDeviceFilter)
            .toLiveData()
            .observe(this, Observer {
                when (it) {
                    is DfuState.DFUDeviceFound -> DialogHelper.showDfuPrompt(this, it) {
                        Timber.i("Attempting to kick off DFU for ${it.model}")
                        // Accepting opens the DFU screen with the shell colour, the firmware
                        // details and an intent back to this activity with new-task flags applied.
                        this.startActivity(
                            DFUActivity.createIntent(
                                this,
                                it.shellColor,
                                it.firmwareDetails,
                                Intent(
                                    this,
                                    BottomNavActivity::class.java
                                ).apply { applyNewTaskFlags() }
                            )
                        )
                    }
                    else -> {
                        // Do nothing
                    }
                }
            })

        bluetoothVM =
            ViewModelProvider(this)
                .get(BluetoothViewModel::class.java)

        navController.addOnDestinationChangedListener(NavController.OnDestinationChangedListener { _, destination, _ ->
            Timber.i("[BNA] dest: $destination")
            // Any destination outside the pairing flow asks the connection model to resume the
            // last device; pairing screens post nothing.
            if (!pairingDestinationIds.contains(destination.id)) {
                connectionVM.postAction(DeviceConnectionViewModel.Action.ResumeLastDevice)
            }
            // Before the icon stream has emitted, the default logo is drawn so that the border
            // still follows the new destination.
            val action = iconLiveData.value ?: DeviceViewModel.BannerAction.PaxLogo
            updateBottomNavIcon(action, destination)
            ActivityUtils.setStatusBarThemeToCurrentMode(this, ActivityUtils.isInDarkMode(this))
        })

        // The intent that created the activity is handled here; later ones arrive through
        // onNewIntent. A recreated activity has handled its intent already, unless its link was
        // still waiting for the user record.
        if (savedInstanceState?.getBoolean(LAUNCH_LINK_PENDING) != false) handleDeepLink(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreation while the launch link still waits for the user record replays
        // it from onCreate.
        outState.putBoolean(LAUNCH_LINK_PENDING, launchLinkPending)
    }

    override fun onDestroy() {
        super.onDestroy()
        updateManager.release()
        // A deep link still waiting for the user record is dropped here; if the activity is being
        // recreated, launchLinkPending has already been saved.
        disposables.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // ViewModelProvider returns the same BluetoothViewModel instance for this activity, so this is
        // the one held in bluetoothVM.
        ViewModelProvider(this)
            .get(BluetoothViewModel::class.java)
            .sendEvent(
                BluetoothViewModel.BluetoothEvent.RequestPermissionsResult(
                    this,
                    requestCode,
                    permissions.toList(),
                    grantResults.toList()
                )
            )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored. setIntent is not called, so getIntent still returns the
        // launching intent and handleDeepLink treats this intent as not launching.
        intent?.let(this::handleDeepLink)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including the 55003 and 55004 settings returns, is forwarded to
        // BluetoothViewModel first.
        ViewModelProvider(this)
            .get(BluetoothViewModel::class.java)
            .sendEvent(
                BluetoothViewModel.BluetoothEvent.ActivityResult(
                    this,
                    requestCode,
                    resultCode,
                    data
                )
            )

        // Pass the update request result on to the update manager
        if (requestCode == 12345) {
            // Only request code 12345 is passed on here, and BluetoothViewModel has still received
            // it above.
            updateManager.handleActivityResult(resultCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // The user state is checked again each time the activity returns to the foreground.
        userVM.dispatch(
            UserViewModel.UserAction.CheckUserState
        )

        // The update check runs on every resume.
        updateManager.checkForUpdates()

        // The retention flag and start date are read before the start date is stored below, so on the
        // first resume this listener still gets a null date.
        App.get().firestoreRX.listen(
            this,
            FirestoreRx.Documents.RatingConfig::class,
            preferences.isRetentionTestComplete(),
            preferences.getRetentionTestStartDate()
        ) {
            // The callback only marks the test complete; after that, the start date below is never
            // written again.
            preferences.setRetentionTestComplete(true)
        }

        // Store the start date once if none is set yet
        if (preferences.getRetentionTestStartDate() == null) {
            // This needs both an unset date and an incomplete test, so a test completed without a
            // date never gets one.
            if(preferences.isRetentionTestComplete().not()){
                preferences.setRetentionTestStartDate(Date())
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Regaining focus, for example after a system dialog or a settings screen closes,
            // tells the connection model that the Bluetooth state may have changed.
            ViewModelProvider(this).get(DeviceConnectionViewModel::class.java).postAction(
                DeviceConnectionViewModel.Action.BluetoothStateChanged
            )
        }
    }

    private fun handleAppUpdateAvailable(appUpdateInfo: AppUpdateInfo) {
        // The first argument is false here and true in handleAppUpdateReady; accept and decline go
        // to the matching update-controller calls.
        binding.appUpdateView.show(false, {
            updateManager.onAvailableAccepted(appUpdateInfo)
        }, {
            updateManager.onAvailableDeclined()
        })
    }

    private fun dispatchDeviceStatus(locationFix: DeviceViewModel.LocationFix) {
        // The result is compared with true, so anything else stops polling.
        if (locationFix.shouldPoll() == true) {
            deviceVM.dispatch(
                DeviceViewModel
                    .Action
                    .StartLocationPolling
            )
        } else deviceVM.dispatch(
            DeviceViewModel
                .Action
                .StopLocationPolling
        )
    }

    private fun handleAppUpdateReady() {
        binding.appUpdateView.show(true, {
            updateManager.onReadyAccepted()
        }, {
            updateManager.onReadyDeclined()
        })
    }

    private fun handleKnownDeviceInfo(deviceInfoList: List<DeviceConnectionViewModel.DeviceInformation>) {
        // Only the first connected device is considered; an empty list does nothing.
        val deviceInfo = deviceInfoList.firstOrNull() ?: return
        // A missing current destination counts as outside pairing, so handling continues.
        val inDeviceFragment = findNavController(R.id.fragNavHost).currentDestination?.let {
            pairingDestinationIds.contains(it.id)
        } ?: false
        if (inDeviceFragment) {
            return
        }
        // A device in disconnected mode that cannot connect stops scanning and gets no Bluetooth
        // prompt.
        if (deviceInfo.isDisconnectedMode() && !deviceInfo.isConnectable()) {
            ViewModelProvider(this).get(DeviceConnectionViewModel::class.java)
                .postAction(DeviceConnectionViewModel.Action.StopScanning)
            return
        }

        when (deviceInfo.bluetoothStatus) {
            // READY resumes the last device, the same action the destination listener posts.
            BluetoothState.READY ->
                ViewModelProvider(this)
                    .get(DeviceConnectionViewModel::class.java)
                    .postAction(DeviceConnectionViewModel.Action.ResumeLastDevice)
            BluetoothState.LOCATION_PERMISSION_REQUIRED -> {
                // This state is read again from BluetoothViewModel for this activity instead of
                // using the device entry; a null result shows nothing.
                bluetoothVM.getBluetoothState(this)?.let(::handlePermissionState)
            }
            else -> {
                // Every other state goes straight to its prompt.
                handlePermissionState(deviceInfo.bluetoothStatus)
            }
        }
    }

    companion object {
        /**
         * Bundle key under which launchLinkPending survives recreation.
         */
        private const val LAUNCH_LINK_PENDING = "launchLinkPending"

        /**
         * Destinations where the destination listener posts no resume and where
         * handleKnownDeviceInfo returns early.
         */
        val pairingDestinationIds = setOf(
            R.id.selectDeviceFragment,
            R.id.shakeToPairFragment,
            R.id.nameDeviceFragment
        )

        /**
         * Destinations that draw the selected-pod icon with the thicker border; the set includes
         * all three pairing screens.
         */
        private val deviceDestinationIds = setOf(
            R.id.deviceFragment,
            R.id.connectedDeviceEraFragment,
            R.id.disconnectedDeviceFragment,
            R.id.selectDeviceFragment,
            R.id.grantAccessFragment,
            R.id.shakeToPairFragment,
            R.id.nameDeviceFragment,
            R.id.productUsageFragment,
            R.id.deviceEmailFragment,
            R.id.educationalVideoFragment,
            R.id.connectedDeviceSettingsFragment,
            R.id.connectedDevicePAXFragment
        )
    }

    private fun updateBottomNavIcon(
        bannerState: DeviceViewModel.BannerAction,
        navigation: NavDestination?
    ) {
        // Wider border on the device screens
        val selectedItemWidth = dip(
            if (navigation?.let { deviceDestinationIds.contains(it.id) } ?: false) 4 else 1
        ).toFloat()

        val colorBlack = ContextCompat.getColor(
            this, R.color.black
        )

        // Bitmap request whose model is chosen in the when below and whose options are added
        // afterwards.
        val request = Glide.with(this)
            .asBitmap()
        when (bannerState) {
            // Casting to Int? selects Glide's load overload for a resource id; each fixed
            // BannerAction maps to its own drawable, and BrandIcon loads its own icon.
            DeviceViewModel.BannerAction.PaxLogo -> request.load(R.drawable.ic_bottom_nav_pax_default as Int?)
            DeviceViewModel.BannerAction.Open -> request.load(R.drawable.ic_bottom_nav_pax_locked as Int?)
            DeviceViewModel.BannerAction.Hide -> request.load(R.drawable.ic_bottom_nav_pax_heating as Int?)
            DeviceViewModel.BannerAction.Show -> request.load(R.drawable.ic_bottom_nav_pax_cooling as Int?)
            DeviceViewModel.BannerAction.Dismiss -> request.load(R.drawable.ic_bottom_nav_pax_ready as Int?)
            is DeviceViewModel.BannerAction.BrandIcon -> request.apply { load(bannerState.icon) }
        }.exhaustive

        // Cached on disk in both source and transformed form; the image is cut to a circle and
        // then given the black border, and the placeholder also stands in when loading fails.
        request
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .transform(
                CircleCrop(),
                BorderTransformation(selectedItemWidth, colorBlack)
            )
            .placeholder(R.drawable.brand_logo_placeholder)
            .error(R.drawable.brand_logo_placeholder)
            .into(binding.selectedPodLoadingIv)
    }

    /**
     * Turns a Bluetooth state into the matching prompt; READY shows nothing. Results for 55003 and
     * 55004 come back through onActivityResult, and results for 55002 through
     * onRequestPermissionsResult. Both forward them to BluetoothViewModel.
     */
    private fun handlePermissionState(state: BluetoothState) {
        when (state) {
            // Dismisses the dialog, then opens location settings; the return arrives as 55004.
            BluetoothState.LOCATION_SERVICE_DISABLED -> DialogHelper.showLocationServiceDisabled(this) {
                it.dismiss()
                val intent = Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
                startActivityForResult(intent, 55004)
            }
            BluetoothState.LOCATION_PERMISSION_REQUIRED -> DialogHelper.showLocationPermissionRequired(this) {
                // Requests the permissions that BluetoothPermissionGate lists and dismisses the
                // dialog after the request is made.
                ActivityCompat.requestPermissions(
                    this,
                    BluetoothPermissionGate.requiredPermissions(),
                    55002
                )
                it.dismiss()
            }
            BluetoothState.LOCATION_PERMISSION_PERMANENTLY_DENIED -> DialogHelper.showLocationPermissionDenied(this) {
                // Opens this app's details page in settings through a package URI, since the
                // permission can no longer be requested in the app.
                it.dismiss()
                //invoke details settings
                val uri = Uri.fromParts("package", this.packageName, null)

                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                        uri
                    )
                startActivityForResult(intent, 55003)
            }
            // These two states only show a dialog; no result comes back.
            BluetoothState.BLUETOOTH_DISABLED -> DialogHelper.showBluetoothDisabled(this)
            BluetoothState.BLUETOOTH_NOT_SUPPORTED -> DialogHelper.showBluetoothNotSupported(this)
            BluetoothState.READY -> Unit
        }.exhaustive
    }

    private fun handleDeepLink(intent: Intent) {
        // NFC tag intents are read against the nav controller and still go through the steps
        // below.
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            PodNfcReader(
                this,
                navController
            ).read(intent)
        }

        // Each extra maps to an enum entry by serverVal; an unknown or absent value gives null,
        // and tracking needs both values.
        val notificationType = intent.getStringExtra("deeplinkType")?.let {
            AnalyticEvent.Factory.LogAndroidNotification.NotificationType.values().firstOrNull { type -> type.serverVal == it }
        }
        val notificationAction = intent.getStringExtra("deeplinkAction")?.let {
            AnalyticEvent.Factory.LogAndroidNotification.NotificationAction.values().firstOrNull { action -> action.serverVal == it }
        }
        if (notificationType != null && notificationAction != null) {
            analytics.track(
                AnalyticEvent.Factory.LogAndroidNotification(notificationType, notificationAction)
            )
        }
        Timber.i("Handling deeplink : notification type/action ($notificationType/$notificationAction), path : ${intent.dataString}")


        // A new handler is built for each intent handled.
        val handler = DeepLinkHandler(
            navController,
            analytics,
            this
        )

        // The identity check is true only for the intent that started this activity, which is the
        // only one the flag tracks across recreation.
        val launching = intent === this.intent
        if (launching) launchLinkPending = true
        // take(1) handles the link once, with the first user record, on the main thread; the flag
        // is cleared just before DeepLinkConsumer runs.
        userVM.user()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (launching) launchLinkPending = false }
            .subscribe(DeepLinkConsumer(intent, handler))
            .addTo(disposables)
    }
}
