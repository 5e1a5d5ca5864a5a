/*
 * Drives the device-control screen for an Era-family device that is already connected, turning
 * reactive streams into view updates, navigation and analytics events. onCreateView subscribes
 * each DeviceViewModel stream (activity-scoped, shared with other screens) to one bind method, and
 * subscribes the fragment-scoped PodViewModel to the review prompt. bindPodDetails feeds that
 * PodViewModel a strain lookup, and its result comes back through showReviewPrompt.
 * bindLockedState hides the control panels while the lock overlay is up, and the other bind
 * methods check that overlay so a later update does not show them again. Announcements are
 * requested in onResume and dropped in onPause.
 */
package com.pax.app.fragments.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.activity.vms.DeviceViewModel.DeviceState
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.DeviceModel
import com.pax.app.analytics.ViewSection
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticEvent.Factory
import com.pax.app.binding.ConnectedDeviceEraBinding
import com.pax.app.dialog.announcement.FuelGageAnnouncementDialog
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.dialog.announcement.FmpDeviceAnnouncementDialog
import com.pax.app.extensions.lazyInit
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.app.fragments.pods.ProductNavigationFragment
import com.pax.app.pods.PodDetailsState
import com.pax.app.picker.DosePicker
import com.pax.app.picker.EraPicker
import com.pax.app.device.createFirmwareAlertDialog
import com.pax.app.ui.view.straindetails.StrainReviewPromptView
import com.pax.app.util.AnnouncementManager
import com.pax.app.widgets.drawer.DrawerControlDialView
import com.pax.app.widgets.drawer.DrawerHeaderView
import com.pax.app.widgets.drawer.DrawerLockedView
import com.pax.app.widgets.drawer.DrawerPodDetailsView
import com.pax.app.widgets.drawer.DrawerSessionProgressView
import com.pax.app.widgets.drawer.DrawerTemperatureDetailsView
import com.pax.app.widgets.drawer.DrawerUpdateBannerView
import com.pax.app.widgets.drawer.PodState
import com.pax.app.widgets.drawer.state.ControlDialViewModel
import com.pax.app.widgets.drawer.state.ControlState
import com.pax.app.widgets.drawer.state.HeaderViewModel
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.models.Model
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

class ConnectedDeviceEraFragment : Fragment(R.layout.fragment_connected_device_era) {

    /**
     * Non-null only between onCreateView and onDestroyView, which clears it so the fragment does
     * not keep the view tree alive after its view is gone.
     */
    private var binding: ConnectedDeviceEraBinding? = null
    private val navArgs: DeviceFragmentArgs by navArgs()
    /**
     * Analytics tracker taken from the current context; it is nullable, so every call site uses ?.
     * and skips the event when no tracker is available.
     */
    private val deviceController: Lazy<AnalyticsTracker?> = lazyInit { context?.let { AnalyticsTracker.getInstance(it) } }

    /**
     * Throws if called outside the onCreateView–onDestroyView window, so callbacks that can run
     * later must reach it only while the view exists.
     */
    private fun getBinding() = binding!!

    private fun getHeader(): DrawerHeaderView = getBinding().connectedDeviceEraHeader
    private fun getLockedView(): DrawerLockedView = getBinding().connectedDeviceEraLocked
    private fun getPodDetailsView(): DrawerPodDetailsView = getBinding().connectedDeviceEraExpandedPodDetails
    private fun removeReviewPrompt() {
        // Removes the review prompt that showReviewPrompt adds at runtime under
        // R.id.review_prompt; it does nothing when no prompt is present or the view is gone.
        view?.findViewById<View>(R.id.review_prompt)?.let { (view as ViewGroup).removeView(it) }
    }
    private fun getSessionControlView(): DrawerSessionProgressView = getBinding().connectedDeviceEraExpandedSessionControl
    private fun getTemperatureDetails(): DrawerTemperatureDetailsView = getBinding().connectedDeviceEraExpandedTemperatureDetails
    private fun getTemperatureControlView(): DrawerControlDialView = getBinding().connectedDeviceEraExpandedTemperatureControl

    /**
     * Resolves the same activity-scoped DeviceViewModel used in onCreateView; it is null once the
     * fragment is detached, so dispatches from late callbacks are skipped.
     */
    private val viewModel get() = activity?.let { ViewModelProvider(it as AppCompatActivity).get(DeviceViewModel::class.java) }

    private fun getUpdateBannerView(): DrawerUpdateBannerView = getBinding().connectedDeviceEraExpandedUpdateBanner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ConnectedDeviceEraBinding.inflate(inflater, container, false)

        // The provider is keyed on the activity, so device state is shared with other screens and
        // survives this fragment being recreated.
        val vmProv = ViewModelProvider(activity as AppCompatActivity)
        val deviceVM = vmProv.get(DeviceViewModel::class.java)
        deviceVM.apply {
            // filter plus take(1) sends the device-controls screen event at most once per view,
            // for the first connected state only.
            deviceState.filter { it is DeviceState.Connected }
                    .take(1)
                    .toLiveData()
                    .observe(viewLifecycleOwner) {
                        deviceController.value?.onStateChanged(Factory.Screen.DeviceScreen.DeviceControls(
                            (it as DeviceState.Connected).device.model))
                    }
            // Every device state goes to setupConnectedDevice, which may leave this screen when
            // the device no longer fits it.
            deviceState.toLiveData().observe(viewLifecycleOwner) {
                setupConnectedDevice(it)
            }

            headerFlow.toLiveData().observe(viewLifecycleOwner) { bindHeader(it) }

            // Logs the notification-bell view event once per view, on the first header that
            // reports charging.
            headerFlow.filter { it.isCharging == true }
                    .take(1)
                    .toLiveData()
                    .observe(viewLifecycleOwner) {
                        deviceController.value?.onStateChanged(Factory.isOptInAppEvent(Factory.UserNotification.NotificationBell(Factory.UserNotification.Action.VIEW)))
                    }

            temperatureFlow.toLiveData().observe(viewLifecycleOwner) {
                getTemperatureDetails().apply {
                    bind(it)
                }
            }

            controlDialFlow.toLiveData().observe(viewLifecycleOwner) {
                bindTemperature(it)
            }

            sessionFlow.toLiveData().observe(viewLifecycleOwner) {
                bindSessionControl(it)
            }

            podDetailsFlow.toLiveData().observe(viewLifecycleOwner) {
                bindPodDetails(it)
            }

            lockedFlow.toLiveData().observe(viewLifecycleOwner) {
                bindLockedState(it)
            }

            firmwareBannerFlow.toLiveData().observe(viewLifecycleOwner){
                bindUpdateBanner(it)
            }

            // Logs the firmware banner view event once per view, when an upgrade first becomes
            // available.
            firmwareBannerFlow.filter { it is DrawerUpdateBannerView.UpdateBannerViewModel.UpgradeAvailable }
                    .take(1)
                    .toLiveData()
                    .observe(viewLifecycleOwner) {
                        deviceController.value?.onStateChanged(Factory.isOptInAppEvent(Factory.UserNotification.FirmwareUpgradeBanner(Factory.UserNotification.Action.VIEW)))
                    }
        }


        // Scoped to this fragment rather than the activity; bindPodDetails dispatches to this same
        // instance, and its strain results come back here.
        val podVM = ViewModelProvider(this).get(PodViewModel::class.java)
        podVM.strainDetailsFlowable.toLiveData().observe(viewLifecycleOwner){
            showReviewPrompt(it, getBinding().root)
        }


        // All observers above use viewLifecycleOwner, so they stop when the view is destroyed and
        // are set up again the next time a view is created.
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh manager is built on every resume, so the announcement check runs each time the
        // screen returns to the foreground.
        showAnnouncement(AnnouncementManager())
    }

    /**
     * Holds the pending announcement request so onPause and the next showAnnouncement call can
     * cancel it.
     */
    private var announcementDisposable: Disposable? = null

    override fun onPause() {
        announcementDisposable?.dispose()
        announcementDisposable = null
        super.onPause()
    }

    /**
     * The subscription is disposed in onPause and requested again in onResume; each dialog
     * callback still checks view before navigating, as the dialog can outlive the view.
     */
    @SuppressLint("CheckResult")
    private fun showAnnouncement(manager: AnnouncementManager) {
        // The captured context is reused by the dialogs and by dismissAnnouncement below.
        val context = context ?: return
        // Cancels any earlier request first, so at most one announcement subscription is active.
        announcementDisposable?.dispose()
        announcementDisposable = manager.getAnnouncement(AnnouncementManager.AnnouncementLocation.DEVICE_PAGE, context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both upsell kinds show the same dialog; isRegistered tells it which kind.
                    // Only the logged-out kind supplies the value held in email.
                    val isRegistered = it is AnnouncementManager.Announcement.FindMyPaxUpsell
                    if (isRegistered || it is AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell) {
                        // For FindMyPaxUpsell this is null, so the sign-up and log-in callbacks
                        // below record their analytics event but do not navigate.
                        val email = (it as? AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell)?.anonymousUserUUID
                        FmpDeviceAnnouncementDialog(context, isRegistered,
                                {
                                    if (view != null) {
                                        deviceController.value?.onEventReceived(AnalyticsEvent.AnnouncementAction("device page"))
                                        // Opens device management for the serial number this
                                        // screen was opened with, not the one in the latest device
                                        // state.
                                        safeNav(ConnectedDeviceEraFragmentDirections.actionToUserNavigation(
                                                UserNavigationFragment.User.ManageDevice(navArgs.serialNumber)))
                                    }
                                },
                                {
                                    if (view != null) {
                                        deviceController.value?.onEventReceived(AnalyticsEvent.AnnouncementAction("device page (sign up)"))
                                        if (email != null) {
                                            safeNav(ConnectedDeviceEraFragmentDirections.actionToAuthNavigation(
                                                    AuthNavigationFragment.Authentication.SignUp(email, "era device screen")))
                                        }
                                    }
                                },
                                {
                                    if (view != null) {
                                        deviceController.value?.onEventReceived(AnalyticsEvent.AnnouncementAction("device page (login)"))
                                        if (email != null) {
                                            safeNav(ConnectedDeviceEraFragmentDirections.actionToAuthNavigation(
                                                    AuthNavigationFragment.Authentication.LogIn(email, "era device screen")))
                                        }
                                    }
                                }
                        ).show()
                    } else if (it is AnnouncementManager.Announcement.LowPodAlert) {
                        // A low-pod alert is logged as shown before its dialog opens.
                        deviceController.value?.onEventReceived(AnalyticsEvent.DeviceAnnouncementShown)
                        FuelGageAnnouncementDialog(context).show()
                    }
                    // Runs for every announcement that arrives, including kinds neither branch
                    // handles.
                    manager.dismissAnnouncement(it, context)
                }, { error -> Timber.e(error) })
    }

    private fun bindHeader(it: HeaderViewModel) {
        // The header is made visible on its first bind.
        getHeader().visibility = View.VISIBLE
        // Callbacks in order: disconnect the device, open settings for the header's serial number,
        // and open notifications.
        getHeader().bind(it,
                { viewModel?.dispatch(DeviceViewModel.Action.Disconnect) },
                { safeNav(ConnectedDeviceEraFragmentDirections.actionToDeviceSettings(it.deviceSerialNumber)) },
                {
                    // The bell click is logged only while the header reports charging, matching
                    // the view event logged in onCreateView.
                    if (it.isCharging == true) {
                        deviceController.value?.onStateChanged(Factory.isOptInAppEvent(Factory.UserNotification.NotificationBell(Factory.UserNotification.Action.CLICK)))
                    }
                    safeNav(ConnectedDeviceEraFragmentDirections.actionToNotifications())
                }
        )
    }

    private fun bindTemperature(it: ControlDialViewModel) {
        val temperatureDetails = getTemperatureDetails()
        getTemperatureControlView().apply {
            // Stays invisible while the lock overlay is shown, so a temperature update cannot
            // bring the dial back over it.
            visibility = if (getLockedView().visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            // The dial also drives the plus and minus buttons that belong to the temperature
            // details view. Requested changes go to the view model, while the current UI value is
            // only shown in the details text.
            bind(it,
                    temperatureDetails.minusButton, temperatureDetails.plusButton,
                    { safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(ProductNavigationFragment.Product.Search(true))) },
                    { safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(ProductNavigationFragment.Product.Search(true))) },
                    { newTempData -> viewModel?.dispatch(DeviceViewModel.Action.UpdateDeviceTemperature(newTempData.newValue, newTempData.source, newTempData.snapPoint)) },
                    { uiTemp -> temperatureDetails.setTemperature(uiTemp.newValue) },
                    {
                        // The strain link navigates only when the dial state has a strain id.
                        it.strainId?.let { strainId ->
                            safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(
                                    ProductNavigationFragment.Product.Strain(strainId)))
                        }
                    }
            )
        }
    }

    private fun bindUpdateBanner(banner: DrawerUpdateBannerView.UpdateBannerViewModel) {
        // The lambda runs when the banner is clicked; it bails out if the fragment has lost its
        // context by then.
        getUpdateBannerView().bind(banner) {
            val context = context ?: return@bind

            when (banner) {
            is DrawerUpdateBannerView.UpdateBannerViewModel.UpgradeAvailable ->
                createFirmwareAlertDialog(banner.updater, context) {
                    // the fragment may have been detached while the dialog was open
                    if (this@ConnectedDeviceEraFragment.context == null) return@createFirmwareAlertDialog
                    // The click event is logged only when the user confirms in the firmware
                    // dialog, not when the banner is tapped.
                    deviceController.value?.onStateChanged(Factory.isOptInAppEvent(Factory.UserNotification.FirmwareUpgradeBanner(Factory.UserNotification.Action.CLICK)))
                    safeNav(ConnectedDeviceEraFragmentDirections.actionToFirmwareUpdate(banner.updater.paxDevice, banner.updater.shellColor, banner.updater.latestFirmwareDetails)
                    )
                }.show()
            // A hidden banner has no click action.
            DrawerUpdateBannerView.UpdateBannerViewModel.Hidden -> Unit
        }
        }
    }

    private fun bindLockedState(it: Pair<Boolean, Int>) {
        // first says whether the device is locked; second is handed to the lock view as its icon.
        val isLocked = it.first

        getPodDetailsView().apply {
            // INVISIBLE rather than GONE keeps the panel's layout space, so the screen does not
            // reflow while locked.
            visibility = if (isLocked) View.INVISIBLE else View.VISIBLE
        }

        getTemperatureDetails().apply {
            visibility = if (isLocked) View.INVISIBLE else View.VISIBLE
        }

        getTemperatureControlView().apply {
            visibility = if (isLocked) View.INVISIBLE else View.VISIBLE
        }

        getSessionControlView().apply {
            visibility = if (isLocked) View.INVISIBLE else View.VISIBLE
        }

        getLockedView().apply {
            // The lock overlay is removed from layout with GONE when unlocked, unlike the panels
            // it covers.
            visibility = if (isLocked) View.VISIBLE else View.GONE
            setLockIcon(it.second)
        }
    }

    private fun bindPodDetails(it: PodState) {
        getPodDetailsView().apply {
            // Keeps the pod panel hidden while the lock overlay is up.
            visibility = if (getLockedView().visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            // Both callbacks act only for a known pod: the first opens its strain page, the second
            // its certificate of analysis; each logs an event first.
            bind(it,
                    { (it as? PodState.KnownPod)?.strainId?.let { name ->
                        deviceController.value?.onStateChanged(Factory.launch(name, it.podSerialNumber))
                        safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(ProductNavigationFragment.Product.Strain(name, it.podSerialNumber)))
                    } },
                    { (it as? PodState.KnownPod)?.let {pod ->
                        deviceController.value?.onStateChanged(AnalyticEvent.AnalyticsEvents.clickBatchInfo(pod.strainId, false))
                        safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(ProductNavigationFragment.Product.CertificateOfAnalysis(pod.strainId, pod.podSerialNumber))
                        )
                    } }
            )
        }
        if (it is PodState.KnownPod){
            // Encoded for the analytics call as 1 when low and 0 otherwise, alongside a count of 1
            // and single-item arrays for the one pod.
            val podState = if(it.isLow) 1 else 0
            // A pod with no serial number is reported as D3 and one with a serial number as D3N.
            val model = if (it.podSerialNumber == null) DeviceModel.D3 else DeviceModel.D3N
            deviceController.value?.onStateChanged(
                Factory.podLow(
                    ViewSection.DEVICE_CONTROLS,
                    podState, 1, arrayOf(it.strainId),
                    arrayOf(it.strainName), arrayOf(it.podSerialNumber != null),
                    arrayOf(model.name)
                )
            )
            // The pod-low state event is sent on every emission for a known pod; this separate
            // alert is sent only when it is low.
            if (it.isLow) deviceController.value?.onEventReceived(AnalyticsEvent.PodLowAlertEvent(it.strainId))
            // Starts the strain lookup whose result reaches showReviewPrompt through the observer
            // set up in onCreateView.
            ViewModelProvider(this).get(PodViewModel::class.java).dispatch(PodViewModel.Action.LookupStrain(it.strainId))
        } else {
            // With no known pod there is nothing to review, so any prompt on screen is removed.
            removeReviewPrompt()
        }
    }

    private fun setupConnectedDevice(it: DeviceState) {
        when (it) {
            is DeviceState.Connected.ConnectedPax3, DeviceState.NoDevice -> {
                // A Pax 3 connection or no device at all does not belong on this screen, so it
                // returns to the previous destination; nothing happens if the view is already
                // gone.
                view?.let { view -> Navigation.findNavController(view) }?.popBackStack()
                Unit
            }
            is DeviceState.Disconnected -> {
                // A mismatch is only logged; the code carries on with the navigation args' serial
                // number.
                if (navArgs.serialNumber != it.device.serialNumber) {
                    Timber.e("Displayed connected device does not align with expected serial number")
                }
                if (!it.isSelected) {
                    Timber.e("Displayed connected device is not the selected device")
                } else {
                    // Only a selected device that disconnects moves to the connected-device
                    // destination, passing the original serial number and true.
                    safeNav(ConnectedDeviceEraFragmentDirections.actionToConnectedDevice(navArgs.serialNumber, true))
                }
            }
            is DeviceState.Connected.ConnectedEra, is DeviceState.Connected.ConnectedEraPro -> Unit
        }.exhaustive
    }

    private fun bindSessionControl(it: ControlState) {
        // The pickers and dialogs need a context; without one the session view is left unbound.
        val cxt = context ?: return
        getSessionControlView().apply {
            visibility = if (getLockedView().visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            bind(it,
                    {
                        // INTERNAL devices get DosePicker and ERA devices get EraPicker; for any
                        // other model the start action does nothing. Both pickers dispatch
                        // StartDose with the chosen level.
                        if (it.model === Model.INTERNAL) {
                            DosePicker(cxt) { level ->
                                viewModel?.dispatch(DeviceViewModel.Action.StartDose(level))
                            }.show()
                        } else if (it.model === Model.ERA) {
                            EraPicker(cxt) { level ->
                                viewModel?.dispatch(DeviceViewModel.Action.StartDose(level))
                            }.show()
                        }
                    },
                    { FuelGageAnnouncementDialog(cxt).show() },
                    { viewModel?.dispatch(DeviceViewModel.Action.Dismiss) }
            )
        }
    }

    private fun showReviewPrompt(it: PodViewModel.StrainDetailsState, container: ViewGroup) {
        val cxt = context ?: return
        val podState = it.podInfo
        // Only resolved pod data can be reviewed; any other state removes the prompt.
        if(podState !is PodDetailsState.Data) return removeReviewPrompt()
        if(it.reviewInfo != null) {
            Timber.i("No review prompt shown- pod is already reviewed")
            return removeReviewPrompt()
        }
        val currentPrompt =  container.findViewById<View>(R.id.review_prompt)
        // The prompt's tag holds the pod id it was made for. If a prompt for pod "A" is on screen
        // and pod "A" is emitted again, it is kept; if pod "B" arrives, the old prompt is removed
        // below.
        if(currentPrompt != null && currentPrompt.getTag(R.id.review_prompt) == podState.podId) return Timber.i("Review prompt already shown")
        currentPrompt?.also {
            Timber.i("Incorrect review prompt shown [is ${currentPrompt.getTag(R.id.review_prompt)}] [should be ${podState.podId}]")
            container.removeView(it)
        }
        val strainFavorites = SharedPrefsSettingsStore(cxt)
        // Each pod id is recorded before its prompt is built, so once recorded this method never
        // prompts for that pod again.
        if(strainFavorites.getPromptedStrainIds().contains(podState.podId)) return // already prompted for this pod
        strainFavorites.addPromptedStrainId(podState.podId)
        val prompt = StrainReviewPromptView(cxt)
        // Added with no constraints and placed by translationY below, which is why it starts
        // invisible and does not flash at the top.
        container.addView(prompt, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        prompt.visibility = View.INVISIBLE
        prompt.id = R.id.review_prompt
        prompt.setTag(R.id.review_prompt,podState.podId)
        // A chosen rating removes the prompt and opens the review editor. Users who are not signed
        // in go to sign-up first, with the review as the next destination. The second callback
        // only removes the prompt.
        prompt.setListeners({rating->
            container.removeView(prompt)
            if(it.isAuthed){
                safeNav(ConnectedDeviceEraFragmentDirections.actionToProductNavigation(
                    ProductNavigationFragment.Product.StrainReview("Device Page",podState.podId, rating, ReviewVM.EditState.EDITING_NEW)))
            } else {
                safeNav(ConnectedDeviceEraFragmentDirections.actionToAuthNavigation(
                    AuthNavigationFragment.Authentication.SignUp(it.userId,"device page review prompt",
                        ProductNavigationFragment.Product.StrainReview("un-authed Device Page",podState.podId, rating, ReviewVM.EditState.EDITING_NEW)
                    )
                ))
            }
        },{container.removeView(prompt)})
        // slide the prompt to the bottom of the container once it has been measured
        container.post {
            // Heights are known only after layout: for a 1800-pixel container and a 300-pixel
            // prompt, the offset of 1500 puts the prompt's bottom edge on the container's bottom
            // edge.
            prompt.translationY = container.height.toFloat() - prompt.height
            prompt.visibility = View.VISIBLE
        }
    }

}
