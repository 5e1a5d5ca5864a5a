/*
 * Runs a device-finding screen. When the view is created it logs a screen event, observes two
 * streams from the fragment-scoped FindMyPaxSignalVM (connection state and scan data), and
 * dispatches StartFinding with the serial number and shell colour from the navigation arguments.
 * The connection state decides which panels are visible. Once connected, the control panel's
 * callbacks send further actions to the same view model. Results go back to the previous
 * back-stack entry as savedStateHandle flags before navigating up. onPause and onResume send Pause
 * and Resume, and onResume may also show an onboarding dialog.
 */
package com.pax.app.fragments.device

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pax.app.extensions.toLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxGpsViewModel
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentFindMyPaxBinding
import com.pax.app.m.b.fmp.FmpSignalOnboardingDialog
import com.pax.app.extensions.lazyNone
import com.pax.app.util.AnnouncementManager
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.extensions.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class FindMyPaxFragment : Fragment(R.layout.fragment_find_my_pax) {

    /**
     * The analytics tracker is resolved lazily from the context and is null when the fragment has
     * no context, so every use goes through a safe call.
     */
    private val device by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private var binding: FragmentFindMyPaxBinding? = null
    /**
     * This non-null accessor is valid only between onCreateView and onDestroyView; outside that
     * window it throws.
     */
    private val requireBinding get() = binding!!

    private val navArgs by navArgs<FindMyPaxFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        device?.onEventReceived(AnalyticEvent.Factory.Screen.PaxBeacon)

        binding = FragmentFindMyPaxBinding.inflate(inflater, container, false)

        // ViewModelProvider(this) scopes the view model to this fragment, so the later lookups in
        // onPause, onResume and the control callbacks all get this same instance.
        val vm =
            ViewModelProvider(this).get(FindMyPaxSignalVM::class.java)

        // Both observers are bound to viewLifecycleOwner, so they stop before onDestroyView clears
        // binding and requireBinding would throw.
        vm.getFindFlowable().toLiveData()
            .observe(viewLifecycleOwner) { updateState(it) }
        vm.getDataFlowable().toLiveData()
            .observe(viewLifecycleOwner) { showSignalStrength(it) }

        // This runs on every onCreateView, so a recreated view dispatches StartFinding again.
        vm.dispatch(
            FindMyPaxSignalVM.Action.StartFinding(
                navArgs.deviceSerialNumber,
                navArgs.shellColorResId
            )
        )

        return requireBinding.getRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point requireBinding throws, which is why every view access is confined to
        // the view lifecycle.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // This is paired with the Resume dispatch in onResume, so the view model is told whenever
        // the fragment leaves or re-enters the resumed state.
        ViewModelProvider(this)
            .get(FindMyPaxSignalVM::class.java)
            .dispatch(FindMyPaxSignalVM.Action.Pause)
    }

    override fun onResume() {
        super.onResume()

        ViewModelProvider(this)
            .get(FindMyPaxSignalVM::class.java)
            .dispatch(FindMyPaxSignalVM.Action.Resume)

        // The outer context only gates the request. Inside subscribe the context is read again,
        // because the announcement can arrive after the fragment has lost its context.
        context?.let { context ->
            val announcementManager = AnnouncementManager()

            // Onboarding messages
            announcementManager.getAnnouncement(
                AnnouncementManager.AnnouncementLocation.FIND_MY_PAX_SIGNAL_PAGE,
                context
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { announcement ->
                    this@FindMyPaxFragment.context?.let { ctx ->
                        when (announcement) {
                            is AnnouncementManager.Announcement.FindMyPaxOnBoarding -> {
                                // The dialog only appears for the FindMyPaxOnBoarding
                                // announcement. Every other announcement type is ignored.
                                FmpSignalOnboardingDialog(
                                    ctx,
                                    navArgs.shellColorResId
                                ).show()
                                // The shown announcement is handed back to the manager right after
                                // the dialog is displayed.
                                announcementManager.dismissAnnouncement(
                                    announcement,
                                    ctx
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The header shows no icon, and its callback navigates up the navigation graph.
        requireBinding.signalHeader.setIcon(PaxHeader2.Icon.NONE) {
            view.findNavController().navigateUp()
        }
    }

    private fun showSignalStrength(state: FindMyPaxSignalVM.ScanState) {
        requireBinding.signalStrengthView.setInfo(state)
    }

    @SuppressLint("ShowToast")
    private fun updateState(state: FindMyPaxSignalVM.FindMyPaxGpsState) {

        // Connected shows the controls, battery and signal views and hides the failure view.
        // AttemptingConnection keeps the signal view, leaves the controls in the layout but
        // invisible, and hides the failure view. Any other state hides the signal view and shows
        // the failure view.
        val isConnected = state is FindMyPaxSignalVM.FindMyPaxGpsState.Connected
        val attemptingConnection = state is FindMyPaxSignalVM.FindMyPaxGpsState.AttemptingConnection

        requireBinding.controlsView.visibility = if (isConnected) View.VISIBLE else View.INVISIBLE
        requireBinding.batteryIv.visibility = if (isConnected) View.VISIBLE else View.INVISIBLE
        requireBinding.batteryTv.visibility = if (isConnected) View.VISIBLE else View.INVISIBLE
        requireBinding.connectionFailedView.visibility =
            if (!isConnected && !attemptingConnection) View.VISIBLE else View.GONE
        requireBinding.signalStrengthView.visibility =
            if (isConnected || attemptingConnection) View.VISIBLE else View.GONE

        when (state) {
            is FindMyPaxSignalVM.FindMyPaxGpsState.ConnectionIssues,
            is FindMyPaxSignalVM.FindMyPaxGpsState.ConnectionTimeout -> {

                requireBinding.connectionFailedView.visibility = View.VISIBLE
                // The first callback retries by dispatching ContinueScanning with the shell
                // colour. The second receives a value that is passed, together with the context
                // and a prepared toast, to the fragment-scoped FindMyPaxGpsViewModel as OpenMaps.
                requireBinding.connectionFailedView.bindState(
                    state,
                    {
                        ViewModelProvider(this)
                            .get(FindMyPaxSignalVM::class.java)
                            .dispatch(FindMyPaxSignalVM.Action.ContinueScanning(navArgs.shellColorResId))
                    },
                    {
                        // The toast is only built here and handed over with the action; nothing in
                        // this file calls show on it.
                        context?.let { ctx ->
                            val toast = Toast.makeText(
                                ctx,
                                ctx.getString(R.string.fmp_no_maps_app),
                                Toast.LENGTH_LONG
                            )
                            ViewModelProvider(this)
                                .get(FindMyPaxGpsViewModel::class.java)
                                .submitAction(
                                    FindMyPaxGpsViewModel.Action.OpenMaps(
                                        ctx,
                                        it,
                                        toast
                                    )
                                )
                        }
                    }
                )
            }
            is FindMyPaxSignalVM.FindMyPaxGpsState.AttemptingConnection -> {
            }
            is FindMyPaxSignalVM.FindMyPaxGpsState.Connected -> {
                // The flag is set to true on every Connected emission. The Stop and Found paths
                // below reset it to false before leaving.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "key findMyPax",
                    true
                )
                // Each Connected emission rebinds the controls with fresh callbacks, so each
                // callback captures the latest state.
                showControls(state)
            }
        }.exhaustive
    }

    private fun showControls(state: FindMyPaxSignalVM.FindMyPaxGpsState.Connected) {

        // A single lookup is shared by every callback below; it is the same fragment-scoped
        // instance used in onCreateView.
        val vm: FindMyPaxSignalVM = ViewModelProvider(this).get(FindMyPaxSignalVM::class.java)

        requireBinding.controlsView.bind(
            state,
            {
                vm.dispatch(FindMyPaxSignalVM.Action.UpdateHaptics(it))
            },
            {
                vm.dispatch(FindMyPaxSignalVM.Action.UpdateLeds(it))
            },
            {
                vm.dispatch(FindMyPaxSignalVM.Action.UpdateLock(it))
            },
            {
                // STOP
                vm.dispatch(FindMyPaxSignalVM.Action.Stop)

                // deviceLocked comes from the state captured at the last bind. The lock suggestion
                // is flagged to the previous screen only when that state was unlocked.
                if (!state.deviceLocked) {
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "key LockSuggestion",
                        true
                    )
                }

                // The flag is cleared before navigateUp, so the previous screen reads false once
                // it becomes visible again.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "key findMyPax",
                    false
                )

                findNavController().navigateUp()
            },
            {
                // FOUND: play the celebration video, then leave
                vm.dispatch(
                    FindMyPaxSignalVM.Action.DeviceFound(navArgs.gpsEnabled)
                )

                // When the navigation arguments say GPS is off, the previous screen is flagged to
                // show its GPS upsell.
                if (!navArgs.gpsEnabled) {
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "key GPS UPSELL",
                        true
                    )
                }

                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "key findMyPax",
                    false
                )

                context?.let { ctx ->
                    val vv = requireBinding.explosionVideo
                    // An android.resource URI is built from the package name and the raw resource
                    // id.
                    vv.setVideoURI(
                        Uri.parse(
                            "android.resource://${ctx.packageName}/" +
                                    "${R.raw.celebration}"
                        )
                    )
                    // Both completion and error clear the flag and navigate up, so the screen
                    // closes whether or not the video plays. Returning true from the error
                    // listener marks the error as handled, which stops VideoView from showing its
                    // own error dialog.
                    vv.setOnCompletionListener {
                        findNavController().previousBackStackEntry?.savedStateHandle?.set(
                            "key findMyPax",
                            false
                        )
                        findNavController().navigateUp()
                    }
                    vv.setOnErrorListener { _, _, _ ->
                        findNavController().previousBackStackEntry?.savedStateHandle?.set(
                            "key findMyPax",
                            false
                        )
                        findNavController().navigateUp()
                        true
                    }
                    // The video starts fully transparent and fades to opaque over 500 ms while
                    // playback begins.
                    vv.visibility = View.VISIBLE
                    vv.alpha = 0f
                    vv.start()
                    vv.animate().setDuration(500).alpha(1f).start()
                }
            }
        )

        // batt
        val level = requireBinding.batteryIv.drawable
        // The battery value is used unchanged as the drawable level and as the label; for example,
        // battery 40 gives level 40 and the text "40%".
        level.level = state.battery
        requireBinding.batteryTv.text = "${state.battery}%"
    }
}
