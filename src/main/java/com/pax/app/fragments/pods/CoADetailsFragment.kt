/*
 * Shows the lab results for one batch. It logs a screen event, then asks the view model for the
 * batch named by the strain and batch ids in the navigation arguments, and renders each
 * BatchResult it emits. updateUi passes each result to showTerpenes, showCannabinoids and
 * showResults, and each of these hides its section when its list is empty. A separate header
 * stream fills the header text. The binding exists only between onCreateView and onDestroyView, so
 * every view access has to happen within that span.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.events.cannabinoidsInfoTap
import com.pax.app.analytics.events.terpenesInfoTap
import com.pax.app.binding.CoaDetailsBinding
import com.pax.app.labresults.CannabinoidAdapter
import com.pax.app.labresults.TerpeneAdapter
import com.pax.app.labresults.TestResultAdapter
import com.pax.app.coaresults.BatchResult
import com.pax.app.coaresults.Cannabinoid
import com.pax.app.coaresults.CoAResultsViewModel
import com.pax.app.coaresults.ProductOrigin as HeaderInfo
import com.pax.app.coaresults.Terpene
import com.pax.app.data.model.State
import com.pax.app.extensions.singleToLiveData
import com.pax.app.extensions.toLiveData
import com.pax.app.m.b.info.CannabinoidsInfo
import com.pax.app.m.b.info.TerpenesInfo
import com.pax.app.widgets.CannabinoidsPercentageView.CannabinoidsState
import com.pax.app.widgets.PaxHeader2

class CoADetailsFragment : Fragment(R.layout.fragment_coa_details) {

    private val navArgs by navArgs<CoADetailsFragmentArgs>()

    /**
     * Computed once on first access and then kept. Every call site uses ?., so a null tracker just
     * skips the event.
     */
    private val actionHandler by lazy { context?.let { AnalyticsTracker.getInstance(it) } }

    /**
     * The adapters are fields, so they outlive the view and are attached to each new RecyclerView
     * in onViewCreated.
     */
    private val cannabinoidsAdapter = CannabinoidAdapter()

    private val terpenesAdapter = TerpeneAdapter()

    private val resultsAdapter = TestResultAdapter()

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that span throws
     * IllegalStateException from checkNotNull.
     */
    private var _binding:CoaDetailsBinding?=null
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so returning to this screen from the back stack logs the
        // screen event again.
        actionHandler?.onEventReceived(
            AnalyticEvent.Factory.Screen.StrainScopedScreen.CoAResult(navArgs.strainId)
        )
        _binding = CoaDetailsBinding.inflate(inflater,container,false)
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment's removal.
        val vm = ViewModelProvider(this)[CoAResultsViewModel::class.java]
        // Observed with viewLifecycleOwner as owner, like the header stream below.
        vm.selectedBatch.singleToLiveData().observe(viewLifecycleOwner, Observer(::updateUi))

        // Only Single origins reach the header. Other kinds are filtered out, and the header then
        // keeps whatever text the layout gives it.
        vm.headerInformation
            .filter { it is HeaderInfo.Single }
            .map { it as HeaderInfo.Single }
            .toLiveData()
            .observe(viewLifecycleOwner) { by ->
                binding.headerTxt.text = resources.getString(R.string.coa_header_report)
                binding.headerSubTxt.text = resources.getString(R.string.coa_tested_by, by.testedBy)
            }

        // Selects the batch from the navigation arguments. The observers registered above receive
        // what the view model emits for that selection.
        vm.onAction(CoAResultsViewModel.Action.SetCurrentBatchId(navArgs.strainId, navArgs.batchId))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the reference lets the old view hierarchy be collected while the fragment
        // stays alive on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header's action navigates up within the navigation graph.
        binding.header.setIcon(PaxHeader2.Icon.NONE, { view.findNavController().navigateUp() })

        // Both info taps are logged with the same strain and batch ids that selected the batch,
        // before the dialog opens.
        binding.cannabinoidsInfoPrompt.setOnClickListener {
            actionHandler?.onEventReceived(
                cannabinoidsInfoTap(
                    navArgs.strainId,
                    navArgs.batchId
                )
            )
            CannabinoidsInfo(requireContext()).show()
        }

        binding.terpenesInfoPrompt.setOnClickListener {
            actionHandler?.onEventReceived(
                terpenesInfoTap(
                    navArgs.strainId,
                    navArgs.batchId
                )
            )
            TerpenesInfo(requireContext()).show()
        }

        binding.resultsRv.adapter = resultsAdapter
        binding.terpenesRv.adapter = terpenesAdapter
        binding.cannabinoidsMoreRv.adapter = cannabinoidsAdapter
    }

    private fun updateUi(result: BatchResult) {
        binding.batchInfoTv.text = resources.getString(R.string.coa_batch_info, result.summary.batchId)
        binding.strainNameTv.text = result.details.strainName
        binding.brandNameTv.text = result.details.brandName
        binding.strainClassification.setStrainClassification(result.details.strainType)
        binding.testedTv.text = result.summary.date
        showTerpenes(result.terpenes)

        showCannabinoids(
            result.summary.isCurrentPod,
            result.thcCbdInfo,
            result.cannabinoids
        )
        showResults(result.testResults)
        // The disclaimer appears only for states in conditionalDisclaimerStates. For example,
        // COLORADO fills the text using its displayName, while a null state or any other state
        // leaves the text view untouched.
        result.state?.let {
            if (conditionalDisclaimerStates.contains(it)){
                binding.conditionalDisclaimerTv.text = context?.getString(
                    R.string.coa_results_state_disclaimer,
                    it.displayName()
                )
            }
        }
    }

    /**
     * The title, list and divider are shown or hidden together. The adapter still receives the
     * list even when it is empty.
     */
    private fun showResults(categoryResults: List<String>) {
        val hasResults = categoryResults.isNotEmpty()
        binding.resultsTitleTv.visibility = if(hasResults) View.VISIBLE else View.GONE
        binding.resultsRv.visibility = if(hasResults) View.VISIBLE else View.GONE
        binding.resultsDividerIv.visibility = if(!hasResults) View.GONE else View.VISIBLE
        resultsAdapter.setNames(categoryResults)
    }

    private fun showTerpenes(terpenes: List<Terpene>) {
        val hasTerpenes = terpenes.isNotEmpty()
        binding.terpenesTitleTv.visibility = if(hasTerpenes) View.VISIBLE else View.GONE
        binding.terpenesRv.visibility = if(hasTerpenes) View.VISIBLE else View.GONE
        binding.terpenesInfoPrompt.visibility = if(hasTerpenes) View.VISIBLE else View.GONE
        binding.terpenesDividerIv.visibility = if(!hasTerpenes) View.GONE else View.VISIBLE
        terpenesAdapter.setTerpenes(terpenes)
    }

    /**
     * Does nothing while the fragment has no context. isActive comes from summary.isCurrentPod and
     * switches both the batch info text colour and the callout's active look.
     */
    private fun showCannabinoids(isActive:Boolean,thcCbdInfo:CannabinoidsState,cannabinoids: List<Cannabinoid>) {
        context?.let { ctx ->
            // THC and CBD are shown by the callout, only the others go to the list
            cannabinoidsAdapter.setItems(cannabinoids.filter {
                // Matching is exact and case-sensitive. For example, names THC, CBD and CBG leave
                // only CBG in the list.
                it.name != "THC" && it.name != "CBD"
            })
            binding.cannabinoidsCallout.state = thcCbdInfo
            binding.batchInfoTv.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    if (isActive) R.color.active_text else R.color.textColorPrimary
                )
            )
            binding.cannabinoidsCallout.setActive(isActive)
        }
    }


    companion object {
        /**
         * These are the states whose results show the conditional disclaimer in updateUi.
         */
        private val conditionalDisclaimerStates = listOf(
            State.ARIZONA,
            State.MASSACHUSETTS,
            State.COLORADO
        )
    }
}
