/*
 * Shows a strain's batch results, split into the user's current batches, other batches, or all
 * batches, and opens a batch's report when a row is tapped. onCreateView inflates the binding and
 * logs the screen. It then observes the view model's batch list and header stream, and only after
 * that sends the strain id to the view model. onViewCreated wires back navigation, the three
 * adapters, shared dividers and the info dialogs. The binding exists only between onCreateView and
 * onDestroyView, and every binding access assumes that window.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.CoaListBinding
import com.pax.app.labresults.CoaBatchAdapter
import com.pax.app.coaresults.AllBatchResults
import com.pax.app.coaresults.BatchResultSummary
import com.pax.app.coaresults.CoAResultsViewModel
import com.pax.app.coaresults.ProductOrigin as HeaderInfo
import com.pax.app.m.b.info.CoaAllBatchesInfo
import com.pax.app.m.b.info.CoaOtherBatchesInfo
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.singleToLiveData
import com.pax.app.extensions.toLiveData
import com.pax.app.widgets.PaxHeader2
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class CoAListFragment : Fragment(R.layout.fragment_coa_list) {
    private var binding: CoaListBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * the view's lifetime.
     */
    private fun getBinding() = binding!!

    private val navArgs: CoAListFragmentArgs by navArgs()

    /**
     * Null when no context is available at first access, which is why every call site uses a safe
     * call.
     */
    private val service: AnalyticsTracker? by lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CoaListBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // When the context is null, the view is still returned but no analytics, observers or
        // strain id are set up.
        context?.apply ctx@{
            service?.onEventReceived(
                AnalyticEvent.Factory.Screen.StrainScopedScreen.CoAList(navArgs.strainId)
            )

            ViewModelProvider(this@CoAListFragment)
                .get(CoAResultsViewModel::class.java)
                .apply {
                    batchList
                        .singleToLiveData()
                        .observe(viewLifecycleOwner) {
                            updateUi(it)
                        }

                    // Only the List variant of the header passes; HeaderListMapper's unchecked
                    // cast depends on this filter running first.
                    headerInformation
                        .filter(HeaderListFilter)
                        .map(HeaderListMapper)
                        .toLiveData()
                        .observe(viewLifecycleOwner) {
                            getBinding().apply {
                                coaListHeaderTxt.text = this@CoAListFragment.resources.getString(R.string.coa_header_batches)
                                // The five spaces leave room for a dot centred between brand and
                                // strain. For brand "Acme" (length 4), the spaces occupy indices
                                // 4–8, and the span below covers index 6, the third space.
                                val superscriptText = SpannableString("${it.brand}     ${it.strain}")

                                ContextCompat.getDrawable(
                                    this@ctx,
                                    R.drawable.small_dot_spacer
                                )!!.let { dotDrawable ->
                                    dotDrawable.setBounds(
                                        0,
                                        0,
                                        dotDrawable.intrinsicWidth,
                                        dotDrawable.intrinsicHeight
                                    )

                                    superscriptText.setSpan(
                                        ImageSpan(dotDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                                        it.brand.length + 2,
                                        it.brand.length + 3,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                                coaListHeaderSubTxt.text = superscriptText
                            }
                        }

                    // Sent after both observers are registered, so results the view model produces
                    // for this strain reach them.
                    onAction(CoAResultsViewModel.Action.SetStrainId(navArgs.strainId))
                }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, which the fragment instance may outlive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.apply {
            view.findViewById<PaxHeader2>(R.id.coa_list_header).apply {
                setIcon(PaxHeader2.Icon.NONE) {
                    Navigation.findNavController(view).navigateUp()
                }
            }

            // The adapters are created with the fragment, so updateUi may already have filled them
            // before they are attached here.
            getBinding().coaListAllResultsRv.adapter = allResultsAdapter
            getBinding().coaListOtherResultsRv.adapter = otherResultsAdapter
            getBinding().coaListYourResultsRv.adapter = yourResultsAdapter

            // One decoration instance with a dashed drawable is shared by all three lists.
            val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_dashed_line)!!)
            getBinding().coaListAllResultsRv.addItemDecoration(itemDecoration)
            getBinding().coaListOtherResultsRv.addItemDecoration(itemDecoration)
            getBinding().coaListYourResultsRv.addItemDecoration(itemDecoration)

            getBinding().coaListOtherInfoIv.setOnClickListener {
                // The boolean distinguishes the other-batches info (false) from the all-batches
                // info (true).
                service?.onEventReceived(
                    AnalyticEvent.AnalyticsEvents.coaInfo(navArgs.strainId, false)
                )
                CoaOtherBatchesInfo(requireContext()).show()
            }

            getBinding().coaListAllInfoIv.setOnClickListener {
                service?.onEventReceived(
                    AnalyticEvent.AnalyticsEvents.coaInfo(navArgs.strainId, true)
                )
                CoaAllBatchesInfo(requireContext()).show()
            }
        }
    }

    /**
     * If any batch is current, "yours" is shown, "others" is shown only when non-current batches
     * also exist, and "all" is hidden. Otherwise only "all" is shown, with every batch. For
     * example, three batches with one current give one row in yours, two in others, and all
     * hidden.
     */
    private fun updateUi(allBatchResults: AllBatchResults) {
        // data
        val yourBatches = allBatchResults.sortedResults.filter { it.isCurrentPod }
        val otherBatches = allBatchResults.sortedResults.filter { !it.isCurrentPod }

        // labels & data lists
        updateGroup(yourBatches.isNotEmpty(), binding!!.coaListGroupYours, yourResultsAdapter, yourBatches)

        val showingOtherBatches = yourBatches.isNotEmpty() && otherBatches.isNotEmpty()
        updateGroup(showingOtherBatches, binding!!.coaListGroupOthers, otherResultsAdapter, otherBatches)

        // Adapt depending on whether or not "your" results are found
        updateGroup(
            yourBatches.isEmpty(),
            binding!!.coaListGroupAll,
            allResultsAdapter,
            allBatchResults.sortedResults
        )
    }

    private fun updateGroup(
        visible: Boolean,
        group: Group,
        adapter: CoaBatchAdapter,
        list: List<BatchResultSummary>
    ) {
        // Visibility is toggled on the whole Group so that its label and list change together.
        if (visible) {
            group.visibility = View.VISIBLE
        } else {
            group.visibility = View.GONE
        }

        // The list is set even when the group is hidden, so each adapter always holds the latest
        // data.
        adapter.setResults(list)
    }

    /**
     * All three adapters route taps to the same handler; the lists differ only in the data that
     * updateUi gives them.
     */
    private val yourResultsAdapter = CoaBatchAdapter {
        handleReportSelected(it)
    }

    private val otherResultsAdapter = CoaBatchAdapter {
        handleReportSelected(it)
    }

    private val allResultsAdapter = CoaBatchAdapter {
        handleReportSelected(it)
    }

    private fun handleReportSelected(batch: BatchResultSummary) {
        // The report event records the strain, the batch and the name of this screen's event as
        // its source.
        service?.onEventReceived(AnalyticEvent.AnalyticsEvents.coaReport(
            navArgs.strainId,
            batch.batchId,
            AnalyticEvent.Factory.Screen.StrainScopedScreen.CoAList(navArgs.strainId).name
        ))
        // Navigation is skipped when the view is gone. Otherwise it opens the batch by batchId and
        // strainId.
        view?.let { Navigation.findNavController(it) }
            ?.navigate(CoAListFragmentDirections.factory(batch.batchId, navArgs.strainId))
    }

    /**
     * Passes only the List variant of the header type, as the filter on the header stream.
     */
    private object HeaderListFilter : Predicate<HeaderInfo> {
        override fun test(t: HeaderInfo): Boolean {
            return t is HeaderInfo.List
        }
    }

    private object HeaderListMapper : Function<HeaderInfo, HeaderInfo.List> {
        override fun apply(t: HeaderInfo): HeaderInfo.List {
            return t as HeaderInfo.List
        }
    }
}
