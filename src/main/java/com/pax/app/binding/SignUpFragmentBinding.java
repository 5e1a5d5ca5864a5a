/*
 * Inflates the sign-up screen and finds twenty-three views by ID under a ConstraintLayout root,
 * keeping fourteen of them as public fields for the screen's controls, inputs and status views.
 * inflate creates the tree, attaches it to a parent when asked and then calls bind. bind needs
 * every view present, checks them in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. The background images, labels, panel, logo, title and subtitle must
 * exist but are not kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;
import com.pax.app.widgets.accounts.ShowPasswordEditText;

public final class SignUpFragmentBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final TextView signUpBtnTv;

    @NonNull
    public final ImageView signUpCountryCaIv;

    @NonNull
    public final ImageView signUpCountryOtherIv;

    @NonNull
    public final ImageView signUpCountryUsIv;

    @NonNull
    public final TextView signUpDisclaimerTv;

    @NonNull
    public final EditText signUpEmailEt;

    @NonNull
    public final CheckBox signUpEmailNoticeCb;

    /**
     * Bound to sign_up_email_notice_tv. Unlike the fields around it, this field's name does not
     * follow its view ID.
     */
    @NonNull
    public final TextView emailNoticeText;

    /**
     * Bound to sign_up_login_tv as the app's UnderlineTextView, so the layout must declare that
     * class under this ID.
     */
    @NonNull
    public final UnderlineTextView login;

    @NonNull
    public final ProgressBar signUpNetworkSpinner;

    @NonNull
    public final TextView signUpOfflineBannerTv;

    @NonNull
    public final TextView signUpPasswordErrorsTv;

    /**
     * Bound to sign_up_password_et as a ShowPasswordEditText, so callers get that subclass rather
     * than a plain EditText.
     */
    @NonNull
    public final ShowPasswordEditText password;

    /**
     * Parameters follow the order of the lookups in bind, which is alphabetical by view name. Most
     * parameter names differ from the field names; for example, countryCa is stored in
     * signUpCountryCaIv.
     */
    private SignUpFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow,
                                  @NonNull ImageView backgroundHandEraIv, @NonNull ImageView backgroundHandPaxIv,
                                  @NonNull TextView signUpButton, @NonNull ImageView countryCa,
                                  @NonNull TextView countryLabelTv, @NonNull ImageView countryOther,
                                  @NonNull ImageView countryUs, @NonNull TextView disclaimer,
                                  @NonNull EditText email, @NonNull TextView emailLabelTv,
                                  @NonNull CheckBox emailNoticeCheckBox, @NonNull TextView emailNoticeText,
                                  @NonNull UnderlineTextView login, @NonNull ProgressBar networkSpinner,
                                  @NonNull TextView offlineBanner, @NonNull CardView panelBg,
                                  @NonNull TextView passwordErrors, @NonNull ShowPasswordEditText password,
                                  @NonNull TextView passwordLabelTv, @NonNull ImageView paxLogoIv,
                                  @NonNull TextView subtitleTv, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        // The field uses the view ID's name while the parameter does not. Keep this mapping in
        // step with the parameter order when views are added or removed.
        this.signUpBtnTv = signUpButton;
        this.signUpCountryCaIv = countryCa;
        this.signUpCountryOtherIv = countryOther;
        this.signUpCountryUsIv = countryUs;
        this.signUpDisclaimerTv = disclaimer;
        this.signUpEmailEt = email;
        this.signUpEmailNoticeCb = emailNoticeCheckBox;
        this.emailNoticeText = emailNoticeText;
        this.login = login;
        this.signUpNetworkSpinner = networkSpinner;
        this.signUpOfflineBannerTv = offlineBanner;
        this.signUpPasswordErrorsTv = passwordErrors;
        this.password = password;
    }

    /**
     * Returns the ConstraintLayout that bind was given, which is the top view of fragment_signup.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The layout is inflated against parent without attaching, for layout parameters only. It
        // is then added by hand, which requires parent to be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpFragmentBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // A null email field, for instance, ends the block with missingId set to signUpEmailEt,
        // and the message becomes "Missing required view with ID: signUpEmailEt". Views after it
        // are not checked.
        missingId: {
            missingId = "signUpBackArrowIv";
            ImageView backArrow = rootView.findViewById(R.id.sign_up_back_arrow_iv);
            if (backArrow == null) {
                break missingId;
            }

            missingId = "signUpBackgroundHandEraIv";
            ImageView backgroundHandEraIv = rootView.findViewById(R.id.sign_up_background_hand_era_iv);
            if (backgroundHandEraIv == null) {
                break missingId;
            }

            missingId = "signUpBackgroundHandPaxIv";
            ImageView backgroundHandPaxIv = rootView.findViewById(R.id.sign_up_background_hand_pax_iv);
            if (backgroundHandPaxIv == null) {
                break missingId;
            }

            missingId = "signUpBtnTv";
            TextView signUpButton = rootView.findViewById(R.id.sign_up_btn_tv);
            if (signUpButton == null) {
                break missingId;
            }

            missingId = "signUpCountryCaIv";
            ImageView countryCa = rootView.findViewById(R.id.sign_up_country_ca_iv);
            if (countryCa == null) {
                break missingId;
            }

            missingId = "signUpCountryLabelTv";
            TextView countryLabelTv = rootView.findViewById(R.id.sign_up_country_label_tv);
            if (countryLabelTv == null) {
                break missingId;
            }

            missingId = "signUpCountryOtherIv";
            ImageView countryOther = rootView.findViewById(R.id.sign_up_country_other_iv);
            if (countryOther == null) {
                break missingId;
            }

            missingId = "signUpCountryUsIv";
            ImageView countryUs = rootView.findViewById(R.id.sign_up_country_us_iv);
            if (countryUs == null) {
                break missingId;
            }

            missingId = "signUpDisclaimerTv";
            TextView disclaimer = rootView.findViewById(R.id.sign_up_disclaimer_tv);
            if (disclaimer == null) {
                break missingId;
            }

            missingId = "signUpEmailEt";
            EditText email = rootView.findViewById(R.id.sign_up_email_et);
            if (email == null) {
                break missingId;
            }

            missingId = "signUpEmailLabelTv";
            TextView emailLabelTv = rootView.findViewById(R.id.sign_up_email_label_tv);
            if (emailLabelTv == null) {
                break missingId;
            }

            missingId = "signUpEmailNoticeCb";
            CheckBox emailNoticeCheckBox = rootView.findViewById(R.id.sign_up_email_notice_cb);
            if (emailNoticeCheckBox == null) {
                break missingId;
            }

            missingId = "signUpEmailNoticeTv";
            TextView emailNoticeText = rootView.findViewById(R.id.sign_up_email_notice_tv);
            if (emailNoticeText == null) {
                break missingId;
            }

            missingId = "signUpLoginTv";
            // findViewById takes its type from the variable, so a view of another class under this
            // ID fails with a ClassCastException rather than the missing-view message.
            UnderlineTextView login = rootView.findViewById(R.id.sign_up_login_tv);
            if (login == null) {
                break missingId;
            }

            missingId = "signUpNetworkSpinner";
            ProgressBar networkSpinner = rootView.findViewById(R.id.sign_up_network_spinner);
            if (networkSpinner == null) {
                break missingId;
            }

            missingId = "signUpOfflineBannerTv";
            TextView offlineBanner = rootView.findViewById(R.id.sign_up_offline_banner_tv);
            if (offlineBanner == null) {
                break missingId;
            }

            missingId = "signUpPanelBg";
            // This lookup needs an androidx CardView, or a subclass of it, under sign_up_panel_bg.
            CardView panelBg = rootView.findViewById(R.id.sign_up_panel_bg);
            if (panelBg == null) {
                break missingId;
            }

            missingId = "signUpPasswordErrorsTv";
            TextView passwordErrors = rootView.findViewById(R.id.sign_up_password_errors_tv);
            if (passwordErrors == null) {
                break missingId;
            }

            missingId = "signUpPasswordEt";
            ShowPasswordEditText password = rootView.findViewById(R.id.sign_up_password_et);
            if (password == null) {
                break missingId;
            }

            missingId = "signUpPasswordLabelTv";
            TextView passwordLabelTv = rootView.findViewById(R.id.sign_up_password_label_tv);
            if (passwordLabelTv == null) {
                break missingId;
            }

            missingId = "signUpPaxLogoIv";
            ImageView paxLogoIv = rootView.findViewById(R.id.sign_up_pax_logo_iv);
            if (paxLogoIv == null) {
                break missingId;
            }

            missingId = "signUpSubtitleTv";
            TextView subtitleTv = rootView.findViewById(R.id.sign_up_subtitle_tv);
            if (subtitleTv == null) {
                break missingId;
            }

            missingId = "signUpTitleTv";
            TextView titleTv = rootView.findViewById(R.id.sign_up_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the root of the bound view is not a
            // ConstraintLayout, even after all lookups have passed.
            return new SignUpFragmentBinding((ConstraintLayout) rootView, backArrow, backgroundHandEraIv,
                    backgroundHandPaxIv, signUpButton, countryCa, countryLabelTv, countryOther, countryUs,
                    disclaimer, email, emailLabelTv, emailNoticeCheckBox, emailNoticeText, login, networkSpinner,
                    offlineBanner, panelBg, passwordErrors, password, passwordLabelTv, paxLogoIv, subtitleTv,
                    titleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
