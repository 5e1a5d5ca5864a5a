/*
 * Shows the stored location record of one device, picked by a LookupDevice action, as screen
 * state, and handles the switch that enables location storing and the opening of that location in
 * a maps app. The serial subject drives fmpGpsState, which recomputes whenever the device record
 * or the current user changes. setEnabled reads the same subject, so the switch does nothing until
 * a device has been looked up.
 */
package com.pax.app.activity.vms

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.model.Region
import com.pax.app.util.UserPodViewModel
import com.pax.peace.DeviceManager
import com.pax.peace.models.Model
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.IOException
import java.util.Date

typealias FindMyPaxGpsVM = FindMyPaxGpsViewModel

/**
 * Last location the app stored for one device, and the switch that lets the app store it.
 */
class FindMyPaxGpsViewModel(
    application: Application,
    private val deviceManager: DeviceManager,
    private val analytics: AnalyticsTracker,
    private val deviceDao: DeviceRecordDao,
    private val userUtil: UserPodViewModel,
    private val ioScheduler: Scheduler
) : AndroidViewModel(application) {

    constructor(application: Application) : this(
        application,
        DeviceManager.getInstance(application),
        AnalyticsTracker.getInstance(application),
        AccountsDatabase.getInstance(application).deviceDao(),
        UserPodViewModel(
            AccountsDatabase.getInstance(application).accountDao(),
            AnalyticsTracker.getInstance(application),
            Schedulers.io()
        ),
        Schedulers.io()
    )

    data class FindMyPaxGpsState(
        val isUserAnonymous: Boolean,
        val deviceModel: Model,
        val isEnabled: Boolean,
        val isDeviceConnected: Boolean,
        val lastKnownLocation: Pair<Double, Double>?,
        val displayAddress: String?,
        val imgUrl: String?,
        val lastKnownTime: Date?,
        val lastKnownPlatform: ClientPlatform?,
        val region: Region
    )

    sealed class Action {
        data class LookupDevice(val deviceSerialNumber: String) : Action()
        object EnableFmp : Action()
        object DisableFmp : Action()
        data class OpenMaps(val context: Context, val location: Pair<Double, Double>, val toast: Toast) : Action()
    }

    /**
     * Has no initial value, so fmpGpsState emits nothing before the first LookupDevice.
     */
    private val serial = BehaviorSubject.create<String>()

    /**
     * switchMap drops the previous device's query when a new serial arrives, and empty query
     * results are filtered out, so a serial without a record leaves the state silent.
     */
    val fmpGpsState: Flowable<FindMyPaxGpsState> = serial.toFlowable(BackpressureStrategy.LATEST)
        .switchMap { serialNumber ->
            Flowable.combineLatest(userUtil.currentUserFlow, deviceDao.fetchDevice(serialNumber).subscribeOn(ioScheduler).filter { it.isNotEmpty() }) { user, devices ->
                val device = devices.first()
                FindMyPaxGpsState(
                    isUserAnonymous = user.isAnonymous,
                    deviceModel = device.model,
                    isEnabled = device.fmpGpsEnabled == true,
                    isDeviceConnected = deviceManager.connectedDevice?.serialNumber == serialNumber,
                    lastKnownLocation = device.lastKnownLocation,
                    displayAddress = device.lastKnownLocation?.let { addressOf(it) ?: "${it.first}, ${it.second}" },
                    imgUrl = null,
                    lastKnownTime = device.lastKnownLocationTime,
                    lastKnownPlatform = device.lastKnownLocationPlatform,
                    region = user.regionEnum ?: Region.US
                )
            }
        }

    val fmpGpsEnabled: Flowable<Boolean> = fmpGpsState.map { it.isEnabled }.distinctUntilChanged()

    fun submitAction(action: Action) {
        when (action) {
            is Action.LookupDevice -> serial.onNext(action.deviceSerialNumber)
            Action.EnableFmp -> setEnabled(true)
            Action.DisableFmp -> setEnabled(false)
            is Action.OpenMaps -> {
                analytics.onEventReceived(AnalyticsEvent.FindMyPaxGpsViewMapEvent)
                val (latitude, longitude) = action.location
                // For location (37.5, -122.1) the URI is "geo:37.5,-122.1?q=37.5,-122.1", which
                // asks a maps app to drop a pin at that point.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    action.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // The toast is shown when no installed app handles the geo URI.
                    action.toast.show()
                }
            }
        }
    }

    private fun setEnabled(enabled: Boolean) {
        // Before any lookup there is no serial, and the request is dropped without logging
        // analytics.
        val serialNumber = serial.value ?: return
        analytics.onEventReceived(if (enabled) AnalyticsEvent.FindMyPaxGpsEnableEvent else AnalyticsEvent.FindMyPaxGpsDisableEvent)
        // The dao write runs on the io scheduler; the new value reaches the screen through
        // fmpGpsState when the record query emits again.
        Completable.fromAction { deviceDao.updateEnabled(serialNumber, enabled) }
            .subscribeOn(ioScheduler)
            .subscribe({}, LogErrorConsumer)
    }

    @Suppress("DEPRECATION")
    private fun addressOf(location: Pair<Double, Double>): String? = try {
        // Only one result is requested and its first address line is used; a null or empty result
        // gives null.
        Geocoder(getApplication<Application>()).getFromLocation(location.first, location.second, 1)
            ?.firstOrNull()?.getAddressLine(0)
    } catch (e: IOException) {
        null
    }
}
