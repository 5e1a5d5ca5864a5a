/*
 * Lets the user change their password, showing state from a fragment-scoped UserVM and sending
 * UpdateAccountInfo actions to it. Each emitted EditAccountInfoState repaints the email, the error
 * text, the offline banner, the spinner and the button's enabled state. It also reinstalls the
 * button's click handler, which captures that emission's token. Once a state reports a successful
 * send, the fragment navigates away, shows a toast and replaces the handler with a no-op so the
 * request cannot be sent again.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.toLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.activity.vms.UserVM
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.binding.FragmentEditAccountInfoBinding
import com.pax.app.extensions.safeNav

class EditAccountInfoFragment: Fragment(R.layout.fragment_edit_account_info) {

    /**
     * Scoped to this fragment; ViewModelProvider returns the same instance on every access from
     * the same owner.
     */
    private val viewModel: UserVM
        get() = ViewModelProvider(this).get(UserVM::class.java)
    private var binding: FragmentEditAccountInfoBinding? = null

    /**
     * Navigates up from the view captured at construction, not from the view passed to onClick.
     */
    private class NavigateClickListener(private val view: View) : View.OnClickListener {
        override fun onClick(view: View?) {
            Navigation.findNavController(this.view).navigateUp()
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditAccountInfoBinding.inflate(inflater, container, false)
        // Converts the view model's reactive stream into LiveData so it can be observed with the
        // view lifecycle.
        val data = viewModel.editAccountInfo.toLiveData()
        data.observe(viewLifecycleOwner, Observer<UserViewModel.EditAccountInfoState> {
            context?.let { ctx ->

                if (it.hasSuccessfullySentToServer) {
                    // The binding updates below still run after navigating for this emission.
                    safeNav(EditAccountInfoFragmentDirections.actionAccountInfoSaved())
                    Toast.makeText(
                        ctx,
                        R.string.user_accounts_change_password_confirmation,
                        Toast.LENGTH_LONG
                    ).show()
                }
                requireBinding().editInfoEmailTv.text = it.email
                requireBinding().editInfoPasswordEt.setUnderlineColorRes(
                    if (it.hasPasswordErrors) {
                        R.color.ember
                    } else {
                        R.color.colorAccent
                    }
                )
                requireBinding().editInfoPasswordErrorsTv.text = it.errorMsg
                // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
                // shift when an error appears.
                requireBinding().editInfoPasswordErrorsTv.visibility = if(it.errorMsg == null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // Disabling the button while offline also blocks the keyboard Done path, which
                // checks isEnabled before clicking.
                requireBinding().editInfoBtnTv.isEnabled = it.hasInternetConnectivity
                requireBinding().editInfoOfflineBannerTv.visibility = if (it.hasInternetConnectivity) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                if (!it.hasSuccessfullySentToServer) {
                    // The listener captures this emission's state. At click time it throws
                    // IllegalStateException if that state has no token. The second argument is
                    // always sent as null, and only the password text is passed.
                    requireBinding().editInfoBtnTv.setOnClickListener { _ ->
                        val password: String = requireBinding().editInfoPasswordEt.text.toString()
                        with(it) {
                            viewModel.dispatch(
                                UserViewModel.UserAction.UpdateAccountInfo(
                                    it.token ?: throw IllegalStateException("token expected"),
                                    null,
                                    password
                                )
                            )
                        }
                    }
                } else {
                    requireBinding().editInfoBtnTv.setOnClickListener(NoOpClickListener)
                }
                requireBinding().editAccountNetworkSpinner.visibility = if (!it.isTalkingToServer) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().editInfoBackArrowIv.setOnClickListener(NavigateClickListener(view))
        // Done submits through performClick only when the button is enabled and then consumes the
        // action. Any other action returns false, leaving default handling in place.
        requireBinding().editInfoPasswordEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && requireBinding().editInfoBtnTv.isEnabled) {
                requireBinding().editInfoBtnTv.performClick()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun requireBinding() = binding!!
}
