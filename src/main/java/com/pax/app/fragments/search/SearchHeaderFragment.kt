/*
 * Builds the search header from one of four layouts, whose resource id the companion factories
 * store in the fragment's arguments. onCreateView inflates that layout and gets the
 * activity-scoped SearchVM, which every header fragment in the same activity shares. The filter
 * and location layouts get a back listener, the offline layout gets no wiring, and the default
 * layout seeds its label and title from the arguments, then observes locationInfo and searchPager
 * for the view's lifetime.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.extensions.toLiveData

/**
 * Fragment that inflates one of the search header layouts
 * (default, location, filter, offline) chosen by its arguments.
 */
class SearchHeaderFragment : Fragment() {

    /**
     * Each factory stores the layout id under layoutArg; only createDefault adds the location and
     * title arguments, and only the default branch reads them.
     */
    companion object {
        fun createDefault(
            displayLocation: String,
            isDefaultLocation: Boolean,
            usingRegionOverride: Boolean
        ): SearchHeaderFragment {
            val f = SearchHeaderFragment()
            val b = Bundle()
            b.putInt("layoutArg", R.layout.fragment_search_header_default)
            b.putString("locationArg", displayLocation)
            b.putBoolean("isDefaultLocationArg", isDefaultLocation)
            b.putBoolean("usingRegionOverride", usingRegionOverride)
            f.arguments = b
            return f
        }

        fun createLocation(): SearchHeaderFragment {
            val f = SearchHeaderFragment()
            val b = Bundle()
            b.putInt("layoutArg", R.layout.fragment_search_header_location)
            f.arguments = b
            return f
        }

        fun createOffline(): SearchHeaderFragment {
            val f = SearchHeaderFragment()
            val b = Bundle()
            b.putInt("layoutArg", R.layout.fragment_search_header_offline)
            f.arguments = b
            return f
        }

        fun createFilter(): SearchHeaderFragment {
            val f = SearchHeaderFragment()
            val b = Bundle()
            b.putInt("layoutArg", R.layout.fragment_search_header_filter)
            f.arguments = b
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments
        var view: View? = null
        if (args != null) {
            // A missing layoutArg key yields 0, which is not a layout id, so fragments must come
            // from the factories.
            val layout = args.getInt("layoutArg")
            val activity = activity
            // The cast throws if the host is not an AppCompatActivity.
            val vm = ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java)
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(layout, container, false)
            if (layout == R.layout.fragment_search_header_filter) {
                view.findViewById<ImageView>(R.id.search_header_filter_back_iv)
                        .setOnClickListener(FilterHeaderBackClickListener(vm))
            }
            if (layout == R.layout.fragment_search_header_location) {
                view.findViewById<View>(R.id.search_header_location_back_iv)
                        .setOnClickListener(LocationHeaderBackClickListener(vm))
            }
            // Default Search Header
            if (layout == R.layout.fragment_search_header_default) {
                var usingRegionOverride = false
                if (args != null) {
                    // getBoolean returns false when the key is missing.
                    usingRegionOverride = args.getBoolean("usingRegionOverride")
                }
                if (args != null) {
                    // This seeds the label from the arguments, and LocationObserver overwrites it
                    // on each locationInfo emission.
                    val locationStr = args.getString("locationArg")
                    if (locationStr != null) {
                        view.findViewById<TextView>(R.id.search_header_location_tv).text = locationStr
                    }
                }
                // Observing with viewLifecycleOwner ties the subscription to this view, so it
                // stops when the view is destroyed and a recreated view registers a fresh
                // observer.
                val locationInfoLD = vm.locationInfo.toLiveData()
                locationInfoLD.observe(
                        viewLifecycleOwner, LocationObserver(usingRegionOverride, view))
                // Header Title
                if (args != null) {
                    val isDefaultLocation = args.getBoolean("isDefaultLocationArg")
                    // If context is null, the title keeps its inflated text.
                    val context = context
                    if (context != null) {
                        // Example: isDefaultLocation false with usingRegionOverride true still
                        // gives the all-pods title; only when both are false is the
                        // explore-location title shown.
                        val titleRes = if (isDefaultLocation || usingRegionOverride) {
                            R.string.search_header_all_pods
                        } else {
                            R.string.explore_header_location
                        }
                        view.findViewById<TextView>(R.id.search_header_title_tv)
                                .text = context.getString(titleRes)
                    }
                }
                view.findViewById<ConstraintLayout>(R.id.explore_header_location_container)
                        .setOnClickListener(LocationContainerClickListener(vm))

                // Search glass and search button
                view.findViewById<ConstraintLayout>(R.id.explore_header_search_glass_container)
                        .setOnClickListener(SearchGlassClickListener(vm))
                // The glass container and this button both dispatch Dismiss, so either tap has the
                // same effect.
                view.findViewById<ImageButton>(R.id.search_header_search_button)
                        .setOnClickListener(SearchButtonClickListener(vm))

                // Filter
                view.findViewById<ConstraintLayout>(R.id.explore_header_filter_container)
                        .setOnClickListener(FilterContainerClickListener(vm))
                // As with search, the container and button both send Focus.
                view.findViewById<ImageButton>(R.id.search_header_filter_button)
                        .setOnClickListener(FilterButtonClickListener(vm))

                // Filter Badge
                val filterBadge = vm.searchPager.toLiveData()
                // The badge is recomputed from filterSettings on each searchPager emission, tied
                // to the view lifecycle like the location observer.
                filterBadge.observe(viewLifecycleOwner, FilterBadgeObserver(view, vm))
            }
        }

        // This is null only when arguments were missing; fragments built by the factories always
        // return an inflated view.
        return view
    }
}
