/*
 * Shows one strain's detail screen, driven by a single stream of strain details state from a
 * fragment-scoped pod view model. onCreate logs launch analytics and, for QR-code scans,
 * subscribes to the first state that carries pod data to log a first-launch event. onCreateView
 * observes the same stream as LiveData and reruns every bind step on each emission, then asks the
 * view model to record the scan and look up the strain. The bind helpers write through the
 * nullable view binding, so they may only run between onCreateView and onDestroyView. The bound
 * flag, set once pod data has arrived, decides whether a failed background download of the pod
 * details still sends the user away.
 */
package com.pax.app.fragments.pods

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pax.app.NavGraphDirections
import com.pax.app.R
import com.pax.app.activity.vms.PodViewModel as PodVM
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.StrainDetailsBinding
import com.pax.app.brand.PodDetailViewModel
import com.pax.app.data.api.dto.PodResponse.EffectData
import com.pax.app.data.model.summaryStringResId
import com.pax.app.data.worker.PodDetailsWorker
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.app.pods.LogoButtonAction
import com.pax.app.pods.PodDetailsState
import com.pax.app.ui.sheets.EffectInfoSheet
import com.pax.app.ui.view.straindetails.ManualIdConfirmationView
import com.pax.app.ui.view.straindetails.StrainEffectCardView
import com.pax.app.ui.view.straindetails.StrainReviewView
import com.pax.app.ui.view.straindetails.StrainStrengthAndCannabinoidsView
import com.pax.app.util.StrainCatalog
import com.pax.app.widgets.CircleBitmapTransformation
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.models.Model
import com.pax.peace.util.exhaustive
import timber.log.Timber

class StrainDetailsFragment : Fragment(R.layout.fragment_strain_details) {
    /**
     * Orders effects by percentUsersSelected from highest to lowest, because o2 is compared to o1.
     * For shares 40 and 70, compare(40, 70) is positive, so the 70 effect sorts first. As the
     * companion object, bindEffectsList passes it to sortWith by its name.
     */
    companion object EffectComparator : Comparator<EffectData> {
        override fun compare(o1: EffectData, o2: EffectData): Int {
            return o2.percentUsersSelected.compareTo(o1.percentUsersSelected)
        }
    }

    /**
     * Holds the inflated views from onCreateView until onDestroyView sets it to null, so each
     * binding!! access outside that window throws.
     */
    private var binding: StrainDetailsBinding? = null
    private val args: StrainDetailsFragmentArgs by navArgs()

    private val strainId: String
        get() = args.strainId

    /**
     * Serial number from the navigation arguments. It may be null, and it is passed on as the
     * manual id in SetCurrentPod and AddUsageUponBeginReview actions.
     */
    private val manualId: String?
        get() = args.podSerialNumber

    /**
     * Becomes true the first time pod data is bound and never returns to false.
     * observeDownloadStatus only reacts to a failed download while it is still false.
     */
    private var bound = false

    /**
     * Disposes the first-launch subscription made in onCreate. It stays null unless the screen
     * came from a QR-code scan, and onDestroy invokes it and then clears it.
     */
    private var disposeFirstLaunch: (() -> Unit)? = null

    /**
     * Resolved on first use. If the fragment has no context at that moment, the lazy value is
     * cached as null for the fragment's life, and every analytics?. call is then skipped.
     */
    private val analytics: AnalyticsTracker? by lazy {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics?.onEventReceived(
            AnalyticEvent.factory.launch(
                args.strainId,
                args.podSerialNumber
            )
        )
        analytics?.onEventReceived(AnalyticEvent.Factory.Screen.StrainScopedScreen.StrainDetails(args.strainId))
        // ViewModelProvider(this) scopes the view model to this fragment, so this lookup and the
        // later ones in this class all return the same instance and its shared state.
        val podViewModel = ViewModelProvider(this).get(PodVM::class.java)

        if (args.isQrCodeScan) {
            // filter followed by take(1) lets through only the first state whose podInfo is Data,
            // so the event fires at most once per fragment instance, and the cast below depends on
            // that filter. usageInfo?.isFreshUsage != false treats missing usage as fresh: a null
            // usageInfo gives null, which is not false, so the event gets true.
            val firstLaunch = podViewModel.strainDetailsFlowable.filter { it.podInfo is PodDetailsState.Data }.take(1)
                .subscribe { strainDetailsState ->
                    analytics?.let { tracker ->
                        val event = AnalyticEvent.factory.firstLaunch(
                            args.strainId,
                            (strainDetailsState.podInfo as PodDetailsState.Data).partnerId,
                            strainDetailsState.usageInfo?.isFreshUsage != false,
                            strainDetailsState.reviewInfo != null
                        )
                        tracker.onEventReceived(event)
                    }
                }
            // Keeps only a disposal lambda, so onDestroy can end the subscription without holding
            // its type.
            disposeFirstLaunch = { firstLaunch.dispose() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = StrainDetailsBinding.inflate(inflater, container, false)
        val root = binding!!.root
        val podViewModel = ViewModelProvider(this).get(PodVM::class.java)
        // toLiveData with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is non-null inside this observer. Every emission rebinds all sections, so each helper
        // must tolerate being called again with the same or an updated state.
        podViewModel.strainDetailsFlowable.toLiveData().observe(viewLifecycleOwner) {
            bindPodState(it.podInfo, it.usageInfo)
            // The lambda given to UsageRemovalDialog clears this strain's usage through the view
            // model, detaches any child with the review_prompt id from the root, and logs the
            // removal with whether the screen came from a QR scan.
            binding!!.podDetailsStrainUsage.bind(it.usageInfo) {
                context?.let { context ->
                    UsageRemovalDialog(context) {
                        podViewModel.handleAction(PodVM.Action.ClearUsage(strainId))
                        view?.findViewById<View>(R.id.review_prompt)?.let { reviewPrompt ->
                            (view as ViewGroup).removeView(reviewPrompt)
                        }
                        analytics?.onEventReceived(AnalyticsEvent.RemoveUsage(strainId, args.isQrCodeScan))
                    }.show()
                }
            }
            bindReview(it)
            bindFavorite(it)
            bindShareButton(it)
        }

        // The QR scan is reported to the view model before the lookup. The lookup itself is
        // requested each time the view is created, so returning from the back stack fetches the
        // strain again.
        if (args.isQrCodeScan) {
            podViewModel.handleAction(PodVM.Action.HandleQRCodeScan(args.strainId))
        }
        podViewModel.handleAction(PodVM.Action.LookupStrain(strainId))

        // Without a context, the download status is not watched, and a failed download then leaves
        // the screen in place.
        context?.let { observeDownloadStatus(it) }
        return root
    }

    private fun bindShareButton(state: PodVM.StrainDetailsState) {
        // Without pod data, the share icon is hidden and the method returns before a listener is
        // set. With data, pod is captured so the share title uses the name and brand from that
        // emission.
        val pod =
            state.podInfo as? PodDetailsState.Data ?: run {
                binding!!.podShareIv.visibility = View.GONE
                return
            }

        binding!!.podShareIv.visibility = View.VISIBLE
        binding!!.podShareIv.setOnClickListener {
            analytics?.onEventReceived(AnalyticsEvent.ShareLink(strainId))

            context?.let { context ->
                val baseUrl = getString(R.string.web_app)
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // The link puts the web_app string resource in the host position and the
                    // strain id as the last path segment under explore/pods.
                    putExtra(Intent.EXTRA_TEXT, "https://$baseUrl/explore/pods/${strainId}")
                    putExtra(
                        Intent.EXTRA_TITLE,
                        context.getString(
                            R.string.strain_share_shared_url_title,
                            pod.podDetails.name,
                            pod.podDetails.brandName
                        )
                    )
                }

                // Wraps the send intent in a chooser with no title, so the system app picker is
                // shown for the text share.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }
    }

    private fun showStrainDetails(pod: PodDetailsState) {
        // The strength and cannabinoid panel is shown only for a Data state and filled from its
        // classification, THC/CBD info, displayed COA data and potency.
        binding!!.podStrengthAndCannabinoids.visibility =
            if (pod is PodDetailsState.Data) View.VISIBLE else View.GONE

        if (pod is PodDetailsState.Data) {
            binding!!.podStrengthAndCannabinoids.bindInfo(
                StrainStrengthAndCannabinoidsView.StrengthAndCannibinoidInfo(
                    pod.podDetails.strainClassification,
                    pod.podDetails.thcCbdInfo,
                    pod.displayedCoaData,
                    pod.podDetails.potency
                )
            )
        }
    }

    private fun bindPodState(
        pod: PodDetailsState,
        usageInfo: PodVM.UserStrainUsageState?
    ) {
        // Error logs the failure and shows the error page, which also hides the loading screen.
        // Loading shows only the spinner. Data marks the fragment as bound before filling the
        // content, so a later download failure is ignored.
        when (pod) {
            PodDetailsState.Error -> {
                Timber.e("Error encountered when trying to bind Pod details")
                showLoadError(true)
            }
            PodDetailsState.Loading -> setLoading(true)
            is PodDetailsState.Data -> {
                bound = true
                bindPodContent(pod, usageInfo)
            }
        }.exhaustive
    }

    /**
     * Only the first image url is shown. An empty list hides the whole story card and skips the
     * image load and the gradient.
     */
    private fun bindStory(context: Context, strain: PodDetailViewModel) {
        val urls = strain.imageUrls
        if (urls.isEmpty()) {
            binding!!.podStrainStoryCard.visibility = View.GONE
            return
        }
        binding!!.podStrainStoryCard.visibility = View.VISIBLE

        Glide.with(this)
            .load(urls[0])
            .into(binding!!.podStrainStoryIv)
        // Setting a listener that does nothing makes the image clickable, so taps on it are
        // consumed there rather than passed on to views behind it.
        binding!!.podStrainStoryIv.setOnClickListener(NoOpClickListener)

        // The gradient runs top to bottom between two overlay colours, placed as the background of
        // the view layered over the story image.
        binding!!.podStrainStoryGradientTopIv.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ContextCompat.getColor(context, R.color.story_overlay_gradient_dark_50_alpha),
                ContextCompat.getColor(context, R.color.story_overlay_gradient_dark_0_alpha)
            )
        )
    }

    /**
     * Runs for every Data emission. It clears the loading and error screens first, then binds the
     * region, brand link, lab report row, current pod control, strain sections and flavours.
     */
    private fun bindPodContent(
        pod: PodDetailsState.Data,
        usageInfo: PodVM.UserStrainUsageState?,
    ) {
        setLoading(false)
        showLoadError(false)
        binding!!.podGeoLocationTv.text = pod.region

        // Tapping the brand name logs a brand view and navigates with the partner id. bindHeader
        // uses strain.brandId for the same destination.
        binding!!.podBrandNameTv.setOnClickListener {
            analytics?.onEventReceived(AnalyticEvent.factory.brandDetailView(strainId, pod.partnerId))
            safeNav(StrainDetailsFragmentDirections.toBrandDetails(pod.partnerId))
        }
        bindLinkRow(pod.podId, pod.podTestResultsAvailable)
        bindSetCurrentPod(
            pod.podId,
            pod.partnerId,
            pod.logoButton,
            pod.deviceSerialNumber,
            pod.deviceModel,
            pod.deviceCurrentlyConnected,
            usageInfo
        )
        bindStrainDetails(pod.podDetails)
        showStrainDetails(pod)
        binding!!.podStrainFlavor.bindFlavors(pod.flavorInformation)
    }

    private fun bindRatingView(strain: PodDetailViewModel) {
        if (strain.numRatings < strain.maxEffects) {
            return
        }
        binding!!.podRatingView.visibility = View.VISIBLE
        binding!!.podRatingView.setRating(strain.averageRating)
        binding!!.podRatingCountTv.visibility = View.VISIBLE
        binding!!.podRatingCountTv.text = strain.numRatings.toString()
    }

    /**
     * The lab report card is bound with whether test results exist. Its callback logs the view and
     * opens the lab report for this pod id.
     */
    private fun bindLinkRow(podId: String, hasLabReport: Boolean) {
        binding!!.podLabReportCard.bindState(hasLabReport) {
            analytics?.onEventReceived(AnalyticEvent.factory.viewAll(podId))
            safeNav(StrainDetailsFragmentDirections.toLabReport(podId))
        }
    }

    private fun bindSetCurrentPod(
        podId: String,
        partnerId: String,
        podStatus: LogoButtonAction,
        serialNumber: String?,
        model: Model,
        showFullPrompt: Boolean,
        usageInfo: PodVM.UserStrainUsageState?
    ) {
        // The first callback sets this pod as current for the device serial and then overlays the
        // review prompt. Both steps run only when serialNumber is non-null, so without a serial
        // that tap does nothing. The second callback asks for confirmation before clearing the
        // pod, and with no serial a confirmed clear also does nothing.
        val podViewModel = ViewModelProvider(this).get(PodVM::class.java)
        binding!!.setCurrentPodView.bindPodState(
            podStatus,
            usageInfo,
            {
                if (serialNumber != null) {
                    podViewModel.handleAction(
                        PodVM.Action.SetCurrentPod(
                            podId,
                            serialNumber,
                            partnerId,
                            manualId,
                            args.isQrCodeScan
                        )
                    )
                    showReviewPrompt(serialNumber, model, binding!!.root, showFullPrompt)
                }
            },
            {
                confirmClearPod {
                    if (serialNumber != null) {
                        podViewModel.handleAction(PodVM.Action.ClearPod(serialNumber))
                    }
                }
            }
        )
    }

    private fun confirmClearPod(onConfirm: () -> Unit) {
        // Yes runs onConfirm, and No only dismisses the dialog. Without a context, no dialog is
        // built and onConfirm never runs.
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
                .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            builder.setTitle(R.string.confirm_clear_pod_alert_title)
            builder.create().show()
        }
    }

    private fun showReviewPrompt(
        serialNumber: String,
        model: Model,
        container: ViewGroup,
        showFullPrompt: Boolean
    ) {
        // Adds a ManualIdConfirmationView over the given container. Accepting it opens the pod
        // details for the serial, declining opens the user's MyPods list, and dismissing removes
        // the view from the container.
        context?.let { context ->
            val reviewPrompt = ManualIdConfirmationView(context)
            val onPromptResult: (Boolean) -> Unit = { accepted ->
                if (accepted) {
                    safeNav(StrainDetailsFragmentDirections.toPodDetails(serialNumber))
                } else {
                    safeNav(StrainDetailsFragmentDirections.toUser(UserNavigationFragment.User.MyPods))
                }
            }
            val onPromptDismissed: () -> Unit = { container.removeView(reviewPrompt) }
            // Kept invisible while it sits at its initial layout position, so it does not appear
            // there before the posted block below has measured it and moved it.
            reviewPrompt.visibility = View.INVISIBLE
            container.addView(
                reviewPrompt,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            reviewPrompt.bind(model, onPromptResult, onPromptDismissed, showFullPrompt)
            // Slide the prompt to the bottom of the container once it has been measured
            container.post {
                // For example, with a container 2000 px tall and a prompt 400 px tall,
                // translationY becomes 1600, which puts the prompt's bottom edge on the
                // container's bottom edge.
                reviewPrompt.translationY = container.height.toFloat() - reviewPrompt.height
                reviewPrompt.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the header from a PodDetailViewModel. A bundled drawable that StrainCatalog finds for
     * the brand and strain takes priority: the logo container gets fixed dimensions from resources
     * and the image fills it. Otherwise the brand logo url is loaded as a circle at full opacity.
     */
    private fun bindHeader(context: Context, strain: PodDetailViewModel) {
        val defaultColor = ContextCompat.getColor(context, R.color.gray_4)

        val lookupDrawable = StrainCatalog.lookup(strain.brandId, strain.strainId)

        if (lookupDrawable != null) {
            binding!!.podLogoIv.setImageResource(lookupDrawable)
            binding!!.podLogoRl.layoutParams.height =
                resources.getDimension(R.dimen.strain_details_pax_strain_image_height).toInt()
            binding!!.podLogoRl.layoutParams.width =
                resources.getDimension(R.dimen.strain_details_pax_strain_image_width).toInt()

            binding!!.podLogoIv.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding!!.podLogoIv.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        } else {
            loadImage(strain.brandLogoUrl, binding!!.podLogoIv, defaultColor, 1.0F)
        }

        binding!!.podLogoIv.setOnClickListener {
            analytics?.onEventReceived(
                AnalyticEvent.factory.brandDetailView(strainId, strain.brandId)
            )
            // Unlike the other navigation in this class, this one goes straight through the nav
            // controller found from the view rather than safeNav.
            view?.findNavController()?.navigate(StrainDetailsFragmentDirections.toBrandDetails(strain.brandId))
        }
        binding!!.strainTypeIndicator.setStrainType(strain.strainClassification, false)
        binding!!.podNameTv.text = strain.name

        // The brand id is compared to one fixed id to choose between a fixed disclaimer string and
        // one that inserts the brand name.
        val isPax = strain.brandId == "aW"
        val brandLegalDisclaimer = if (isPax) {
            getString(R.string.pod_pax_brand_legal_disclaimer)
        } else {
            getString(R.string.pod_brand_legal_disclaimer, strain.brandName)
        }
        binding!!.podDisclaimerTv.text = brandLegalDisclaimer

        // The small brand logo loads the same url as the header logo, but at half opacity.
        loadImage(strain.brandLogoUrl, binding!!.littleBrandLogoIv, defaultColor, .5F)

        binding!!.podBrandNameTv.text = strain.brandName
        binding!!.podDescriptionTv.text = strain.description
        // The description view is hidden when the description is empty and shown otherwise, so an
        // empty text leaves no gap.
        binding!!.podDescriptionTv.visibility =
            if (strain.description.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Loads url as a bitmap with DiskCacheStrategy.ALL, so both the source and the transformed
     * result are cached on disk. The image is center cropped and then circle cropped, and the
     * layered placeholder shows while loading and again on error. The view's alpha is set first,
     * and the same alpha and background colour go to the CircleBitmapTransformation target.
     */
    private fun loadImage(url: String?, view: ImageView, backgroundColor: Int, alpha: Float) {
        view.alpha = alpha
        Glide.with(this)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.ic_brand_logo_placeholder_layers)
            .error(R.drawable.ic_brand_logo_placeholder_layers)
            .into(
                CircleBitmapTransformation(
                    view,
                    alpha,
                    backgroundColor
                )
            )
    }

    /**
     * Gives the review view four callbacks: one that shows the review label only in the REVIEWED
     * state, one that routes a tap by review state, one that opens the editor in EDITING mode, and
     * one that shows a sign-up or log-in upsell for the review.
     */
    private fun bindReview(state: PodVM.StrainDetailsState) {
        val ownState = state.podInfo as? PodDetailsState.Data

        context?.let { context ->
            binding!!.podReviewView.bindInfo(
                state,
                { reviewState ->
                    when (reviewState) {
                        StrainReviewView.ReviewState.UNUSED -> binding!!.podReviewLabelTv.visibility = View.GONE
                        StrainReviewView.ReviewState.USED -> binding!!.podReviewLabelTv.visibility = View.GONE
                        StrainReviewView.ReviewState.REVIEWED -> binding!!.podReviewLabelTv.visibility = View.VISIBLE
                        else -> {
                        }
                    }
                },
                { reviewState, addUsage ->
                    when (reviewState) {
                        // The second toBaseReview argument differs by state: -1 for an existing
                        // review, the view's addUsage value for USED, and 0 for UNUSED.
                        StrainReviewView.ReviewState.REVIEWED -> safeNav(
                            StrainDetailsFragmentDirections.toBaseReview(
                                strainId,
                                -1,
                                ReviewVM.EditState.NOT_EDITING,
                                "Strain Page"
                            )
                        )
                        StrainReviewView.ReviewState.USED -> safeNav(
                            StrainDetailsFragmentDirections.toBaseReview(
                                strainId,
                                addUsage,
                                ReviewVM.EditState.EDITING_NEW,
                                "Strain Page"
                            )
                        )
                        StrainReviewView.ReviewState.UNUSED -> {
                            // A usage is requested only when the state has no usage info. The
                            // review screen opens with 0 either way.
                            if (state.usageInfo == null) {
                                val podViewModel =
                                    ViewModelProvider(this).get(PodVM::class.java)
                                podViewModel.handleAction(
                                    PodVM.Action.AddUsageUponBeginReview(
                                        strainId,
                                        manualId,
                                        false
                                    )
                                )
                            }
                            safeNav(
                                StrainDetailsFragmentDirections.toBaseReview(
                                    strainId,
                                    0,
                                    ReviewVM.EditState.EDITING_NEW,
                                    "Strain Page"
                                )
                            )
                        }
                        else -> {
                        }
                    }
                },
                {
                    safeNav(
                        StrainDetailsFragmentDirections.toBaseReview(
                            strainId,
                            -1,
                            ReviewVM.EditState.EDITING,
                            "Strain Page"
                        )
                    )
                },
                { reviewState ->
                    val podName = ownState?.podDetails?.name ?: return@bindInfo
                    StrainActionUpsellDialog(
                        context,
                        podName,
                        {
                            safeNav(
                                StrainDetailsFragmentDirections.toAuthentication(
                                    AuthNavigationFragment.Authentication.SignUp(
                                        state.userId,
                                        reviewState.sourceName,
                                        ProductNavigationFragment.Product.Strain(strainId)
                                    )
                                )
                            )
                        },
                        {
                            safeNav(
                                StrainDetailsFragmentDirections.toAuthentication(
                                    AuthNavigationFragment.Authentication.LogIn(
                                        state.userId,
                                        reviewState.sourceName,
                                        ProductNavigationFragment.Product.Strain(strainId)
                                    )
                                )
                            )
                        },
                        StrainActionUpsellDialog.UpsellActionType.REVIEW
                    ).show()
                }
            )
        }
    }

    /**
     * The heart icon reflects state.favorited and is visible only with pod data. Signed-out users
     * get an upsell tagged "favorite upsell", while signed-in users toggle the favourite through
     * the view model. Without pod data, neither branch runs, so no listener is set in this call.
     */
    private fun bindFavorite(state: PodVM.StrainDetailsState) {
        context?.let { context ->
            binding!!.strainDetailsFavoriteIv.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (state.favorited) R.drawable.ic_heart_filled else R.drawable.ic_heart_outlined
                )
            )
            binding!!.strainDetailsFavoriteIv.visibility =
                if (state.podInfo is PodDetailsState.Data) View.VISIBLE else View.GONE

            if (!state.isAuthed && state.podInfo is PodDetailsState.Data) {
                binding!!.strainDetailsFavoriteIv.setOnClickListener {
                    StrainActionUpsellDialog(
                        context,
                        (state.podInfo as PodDetailsState.Data).podDetails.name,
                        {
                            safeNav(
                                StrainDetailsFragmentDirections.toAuthentication(
                                    AuthNavigationFragment.Authentication.SignUp(
                                        state.userId,
                                        "favorite upsell",
                                        ProductNavigationFragment.Product.Strain(strainId)
                                    )
                                )
                            )
                        },
                        {
                            safeNav(
                                StrainDetailsFragmentDirections.toAuthentication(
                                    AuthNavigationFragment.Authentication.LogIn(
                                        state.userId,
                                        "favorite upsell",
                                        ProductNavigationFragment.Product.Strain(strainId)
                                    )
                                )
                            )
                        },
                        StrainActionUpsellDialog.UpsellActionType.FAVORITE
                    ).show()
                }
            } else if (state.isAuthed && state.podInfo is PodDetailsState.Data) {
                binding!!.strainDetailsFavoriteIv.setOnClickListener {
                    val podViewModel =
                        ViewModelProvider(this).get(PodVM::class.java)
                    // The cast holds because this branch already checked that podInfo is Data.
                    // state is captured when the listener is set, so !state.favorited uses the
                    // value from that emission, and the next emission rebinds the listener with
                    // the updated value.
                    val podInfo = state.podInfo as PodDetailsState.Data
                    podViewModel.handleAction(
                        PodVM.Action.UpdatePodFavoriting(
                            podInfo.podId,
                            !state.favorited,
                            podInfo.partnerId,
                            "strain details page"
                        )
                    )
                }
            }
        }
    }

    private fun bindStrainDetails(strain: PodDetailViewModel) {
        // Without a context, the header, rating, effects, story and spectrum bar are all left
        // unbound for this emission.
        context?.let { context ->

            bindHeader(context, strain)
            bindRatingView(strain)
            bindEffectsList(context, strain)
            bindStory(context, strain)
            binding!!.spectrumBar.bindScore(strain.spectrumScore, strain.strainClassification)

        }
    }

    private fun bindEffectsList(context: Context, strain: PodDetailViewModel) {
        // Old cards are removed first because this runs on every emission, and new cards would
        // otherwise be added after the previous ones.
        binding!!.podEffectLayout.removeAllViews()

        val effects = strain.effectData.toMutableList()

        // Only effects with enough reviews and a non-zero share are shown
        strain.effectData.forEach {
            // The loop walks the original list and removes from the copy, so nothing is modified
            // while being iterated. An effect with 5 reviews and 12 percent stays, while one with
            // 4 reviews, or with 0 percent, is dropped.
            if (!(it.effectReviews >= 5 && it.percentUsersSelected != 0)) {
                effects.remove(it)
            }
        }

        // Fall back to the brand-picked effect when nothing qualifies
        if (effects.isEmpty()) {
            // At most one effect is added, the first one marked bpSelected, so after this step the
            // list holds zero or one item.
            strain.effectData.firstOrNull { it.bpSelected }?.let { effects.add(it) }
        }

        if (effects.size > 1) {
            effects.sortWith(EffectComparator)
        }

        binding!!.effectGroup.visibility = if (effects.isEmpty()) View.GONE else View.VISIBLE

        // For effects A and B, the summary is A's summary text, " and ", then B's text, formatted
        // into effect_summary. With one effect it is just that text, and with none the format gets
        // an empty string.
        var summaryText = ""

        // Only the top two effects get cards here, with 1-based positions 1 and 2 that are passed
        // on to the click analytics.
        effects.getOrNull(0)?.let {
            addEffectView(it, strain, context, 1)
            summaryText += context.getString(it.strainEffect.summaryStringResId())
        }

        effects.getOrNull(1)?.let {
            addEffectView(it, strain, context, 2)
            summaryText += " and ${context.getString(it.strainEffect.summaryStringResId())}"
        }

        binding!!.podEffectSummaryTv.text = context.getString(R.string.effect_summary, summaryText)

        // The see-all toggle uses the layout's child count as its state: more than two children
        // means expanded. For 5 effects, the first tap appends the effects at indices 2 to 4 as
        // positions 3 to 5 and relabels the toggle show_less. The next tap removes children 4, 3
        // and 2 and relabels it see_all.
        if (effects.size > 2) {
            binding!!.podEffectSeeAllTv.visibility = View.VISIBLE
            binding!!.podEffectSeeAllTv.setOnClickListener {
                val podEffectLayout = binding!!.podEffectLayout
                val childCount = podEffectLayout.childCount
                if (childCount > 2) {
                    binding!!.podEffectSeeAllTv.text = context.getString(R.string.see_all)
                    // Removing from the last child down keeps the lower indices valid while the
                    // loop runs.
                    for (i: Int in childCount - 1 downTo 2) {
                        binding!!.podEffectLayout.removeViewAt(i)
                    }
                } else {
                    binding!!.podEffectSeeAllTv.text = context.getString(R.string.show_less)
                    effects.forEachIndexed { index: Int, effect ->
                        if (index >= 2) {
                            addEffectView(effect, strain, context, index + 1)
                        }
                    }
                }
            }
        } else {
            binding!!.podEffectSeeAllTv.visibility = View.GONE
        }
    }

    /**
     * index is the card's 1-based position and is sent with the click event. The brand logo and
     * name reach the card and the info sheet only for a bpSelected effect, and are null otherwise.
     * A tap logs the click and opens EffectInfoSheet, whose callback opens the brand details.
     */
    private fun addEffectView(
        it: EffectData,
        strain: PodDetailViewModel,
        context: Context,
        index: Int
    ) {
        val strainEffectCardView = StrainEffectCardView(context)

        val bpBrandLogoUrl = if (it.bpSelected) strain.brandLogoUrl else null
        val bpBrandName = if (it.bpSelected) strain.brandName else null
        strainEffectCardView.bind(
            it.strainEffect,
            it.percentUsersSelected,
            bpBrandLogoUrl
        ) {
            analytics?.onEventReceived(
                AnalyticEvent.factory.effectsClick(
                    strain.strainId,
                    strain.brandId,
                    it.strainEffect,
                    it.percentUsersSelected,
                    it.bpSelected,
                    index
                )
            )
            EffectInfoSheet(
                EffectInfoSheet.EffectInfo(
                    it.strainEffect,
                    bpBrandName,
                    bpBrandLogoUrl,
                    it.percentUsersSelected,
                    strain.name
                )
            ) {
                safeNav(StrainDetailsFragmentDirections.toBrandDetails(strain.brandId))
            }.show(childFragmentManager, "Effect bottom sheet")
        }
        binding!!.podEffectLayout.addView(strainEffectCardView)
    }

    private fun setLoading(loading: Boolean) {
        binding!!.podLoadingScreen.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showLoadError(loadFailed: Boolean) {
        // The loading screen is always hidden first, so this call never leaves the error page and
        // the spinner showing together.
        setLoading(false)
        binding!!.unableToLoadPage.visibility = if (loadFailed) View.VISIBLE else View.GONE
    }

    private fun observeDownloadStatus(context: Context) {
        // Watches the unique work that downloads this strain's details. If its first WorkInfo is
        // FAILED while nothing has been bound yet, a toast is shown and the user is sent to
        // product search. Once bound is true, failures are ignored because content is already on
        // screen.
        WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(
            PodDetailsWorker.getWorkName(strainId)
        ).observe(viewLifecycleOwner) { workInfo ->
            if (workInfo?.firstOrNull()?.state == WorkInfo.State.FAILED && !bound) {
                Toast.makeText(context, R.string.strain_details_not_available, Toast.LENGTH_LONG).show()
                safeNav(NavGraphDirections.toProduct(ProductNavigationFragment.Product.Search(false)))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views once the view is destroyed. The LiveData observers tied to
        // viewLifecycleOwner have already stopped by then, so they do not touch the null binding.
        binding = null
    }

    override fun onDestroy() {
        // The first-launch subscription is made in onCreate and belongs to the fragment rather
        // than its view, so it is disposed here instead of in onDestroyView.
        disposeFirstLaunch?.invoke()
        disposeFirstLaunch = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header icon is set to NONE, with a callback that navigates up. The error page's back
        // action goes to the same navigateUp call.
        view.findViewById<PaxHeader2>(R.id.strain_header).setIcon(PaxHeader2.Icon.NONE) { navigateBack(view) }
        binding!!.unableToLoadPage.setOnBackClick { navigateBack(view) }
    }

    private fun navigateBack(view: View) {
        view.findNavController().navigateUp()
    }
}

/**
 * A single stateless listener that bindStory uses so the story image takes taps without acting on
 * them.
 */
private object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
