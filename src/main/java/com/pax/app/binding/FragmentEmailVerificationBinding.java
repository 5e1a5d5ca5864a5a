/*
 * Binds the fragment_email_verification layout into one holder for its root and the views a screen
 * updates: back arrow, action button, email text, error text, network spinner, offline banner and
 * skip link. inflate builds the tree and always delegates to bind. bind looks up fourteen children
 * in a fixed order and stops at the first one absent with a NullPointerException that names it.
 * Labels, the panel, the logo and the background images must exist for bind to succeed, even
 * though no field exposes them.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class FragmentEmailVerificationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backArrowIv;

    @NonNull
    public final TextView btnTv;

    @NonNull
    public final TextView emailTv;

    @NonNull
    public final TextView errorsTv;

    @NonNull
    public final ProgressBar networkSpinner;

    @NonNull
    public final TextView offlineBannerTv;

    @NonNull
    public final UnderlineTextView skipBtnTv;

    private FragmentEmailVerificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backArrowIv, @NonNull TextView btnTv,
            @NonNull TextView emailLabelTv, @NonNull TextView emailTv,
            @NonNull TextView errorsTv, @NonNull ProgressBar networkSpinner,
            @NonNull TextView offlineBannerTv, @NonNull CardView panelBg,
            @NonNull ImageView paxLogoIv, @NonNull UnderlineTextView skipBtnTv,
            @NonNull TextView subtitleTv, @NonNull TextView titleTv, @NonNull ImageView handEraIv,
            @NonNull ImageView handPaxIv) {
        this.rootView = rootView;
        this.backArrowIv = backArrowIv;
        this.btnTv = btnTv;
        this.emailTv = emailTv;
        this.errorsTv = errorsTv;
        this.networkSpinner = networkSpinner;
        this.offlineBannerTv = offlineBannerTv;
        this.skipBtnTv = skipBtnTv;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false returns the layout's root itself, which bind needs, while
     * still letting a non-null parent produce matching layout params. The manual addView then
     * attaches it when asked. That step needs a non-null parent, so attachToParent true with a
     * null parent throws.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_email_verification, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentEmailVerificationBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // missingId is reassigned just before each lookup, so a break leaves it naming the view
        // that failed. For example, a layout without the error text passes the first four checks
        // and then throws with the message ending in emailVerificationErrorsTv.
        missingId: {
            missingId = "emailVerificationBackArrowIv";
            ImageView backArrowIv = rootView.findViewById(R.id.email_verification_back_arrow_iv);
            if (backArrowIv == null) {
                break missingId;
            }

            missingId = "emailVerificationBtnTv";
            TextView btnTv = rootView.findViewById(R.id.email_verification_btn_tv);
            if (btnTv == null) {
                break missingId;
            }

            missingId = "emailVerificationEmailLabelTv";
            TextView emailLabelTv = rootView.findViewById(R.id.email_verification_email_label_tv);
            if (emailLabelTv == null) {
                break missingId;
            }

            missingId = "emailVerificationEmailTv";
            TextView emailTv = rootView.findViewById(R.id.email_verification_email_tv);
            if (emailTv == null) {
                break missingId;
            }

            missingId = "emailVerificationErrorsTv";
            TextView errorsTv = rootView.findViewById(R.id.email_verification_errors_tv);
            if (errorsTv == null) {
                break missingId;
            }

            missingId = "emailVerificationNetworkSpinner";
            ProgressBar networkSpinner = rootView.findViewById(R.id.email_verification_network_spinner);
            if (networkSpinner == null) {
                break missingId;
            }

            missingId = "emailVerificationOfflineBannerTv";
            TextView offlineBannerTv = rootView.findViewById(R.id.email_verification_offline_banner_tv);
            if (offlineBannerTv == null) {
                break missingId;
            }

            // findViewById returns its result cast to the local's type. A view with this id that
            // is not a CardView therefore throws ClassCastException here, not the missing-view
            // exception.
            missingId = "emailVerificationPanelBg";
            CardView panelBg = rootView.findViewById(R.id.email_verification_panel_bg);
            if (panelBg == null) {
                break missingId;
            }

            missingId = "emailVerificationPaxLogoIv";
            ImageView paxLogoIv = rootView.findViewById(R.id.email_verification_pax_logo_iv);
            if (paxLogoIv == null) {
                break missingId;
            }

            missingId = "emailVerificationSkipBtnTv";
            UnderlineTextView skipBtnTv = rootView.findViewById(R.id.email_verification_skip_btn_tv);
            if (skipBtnTv == null) {
                break missingId;
            }

            missingId = "emailVerificationSubtitleTv";
            TextView subtitleTv = rootView.findViewById(R.id.email_verification_subtitle_tv);
            if (subtitleTv == null) {
                break missingId;
            }

            missingId = "emailVerificationTitleTv";
            TextView titleTv = rootView.findViewById(R.id.email_verification_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            // These last two lookups use ids with a different prefix from the rest, so a failure
            // here reports a name beginning forgotPasswordBackground rather than
            // emailVerification.
            missingId = "forgotPasswordBackgroundHandEraIv";
            ImageView handEraIv = rootView.findViewById(R.id.forgot_password_background_hand_era_iv);
            if (handEraIv == null) {
                break missingId;
            }

            missingId = "forgotPasswordBackgroundHandPaxIv";
            ImageView handPaxIv = rootView.findViewById(R.id.forgot_password_background_hand_pax_iv);
            if (handPaxIv == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. The cast requires the bound root
            // to be a ConstraintLayout.
            return new FragmentEmailVerificationBinding((ConstraintLayout) rootView, backArrowIv,
                    btnTv, emailLabelTv, emailTv, errorsTv, networkSpinner, offlineBannerTv,
                    panelBg, paxLogoIv, skipBtnTv, subtitleTv, titleTv, handEraIv, handPaxIv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
