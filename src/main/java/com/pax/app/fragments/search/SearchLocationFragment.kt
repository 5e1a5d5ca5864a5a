/*
 * Runs a location search screen where the user types a zip or postal code into an autocomplete
 * field, sees place predictions from the Places SDK, and applies or resets the location through a
 * SearchVM shared with the host activity. onCreateView wires the views and observes two view model
 * streams. Location info fills the field, hint, status icon and links, and installs autocomplete
 * again on each emission. Networking state drives the spinner, the field tint and the error line.
 * Each text change sends a prediction request under the current session token, and
 * PredictionsListener and ErrorLogger handle the result. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.pax.app.fragments.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bugsnag.android.Bugsnag
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.toLiveData
import com.pax.app.adapters.StringListAdapter
import timber.log.Timber

/**
 * The layout id passed to Fragment is not used for inflation, because onCreateView is overridden
 * and inflates the binding itself.
 */
class SearchLocationFragment : Fragment(R.layout.fragment_search_location) {

    companion object {
        /**
         * Sets is_landing_arg to true, which makes onCreateView hide the apply button and its
         * divider line; a plain constructor leaves the flag false, so both stay visible.
         */
        fun newInstance(): SearchLocationFragment {
            val f = SearchLocationFragment()
            val b = Bundle()
            b.putBoolean("is_landing_arg", true)
            f.arguments = b
            return f
        }
    }

    /**
     * Nullable so onDestroyView can release it; most callbacks use safe calls, so they do nothing
     * once the view is gone.
     */
    private var binding: com.pax.app.binding.FragmentSearchLocationBinding? = null
    /**
     * Assigned only inside onCreateView's context block, before any listener that calls
     * requestPredictions is installed.
     */
    private lateinit var placesClient: com.google.android.libraries.places.api.net.PlacesClient
    /**
     * One token groups a run of prediction requests; it is created at construction and replaced
     * after each apply in setupAutocomplete.
     */
    private lateinit var sessionToken: com.google.android.libraries.places.api.model.AutocompleteSessionToken

    /**
     * The lambda yields null when the fragment has no context, and the helper getter reads
     * helperLazy.value, so every caller goes through a safe call.
     */
    private val helperLazy = lazyNone { context?.let { com.pax.app.analytics.AnalyticsTracker.getInstance(it) } }
    private val helper get() = helperLazy.value

    // area that autocomplete predictions are restricted to
    private val searchBounds = com.google.android.libraries.places.api.model.RectangularBounds.newInstance(
        com.google.android.gms.maps.model.LatLng(-14.569722, -144.618194),
        com.google.android.gms.maps.model.LatLng(83.116667, -52.619444)
    )

    /**
     * Stays US until bindLocationInfo copies info.region; updateHint chooses the zip or postal
     * message from it.
     */
    private var region = com.pax.app.data.model.Region.US

    init {
        // Gives the first session a token before any typing, so the lateinit field is set from
        // construction on.
        sessionToken = com.google.android.libraries.places.api.model.AutocompleteSessionToken.newInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or key yields false, and the apply controls then stay visible.
        val onLandingScreen = arguments?.getBoolean("is_landing_arg") ?: false

        // Scoped to the activity, so this fragment gets the same SearchVM instance as other users
        // of that activity.
        val viewModel = ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java)

        // All inflation and view wiring happen only when the fragment has a context.
        context?.let { ctx ->
            binding = com.pax.app.binding.FragmentSearchLocationBinding.inflate(inflater)

            // Places must be initialized before createClient returns a client for this context.
            com.google.android.libraries.places.api.Places.initialize(ctx, "YOUR_PLACES_API_KEY")
            placesClient = com.google.android.libraries.places.api.Places.createClient(ctx)

            binding?.searchLocationApplyTv?.visibility = if (onLandingScreen) View.GONE else View.VISIBLE
            binding?.searchLocationButtonLineV?.visibility = if (onLandingScreen) View.GONE else View.VISIBLE

            // Each emission binds the whole location section again, including a new call to
            // setupAutocomplete.
            viewModel.locationInfo.toLiveData().observe(viewLifecycleOwner, Observer { info ->
                bindLocationInfo(info, viewModel, ctx)
            })

            // detect clicks within clear icon area
            val touchListener = object : View.OnTouchListener {
                override fun onTouch(viewIn: View?, evt: MotionEvent?): Boolean {
                    if (evt != null && evt.action == MotionEvent.ACTION_DOWN) {
                        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                        // end icon whose width sets the hit area.
                        val clearDrawable = binding!!.searchLocationActv.compoundDrawables[2]
                        val rawX = evt.x
                        val rite = binding!!.searchLocationActv.width

                        // Treats a press within the end drawable's width plus 10 px of the field's
                        // right edge as a tap on the clear icon. With a 48 px icon and width =
                        // 1000, any rawX >= 942 clears the text and consumes the event.
                        if (rawX >= rite - (clearDrawable.bounds.width() + 10)) {
                            binding?.searchLocationActv?.setText("")
                            return true
                        }
                    }

                    // Any other touch still reports a click for accessibility, and returning false
                    // lets the field handle cursor placement and the dropdown as usual.
                    viewIn?.performClick()
                    return false
                }
            }
            binding?.searchLocationActv?.setOnTouchListener(touchListener)

            binding?.searchLocationApplyTv?.setOnClickListener { viewIn ->
                val zip = binding?.searchLocationActv?.text?.toString() ?: ""
                viewModel.handleAction(SearchVM.Action.UpdateLocation(null, zip))
            }

            binding?.searchLocationUseCurrentMsgTv?.setOnClickListener {
                viewModel.handleAction(SearchVM.Action.ResetLocation)
                // skip(1) drops the current value, so the bar is filled only from the update that
                // follows the reset; the observer removes itself after that one update.
                val storedLocation = viewModel.locationInfo.skip(1).take(1).toLiveData()
                storedLocation.observe(viewLifecycleOwner, object : Observer<SearchVM.LocationInformation> {
                    override fun onChanged(value: SearchVM.LocationInformation) {
                        storedLocation.removeObserver(this)
                        // populate the search bar from the next location update
                        binding?.searchLocationActv?.setText(value.query ?: "", false)
                    }
                })
            }

            viewModel.locationNetworkingFlowable.toLiveData()
                .observe(viewLifecycleOwner, Observer { state ->
                    bindViewState(state, ctx)
                })

            helper?.onEventReceived(AnalyticEvent.Factory.Screen.SearchLocation)
        }

        return binding!!.root
    }

    /**
     * Restores the accent tint and clears the error text; it runs on every text change, so a
     * server error disappears once the user edits.
     */
    private fun resetInput(context: Context) {
        binding?.searchLocationActv?.setBackgroundTintList(
            AppCompatResources.getColorStateList(context, R.color.colorAccent)
        )
        binding?.searchLocationErrorMsgTv?.setText("")
    }

    /**
     * US shows the zip message; every other region shows the postal message.
     */
    private fun updateHint(context: Context) {
        if (region == com.pax.app.data.model.Region.US) {
            binding?.searchLocationMsgTv?.setText(context.getString(R.string.search_location_msg_zip))
        } else {
            binding?.searchLocationMsgTv?.setText(context.getString(R.string.search_location_msg_postal))
        }
    }

    /**
     * Styles the dropdown, attaches a new StringListAdapter and text watcher, and replaces the
     * apply listener set in onCreateView with one that also renews the session token.
     */
    private fun setupAutocomplete(
        viewModel: SearchVM,
        context: Context
    ) {
        binding?.searchLocationActv?.setDropDownBackgroundDrawable(
            ContextCompat.getDrawable(context, R.drawable.background_8dp_corners)
        )
        binding?.searchLocationActv?.setDropDownVerticalOffset(8)

        val adapter = StringListAdapter(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item
        )
        binding?.searchLocationActv?.setAdapter(adapter)
        adapter.setNotifyOnChange(true)

        // request predictions as the input changes
        binding?.searchLocationActv?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                resetInput(context)

                // Blank input hides the error line, and the apply button below is disabled for
                // null or blank text.
                if (s.isNullOrBlank()) {
                    binding?.searchLocationErrorMsgTv?.visibility = View.INVISIBLE
                }

                s?.run {
                    // Runs for every change, including blank text and the programmatic setText
                    // calls in bindLocationInfo and the reset handler.
                    requestPredictions(toString(), adapter)
                }

                binding?.searchLocationApplyTv?.isEnabled = s != null && !s.isBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // required override
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // required override
            }
        })

        // apply the typed location
        binding?.searchLocationApplyTv?.setOnClickListener {
            val input = binding?.searchLocationActv?.text?.toString() ?: ""
            viewModel.handleAction(SearchVM.Action.UpdateLocation(null, input))

            // reset session token
            sessionToken = AutocompleteSessionToken.newInstance()
        }
    }

    private fun requestPredictions(
        input: String,
        adapter: StringListAdapter
    ) {
        // Limits predictions to searchBounds, to the CA and US country codes and to geocode
        // results, with the raw field text as the query.
        val requestBuilder = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(sessionToken)
            .setLocationRestriction(searchBounds)
            .setCountries("CA", "US")
            .setTypeFilter(TypeFilter.GEOCODE)
            .setQuery(input)
            .build()

        // Leaves one breadcrumb per request, so crash reports show how many prediction fetches
        // came before a failure.
        Bugsnag.leaveBreadcrumb("[SearchLocationFragment] fetching autocomplete predictions")

        val task = placesClient.findAutocompletePredictions(requestBuilder)

        // Without an executor argument, these task listeners run on the main thread, so the
        // adapter can be updated directly.
        task.addOnSuccessListener(PredictionsListener(adapter))
        task.addOnFailureListener(ErrorLogger)
    }

    private fun bindLocationInfo(
        info: SearchVM.LocationInformation,
        viewModel: SearchVM,
        context: Context
    ) {
        // automatically populate the search bar from data source
        if (info.isOverridden) {
            // Fills the field only for an overridden location with a query; passing false skips
            // filtering, so no dropdown opens.
            info.query?.run {
                binding?.searchLocationActv?.setText(this, false)
            }
        }
        // For an overridden location, the use-current link appears and the current-location
        // message turns INVISIBLE, which keeps its layout space.
        binding?.searchLocationUseCurrentMsgTv?.visibility =
            if (info.isOverridden) View.VISIBLE else View.GONE
        binding?.searchLocationCurrentMsgTv?.visibility =
            if (info.isOverridden) View.INVISIBLE else View.VISIBLE
        binding?.searchLocationCurrentMsgTv?.setText(
            context.getString(R.string.search_location_current, info.currentLocation)
        )
        binding?.searchLocationCurrentIv?.setImageResource(
            if (info.isOverridden) R.drawable.ic_location_off else R.drawable.ic_location_on
        )

        // use this field to determine format for search bar
        region = info.region
        updateHint(context)

        // Enabled only when the location is overridden and has a non-blank query; a current
        // location disables apply even if a query exists.
        binding?.searchLocationApplyTv?.isEnabled = info.isOverridden &&
                !info.query.isNullOrBlank()

        setupAutocomplete(viewModel, context)
    }

    private fun bindViewState(state: SearchVM.LocationNetworkingState, context: Context) {
        binding?.networkSpinner?.visibility = if (state.isTalkingToServer) View.VISIBLE else View.GONE
        binding?.searchLocationActv?.setBackgroundTintList(
            AppCompatResources.getColorStateList(
                context, if (state.error == SearchVM.ErrorType.NONE) R.color.colorAccent else R.color.ember
            )
        )

        // Text changes only when the error carries a message resource; otherwise the old text
        // stays, and visibility below depends only on whether the error is NONE.
        state.error.displayMsgResId?.run {
            binding?.searchLocationErrorMsgTv?.setText(context.getString(this))
        }
        binding?.searchLocationErrorMsgTv?.visibility =
            if (state.error == SearchVM.ErrorType.NONE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        if (state.error != SearchVM.ErrorType.NONE) {
            binding?.searchLocationErrorMsgTv?.run {
                // Scrolls by the error view's y offset within its parent, so the message comes
                // into view whenever any error is shown.
                binding?.searchLocationScrollView?.scrollTo(0, this.y.toInt())
            }
        }
    }

    private class PredictionsListener(
        private val adapter: StringListAdapter
    ) : OnSuccessListener<FindAutocompletePredictionsResponse> {
        override fun onSuccess(response: FindAutocompletePredictionsResponse) {
            // Each prediction becomes its full text with no highlight style, and setItems replaces
            // the previous dropdown entries.
            val predictions = response.autocompletePredictions
                .map { it.getFullText(null).toString() }
            adapter.setItems(predictions)
        }
    }

    private object ErrorLogger : OnFailureListener {
        override fun onFailure(ex: Exception) {
            // Only an ApiException is logged, with its status code; any other failure is dropped
            // without a log.
            if (ex is ApiException) {
                Timber.e("Autocomplete suggestions not found: ${ex.statusCode}")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the views are destroyed; observers tied to
        // viewLifecycleOwner stop at the same point.
        binding = null
    }
}
