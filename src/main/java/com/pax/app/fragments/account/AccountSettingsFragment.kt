/*
 * Shows the user's account settings and rebuilds the screen from each `accountSettings` emission
 * of the view model. Each emission goes to `bindState`, which sets texts and which parts are
 * visible from connectivity and theme data. It also installs click listeners and dialog callbacks
 * that send `UserAction`s back through `viewModel.dispatch`. Those callbacks capture that
 * emission's `result`, so every rebind replaces them with listeners tied to the latest state. The
 * view binding lives in `_binding` from `onCreateView` until `onDestroyView` clears it.
 */
package com.pax.app.fragments.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.pax.app.R
import com.pax.app.activity.vms.UserVM
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.activity.vms.UserViewModel.UserAction
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.AccountSettingsBinding
import com.pax.app.extensions.LazyExtensions
import com.pax.app.extensions.safeNav

class AccountSettingsFragment : Fragment(R.layout.fragment_account_settings) {

    private var _binding: AccountSettingsBinding? = null
    /**
     * Throws a NullPointerException when `_binding` is null, that is, before the inflate in
     * `onCreateView` or after `onDestroyView`.
     */
    private val binding get() = _binding!!

    /**
     * Yields null when `context` is null at first use, which is why `onCreate` calls it with a
     * safe call.
     */
    private val analytics by LazyExtensions.lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        }
    }

    /**
     * `ViewModelProvider(this).get` returns the same fragment-scoped instance on every access, so
     * the observer and the dispatches reach one view model.
     */
    private val viewModel: UserVM
        get() = ViewModelProvider(this).get(UserVM::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics?.onEventReceived(AnalyticEvent.Factory.Screen.UserSettings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observer is registered before the binding is inflated. LiveData delivers values only
        // once the owner is started, which comes after this method returns, so `bindState` finds
        // `_binding` already set.
        viewModel.accountSettings
            .toLiveData()
            .observe(viewLifecycleOwner, { bindState(it) })

        _binding = AccountSettingsBinding.inflate(inflater, container, false)

        // The icon and the label both open the notifications screen.
        binding.notificationsIv.setOnClickListener {
            safeNav(AccountNavigationActions.toNotifications())
        }

        binding.notificationsTv.setOnClickListener {
            safeNav(AccountNavigationActions.toNotifications())
        }

        return binding.root
    }

    private fun bindState(result: UserViewModel.AccountSettings) {
        // Returns without binding when detached. `ctx` is also needed by `asWord` to turn the unit
        // into text.
        val ctx = context ?: return
        binding.headerTv.text = if (result.hasInternetConnectivity()) {
            getString(R.string.user_accounts_account_settings_title)
        } else {
            getString(R.string.settings_title)
        }
        binding.accountInfoEmailValueTv.text = result.email
        binding.preferencesTempUnitValueTv.text = result.tempUnit.asWord(ctx)

        val hasNetwork = result.hasInternetConnectivity()
        // One visibility value covers the account info block and the logout button: visible
        // online, GONE offline.
        val vis = if (hasNetwork) View.VISIBLE else View.GONE

        binding.run {
            accountInfoHeaderLabelTv.visibility = vis
            accountInfoEditBtnIv.visibility = vis
            accountInfoBox.visibility = vis
            accountInfoEmailLabelTv.visibility = vis
            accountInfoPasswordLabelTv.visibility = vis
            accountInfoEmailValueTv.visibility = vis
            accountInfoPasswordValueTv.visibility = vis
        }

        // The theme label and picker are hidden when `themeOptions` is null and shown whenever it
        // is present.
        binding.profileThemeLabelTv.visibility = if (result.themeOptions == null) View.GONE else View.VISIBLE
        binding.profileSelection.visibility = if (result.themeOptions == null) View.GONE else View.VISIBLE
        result.themeOptions?.let {
            // The dispatched action carries the theme id and connectivity of the emission that
            // built this picker, not of any later one.
            binding.profileSelection.updateOptions(false,
                options = it,
                selectionCallback = { selectedId ->
                    viewModel.dispatch(
                        UserAction.UpdateProfileTheme(
                            uuid = result.uuid,
                            oldThemeId = result.themeId,
                            newThemeId = selectedId,
                            online = result.hasInternetConnectivity()
                        )
                    )
                })
        }
        // When a banner URL is present, the header text background is removed and the image loads
        // into `headerIv`, showing the placeholder until it arrives. A null URL leaves both views
        // as they were.
        result.themeBannerUrl?.let {
            binding.headerTv.background = null
            Glide.with(this)
                .load(it)
                .placeholder(R.drawable.sand_mobile_banner)
                .into(binding.headerIv)
        }

        // This is reassigned on every bind, replacing the previous listener, so the dialog always
        // shows the latest email.
        binding.accountInfoEditBtnIv.setOnClickListener {
            AccountInfoDialog(
                context = requireContext(),
                userEmail = result.email,
                onChangeInfoClicked = { safeNav(AccountNavigationActions.toEmailEdit()) }
            ).show()
        }

        binding.preferencesEditBtnIv.setOnClickListener {
            TemperatureUnitDialog(
                context = requireContext(),
                prevTempUnit = result.tempUnit,
                onUpdateButtonClicked = { updatedUnit ->
                    if (updatedUnit !== result.tempUnit) {
                        // Reached only when the chosen unit is not the same instance as the
                        // current one (`!==`), so confirming without a change dispatches nothing.
                        viewModel.dispatch(
                            UserAction.UpdateProfileTemperatureUnit(
                                uuid = result.uuid,
                                oldTempUnit = result.tempUnit,
                                newTempUnit = updatedUnit,
                                online = result.hasInternetConnectivity()
                            )
                        )
                    }
                }
            ).show()
        }

        binding.logoutBtn.visibility = if (hasNetwork) View.VISIBLE else View.GONE
        binding.logoutBtn.setOnClickListener {
            // Confirming dispatches `Logout` with both tokens and then leaves the screen.
            // "Nevermind" only dismisses the dialog.
            AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.logout_confirm_btn) { _, _ ->
                    viewModel.dispatch(
                        UserAction.Logout(
                            userToken = result.registeredUserToken,
                            userDeviceToken = result.anonymousUserToken
                        )
                    )
                    // `view` may be null if the dialog is confirmed after the view was destroyed;
                    // in that case no navigation happens.
                    view?.let { Navigation.findNavController(it).popBackStack() }
                }.setNegativeButton(R.string.nevermind, NoOpClickListener)
                .setMessage(R.string.logout_confirm_msg)
                .create()
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone. Any later `binding` access throws.
        _binding = null
    }

    /**
     * A stateless shared listener. The AlertDialog still dismisses itself when the button is
     * pressed.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // ignore on purpose
        }
    }
}
