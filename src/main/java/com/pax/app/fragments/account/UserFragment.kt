/*
 * Shows the account screen by observing the activity-scoped UserVM overview stream and redrawing
 * every banner, prompt and button in updateUi from each emitted AccountOverview. A second
 * subscription to the same stream sends the verify-email banner VIEW analytics event once, on the
 * first overview that has an email to verify. Click handlers either navigate through
 * UserFragmentDirections or dispatch a theme change back to the view model. The view binding
 * exists only between onCreateView and onDestroyView, so every binding access must fall inside
 * that window.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.pax.app.App
import com.pax.app.R
import com.pax.app.activity.vms.UserVM
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.UserFragmentBinding
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import com.pax.app.dialog.upsell.MyPodsUpsellDialog
import com.pax.app.util.ABTestManager

@Suppress("TooManyFunctions")
class UserFragment : Fragment(
    R.layout.fragment_user
) {
    /**
     * Null while no view exists; the binding getter throws through !! then, so callbacks that
     * touch binding must run only while the view is alive.
     */
    private var _binding: UserFragmentBinding? = null
    private val binding: UserFragmentBinding
        get() = _binding!!

    /**
     * Built on first use, which needs an attached context; reading it before attach or after
     * detach throws IllegalStateException.
     */
    private val preferences: SharedPrefsSettingsStore by lazy {
        SharedPrefsSettingsStore(context ?: throw IllegalStateException("unable to instantiate preferences"))
    }
    /**
     * Throws IllegalStateException both when the context is missing and when getInstance returns
     * null.
     */
    private val analytics: AnalyticsTracker by lazyNone {
        AnalyticsTracker.getInstance(context ?: throw IllegalStateException("unable to instantiate analytics"))
            ?: throw IllegalStateException("unable to instantiate analytics")
    }

    /**
     * Resolved eagerly when the fragment is constructed, unlike the two lazy fields above.
     */
    private val abTestManager: ABTestManager = App.get().abTestManager

    /**
     * Using the activity as the owner returns the same activity-scoped UserVM on every call, so
     * looking it up again inside callbacks does not create a new view model.
     */
    private fun obtainViewModel() =
        ViewModelProvider(activity as AppCompatActivity).get(UserVM::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sent on each view creation, so returning to this screen records another screen event.
        analytics.onEventReceived(AnalyticEvent.Factory.Screen.MyPax)
        _binding = UserFragmentBinding.inflate(inflater, container, false)
        val viewModel = obtainViewModel()

        // Tied to viewLifecycleOwner, so updateUi stops receiving overviews once the view is
        // destroyed and the binding is cleared.
        viewModel.overviewVM.toLiveData().observe(viewLifecycleOwner, Observer(::updateUi))

        // Because this subscription is made in onCreateView, take(1) limits the VIEW event to at
        // most one per view creation, fired by the first overview that passes the filter.
        viewModel.overviewVM
            .filter(NotificationPresentFilter)
            .take(1)
            .toLiveData()
            .observe(viewLifecycleOwner, Observer {
                analytics.onEventReceived(
                    AnalyticEvent.factory.isOptInAppEvent(
                        AnalyticEvent.Factory.UserNotification.VerifyEmailBanner(AnalyticEvent.Factory.UserNotification.Action.VIEW),
                    ),
                )
            })

        // The A/B view is recorded only when a context is attached, with the variation resolved at
        // this moment.
        context?.let {
            abTestManager.recordView(it, abTestManager.resolveVariation<ABTestManager.Variation.TestVariation>())
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device button both navigates and records an A/B success, the counterpart of the view
        // recorded in onCreateView.
        binding.devicesBtnIv.setOnClickListener {
            safeNav(UserFragmentDirections.actions.toDeviceList())
            context?.let { abTestManager.recordSuccess(it, abTestManager.resolveVariation<ABTestManager.Variation.TestVariation>()) }
        }
        binding.settingsBtnIv.setOnClickListener { safeNav(UserFragmentDirections.actions.toAccountSettings()) }
    }

    /**
     * Runs for every emitted overview, so each listener set here replaces the previous one and
     * captures the latest overview.
     */
    private fun updateUi(overview: UserViewModel.AccountOverview) {
        binding.accountOfflineBannerTv.isVisible = !overview.hasInternetConnectivity

        // Signed-in users without a theme banner get the profile picker instead of the header
        val canSetProfile = !overview.isAnonymous && overview.themeBannerUrl == null
        // For example, a signed-in user with no banner URL gets canSetProfile true, so the picker
        // shows and both header views hide; an anonymous user, or one with a banner, gets the
        // reverse.
        binding.accountProfileSelection.isVisible = canSetProfile
        // Options are refreshed only when present; with null options the picker keeps whatever
        // options it last had.
        overview.themeOptions?.let {
            // The selection callback records this overview's themeId as the old theme and its
            // connectivity as the online flag.
            binding.accountProfileSelection.updateOptions(
                showPrompt = true,
                options = it,
                selectionCallback = { themeId ->
                    obtainViewModel().dispatch(
                        UserViewModel.UserAction.UpdateProfileTheme(
                            uuid = overview.uuid,
                            oldThemeId = overview.themeId,
                            newThemeId = themeId,
                            online = overview.hasInternetConnectivity
                        ),
                    )
                }
            )
        }

        binding.accountHeaderTv.isVisible = !canSetProfile
        binding.accountHeaderIv.isVisible = !canSetProfile
        // With a banner URL the header text loses its background and takes the title, while the
        // image loads with a placeholder; with no URL both header views are left unchanged.
        overview.themeBannerUrl?.let {
            binding.accountHeaderTv.background = null
            // Binding Glide to the fragment ties the image request to this fragment's lifecycle.
            Glide.with(this@UserFragment)
                .load(it)
                .placeholder(R.drawable.sand_mobile_banner)
                .into(binding.accountHeaderIv)
            binding.accountHeaderTv.text = getString(R.string.my_pax_title)
        }

        // The prompt is bound on every update but visible only to anonymous users; both routes
        // send the "user page" source string with the uuid.
        binding.accountAuthPrompt.isVisible = overview.isAnonymous
        binding.accountAuthPrompt.bind(
            overview.hasInternetConnectivity,
            onSignIn = {
                safeNav(
                    UserFragmentDirections.actions.toAuthentication(
                        Authentication.LogIn(
                            overview.uuid,
                            "user page"
                        )
                    )
                )
            },
            onSignUp = {
                safeNav(
                    UserFragmentDirections.actions.toAuthentication(
                        Authentication.SignUp(
                            overview.uuid,
                            "user page"
                        )
                    )
                )
            },
        )

        // Shown only to signed-in users who have not seen this upsell yet.
        if (overview.isAnonymous || preferences.isFmpSignedInUpsellSeen()) {
            binding.fmpSignedInUpsell.isVisible = false
        } else {
            binding.fmpSignedInUpsell.isVisible = true
            // The seen flag is set only on click and is read again on the next updateUi, so the
            // upsell stays visible until a later overview arrives.
            binding.fmpSignedInUpsell.setOnButtonClick {
                safeNav(UserFragmentDirections.actions.toDeviceList())
                preferences.setFmpSignedInUpsellSeen(true)
                analytics.onEventReceived(AnalyticsEvent.FindMyPaxGpsPromptEvent("signed in upsell on user page"))
            }
        }

        // Anonymous users see a plain settings label, signed-in users an account settings label.
        binding.accountSettingsBtnTv.text = if (overview.isAnonymous) {
            getString(R.string.settings_title)
        } else {
            getString(R.string.user_accounts_account_settings_title)
        }

        // Uses the same non-null test as NotificationPresentFilter, so the VIEW event fires only
        // for overviews that actually show this banner.
        binding.accountVerifyBannerTv.isVisible = overview.emailForVerification != null
        binding.accountVerifyBannerTv.setOnClickListener {
            // Reads the email from the overview captured when the listener was set; if it is null
            // the click sends no event and does not navigate.
            overview.emailForVerification?.let {
                analytics.onEventReceived(
                    AnalyticEvent.factory.isOptInAppEvent(
                        AnalyticEvent.Factory.UserNotification.VerifyEmailBanner(AnalyticEvent.Factory.UserNotification.Action.CLICK),
                    ),
                )
                safeNav(
                    UserFragmentDirections.actions.toAuthentication(
                        Authentication.EmailVerification(
                            it,
                            sendVerificationEmail = true,
                        ),
                    ),
                )
            }
        }

        // Rebinds the pods button on every update because its action depends on whether the user
        // is anonymous.
        bindUpsellClicks(overview)
    }

    /**
     * Does nothing without a context; anonymous users get a sign-up or log-in dialog tagged "my
     * pods upsell", while signed-in users go straight to my pods.
     */
    private fun bindUpsellClicks(overview: UserViewModel.AccountOverview) {
        context?.let { ctx ->
            if (overview.isAnonymous) {
                binding.podsBtnIv.setOnClickListener {
                    // The dialog uses the context captured when the listener was set, not the
                    // context at click time.
                    MyPodsUpsellDialog(
                        context = ctx,
                        onSignUpClick = {
                            safeNav(
                                UserFragmentDirections.actions.toAuthentication(
                                    Authentication.SignUp(
                                        overview.uuid,
                                        "my pods upsell"
                                    )
                                )
                            )
                        },
                        onLoginClick = {
                            safeNav(
                                UserFragmentDirections.actions.toAuthentication(
                                    Authentication.LogIn(
                                        overview.uuid,
                                        "my pods upsell"
                                    )
                                )
                            )
                        },
                    ).show()
                }
            } else {
                binding.podsBtnIv.setOnClickListener {
                    safeNav(UserFragmentDirections.actions.toMyPods())
                }
            }
        }
    }
}
