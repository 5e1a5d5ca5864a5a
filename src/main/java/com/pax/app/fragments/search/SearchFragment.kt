package com.pax.app.fragments.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.activity.vms.SearchVM.SearchState
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData

class SearchFragment : Fragment(R.layout.fragment_search_v2) {
    private val navArgs: SearchFragmentArgs by navArgs()

    private val mAnalytics by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws unless the fragment is attached to an AppCompatActivity.
        val vm: SearchVM = ViewModelProvider(activity as AppCompatActivity).get()

        vm.podSelectionFlowable.toLiveData().observe(viewLifecycleOwner, Observer { selection ->
            // open the details of the selected strain
            safeNav(ActiveSearchDirections.createStrainDetailsAction(selection.strainId, filterParameters = selection.filterParameters))
        })

        vm.searchState.toLiveData().observe(viewLifecycleOwner, Observer<SearchState> {
            showContent(it)
        })
    }

    /**
     * This runs before onActivityCreated, so the observers there see the state after Reset. It
     * also runs on recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get or create the vm
        val vm: SearchVM = ViewModelProvider(activity as AppCompatActivity).get()
        // the vm is scoped to the activity, so reset it
        vm.handleAction(SearchVM.Action.Reset)
    }

    private fun showContent(s: SearchState) {

        // The back-stack checks below test the raw s, so a Landing state shown as active search
        // for a manual id is still never added to the back stack.
        val state = if (navArgs.forManualId && s is SearchState.Landing) {
            s.toActiveSearch()
        } else {
            s
        }

        val t = childFragmentManager.beginTransaction()

        val vm: SearchVM = ViewModelProvider(activity as AppCompatActivity).get()
        val view = when (state) {
            // toggle between two main views
            is SearchState.ActiveSearch -> ActiveSearchFragment()
            is SearchState.Landing -> SearchLandingFragment()
            is SearchState.FilterState -> SearchFilterFragment().apply {
                // The settings are read once, when this fragment is built.
                vm.filterSettings.let { settings ->
                    arguments = SearchFilterFragmentArgs(settings).toBundle()
                }
            }
            is SearchState.LocationState -> SearchLocationFragment()
        }

        // The class simple name serves as both fragment tag and back-stack entry name, and the
        // checks below compare against both.
        val tag = view.javaClass.simpleName
        var isHeaderRender = false
        if (view is SearchLandingFragment) {
            // we want to clear out anything else if we load search results // new search
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        when {
            // A matching tag means this fragment class is already shown, so the content stays and
            // only the header is replaced.
            childFragmentManager.findFragmentById(R.id.search_content_fv)?.tag != tag -> {
                val i = childFragmentManager.backStackEntryCount
                // If the top entry already carries this tag, it is popped instead of a second
                // entry for the same fragment being added. With one entry or none, the else branch
                // replaces.
                if (i > 1) {
                    // make sure we don't stick into an "incorrect" flow
                    val name = childFragmentManager.getBackStackEntryAt(i - 1).name
                    if (name == tag) {
                        childFragmentManager.popBackStackImmediate() // remove current it if we got here via the back button
                    } else {
                        t.replace(R.id.search_content_fv, view, tag)
                        // we don't want to allow navigating back past the landing page
                        if (s !is SearchState.Landing) {
                            t.addToBackStack(tag) // add new ones so we know what is pressed
                        }
                        isHeaderRender = true
                    }
                } else {
                    // this is the first fragment -- could be the main page if this is the first visit, or it may have been restored and needs to show the right thing
                    t.replace(R.id.search_content_fv, view, tag)
                    if (s !is SearchState.Landing) {
                        t.addToBackStack(tag) // add new ones so we know what is pressed
                    }
                    isHeaderRender = true
                }
            }
            else -> {
                isHeaderRender = true // the same fragment is already shown -- only the header is rendered again
            }
        }

        if (isHeaderRender) {
            val c = when (state) {
                is SearchState.ActiveSearch -> SearchHeaderFragment.createDefault(
                    displayLocation = state.displayLocation,
                    isDefaultLocation = state.isDefaultLocation,
                    usingRegionOverride = state.viewingAllForRegion
                )
                is SearchState.Landing -> {
                    SearchHeaderFragment.createDefault(
                        displayLocation = state.displayLocation,
                        isDefaultLocation = state.isDefaultLocation,
                        usingRegionOverride = false
                    )
                }
                SearchState.FilterState -> {
                    SearchHeaderFragment.createFilter()
                }
                SearchState.LocationState -> SearchHeaderFragment.createLocation()
            }
            t.replace(
                R.id.search_header_fv, if (!state.isOnline) {
                    SearchHeaderFragment.createOffline()
                } else {
                    c
                },
                state.id
            )
        }

        // Content and header share this one transaction so they change together. After the pop
        // branch it commits nothing.
        t.commit()

    }

}
