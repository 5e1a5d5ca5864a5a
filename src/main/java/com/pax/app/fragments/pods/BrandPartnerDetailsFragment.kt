/*
 * Shows one brand partner's profile screen. It logs analytics in onCreate, then in onCreateView it
 * inflates the binding, observes a fragment-scoped BrandPartnerViewModel and dispatches a lookup
 * for the partner id from the navigation arguments. A Data state flows into bindVendor, which
 * fills in the logo, the texts, the pod carousel and the image/video header. Idle, and any error
 * other than "NO_SUCH_OBJECT", keep the loading shield up. Only that code shows a toast and leaves
 * for product search. The binding exists only between onCreateView and onDestroyView, so every
 * getBinding call must fall inside that window or it throws.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.vms.BrandPartnerViewModel
import com.pax.app.adapters.PodAdapter
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.VendorDetailsBinding
import com.pax.app.brand.BrandAdapter
import com.pax.app.brand.BrandDetailViewModel as BrandDetail
import com.pax.app.brand.BrandHeaderModel
import com.pax.app.brand.VideoActivity
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.util.exhaustive

class BrandPartnerDetailsFragment : Fragment(R.layout.fragment_vendor_details) {

    /**
     * brandPartnerId from these arguments drives the lookup, every analytics event, the disclaimer
     * choice and both outgoing navigations.
     */
    private val navArgs by navArgs<BrandPartnerDetailsFragmentArgs>()
    /**
     * Nulled in onDestroyView so the fragment holds no views after its view is gone, while the
     * fragment itself may live on in the back stack.
     */
    private var binding: VendorDetailsBinding? = null
    /**
     * Is null when the fragment has no context at the point of first use, and every call site uses
     * ?., so events are then silently skipped.
     */
    private val appComponent by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private fun getBinding(): VendorDetailsBinding {
        return requireNotNull(binding)
    }
    /**
     * ViewModelProvider(this) scopes the model to this fragment, so repeated calls return the same
     * instance and it outlives view recreation.
     */
    fun getPartnerViewModel(): BrandPartnerViewModel {
        return ViewModelProvider(this).get(BrandPartnerViewModel::class.java)
    }

    /**
     * These events fire once per onCreate, not each time the view is rebuilt from the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent?.onStateChanged(AnalyticEvent.brandDetailView(navArgs.brandPartnerId))
        appComponent?.onStateChanged(
            AnalyticEvent.Factory.Screen.StrainScopedScreen.BrandPartnerDetails(
                navArgs.brandPartnerId
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VendorDetailsBinding.inflate(inflater, container, false)
        // we want an activity context when we inflate views.

        val activityContext = context ?: return getBinding().root
        val partnerViewModel = getPartnerViewModel()

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, which keeps
        // getBinding from being reached while binding is null.
        partnerViewModel.state.toLiveData().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                BrandPartnerViewModel.BrandPartnerState.Idle -> setLoading(true)
                is BrandPartnerViewModel.BrandPartnerState.Error -> {
                    // Only "NO_SUCH_OBJECT" leaves the screen. Any other code keeps the shield
                    // visible, just like Idle.
                    when(state.errorCode) {
                        "NO_SUCH_OBJECT" -> {
                            Toast.makeText(activityContext, R.string.brand_details_not_available, Toast.LENGTH_LONG).show()
                            // Leaves for the product search destination, built with Search(false).
                            safeNav(MainNavDirections.map(ProductNavigationFragment.Product.Search(false)))
                        }
                        else -> setLoading(true)
                    }
                }
                is BrandPartnerViewModel.BrandPartnerState.Data -> {
                    bindVendor(state.details)
                }
            }.exhaustive
        })

        // Runs on every onCreateView, so coming back to this screen repeats the lookup on the same
        // view model.
        partnerViewModel.dispatch(BrandPartnerViewModel.BrandPartnerAction.LookupBrandPartner(navArgs.brandPartnerId))
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header shows no icon, and its back action pops this destination with navigateUp.
        getBinding().vendorHeader.setIcon(
            icon = PaxHeader2.Icon.NONE,
            navigateBack = {
                Navigation.findNavController(view).navigateUp()
            }
        )
    }

    private fun setLoading(show: Boolean) {
        getBinding().vendorLoadingShield.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns before hiding the shield if the fragment is detached, so nothing is bound.
     */
    private fun bindVendor(vendor: BrandDetail) {
        val activityContext = context ?: return
        setLoading(false)
        // The logo is circle-cropped, and the same placeholder shows while loading and on failure;
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
        Glide.with(this)
            .load(vendor.logoUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.ic_brand_logo_placeholder_layers)
            .error(R.drawable.ic_brand_logo_placeholder_layers)
            .into(getBinding().vendorLogoIv)
        getBinding().vendorNameTv.text = vendor.name
        getBinding().vendorLocationsTv.text = vendor.locationText

        // PAX's own brand gets its own disclaimer text
        val disclaimer =
            if (navArgs.brandPartnerId == "aW") getString(R.string.pod_pax_brand_legal_disclaimer)
            else getString(R.string.pod_brand_legal_disclaimer, vendor.name)

        getBinding().vendorDisclaimerTv.text = disclaimer
        getBinding().vendorDescriptionTv.text = vendor.description

        // Position and total are ignored. The event records this partner and the tapped strain id,
        // and nothing navigates when the view is already gone.
        val allPodClick: (String, Int, Int) -> Unit = { strainId, _, _ ->
            appComponent?.onStateChanged(AnalyticEvent.brandDetail(navArgs.brandPartnerId, strainId))
            view?.let { Navigation.findNavController(it) }
                ?.navigate(BrandPartnerDetailsFragmentDirections.actionToStrainDetails(strainId))
        }

        // Opens the full pod list, passing the partner name, which that screen uses in its title.
        val allPodNavigation: () -> Unit = {
            appComponent?.onStateChanged(AnalyticEvent.brandPods(navArgs.brandPartnerId))
            view?.let { Navigation.findNavController(it) }?.navigate(
                BrandPartnerDetailsFragmentDirections.actionToBrandPartnerPods(
                    navArgs.brandPartnerId,
                    vendor.name
                ))
        }

        // The adapter gets the activity context captured at the top of bindVendor.
        val adapter = PodAdapter(onPodClick = allPodClick, context = activityContext)
        adapter.setItems(vendor.pods)

        getBinding().allPodsCarousel.setup(R.string.search_header_all_pods, adapter, allPodNavigation)
        getBinding().allPodsCarousel.setTitleTextStyle(R.style.Text_Christina_T3_bold)

        // Shared by the primary media click and the carousel adapter. It logs a story START event
        // for this partner, then opens VideoActivity only if a context is still present.
        val videoLauncher: (String) -> Unit = { videoUrl ->
            appComponent?.onStateChanged(
                AnalyticEvent.strainStory("", navArgs.brandPartnerId, AnalyticEvent.Factory.FlowStep.START, 0, 1)
            )
            context?.let { startActivityForResult(VideoActivity.createIntent(it, videoUrl), 40012) }
        }

        // The header model decides which views show, based on the counts of image and video URLs;
        // the visibilities below are copied straight from it.
        val brandHeaderModel = BrandHeaderModel.create(vendor.imageUrls, vendor.videoUrls)
        getBinding().vendorContentTitleTv.visibility = brandHeaderModel.multipleVisibility
        getBinding().vendorContentRv.visibility = brandHeaderModel.multipleVisibility

        getBinding().vendorPrimaryContentPlayButtonIv.visibility = brandHeaderModel.playButtonVisibility
        getBinding().vendorPrimaryContentCardView.visibility = brandHeaderModel.singleVisibility

        // A null titleRes leaves the title text as it was.
        brandHeaderModel.titleRes?.let { getBinding().vendorContentTitleTv.setText(it) }

        Glide.with(this)
            .load(brandHeaderModel.primaryUrl)
            .into(getBinding().vendorPrimaryContentIv)

        // Only video primary content gets a click listener; checkNotNull throws with the message
        // below if the model gives VIDEO with no URL.
        if (brandHeaderModel.primaryContentType == BrandHeaderModel.BrandHeaderFactory.MediaType.VIDEO) {
            getBinding().vendorPrimaryContentIv.setOnClickListener {
                videoLauncher(checkNotNull(brandHeaderModel.primaryUrl) {
                    "If the content type is video, you should have the url to that video"
                })
            }
        }

        val carouselAdapter = BrandAdapter(videoLauncher)

        getBinding().vendorContentRv.adapter = carouselAdapter
        // The carousel is given the lists that the model reports as excluding the primary item,
        // and it launches videos through the same videoLauncher.
        carouselAdapter.submitContent(brandHeaderModel.imageUrlsWithoutPrimaryContent, brandHeaderModel.videoUrlsWithoutPrimaryContent)
    }

    companion object
}
