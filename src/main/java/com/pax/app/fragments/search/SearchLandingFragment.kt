/*
 * Builds the search landing screen from the activity-scoped SearchVM. The screen holds a location
 * child fragment, a recently viewed row, popular and recommended rows, and one horizontal carousel
 * per strain classification. Each stream is turned into LiveData and observed on the view
 * lifecycle. Taps on cards, titles and buttons go back to the same view model as SearchVM.Action
 * values through handleAction. The strain observers share the carouselVisible map with
 * updateCarouselState, which decides between the carousels and the no-pods group. The binding
 * exists only between onCreateView and onDestroyView, so every view access goes through it as a
 * nullable.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentSearchLandingBinding
import com.pax.app.data.model.StrainClassification
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.singleToLiveData
import com.pax.app.extensions.toLiveData
import com.pax.app.ui.view.StrainCardView
import timber.log.Timber

/**
 * The host must be an AppCompatActivity: onCreateView and openPod cast activity to it, and any
 * other host, or no activity, throws at that cast.
 */
class SearchLandingFragment : Fragment(R.layout.fragment_search_landing) {

    /**
     * Null when no context is attached at first access; every analytics call uses a safe call, so
     * events are then skipped.
     */
    private val presenter: AnalyticsTracker? by lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that fire outside that window
     * find null and touch no views.
     */
    private var binding: FragmentSearchLandingBinding? = null

    /**
     * Held by the fragment, not the view, so the same adapters are reattached after the view is
     * recreated. UNKNOWN feeds the recently viewed row, not a strain carousel. Each lambda passes
     * its own classification, so CarouselPodSelection reports which row was tapped.
     */
    private val adapters = mapOf(
        StrainClassification.CBD to PodAdapter { index, pod ->
            openPod(
                classification = StrainClassification.CBD,
                index = index,
                pod = pod
            )
        },
        StrainClassification.HYBRID to PodAdapter { index, pod ->
            openPod(
                classification = StrainClassification.HYBRID,
                index = index,
                pod = pod
            )
        },
        StrainClassification.INDICA to PodAdapter { index, pod ->
            openPod(
                classification = StrainClassification.INDICA,
                index = index,
                pod = pod
            )
        },
        StrainClassification.SATIVA to PodAdapter { index, pod ->
            openPod(
                classification = StrainClassification.SATIVA,
                index = index,
                pod = pod
            )
        },
        StrainClassification.UNKNOWN to PodAdapter { index, pod ->
            openPod(
                classification = StrainClassification.UNKNOWN,
                index = index,
                pod = pod
            )
        },
    )

    /**
     * Lambdas instead of views, so each lookup reads the binding current at call time. UNKNOWN is
     * absent because the recently viewed row has no view-all title.
     */
    private val titleViews = mapOf(
        StrainClassification.CBD to { binding?.cbdViewAllTv },
        StrainClassification.HYBRID to { binding?.hybridViewAllTv },
        StrainClassification.INDICA to { binding?.indicaViewAllTv },
        StrainClassification.SATIVA to { binding?.sativaViewAllTv },
    )

    /**
     * UNKNOWN maps to the recently viewed list, so the attach loop in observeStrainTitles and the
     * cleanup in onDestroyView cover that row too.
     */
    private val recyclerViews = mapOf(
        StrainClassification.CBD to { binding?.cbdRecyclerView },
        StrainClassification.HYBRID to { binding?.hybridRecyclerView },
        StrainClassification.INDICA to { binding?.indicaRecyclerView },
        StrainClassification.SATIVA to { binding?.sativaRecyclerView },
        StrainClassification.UNKNOWN to { binding?.recentlyViewedRecyclerView },
    )

    /**
     * StrainObserver sets a classification to true once that carousel finishes with an empty or
     * non-empty list; an ERROR result leaves it false. Nothing resets these flags, so they persist
     * across view recreation.
     */
    private val carouselVisible = mutableMapOf(
        StrainClassification.INDICA to false,
        StrainClassification.SATIVA to false,
        StrainClassification.HYBRID to false,
        StrainClassification.CBD to false,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so this screen shares the view model instance that openPod later
        // fetches.
        val vm = ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java)

        binding = FragmentSearchLandingBinding.inflate(inflater)
        // After a configuration change the child fragment manager restores the existing location
        // fragment; this check keeps a second one from being added.
        if (childFragmentManager.findFragmentById(R.id.search_landing_location) == null) {
            childFragmentManager
                .beginTransaction()
                .apply {
                    add(R.id.search_landing_location, SearchLocationFragment.newInstance())
                    commit()
                }
        }

        // Inside apply, this is the Context. The observers bind to viewLifecycleOwner, so they
        // stop when the view is destroyed.
        context?.apply {
            vm.connectedState
                .singleToLiveData()
                .observe(viewLifecycleOwner) { connected ->
                    binding?.locationFragment?.visibility = if (connected) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }

            // An empty list hides the whole recently viewed group, but it is still submitted so
            // the adapter never shows stale items.
            vm.recentPods
                .toLiveData()
                .observe(viewLifecycleOwner) { strains ->
                    binding?.recentlyViewedGroup?.visibility = if (strains.isNotEmpty()) {
                        VISIBLE
                    } else {
                        GONE
                    }

                    adapters[StrainClassification.UNKNOWN]?.submitPods(strains)
                }

            // The popular and recommended observers may call updateCarouselState before the strain
            // carousels report; those calls change nothing until every flag is true.
            observePodLists(vm = vm)
            observeSearchResults(vm = vm)
            observeStrainTitles(vm = vm)

            // Sent every time the view is created, including recreations.
            presenter?.onEventReceived(AnalyticEvent.Factory.Screen.SearchLanding)
        }
        // Cannot be null here because it was assigned at the top of this method.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaching the strain and recent adapters before dropping the binding stops those
        // fragment-held adapters from keeping references to the old RecyclerViews.
        recyclerViews.values.forEach { it()?.adapter = null }
        binding = null
        super.onDestroyView()
    }

    private fun observePodLists(vm: SearchVM) {
        // Each emission builds a new adapter and a new layout manager; the variable holds only the
        // latest one.
        var adapter: PodAdapter? = null
        vm.popularPodsFlowable
            .toLiveData()
            .observe(viewLifecycleOwner) { (pods, message) ->
                adapter = PodAdapter { index, pod ->
                    vm.handleAction(
                        SearchVM.Action.PopularPodsSelection(
                            pod = pod,
                            position = index
                        )
                    )
                }
                adapter?.submitPods(pods)
                binding?.popularPodsRecyclerView?.adapter = adapter
                binding?.popularPodsRecyclerView?.layoutManager = LinearLayoutManager(
                    binding?.root?.context, LinearLayoutManager.HORIZONTAL, false
                )
                // Only the first pod's loadState is checked. A list whose first item is LOADING
                // leaves the group as it was. An empty list gives null, which counts as finished:
                // null is not ERROR, but isEmpty is true, so the group goes GONE.
                if (pods.firstOrNull()?.loadState != SearchVM.Result.Pod.LoadState.LOADING) {
                    if (pods.firstOrNull()?.loadState == SearchVM.Result.Pod.LoadState.ERROR || pods.isEmpty()) {
                        binding?.popularPodsGroup?.visibility = GONE
                    } else {
                        binding?.popularPodsGroup?.visibility = VISIBLE
                    }
                }
                // Show the no-pods state once no strain carousel has pods left
                updateCarouselState(vm = vm)
            }
    }

    private fun observeSearchResults(vm: SearchVM) {
        var recommendedPodsAdapter: PodAdapter? = null
        // Uses the same first-item rule as the popular row: ERROR or empty hides the group, any
        // other finished list shows it.
        vm.recommendedPodsFlowable
            .toLiveData()
            .observe(viewLifecycleOwner) { (pods, message, isScreenStateError) ->
                recommendedPodsAdapter = PodAdapter { index, pod ->
                    vm.handleAction(
                        SearchVM.Action.RecommendedPodsSelection(
                            pod = pod,
                            position = index
                        )
                    )
                }
                recommendedPodsAdapter?.submitPods(pods)
                binding?.recommendedPodsRecyclerView?.adapter = recommendedPodsAdapter
                binding?.recommendedPodsRecyclerView?.layoutManager = LinearLayoutManager(
                    binding?.root?.context, LinearLayoutManager.HORIZONTAL, false
                )
                if (pods.firstOrNull()?.loadState != SearchVM.Result.Pod.LoadState.LOADING) {
                    if (pods.firstOrNull()?.loadState == SearchVM.Result.Pod.LoadState.ERROR) {
                        binding?.recommendedPodsGroup?.visibility = GONE
                    } else if (pods.isEmpty()) {
                        binding?.recommendedPodsGroup?.visibility = GONE
                    } else {
                        binding?.recommendedPodsGroup?.visibility = VISIBLE
                        // Registered only when recommended pods are shown, and again on each such
                        // emission. The title uses the isScreenStateError captured from that
                        // emission: false gives the generic title, true gives the title with the
                        // state name.
                        vm.locationInfo
                            .toLiveData()
                            .observe(viewLifecycleOwner) { locationInfo ->
                                val stateName = locationInfo
                                    .currentLocation.split(",").first().trim()
                                binding?.recommendedPodsTitleTv?.let { tv ->
                                    if (!isScreenStateError) {
                                        tv.text = getText(R.string.search_landing_recommended_title)
                                    } else {
                                        tv.text = getString(
                                            R.string.search_landing_recommended_in_state_title,
                                            stateName
                                        )
                                    }
                                }
                            }
                    }
                }
                // Show the no-pods state once no strain carousel has pods left
                updateCarouselState(vm)
            }
    }

    private fun observeStrainTitles(vm: SearchVM) {
        // One observer per entry in carouselFlowables; the keys come from the view model, not from
        // the maps above.
        vm.carouselFlowables.forEach { (classification, results) ->
            results
                .toLiveData()
                .observe(
                    viewLifecycleOwner,
                    StrainObserver(
                        classification = classification,
                        fragment = this,
                        vm = vm
                    )
                )
        }

        // Each list gets its own new horizontal LinearLayoutManager, because a layout manager can
        // belong to only one RecyclerView.
        recyclerViews.forEach { (classification, recyclerView) ->
            recyclerView()?.apply {
                adapters[classification]?.let { adapter = it }
                binding?.let {
                    layoutManager =
                        LinearLayoutManager(it.root.context, LinearLayoutManager.HORIZONTAL, false)
                }
            }
        }

        // Tapping a view-all title asks the view model for the full list of that classification.
        titleViews.forEach { (classification, titleView) ->
            titleView()?.setOnClickListener(
                StrainClickListener(
                    classification = classification,
                    vm = vm
                )
            )
        }

        // Each location update rewrites the four carousel titles and the in-state button with the
        // state name as the format argument. The button's listener is rebound to the newest name,
        // so a tap always uses the latest location.
        vm.locationInfo.toLiveData()
            .observe(viewLifecycleOwner) { locationInfo ->
                mapOf(
                    binding?.indicaTitleTv to R.string.search_indica_pods_title,
                    binding?.sativaTitleTv to R.string.search_sativa_pods_title,
                    binding?.hybridTitleTv to R.string.search_hybrid_pods_title,
                    binding?.cbdTitleTv to R.string.search_cbd_pods_title,
                    binding?.viewAllPodsInStateBtn to R.string.explore_view_all_pods_in_state
                ).forEach { textAndStringResPair ->
                    val stateName = locationInfo
                        .currentLocation.split(",").first().trim()
                    // A null key means the binding is gone, and the safe call skips it.
                    textAndStringResPair.key?.text =
                        getString(textAndStringResPair.value, stateName)
                    binding?.viewAllPodsInStateBtn?.setOnClickListener {
                        vm.handleAction(
                            SearchVM.Action.ViewAllPodsInState(stateName)
                        )
                    }
                }
            }

    }

    /**
     * Example: if CBD is still false, nothing happens. Once all four flags are true and every
     * strain group is GONE, the no-pods group appears, the see-all button is bound and the
     * in-state button is hidden. If any strain group is VISIBLE, the reverse is applied.
     */
    private fun updateCarouselState(vm: SearchVM) {
        // Only decide once every strain carousel has reported its result
        if (!carouselVisible.values.contains(false)) {
            // getCarouselGroup returns null for UNKNOWN, and null is never VISIBLE, so such a
            // classification counts as absent.
            if (StrainClassification.validStrains()
                    .none { getCarouselGroup(it)?.visibility == VISIBLE }
            ) {
                Timber.d("all the strain carousels are gone!")
                binding?.noPodsAvailableGroup?.visibility = VISIBLE
                binding?.viewAllPodsBtn?.setOnClickListener(SeeAllClickListener(vm))
                binding?.viewAllPodsInStateBtn?.visibility = GONE
            } else {
                Timber.d("some strain carousels are present")
                binding?.noPodsAvailableGroup?.visibility = GONE
                binding?.viewAllPodsInStateBtn?.visibility = VISIBLE
            }
        }
    }

    private fun openPod(
        classification: StrainClassification,
        index: Int,
        pod: SearchVM.Result.Pod
    ) {
        // Looked up at click time because the adapters' lambdas are created with the fragment,
        // before any activity is attached.
        val vm = ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java)
        vm.handleAction(
            SearchVM.Action.CarouselPodSelection(
                type = classification,
                pod = pod,
                position = index
            )
        )
    }

    /**
     * UNKNOWN has no group because the recently viewed row is shown and hidden through
     * recentlyViewedGroup instead.
     */
    private fun getCarouselGroup(classification: StrainClassification): Group? {
        return when (classification) {
            StrainClassification.INDICA -> binding?.indicaGroup
            StrainClassification.SATIVA -> binding?.sativaGroup
            StrainClassification.HYBRID -> binding?.hybridGroup
            StrainClassification.CBD -> binding?.cbdGroup
            StrainClassification.UNKNOWN -> null
        }
    }

    /**
     * The click callback gets the position and the pod. submitPods replaces the whole list and
     * redraws every row, with no item diffing.
     */
    class PodAdapter(
        val onPodClick: (Int, SearchVM.Result.Pod) -> Unit
    ) : RecyclerView.Adapter<PodViewHolder>() {

        private var pods: List<SearchVM.Result.Pod> = emptyList()

        fun submitPods(pods: List<SearchVM.Result.Pod>) {
            this.pods = pods
            notifyDataSetChanged()
        }

        /**
         * The holder's callback looks up the index in the adapter's current list at tap time. An
         * out-of-range index, including RecyclerView.NO_POSITION (-1), finds nothing through
         * getOrNull, so the tap is dropped.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodViewHolder {
            return PodViewHolder(
                v = StrainCardView(parent.context),
                onPodClick = { index ->
                    pods.getOrNull(index)?.let { onPodClick(index, it) }
                }
            )
        }

        override fun getItemCount(): Int {
            return pods.size
        }

        /**
         * getOrNull keeps a position outside the current list from throwing; that holder is simply
         * left unbound.
         */
        override fun onBindViewHolder(holder: PodViewHolder, position: Int) {
            pods.getOrNull(position)?.let {
                holder.bindPod(it)
            }
        }
    }

    class PodViewHolder(
        private val v: StrainCardView,
        val onPodClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(v) {

        fun bindPod(pod: SearchVM.Result.Pod) {
            // bindingAdapterPosition is read when the card is tapped, not when it is bound, so the
            // adapter receives the holder's current position.
            v.bindSearchResult(pod) {
                onPodClick(bindingAdapterPosition)
            }
        }
    }

    /**
     * A named observer holding the fragment, so it can reach the fragment's private adapters,
     * presenter, flags and groups.
     */
    private class StrainObserver(
        private val classification: StrainClassification,
        private val fragment: SearchLandingFragment,
        private val vm: SearchVM,
    ) : Observer<Pair<List<SearchVM.Result.Pod>, String?>> {

        override fun onChanged(results: Pair<List<SearchVM.Result.Pod>, String?>) {
            val (pods, message) = results
            fragment.adapters[classification]?.submitPods(pods)
            // This single-classification filter is used only in the analytics events below.
            val filter =
                SearchVM.FilterSettings(strainTypes = listOf(classification))
            // While the first pod is LOADING, visibility and flags stay as they are. ERROR hides
            // the group without setting the flag. Empty hides the group, logs LoadNoResults and
            // sets the flag. Otherwise the group is shown, Load is logged with the strain ids, and
            // the flag is set.
            if (pods.firstOrNull()?.loadState != SearchVM.Result.Pod.LoadState.LOADING) {
                if (pods.firstOrNull()?.loadState == SearchVM.Result.Pod.LoadState.ERROR) {
                    fragment.getCarouselGroup(classification)?.visibility = GONE
                } else if (pods.isEmpty()) {
                    fragment.getCarouselGroup(classification)?.visibility = GONE
                    fragment.presenter?.onEventReceived(
                        AnalyticEvent.factory.search(
                            searchEvent = AnalyticEvent.Factory.Search.LoadNoResults(
                                filter = filter,
                                message = message
                            )
                        )
                    )
                    fragment.carouselVisible[classification] = true
                } else {
                    fragment.getCarouselGroup(classification)?.visibility = VISIBLE
                    fragment.presenter?.onEventReceived(
                        AnalyticEvent.factory.search(
                            searchEvent = AnalyticEvent.Factory.Search.Load(
                                filter = filter,
                                ids = pods.map { it.strainId },
                                message = message
                            )
                        )
                    )
                    fragment.carouselVisible[classification] = true
                }
            }
            // Runs after every emission, loading ones included; the all-true check inside it keeps
            // early calls from changing anything.
            fragment.updateCarouselState(vm = vm)
        }
    }

    /**
     * Attached to each carousel's view-all title; it carries that row's classification.
     */
    private class StrainClickListener(
        private val classification: StrainClassification,
        private val vm: SearchVM,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            vm.handleAction(SearchVM.Action.CarouselViewAll(type = classification))
        }
    }

    /**
     * Bound only when the no-pods group is shown, so its button then sends UseCurrentLocation.
     */
    private class SeeAllClickListener(
        private val vm: SearchVM,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            vm.handleAction(SearchVM.Action.UseCurrentLocation)
        }
    }
}
