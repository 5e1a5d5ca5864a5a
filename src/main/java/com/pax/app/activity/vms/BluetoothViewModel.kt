/*
 * Tracks the app's Bluetooth access state in a BehaviorSubject and publishes it as a Flowable for
 * UI observers. The state is seeded at construction and re-read by refreshState. Events from
 * sendEvent run on the injected scheduler and are dispatched by handleEvent to the permission
 * helper. Only a BeginAccessRequest pushes states from the helper's callback, after reporting each
 * state to analytics. Activity and permission results are forwarded to the helper without emitting
 * anything here.
 */
package com.pax.app.activity.vms

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BluetoothPermissionGate
import com.pax.app.util.BluetoothPermissionGate.BluetoothState
import com.pax.peace.models.Model
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

typealias BluetoothVM = BluetoothViewModel

class BluetoothViewModel(
    application: Application,
    private val bluetoothHelper: BluetoothPermissionGate,
    prefs: PreferenceStore,
    private val analytics: AnalyticsTracker,
    private val scheduler: Scheduler
) : AndroidViewModel(application) {

    /**
     * Holds the latest state, so a new subscriber to results first receives the current value.
     */
    private val resultSubject = BehaviorSubject.create<BluetoothState>()
    /**
     * LATEST backpressure keeps only the newest state for slow consumers, so intermediate states
     * can be dropped.
     */
    val results =
        resultSubject.toFlowable(BackpressureStrategy.LATEST).doOnError { e ->
            Bugsnag.notify(e)
            // The error reaches Bugsnag and analytics, then still propagates to the subscriber.
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                    "bluetoothStatus in BluetoothVM $e", "flowable"
                )
            )
        }


    /**
     * this view model tracks the bluetooth access state of the app
     * UI components call sendEvent to request access and to forward activity and permission results
     */
    init {
        // Seeding here means results emits a state before any event is sent.
        resultSubject.onNext(bluetoothHelper.getState(getApplication()))
    }


    /**
     * creates the view model with the default helper, preferences, analytics and scheduler
     */
    constructor(application: Application) :
            this(
                application,
                BluetoothPermissionGate(),
                SharedPrefsSettingsStore(application),
                AnalyticsTracker.getInstance(application),
                Schedulers.io()
            )

    /**
     * The returned value is the state just emitted, unless a sendEvent emission on the scheduler
     * lands in between.
     */
    fun refreshState(): BluetoothState? {
        resultSubject.onNext(bluetoothHelper.getState(getApplication()))
        return resultSubject.value
    }

    /**
     * Reads the activity-scoped state straight from the helper; nothing is emitted to results.
     */
    fun getBluetoothState(activity: Activity): BluetoothState? = bluetoothHelper.getActivityState(activity)


    /**
     * The inputs that sendEvent accepts, each carrying the activity the helper needs.
     */
    sealed class BluetoothEvent {

        data class BeginAccessRequest(val activity: Activity, val model: Model) : BluetoothEvent()
        data class ActivityResult(val activity: Activity,
                                  val requestCode: Int,
                                  val resultCode: Int,
                                  val data: Intent?) : BluetoothEvent()

        // The lists are copied with toList before they are handed to the helper.
        data class RequestPermissionsResult(val activity: Activity,
                                            val requestCode: Int,
                                            val permissions: List<String>,
                                            val grantResults: List<Int>) : BluetoothEvent()
    }

    /**
     * Shared doOnError consumer that reports to Bugsnag and logs through Timber.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Bugsnag.notify(t)
            Timber.e(t)
        }
    }

    /**
     * handles the event on the injected scheduler, reporting and logging any error
     */
    fun sendEvent(event: BluetoothEvent) {
        // handleEvent runs on the injected scheduler, so helper calls and subject emissions happen
        // on its threads. The subscribe has no error callback, so errors logged here still
        // reach RxJavaPlugins.
        Completable.fromAction{handleEvent(event)}
                .subscribeOn(scheduler).doOnError(ErrorLogger).subscribe()

    }

    /**
     * Calling exhaustive on the when makes it an expression, so the compiler rejects a
     * BluetoothEvent subclass with no branch.
     */
    private fun handleEvent(event: BluetoothEvent) {
        when (event) {
            is BluetoothEvent.BeginAccessRequest -> requestAccess(event)
            is BluetoothEvent.ActivityResult ->
                bluetoothHelper.onActivityResult(event.activity, event.requestCode, resultCode = event.resultCode)
            is BluetoothEvent.RequestPermissionsResult ->
                bluetoothHelper.onRequestPermissionsResult(event.activity, event.requestCode, event.permissions.toList(), event.grantResults.toList(), )

        }.exhaustive
    }

    /**
     * The helper reports the outcome through the lambda, and every branch emits that state after
     * its own analytics call.
     */
    private fun requestAccess(b: BluetoothEvent.BeginAccessRequest)  {
        bluetoothHelper.checkAndRequest(b.activity) { state -> when (state){
                BluetoothState.READY -> {
                    analytics.onStateChanged(AnalyticEvent.bluetoothStatus(true))
                    resultSubject.onNext(state)
                }
                BluetoothState.BLUETOOTH_NOT_SUPPORTED -> {
                    analytics.onStateChanged(AnalyticEvent.bluetoothNotSupported())
                    resultSubject.onNext(state)
                }
                BluetoothState.LOCATION_SERVICE_DISABLED -> {
                    analytics.onEventReceived(AnalyticsEvent.AddDeviceLocationEvent)
                    resultSubject.onNext(state)
                }
                BluetoothState.BLUETOOTH_DISABLED -> {
                    analytics.onEventReceived(AnalyticsEvent.AddDeviceBluetoothEvent)
                    resultSubject.onNext(state)
                }
                // Both permission outcomes report the same status false, the counterpart of
                // READY's true.
                BluetoothState.LOCATION_PERMISSION_REQUIRED,
                BluetoothState.LOCATION_PERMISSION_PERMANENTLY_DENIED-> {
                    analytics.onStateChanged(AnalyticEvent.bluetoothStatus(false))
                    resultSubject.onNext(state)
                }
            }.exhaustive }

    }

}
