/*
 * Shows a search filter screen with sort buttons, a brand spinner and strain, potency and effect
 * checkboxes. It fills them from the FilterSettings passed as a navigation argument, and reads
 * them back into a new FilterSettings when the user applies. The activity-scoped SearchVM supplies
 * the brand list as LiveData and receives the ApplyFilter and Edit actions. onCreateView inflates
 * the binding, wires the more/less toggle and starts observing brands, while onViewCreated
 * attaches the remaining listeners and binds the initial settings. The enum-to-view mappers at the
 * bottom serve both reading and writing, so a new enum value needs a branch in each.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.activity.vms.SearchVM.Action
import com.pax.app.activity.vms.SearchVM.FilterSettings
import com.pax.app.activity.vms.SearchVM.Potency
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.SearchFilterBinding
import com.pax.app.data.model.BrandData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.primaryColorInt
import com.pax.app.extensions.lazyNone
import com.pax.app.search.BrandFilterAdapter
import com.pax.app.extensions.toLiveData
import com.pax.app.search.SearchPagingSource.SortOption
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem

class SearchFilterFragment : Fragment(R.layout.fragment_search_filter) {

    /**
     * Non-null only from onCreateView until onDestroyView, which is why every view access uses a
     * safe call.
     */
    private var binding: SearchFilterBinding? = null
    /**
     * Null when there is no context on first use, in which case the screen event is not sent.
     */
    private val tracker by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }
    private val navArgs: SearchFilterFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView. Later readers use value, which stays null until the first
     * emission; brand selection is then skipped there and left to the observer.
     */
    private lateinit var brands: LiveData<List<BrandData>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SearchFilterBinding.inflate(inflater).apply {
            // Checking this box shows the hidden effects group and switches the label to the
            // "less" text, while unchecking hides the group again.
            moreLessCb?.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked) {
                    binding?.effectsHiddenGroup?.visibility = View.VISIBLE
                    binding?.moreLessCb?.text = getString(R.string.search_less)
                    // Posting defers the scroll until the newly visible group has been laid out,
                    // so the scroll reaches the new bottom.
                    binding?.searchFilterSv?.post {
                        binding?.searchFilterSv?.fullScroll(View.FOCUS_DOWN)
                    }
                } else {
                    binding?.effectsHiddenGroup?.visibility = View.GONE
                    binding?.moreLessCb?.text = getString(R.string.search_more)
                }
            }
        }

        // The activity must be an AppCompatActivity or this cast throws; the view model is scoped
        // to it, so the fragment shares the activity's SearchVM instance.
        val viewModelStoreOwner = activity as AppCompatActivity

        val vm = ViewModelProvider(viewModelStoreOwner).get(SearchVM::class.java)
        brands = vm.availableBrands.toLiveData()

        // Each emission replaces the adapter and reselects the brand from the navigation argument,
        // not the one currently picked.
        brands.observe(viewLifecycleOwner, {
            binding?.brandSpinner?.adapter = BrandFilterAdapter(
                requireContext(),
                SpinnerItem.wrap(it)
            )

            selectBrand(navArgs.filter.brand, it)
        })

        tracker?.onEventReceived(AnalyticEvent.Factory.Screen.SearchFilters)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelStoreOwner = activity as AppCompatActivity

        val vm = ViewModelProvider(viewModelStoreOwner).get(SearchVM::class.java)

        bindStrainListeners()

        binding?.searchFilterApplyTv?.setOnClickListener {
            val settings = buildSettings()
            vm.handleAction(Action.ApplyFilter(settings))
        }

        // Rebinding a FilterSettings built from the query alone resets every other control to
        // whatever that constructor gives by default.
        binding?.searchFilterResetTv?.setOnClickListener {
            vm.handleAction(Action.Edit)
            bindSettings(FilterSettings(navArgs.filter.query), brands.value)
        }

        val settings = navArgs.filter
        bindSettings(settings, brands.value)

        // Checking moreLessCb fires its listener, so the effects group opens whenever the uplift
        // or energize box is checked.
        if(binding?.upliftCb?.isChecked == true || binding?.energizeCb?.isChecked == true) {
            binding?.moreLessCb?.isChecked = true
        }
    }

    private fun bindStrainListeners() {
        // Only the classifications from validStrains are wired; strainBox throws for UNKNOWN, so
        // that list must never contain it.
        for (classification in StrainClassification.validStrains()) {
            strainBox(classification)?.setOnCheckedChangeListener { buttonView, isChecked ->
                context?.let {ctx ->
                    val colorId = when (isChecked) {
                        true -> classification.primaryColorInt()
                        else -> R.color.colorAccent
                    }

                    // A checked box takes its classification's colour, and an unchecked one
                    // reverts to colorAccent.
                    buttonView.buttonTintList = AppCompatResources.getColorStateList(ctx, colorId)
                }
            }
        }
    }

    private fun buildSettings(): FilterSettings {
        val query = navArgs.filter.query
        // Takes the first checked button in enum order; RANDOM has no button and is never picked
        // here, and if nothing is checked the default option is used.
        val sortBy = SortOption.values().firstOrNull {sortButton(it)?.isChecked == true }

        // A selected entry that is not a SpinnerItem.Option gives a null brand, so no brand filter
        // is applied.
        val brand = binding?.brandSpinner?.selectedItem
                ?.let { it as? SpinnerItem.Option<*> }
                ?.item
                ?.let { it as BrandData }

        val classifications = StrainClassification.validStrains()
                .filter { strainBox(it)?.isChecked == true }

        val potencies = Potency.values().filter { potencyBox(it)?.isChecked == true }

        val effects = StrainEffect.values()
                .filter { effectBox(it)?.isChecked == true }

        return FilterSettings(query, sortBy ?: SortOption.defaultValue(), brand, classifications, potencies, effects)
    }

    /**
     * Every control is set explicitly to checked or unchecked, so state from an earlier binding
     * does not linger.
     */
    private fun bindSettings(settings: FilterSettings, availableBrands: List<BrandData>?) {
        SortOption.values().forEach {
            // If sortBy is RANDOM, no button matches, so all sort buttons end up unchecked.
            sortButton(it)?.isChecked = settings.sortBy == it
        }

        availableBrands?.let { selectBrand(settings.brand, it) }

        StrainClassification.validStrains().forEach {
            strainBox(it)?.isChecked = it in settings.strainTypes
        }

        Potency.values().forEach {
            potencyBox(it)?.isChecked = it in settings.potencies
        }

        StrainEffect.values().forEach {
            effectBox(it)?.isChecked = it in settings.effects
        }
    }

    private fun sortButton(it: SortOption) = when(it) {
        SortOption.AVERAGE_RATING -> binding?.highestRatedBtn
        SortOption.ALPHABETIC -> binding?.alphByStrainBtn
        SortOption.NEWEST -> binding?.newestBtn
        SortOption.DEFAULT -> binding?.alphByBrandBtn
        SortOption.RELEVANCE -> binding?.relevanceBtn
        SortOption.RANDOM -> null
    }

    private fun selectBrand(brand: BrandData?, items: List<BrandData>) {
        // Spinner positions are offset by one from the brand list
        val brandIdx = items.indexOf(brand) + 1
        binding?.brandSpinner?.setSelection(brandIdx)
    }

    private fun strainBox(classification: StrainClassification) = when(classification) {
        StrainClassification.INDICA -> binding?.indicaCb
        StrainClassification.SATIVA -> binding?.sativaCb
        StrainClassification.HYBRID -> binding?.hybridCb
        StrainClassification.CBD -> binding?.cbdCb
        // Throws IllegalStateException, so callers must pass only valid strains.
        StrainClassification.UNKNOWN -> error("Unable to filter on Unknown")
    }

    private fun potencyBox(it: Potency) = when(it) {
        Potency.MILD -> binding?.mildCb
        Potency.MODERATE -> binding?.moderateCb
        Potency.STRONG -> binding?.strongCb
        Potency.VERY_STRONG -> binding?.veryStrongCb
    }

    private fun effectBox(it: StrainEffect) = when(it) {
        StrainEffect.UNWIND -> binding?.unwindCb
        StrainEffect.REST -> binding?.restCb
        StrainEffect.RELIEF -> binding?.reliefCb
        StrainEffect.FOCUS -> binding?.focusCb
        StrainEffect.UPLIFTED -> binding?.upliftCb
        StrainEffect.ENERGIZED -> binding?.energizeCb
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the destroyed view.
        binding = null
    }
}
