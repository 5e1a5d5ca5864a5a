/*
 * Runs an age check on the way to the welcome screen, and which section it shows depends on the
 * location the user picks. USA and world show a yes/no question, while Canada shows a province
 * picker and a birthday picker whose continue button defers to BirthdateViewModel. Passing logs an
 * analytics event, stores the age-gate flag and starts WelcomeActivity; failing shows the sorry
 * views and logs a fail event. Each set…Visible/update… helper both toggles views and attaches or
 * clears click listeners, so calling one with false fully disarms its section.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.binding.AgeGateBinding
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.lazyNone
import com.pax.app.fragments.account.SignUpFragment
import com.pax.app.widgets.ChevronSpinnerAdapter
import com.pax.peace.util.exhaustive
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import org.jetbrains.anko.intentFor

/**
 * Implements OnDateSetListener so the activity itself can be handed to the date dialog as its
 * callback; results come back through onDateSet.
 */
class AgeGateActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * Assigned in onCreate before any helper runs; every helper reads views through it.
     */
    private lateinit var binding: AgeGateBinding
    /**
     * Obtained from ViewModelProvider, so the selected date lives in the view model rather than in
     * view state.
     */
    lateinit var viewModel: BirthdateViewModel

    private val tracker by lazyNone { AnalyticsTracker.getInstance(this) }
    /**
     * Built lazily with the application context and used only to record the default region for
     * each location choice.
     */
    private val repository: PreferenceStore by lazy { SharedPrefsSettingsStore(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged on every onCreate, so a recreated activity reports the screen again.
        tracker.onEventReceived(AnalyticEvent.Factory.Screen.AgeVerification)

        ActivityUtils.setStatusBarThemeToCurrentMode(this, ActivityUtils.isInDarkMode(this))

        binding = AgeGateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[BirthdateViewModel::class.java]

        // Start with all three sections hidden; nothing shows until a location is chosen.
        setSorryVisible(false)
        updateQuestionViews(false)
        setBirthdaySectionVisible(false)
        binding.ageGateLocationSpinner.adapter = createLocationAdapter()
        binding.ageGateProvinceSpinner.adapter = createProvinceAdapter()

        binding.ageGateLocationSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every selection first resets all sections, so switching location never leaves a
                // previous section's views or click listeners active; hiding the birthday section
                // also clears the date and resets the province.
                setSorryVisible(false)
                updateQuestionViews(false)
                setBirthdaySectionVisible(false)

                // A safe cast: a non-Option item such as the None placeholder yields null, which
                // hits the null branch and leaves everything hidden.
                val selectedLocationPosition = binding.ageGateLocationSpinner.selectedItem as? ChevronSpinnerAdapter.SpinnerItem.Option<Location>

                // The when is used as an expression through exhaustive, so the compiler requires a
                // branch for every Location constant plus null.
                when (selectedLocationPosition?.item) {
                    Location.USA -> {
                        // USA and WORLD share the yes/no views and differ only in the question
                        // text chosen by the second argument.
                        updateQuestionViews(true, false)
                        repository.setDefaultRegion(SignUpFragment.Country.US)
                    }
                    Location.CANADA -> {
                        setBirthdaySectionVisible(true)
                        repository.setDefaultRegion(SignUpFragment.Country.CA)
                    }
                    Location.WORLD -> {
                        updateQuestionViews(true, true)
                        repository.setDefaultRegion(SignUpFragment.Country.GLOBAL)
                    }
                    null -> Unit
                }.exhaustive
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Eligibility to continue depends on the province as well as the date, so any province
        // change re-checks the button.
        binding.ageGateProvinceSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                updateContinueButton()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                updateContinueButton()
            }
        }
    }

    /**
     * Shared pass path for the yes button and a successful continue.
     */
    private fun navigateToWelcome() {
        tracker.onEventReceived(AnalyticsEvent.AgeGatePassEvent)
        SharedPrefsSettingsStore(this).setAgeGatePassed(true)
        startActivity(WelcomeActivity.createIntent(this))
    }

    private fun updateContinueButton() {
        // Unlike the other spinner reads this is a hard cast, so the province spinner must always
        // hold a selected SpinnerItem when this runs.
        binding.ageGateContinueBtn.isEnabled = viewModel.isDateOption(binding.ageGateProvinceSpinner.selectedItem as ChevronSpinnerAdapter.SpinnerItem)
    }

    private fun setBirthdaySectionVisible(visible: Boolean) {
        // isInvisible uses INVISIBLE rather than GONE, so hidden views keep their space and the
        // layout does not shift between sections.
        binding.ageGateProvinceSpinner.isInvisible = !visible
        binding.ageGateBirthdaySpinner.isInvisible = !visible
        binding.ageGateBirthdayClickMask.isInvisible = !visible
        binding.ageGateContinueBtn.isInvisible = !visible

        // Replaces any shown date with the placeholder label, even when hiding, so a reopened
        // section never shows a stale birthday.
        binding.ageGateBirthdaySpinner.adapter = createBirthdayAdapter(getString(R.string.age_gate_birthday))

        // Runs on show and hide alike: province returns to the first entry and the stored date is
        // cleared.
        binding.ageGateProvinceSpinner.setSelection(0)
        viewModel.clearSelectedDate()

        if (visible) {
            // Taps open the spinner-style date dialog; setDateInfo lets the view model configure
            // the builder, and the chosen date arrives in onDateSet.
            binding.ageGateBirthdayClickMask.setOnClickListener {
                SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback(this)
                    .showTitle(true)
                    .showDaySpinner(true)
                    .setDateInfo(viewModel)
                    .build().show()
            }

            binding.ageGateContinueBtn.setOnClickListener {
                val selectedPosition = binding.ageGateProvinceSpinner.selectedItem as? ChevronSpinnerAdapter.SpinnerItem.Option<Province>
                // The province may be null when the placeholder is selected; the view model
                // decides the outcome from the date and that value.
                if (viewModel.isOldEnough(selectedPosition?.item)) {
                    navigateToWelcome()
                } else {
                    // On failure the birthday section is hidden first, which clears the date and
                    // listeners, then the sorry views appear.
                    setBirthdaySectionVisible(false)
                    setSorryVisible(true)
                }
            }
        } else {
            binding.ageGateBirthdayClickMask.setOnClickListener(null)
            binding.ageGateContinueBtn.setOnClickListener(null)
        }
    }

    /**
     * Sorry mode also hides the title and location spinner, leaving no way to pick another
     * location here; each call with true logs another fail event.
     */
    private fun setSorryVisible(visible: Boolean) {
        binding.ageGateSorryTitleTv.isInvisible = !visible
        binding.ageGateSorrySubtitleTv.isInvisible = !visible
        binding.ageGateTitleTv.isInvisible = visible
        binding.ageGateLocationSpinner.isInvisible = visible

        if (visible) {
            tracker.onEventReceived(AnalyticsEvent.AgeGateFailEvent)
        }
    }

    /**
     * The question text is set even when hiding; world defaults to false, giving the US wording.
     */
    private fun updateQuestionViews(visible: Boolean, world: Boolean = false) {
        binding.ageGateUsQuestionTv.isInvisible = !visible
        binding.ageGateUsQuestionTv.text = getString(if (world) R.string.age_gate_world_question else R.string.age_gate_us_question)
        binding.ageGateYesBtn.isInvisible = !visible
        binding.ageGateNoBtn.isInvisible = !visible

        if (visible) {
            binding.ageGateYesBtn.setOnClickListener {
                navigateToWelcome()
            }

            binding.ageGateNoBtn.setOnClickListener {
                // No hides and disarms the question before switching to the sorry views.
                updateQuestionViews(false)
                setSorryVisible(true)
            }
        } else {
            binding.ageGateYesBtn.setOnClickListener(null)
            binding.ageGateNoBtn.setOnClickListener(null)
        }
    }

    /**
     * Stores the date in the view model, then swaps in a one-item adapter showing its formatted
     * form and re-checks the continue button.
     */
    override fun onDateSet(view: DatePicker?, yearPicker: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.setSelectedDate(yearPicker, monthOfYear, dayOfMonth)

        binding.ageGateBirthdaySpinner.adapter = createBirthdayAdapter(viewModel.getFormattedDate())
        updateContinueButton()
    }

    /**
     * A single-item adapter, so the birthday spinner only ever displays one label and acts as a
     * read-only field.
     */
    private fun createBirthdayAdapter(label: String): ChevronSpinnerAdapter<String> {
        return object : ChevronSpinnerAdapter<String>(
            this, listOf(label)
        ) {
            override fun getDropDownLabel(item: String, context: Context): String {
                return item
            }

            override fun getDisplayLabel(item: String, context: Context): String {
                return item
            }
        }
    }

    /**
     * A member extension usable only inside this activity; it keeps the builder chain fluent while
     * the view model fills in the date settings.
     */
    fun SpinnerDatePickerDialogBuilder.setDateInfo(viewModel: BirthdateViewModel): SpinnerDatePickerDialogBuilder {
        viewModel.initDatePicker(this)
        return this
    }

    /**
     * Option entries are labelled from their Location resource; the None placeholder shows the
     * location question.
     */
    private fun createLocationAdapter(): ChevronSpinnerAdapter<ChevronSpinnerAdapter.SpinnerItem> {
        return object : ChevronSpinnerAdapter<ChevronSpinnerAdapter.SpinnerItem>(
            this, ChevronSpinnerAdapter.SpinnerItem.wrap(Location.values().toList())
        ) {
            override fun getDropDownLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String {
                return when (item) {
                    is ChevronSpinnerAdapter.SpinnerItem.Option<*> -> getString((item.item as Location).labelResId)
                    ChevronSpinnerAdapter.SpinnerItem.None -> getString(R.string.age_gate_location_question)
                }
            }

            override fun getDisplayLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String {
                return getDropDownLabel(item, context)
            }
        }
    }

    /**
     * Same pattern as the location adapter, over Province values, with the province prompt for the
     * placeholder.
     */
    private fun createProvinceAdapter(): ChevronSpinnerAdapter<ChevronSpinnerAdapter.SpinnerItem> {
        return object : ChevronSpinnerAdapter<ChevronSpinnerAdapter.SpinnerItem>(
            this, ChevronSpinnerAdapter.SpinnerItem.wrap(Province.values().toList())
        ) {
            override fun getDropDownLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String {
                return when (item) {
                    is ChevronSpinnerAdapter.SpinnerItem.Option<*> -> getString((item.item as Province).labelResId)
                    ChevronSpinnerAdapter.SpinnerItem.None -> getString(R.string.age_gate_providence)
                }
            }

            override fun getDisplayLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String {
                return getDropDownLabel(item, context)
            }
        }
    }

    enum class Location(@StringRes val labelResId: Int) {
        USA(R.string.age_gate_location_usa),
        CANADA(R.string.age_gate_location_canada),
        WORLD(R.string.age_gate_location_world)
    }

    /**
     * Minimum age in years: 18 for Alberta and Quebec, 19 for the other eight provinces; this file
     * passes the whole constant to isOldEnough rather than reading minAge itself.
     */
    enum class Province(@StringRes val labelResId: Int, val minAge: Int) {
        ALBERTA(R.string.age_gate_providence_alberta, 18),
        BRITISH_COLUMBIA(R.string.age_gate_providence_bc, 19),
        MANITOBA(R.string.age_gate_providence_manitoba, 19),
        NEW_BRUNSWICK(R.string.age_gate_providence_new_brunswick, 19),
        NEWFOUNDLAND(R.string.age_gate_providence_newfoundland, 19),
        NOVA_SCOTIA(R.string.age_gate_providence_nova_scotia, 19),
        ONTARIO(R.string.age_gate_providence_ontario, 19),
        PRINCE_EDWARD_ISLAND(R.string.age_gate_providence_pei, 19),
        QUEBEC(R.string.age_gate_providence_quebec, 18),
        SASKATCHEWAN(R.string.age_gate_providence_saska, 19),
    }

    companion object {
        /**
         * Builds an explicit intent for this activity through Anko's intentFor, with no extras.
         */
        fun createIntent(context: Context): Intent {
            return context.intentFor<AgeGateActivity>()
        }
    }
}
