/*
 * Runs the settings menu: it logs a screen event on creation, links to the about and help screens,
 * and on a feedback tap builds an email intent from the current device and user data. onCreateView
 * prepares the feedback action as a lambda, and only the click listener invokes it. The lambda
 * reads two activity-scoped view models, takes one value from each, pairs them through
 * DevicesUserCombiner and starts the email activity on the first paired result.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.activity.vms.UserVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentMiscBinding
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.KnownDevice
import com.pax.app.extensions.LazyExtensions
import com.pax.app.feedback.FeedbackEmailBuilder
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.BiFunction

class MiscFragment : Fragment(R.layout.fragment_misc) {

    /**
     * Yields null when the fragment has no context at first access; callers use a safe call.
     */
    private val deviceInfoLazy by LazyExtensions.lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    private var binding: FragmentMiscBinding? = null
    /**
     * Set in onCreateView only when a context exists; if it stays null, tapping the feedback row
     * does nothing.
     */
    private var pendingBackAction: (() -> Unit)? = null
    private fun getDeviceInfo() = deviceInfoLazy
    private val requireBinding: FragmentMiscBinding
        get() = checkNotNull(binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports the AppSettings screen event once per fragment creation, before any view is
        // built.
        getDeviceInfo()?.onEventReceived(
            AnalyticEvent.Factory.Screen.AppSettings
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMiscBinding.inflate(inflater, container, false)

        // The lambda captures ctx but looks up the activity and view models only when invoked, so
        // the data is read at click time, not at view creation.
        context?.let { ctx ->
            pendingBackAction = {
                activity?.let { act ->
                    val devicesLiveData = ViewModelProvider(act).get(DeviceConnectionVM::class.java)
                    // ViewModelProvider on the activity returns the instances shared with other
                    // fragments of that activity.
                    val userModel = ViewModelProvider(act).get(UserVM::class.java)

                    // devicesLiveData and userModel are dropped in to make the LiveData one thing
                    val mostRecentDataLiveData = 
                            Flowable.combineLatest(
                                    devicesLiveData.deviceInfoList.take(1),
                                    userModel.currentUser.take(1),
                                    DevicesUserCombiner
                            )
                    .toLiveData()

                    // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed.
                    // The first emission starts the feedback email intent, then the observer is removed.
                    mostRecentDataLiveData.observe(
                            viewLifecycleOwner,
                            { (device, user) ->
                                mostRecentDataLiveData.removeObservers(viewLifecycleOwner)
                                // Both sources are limited by take(1), so combineLatest emits at
                                // most one pair and this runs at most once per tap; the device may
                                // be null when none is selected.
                                startActivity(
                                        FeedbackEmailBuilder(
                                                ctx,
                                                device,
                                                user.temperatureUnit,
                                                user.uuid
                                        ).createIntent()
                                )
                            }
                    )
                }
            }
        }

        return requireBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.aboutText.setOnClickListener {
            Navigation.findNavController(view).navigate(MiscNavDirections.toAboutAppFragment())
        }

        requireBinding.helpText.setOnClickListener {
            Navigation.findNavController(view).navigate(MiscNavDirections.toHelpFragment())
        }

        requireBinding.feedbackText.setOnClickListener {
            // Each tap runs the lambda again, which creates a new combined stream and a new
            // observer.
            pendingBackAction?.invoke()
        }
    }

    /**
     * Adapts the pairing step to RxJava's BiFunction so combineLatest can use it.
     */
    private object DevicesUserCombiner :
            BiFunction<List<DeviceConnectionViewModel.DeviceInformation>, UserRecord, Pair<KnownDevice?, UserRecord>> {
        override fun apply(
                devices: List<DeviceConnectionViewModel.DeviceInformation>,
                user: UserRecord
        ) =
                combine(devices, user)

        /**
         * Picks the knownDevice of the first entry flagged isSelectedDevice; for example [A
         * unselected, B selected, C selected] gives B's knownDevice, and an empty list or one with
         * no flagged entry gives null.
         */
        fun combine(
                devices: List<DeviceConnectionViewModel.DeviceInformation>,
                user: UserRecord
        ) =
                Pair(devices.firstOrNull { it.isSelectedDevice }?.knownDevice, user)
    }
}
