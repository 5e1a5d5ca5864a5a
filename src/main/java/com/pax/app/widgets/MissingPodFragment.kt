/*
 * Form for reporting a missing pod: the user picks a brand from a spinner filled from SearchVM and
 * types a strain name. Submit is enabled only when both are present. Spinner selection and text
 * changes both run updateSubmitButton, and the keyboard Done action reuses the submit click.
 * Submitting sends the brand name and strain through MissingPodProvider, shows a confirmation
 * dialog on success whose cancel navigates to search, and shows a toast on failure.
 */
package com.pax.app.widgets

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.binding.FragmentMissingPodBinding
import com.pax.app.data.api.MissingPodProvider
import com.pax.app.data.model.BrandData
import com.pax.app.extensions.hideKeyboard
import com.pax.app.extensions.applySchedulers
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.dialog2.MissingPodAlertDialog
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem

class MissingPodFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; listeners read it with
     * !!, so they must not run outside that span.
     */
    private var binding: FragmentMissingPodBinding? = null
    private fun requireBinding(): FragmentMissingPodBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMissingPodBinding.inflate(inflater, container, false)
        return requireBinding().rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, and observing with viewLifecycleOwner stops
        // updates once the view is destroyed.
        val searchVM = ViewModelProvider(this).get(SearchVM::class.java)

        searchVM.allBrands.toLiveData().observe(viewLifecycleOwner, Observer { brands ->
            binding!!.brandSpinner.adapter =
                PodBrandAdapter(requireContext(), SpinnerItem.wrap(brands))
            val selectedBrandSettings = searchVM.filterSettings.brand
            // The selection is shifted by one from the brand list index: a saved brand at index 2
            // selects position 3, and a brand not in the list (indexOf gives -1) selects position
            // 0.
            binding!!.brandSpinner.setSelection(brands.indexOf(selectedBrandSettings) + 1)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.closeIcon.setOnClickListener {
            Navigation.findNavController(view).navigateUp()
        }

        binding!!.brandSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // if a new brand option or brand option is selected.
                updateSubmitButton()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding!!.strainEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Done submits only when the button is enabled, then hides the keyboard and consumes the
        // action; every other case returns false so the default editor handling runs.
        binding!!.strainEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding!!.submitButton.isEnabled) {
                    binding!!.submitButton.performClick()
                    activity?.hideKeyboard()
                    return@setOnEditorActionListener true
                } else {
                    return@setOnEditorActionListener false
                }
            } else {
                return@setOnEditorActionListener false
            }
        }

        binding!!.submitButton.setOnClickListener {

            // A new provider is created for each click.
            val missingPodProvider = MissingPodProvider()

            // Nothing is submitted unless a brand Option is selected.
            val selectedBrand = binding!!.brandSpinner.selectedItem as SpinnerItem.Option<*>?
            if (selectedBrand != null) {
                // A failed submission shows a short message so the user can try again.
                missingPodProvider.submitMissingPod(
                        (selectedBrand.item as BrandData).name,
                        binding!!.strainEditText.text.toString()
                ).applySchedulers().subscribe({
                    // The result may arrive after the fragment is detached, so the dialog is shown
                    // only while a context exists.
                    if (context != null) {
                        MissingPodAlertDialog(requireContext()).apply {
                            // Cancelling the dialog navigates to the search screen, passing false
                            // as its argument.
                            setOnCancelListener {
                                this@MissingPodFragment.safeNav(
                                    MissingPodFragmentDirections.actionToSearchFragment(false)
                                )
                            }
                            show()
                        }
                    }
                }, { _ ->
                    context?.let {
                        Toast.makeText(it, R.string.An_error_occurred_try_again, Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    /**
     * Re-evaluated on every spinner selection and text change, so the button tracks both fields.
     */
    private fun updateSubmitButton() {
        binding!!.submitButton.isEnabled = isBrandSelected && isStrainEntered
    }

    private val isBrandSelected: Boolean
        get() {
            // A null selection and None both count as no brand chosen.
            if (binding!!.brandSpinner.selectedItem == null) return false
            return when (binding!!.brandSpinner.selectedItem as SpinnerItem?) {
                is SpinnerItem.Option<*> -> true
                null -> false
                SpinnerItem.None -> false
            }
        }

    /**
     * Any non-empty text counts, including whitespace only.
     */
    private val isStrainEntered: Boolean
        get() = !binding!!.strainEditText.text.isNullOrEmpty()

}
