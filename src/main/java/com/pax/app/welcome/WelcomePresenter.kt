/*
 * Runs the welcome screen's launch check: it shows loading, asks the startup provider for startup
 * info, then either opens the store listing when a forced update is flagged or loads known devices
 * and routes to the first screen. A failed startup fetch still goes on to the device load, so
 * among the shown paths only a forced update stops routing. The device subscription is added to
 * the CompositeDisposable the presenter is given, and onDestroy only hides loading.
 */
package com.pax.app.welcome

import com.pax.app.BaseApplication
import com.pax.app.data.api.ApiCallback
import com.pax.app.data.api.StartUpProvider
import com.pax.app.data.model.KnownDevice
import com.pax.app.extensions.addTo
import com.pax.app.startup.StartUp
import com.pax.app.devicelog.KnownDeviceStore
import com.pax.app.dialog.PreferenceStore
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WelcomePresenter(private val view: WelcomeView,
                       private val startUpService: StartUpProvider,
                       private val compositeDisposable: CompositeDisposable,
                       private val preferences: PreferenceStore,
                       private val knownDeviceService: KnownDeviceStore,
                       private val firstLaunch: Boolean,
                       private val mainApplication: BaseApplication) {

    fun onDestroy() {
        view.hideLoading()
    }

    fun checkStartUp() {

        view.showLoading()

        startUpService.fetchStartUpInformation(object : ApiCallback<StartUp> {
            override fun onSuccess(response: StartUp) {
                if (response.forceUpdate) {
                    openPlayStore()
                } else {
                    // initExtras runs only on this path; when the startup fetch fails, loading
                    // continues without it.
                    mainApplication.initExtras()
                    loadKnownDevice()
                }
            }

            override fun onFailure(throwable: Throwable, message: String?) {
                loadKnownDevice()
            }
        })
    }

    private fun loadKnownDevice() {
        // Routing happens whichever way the fetch ends: on error the LaunchState is built with no
        // device, so LaunchRouter decides from the preference flags alone.
        knownDeviceService.fetchKnownDevices()
            .subscribe(
                { knownDevices: List<KnownDevice> ->
                    // Find the known device last viewed, else fall back to the last one (none when the list is empty)
                    val knownDevice = knownDevices.firstOrNull { it.serialNumber == preferences.getLastViewedSerialNumber() }
                        ?: knownDevices.lastOrNull()

                    // A non-null device here makes LaunchRouter choose home regardless of the
                    // onboarding flags.
                    val launchState = LaunchState(knownDevice, firstLaunch, preferences)
                    val router = LaunchRouter(launchState)
                    // The Intent is built lazily inside the lambda, because only the view can
                    // supply the Context.
                    view.startActivityFor { context -> router.resolveDestination().createIntent(context) }
                },
                {
                    val launchState = LaunchState(null, firstLaunch, preferences)
                    val router = LaunchRouter(launchState)
                    view.startActivityFor { context -> router.resolveDestination().createIntent(context) }
                })
            .addTo(compositeDisposable)
    }

    private fun openPlayStore() {
        // The store URL is opened through the view's postAction, not called straight from the API
        // callback.
        view.postAction {
            view.openUrl("https://play.google.com/store/apps/details?id=com.pax.app")
        }
    }
}
