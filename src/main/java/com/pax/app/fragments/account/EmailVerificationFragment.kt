/*
 * Shows the verification screen for the email passed in navigation arguments, optionally sends the
 * verification email when the view is created, and leaves once the user state reports the address
 * verified. State comes from a UserViewModel scoped to the activity, and each emission refreshes
 * the offline banner, the send button, the spinner and the error text. The verified path and the
 * skip button route the same way: to the user screen when productRedirect is null, otherwise to
 * the product destination built from it. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.binding.FragmentEmailVerificationBinding
import com.pax.app.extensions.safeNav

class EmailVerificationFragment : Fragment(R.layout.fragment_email_verification) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var binding: FragmentEmailVerificationBinding? = null
    private val args: EmailVerificationFragmentArgs by navArgs()

    /**
     * Throws if called before onCreateView sets the binding or after onDestroyView clears it, so
     * call it only from view-lifecycle code.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEmailVerificationBinding.inflate(inflater, container, false)
        // Scoped to the activity, so this fragment shares the UserViewModel instance and its state
        // with any other fragment of the same activity.
        val viewModel = ViewModelProvider(activity as AppCompatActivity)
            .get(UserViewModel::class.java)
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed even
        // though the activity-scoped ViewModel lives on.
        viewModel.emailVerification.toLiveData()
            .observe(viewLifecycleOwner) { vm ->
                val context = context ?: return@observe

                requireBinding().apply {
                    offlineBannerTv.isVisible = !vm.hasInternetConnectivity
                    btnTv.isEnabled = vm.hasInternetConnectivity
                    // Re-assigned on every emission, so only the latest listener stays. Manual
                    // resends pass resendAttemptInSeconds = 5, while the automatic send below uses
                    // the action's default.
                    btnTv.setOnClickListener {
                        viewModel.submitAction(
                            UserViewModel.UserAction.SendEmailVerification(
                                email = args.email,
                                resendAttemptInSeconds = 5
                            )
                        )
                    }
                    networkSpinner.isVisible = vm.isTalkingToServer
                    errorsTv.isVisible = vm.hasError
                }

                // Shows the confirmation toast, then routes like the skip button.
                if (vm.isEmailVerified) {
                    Toast.makeText(
                        context,
                        R.string.user_accounts_email_verification_confirmation,
                        Toast.LENGTH_LONG
                    ).show()
                    val productFilter = args.productRedirect
                    if (productFilter == null)
                        safeNav(
                            this,
                            EmailVerificationFragmentDirections.actionToUserFragment()
                        )
                    else
                        safeNav(
                            this,
                            MainNavDirections.toProductAction(productFilter)
                        )
                }
            }

        // The observer is registered first, and the automatic send runs only when the caller set
        // sendVerificationEmail.
        if (args.sendVerificationEmail) {
            viewModel.submitAction(
                UserViewModel.UserAction.SendEmailVerification(
                    args.email
                )
            )
        }
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().apply {
            emailTv.text = args.email
            backArrowIv.setOnClickListener {
                Navigation.findNavController(view).navigateUp()
            }
            // Skipping verification uses the same routing as the verified branch in the observer.
            skipBtnTv.setOnClickListener {
                val productFilter = args.productRedirect
                if (productFilter == null)
                    safeNav(
                        this@EmailVerificationFragment,
                        EmailVerificationFragmentDirections.actionToUserFragment()
                    )
                else
                    safeNav(
                        this@EmailVerificationFragment,
                        MainNavDirections.toProductAction(productFilter)
                    )
            }
        }
    }

}
