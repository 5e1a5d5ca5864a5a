/*
 * Shows the account sign-up form, redraws it from a reactive sign-up state stream on AuthVM, and
 * sends user actions back to that view model as AccessEvent values. onCreateView inflates the
 * binding and subscribes to the stream for the view's lifetime. Each emission restyles the fields,
 * error text, offline banner, spinner and region flags, rebinds the submit button and may navigate
 * away. onViewCreated wires the listeners that don't depend on state. The binding exists only
 * between onCreateView and onDestroyView, and requireBinding throws outside that window.
 */
package com.pax.app.fragments.account

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.SignUpFragmentBinding
import com.pax.app.data.model.Region
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.transform.BorderTransformation
import com.pax.app.transform.TintTransformation
import com.pax.peace.util.exhaustive
import java.util.Date
import org.jetbrains.anko.dip

class SignUpFragment : Fragment (R.layout.fragment_signup) {
    /**
     * Lazy caches its first result, so if this is first read while the fragment has no context,
     * store stays null for the fragment's life; the first read normally happens in onCreateView,
     * while attached.
     */
    private val storeLazy = lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }
    private val args by navArgs<SignUpFragmentArgs>()
    private var binding: SignUpFragmentBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * A new ViewModelProvider is built on each read, but it returns the same AuthVM held in this
     * fragment's ViewModelStore, so vm and authViewModel refer to one instance.
     */
    private val authViewModel: AuthVM
        get () = ViewModelProvider(this).get(AuthVM::class.java)


    private val store: AnalyticsTracker?
        get () = storeLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Sent on every view creation, so returning to this screen from the back stack records the
        // screen again.
        store?.onEventReceived(AnalyticEvent.Factory.Screen.SignUp)

        binding = SignUpFragmentBinding.inflate(inflater,container,false)

        val vm = authViewModel
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // requireBinding is non-null inside this observer.
        vm.signUpVM
            .toLiveData().observe(viewLifecycleOwner, Observer {
                val context = context ?: return@Observer

                when (it.usernameHasErrors) {
                    true -> requireBinding.signUpEmailEt.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.ember)
                    false -> requireBinding.signUpEmailEt.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.colorAccent)
                }

                when (it.passwordHasErrors) {
                    false -> requireBinding.password.setTintColor(R.color.colorAccent)
                    true -> requireBinding.password.setTintColor(R.color.ember)
                }

                // Checked on every emission, so navigation is attempted again for each emission
                // while the flag stays true.
                if (it.passwordResetRequired) {
                    safeNav(SignUpFragmentDirections.actionToResetPassword())
                }

                requireBinding.signUpPasswordErrorsTv.text = it.errorMsg
                // INVISIBLE rather than GONE keeps the error line's space, so the layout doesn't
                // jump when a message appears.
                requireBinding.signUpPasswordErrorsTv.visibility = when (it.errorMsg){
                    null -> View.INVISIBLE
                    else -> View.VISIBLE
                }

                // The IME Done handler in onViewCreated checks this enabled flag, so going offline
                // blocks both ways of submitting.
                requireBinding.signUpBtnTv.isEnabled = it.hasInternetConnectivity
                requireBinding.signUpOfflineBannerTv.visibility = when (it.hasInternetConnectivity) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }

                requireBinding.signUpDisclaimerTv.movementMethod = LinkMovementMethod.getInstance()

                // The listener is replaced on each emission, so a click uses the latest state's
                // anonymousUuid and region. Email, password and opt-in are read from the widgets
                // at click time. A null anonymousUuid makes the click throw IllegalStateException
                // instead of submitting.
                requireBinding.signUpBtnTv.setOnClickListener { _ ->
                    val createAccount = AccessEvent.CreateAccount(
                        email = requireBinding.signUpEmailEt.text.toString(),
                        password = requireBinding.password.text.toString(),
                        anonymousUuid = it.anonymousUuid ?: throw IllegalStateException("anonymous uuid expected"),
                        region = it.selectedRegion,
                        emailOptIn = requireBinding.signUpEmailNoticeCb.isChecked
                    )
                    activity?.let { ActivityUtils.hideKeyboard(activity = it) }
                    authViewModel.submitAction(createAccount)
                }
                if (it.isLoggedIn) {
                    Toast.makeText(
                        context,
                        R.string.user_accounts_sign_up_confirmation,
                        Toast.LENGTH_LONG
                    ).show()
                    // Example: verified with a productRedirect goes to that product; verified
                    // without one goes to the user screen; unverified goes to email verification
                    // with the typed email, passing the redirect on as loginRedirect.
                    val productRedirect = args.productRedirect
                    safeNav(when {
                        it.emailIsVerified && productRedirect != null -> MainNavDirections.actionToProduct(productRedirect)
                        it.emailIsVerified -> SignUpFragmentDirections.actionToUser()
                        else -> SignUpFragmentDirections.actionToEmailVerification(email = requireBinding.signUpEmailEt.text.toString(), isExternal = false, loginRedirect = productRedirect)
                    })
                }
                requireBinding.signUpNetworkSpinner.visibility = when(it.isTalkingToServer) {
                    false -> View.GONE
                    true -> View.VISIBLE
                }

                // On a flag error all three flags get the error style. Otherwise only the flag
                // that matches selectedRegion is SELECTED, so a null region leaves all three
                // unselected.
                when (it.flagErrors) {
                    true -> {
                        ContextCompat.getDrawable(context, R.drawable.us_flag)?.setFlagImage(requireBinding.signUpCountryUsIv,
                            FlagState.ERROR)
                        ContextCompat.getDrawable(context, R.drawable.ca_flag)?.setFlagImage(requireBinding.signUpCountryCaIv,
                            FlagState.ERROR)
                        ContextCompat.getDrawable(context, R.drawable.generic_world)?.setFlagImage(requireBinding.signUpCountryOtherIv,
                            FlagState.ERROR)
                    }
                    else -> {
                        // The drawable is fetched on every emission, but setFlagImage returns
                        // early when the view already shows that state. With selectedRegion CA,
                        // for example, only the CA flag is reloaded when the selection changes.
                        ContextCompat.getDrawable(context, R.drawable.us_flag)?.setFlagImage(requireBinding.signUpCountryUsIv, when (it.selectedRegion) {
                                Country.US -> FlagState.SELECTED
                                else -> FlagState.UNSELECTED
                            })

                        ContextCompat.getDrawable(context, R.drawable.ca_flag)
                            ?.setFlagImage(requireBinding.signUpCountryCaIv, when (it.selectedRegion) {
                                Country.CA -> FlagState.SELECTED
                                else -> FlagState.UNSELECTED
                            })
                        ContextCompat.getDrawable(context, R.drawable.generic_world)
                            ?.setFlagImage(requireBinding.signUpCountryOtherIv, when (it.selectedRegion) {
                                Country.GLOBAL -> FlagState.SELECTED
                                else -> FlagState.UNSELECTED
                            })
                    }
                }

            })

        // Only non-null region changes pass through, so the opt-in box is reset just when the
        // region changes (checked for US, unchecked otherwise). A manual toggle survives other
        // state emissions.
        vm.signUpVM.filter { it.selectedRegion != null }.map { it.selectedRegion!! }.distinctUntilChanged()
            .toLiveData()
            .observe(viewLifecycleOwner, Observer { region -> requireBinding.signUpEmailNoticeCb.isChecked = region == Country.US })

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view isn't kept while the fragment sits on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.backArrow.setOnClickListener { Navigation.findNavController(view).navigateUp() }
        // Forwards this screen's navigation arguments unchanged, so the login screen keeps the
        // same source, anonymous id and product redirect.
        requireBinding.login.setOnClickListener { safeNav(SignUpFragmentDirections.actionToLogin(anonymousUuid = args.anonymousUuid, source = args.source, productRedirect = args.productRedirect)) }

        // Timestamped with the current time on each view creation.
        store?.onEventReceived(AnalyticEvent.factory.signUp(AnalyticEvent.Factory.SignUpEvent.SignupStarted(args.source, args.anonymousUuid, Date())))

        // Done submits only when the button is enabled, returning true to consume the action. Any
        // other action, or Done while disabled, returns false and falls through to the default
        // editor handling.
        requireBinding.password.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (requireBinding.signUpBtnTv.isEnabled) {
                    requireBinding.signUpBtnTv.performClick()
                    activity?.let { ActivityUtils.hideKeyboard(activity = it) }
                    return@OnEditorActionListener true
                }
            }
            false
        })


        // Tapping the notice text toggles the checkbox through its own click path.
        requireBinding.emailNoticeText.setOnClickListener { requireBinding.signUpEmailNoticeCb.performClick() }
        // Region taps only send SelectRegion; the flag images change once the resulting state
        // comes back through the observer.
        requireBinding.signUpCountryUsIv.setOnClickListener{authViewModel.submitAction(AccessEvent.SelectRegion(Country.US))}
        requireBinding.signUpCountryCaIv.setOnClickListener{authViewModel.submitAction(AccessEvent.SelectRegion(Country.CA))}
        requireBinding.signUpCountryOtherIv.setOnClickListener{authViewModel.submitAction(AccessEvent.SelectRegion(Country.GLOBAL))}
    }

    // Loads the flag with a border (thicker when selected, dimmed when unselected); skipped when the view already shows this state.
    private fun Drawable.setFlagImage(view: ImageView, c: FlagState) {
        // Inside this Drawable extension, context resolves to the fragment's context. A detached
        // fragment loads nothing.
        val context = context ?: return

        // The tag keeps the last FlagState name applied to this view. It is set before loading, so
        // repeated emissions in the same state never restart a load.
        if(view.getTag(R.id.region_flag_state) == c.name) return

        view.setTag(R.id.region_flag_state, c.name)

        val color = ContextCompat.getColor(context, when(c) {
            FlagState.ERROR -> R.color.red
            else ->  R.color.black
        })

        // Used only for the UNSELECTED tint, dimming flags that aren't chosen.
        val affectColor = ContextCompat.getColor(context, R.color.half_transparent_black)

        // dip converts dp to pixels for the display density. For example, at density 2.0 a
        // selected flag gets an 8px border and the others 4px.
        val borderSizeInPixels = context.dip((when(c) {
            FlagState.SELECTED -> 4
            else -> 2
        })).toFloat()

        // The drawable is both the source and the placeholder, so the plain flag shows until the
        // bordered version is ready.
        val glideModel: RequestBuilder<Drawable> = Glide.with(this@SignUpFragment)
            .load(this)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(this)
            .clone()

        // CenterCrop comes first so the border is drawn on the cropped square. SELECTED and ERROR
        // differ only in the width and color chosen above.
        when(c) {
            FlagState.SELECTED -> glideModel.transform(CenterCrop(), BorderTransformation(borderSizeInPixels, color))
            FlagState.UNSELECTED -> glideModel.transform(CenterCrop(), BorderTransformation(borderSizeInPixels, color), TintTransformation(affectColor))
            FlagState.ERROR ->  glideModel.transform(CenterCrop(), BorderTransformation(borderSizeInPixels, color))
        }.exhaustive

        glideModel.transform()
        // Glide.with the fragment ties the request to the fragment's lifecycle, so Glide cancels
        // the load when the fragment is destroyed.
        glideModel.into(view)

    }

    /**
     * The constant's name is what setFlagImage stores in the view tag.
     */
    enum class FlagState {
        UNSELECTED, SELECTED, ERROR
    }

    /**
     * Maps each flag choice to the Region value in serverValue; GLOBAL maps to INTERNATIONAL.
     */
    enum class Country(val serverValue: Region) {
        US(Region.US),
        CA(Region.CANADA),
        GLOBAL(Region.INTERNATIONAL)
    }


}
