/*
 * Shows the email sign-up step of device pairing, logs a screen event on creation and sets the
 * activity window to pan for the keyboard, then restores the earlier mode on destroy. A text
 * watcher enables the continue button only for valid input, and the keyboard Done action reuses
 * that button. Each of the three buttons logs its own analytics event and then navigates to the
 * educational video screen with the same model. Continue also submits the email through
 * EmailViewModel and dismisses the mailing list prompt with false. Do-not-ask dismisses it with
 * true, and not-now leaves it untouched.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.StayConnectedBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.fragments.device.pairing.email.EmailViewModel
import com.pax.app.util.AnnouncementManager
import com.pax.app.util.AnnouncementManager.Announcement
import com.pax.app.util.isValidEmail

class DeviceEmailFragment : Fragment(R.layout.fragment_stay_connected) {

    /**
     * Null when no context is attached, in which case every service?.onEventReceived call below is
     * skipped.
     */
    private val service: AnalyticsTracker? by lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        }
    }

    private val navArgs: PairingFragmentArgs by navArgs()

    /**
     * Only non-null between onCreateView and onDestroyView, so the !! uses below depend on running
     * while the view exists.
     */
    private var binding: StayConnectedBinding? = null

    private val state = AnnouncementManager()

    /**
     * Stays null if the window was unavailable in onCreate, and onDestroy then leaves the mode
     * untouched.
     */
    private var savedSoftInputMode: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        service?.onEventReceived(AnalyticEvent.Factory.Screen.Email(navArgs.model))
        // Remember the activity's mode so it can be restored in onDestroy
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // Pan moves the window so the focused email field stays visible above the keyboard instead
        // of resizing the layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StayConnectedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // lives on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { ctx ->
            binding!!.apply {
                email.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // Not used
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Not used
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val input = email.text
                        // The blank check short-circuits, so input of only spaces disables the
                        // button without calling isValidEmail, while non-blank text is left to
                        // isValidEmail.
                        continueButton.isEnabled = input.isNotBlank() && input.toString().isValidEmail
                    }
                })

                continueButton.setOnClickListener {
                    service?.onEventReceived(AnalyticEvent.Factory.emailEntered())
                    // Scoped to this fragment, so repeated clicks get the same EmailViewModel
                    // instance rather than a new one.
                    val viewModel = ViewModelProvider(this@DeviceEmailFragment).get(EmailViewModel::class.java)
                    val input = email.text.toString()
                    viewModel.onAction(EmailViewModel.Action.SubmitEmail(input, navArgs.model))
                    // The false flag separates a real submission from the permanent opt-out sent
                    // by the do-not-ask button.
                    state.dismissAnnouncement(Announcement.MailingListPrompt(false), ctx)
                    navigate()
                }

                doNotAskButton.setOnClickListener {
                    service?.onEventReceived(AnalyticEvent.Factory.emailNeverAgain())
                    state.dismissAnnouncement(Announcement.MailingListPrompt(true), ctx)
                    navigate()
                }

                notNowButton.setOnClickListener {
                    service?.onEventReceived(AnalyticEvent.Factory.emailDeclined())
                    navigate()
                }

                email.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE && continueButton.isEnabled) {
                        continueButton.performClick()
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    private fun navigate() {
        safeNav(
            DeviceEmailFragmentDirections.actionToEducationalVideoFragment(navArgs.model)
        )
    }
}
