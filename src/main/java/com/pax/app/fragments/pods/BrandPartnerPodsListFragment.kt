/*
 * Lists all pods of one brand partner. onCreate logs the screen event with the partner id.
 * onCreateView observes a BrandPartnerViewModel scoped to this fragment and dispatches the same
 * lookup as the details screen, then fills the title and a RecyclerView once Data arrives.
 * onViewCreated sets a provisional title and the header's back action. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.BrandPartnerViewModel
import com.pax.app.adapters.PodAdapter
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.PodsListBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.toLiveData
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.util.exhaustive

class BrandPartnerPodsListFragment : Fragment(R.layout.fragment_pods_list) {

    private val navArgs by navArgs<BrandPartnerPodsListFragmentArgs>()
    private var binding: PodsListBinding? = null
    /**
     * Null when no context is available at first use; the ?. call then skips the event.
     */
    private val appComponent by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private fun getBinding(): PodsListBinding {
        return requireNotNull(binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent?.onStateChanged(
            AnalyticEvent.Factory.Screen.StrainScopedScreen.BrandPartnerPods(
                navArgs.brandPartnerId
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PodsListBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so it is a separate instance from the details screen's model,
        // and the partner is looked up again here.
        val viewModel = ViewModelProvider(this).get(BrandPartnerViewModel::class.java)

        viewModel.state.toLiveData().observe(viewLifecycleOwner, Observer { state ->
            when(state) {
                // Idle and every Error are handled alike: the shield stays visible and no
                // error-specific path exists.
                BrandPartnerViewModel.BrandPartnerState.Idle,
                is BrandPartnerViewModel.BrandPartnerState.Error -> {
                    getBinding().podListLoadingShield.visibility = View.VISIBLE
                }
                is BrandPartnerViewModel.BrandPartnerState.Data -> {
                    // The plural form follows the pod count, with the partner name as the format
                    // argument; for example, 1 pod selects the singular form and 3 selects the
                    // plural one.
                    getBinding().podListTitleTv.text = resources.getQuantityString(
                        R.plurals.activity_pod_list_title,
                        state.details.pods.size,
                        navArgs.brandPartnerName
                    )
                    getBinding().podListLoadingShield.visibility = View.GONE
                    // If the fragment is detached, the adapter step is skipped, but the title and
                    // shield are already updated.
                    val activityContext = context ?: return@Observer
                    // A new adapter is built on each Data emission, and it routes taps to
                    // handlePodClick.
                    getBinding().podListPodsRv.adapter = PodAdapter(
                        ::handlePodClick,
                        null,
                        context = activityContext,
                    ).apply { setItems(state.details.pods) }
                }
            }.exhaustive
        })
        // Dispatched after the observer is registered, and again on each view recreation.
        viewModel.dispatch(BrandPartnerViewModel.BrandPartnerAction.LookupBrandPartner(navArgs.brandPartnerId))

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so getBinding fails fast if it is used after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses 100 as the quantity for a provisional title. LiveData delivers to
        // viewLifecycleOwner only once the view is started, after this method, so the count-based
        // title from Data replaces this one.
        getBinding().podListTitleTv.text = resources.getQuantityString(
                R.plurals.activity_pod_list_title,
                100,
                navArgs.brandPartnerName
            )

        // The header is looked up by id on the root view rather than through the binding.
        view.findViewById<PaxHeader2>(R.id.pod_list_header).setIcon(PaxHeader2.Icon.NONE) {
            Navigation.findNavController(view).navigateUp()
        }
    }

    /**
     * Position and total are ignored; navigation uses only the strain id and does nothing when the
     * view is gone.
     */
    private fun handlePodClick(id: String, position: Int, total: Int) {
        view?.let { Navigation.findNavController(it) }?.navigate(
            BrandPartnerPodsListFragmentDirections.actionToStrainDetails(id)
        )
    }
}
