package com.pax.app.util

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker

/**
 * Flexible in-app update through Play: [onAvailable] when an update can be downloaded, [onReady]
 * once it is downloaded and waits to be installed. The result of the update flow comes back to the
 * activity with request code [REQUEST_CODE].
 */
class AppUpdateController(
    private val activity: Activity,
    private val analytics: AnalyticsTracker,
    private val onAvailable: (AppUpdateInfo) -> Unit,
    private val onReady: () -> Unit,
    private val manager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
) {
    companion object {
        const val REQUEST_CODE = 12345
    }

    private val listener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                analytics.onEventReceived(AnalyticsEvent.InAppUpdateDownloadedEvent)
                onReady()
            }
            InstallStatus.INSTALLING -> analytics.onEventReceived(AnalyticsEvent.InAppUpdateInstallingEvent)
            InstallStatus.FAILED -> analytics.onEventReceived(AnalyticsEvent.InAppUpdateFailedEvent)
            InstallStatus.CANCELED -> analytics.onEventReceived(AnalyticsEvent.InAppUpdateCanceledEvent)
            else -> Unit
        }
    }

    init {
        manager.registerListener(listener)
    }

    fun checkForUpdates() {
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                onReady()
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                analytics.onEventReceived(AnalyticsEvent.InAppUpdatePromptedEvent)
                onAvailable(info)
            }
        }
    }

    fun onAvailableAccepted(info: AppUpdateInfo) {
        analytics.onEventReceived(AnalyticsEvent.InAppUpdateStartedEvent)
        manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
    }

    fun onAvailableDeclined() {
        analytics.onEventReceived(AnalyticsEvent.InAppUpdateDeclinedEvent)
    }

    fun onReadyAccepted() {
        manager.completeUpdate()
    }

    fun onReadyDeclined() {
        analytics.onEventReceived(AnalyticsEvent.InAppUpdateDeclinedEvent)
    }

    fun handleActivityResult(resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) analytics.onEventReceived(AnalyticsEvent.InAppUpdateDeclinedEvent)
    }

    fun release() {
        manager.unregisterListener(listener)
    }
}
