/*
 * Wraps the about-screen layout in a holder of its root and seven child views. inflate builds the
 * tree from the fragment_about_app layout and passes its root to bind. bind resolves the version
 * text, header and five link-style text views by ID and packs them with the root. The constructor
 * is private, so every instance comes from bind, and each of its fields is a non-null view taken
 * from one view tree.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

public final class AboutAppBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView versionTv;

    @NonNull
    public final PaxHeader2 header;

    @NonNull
    public final TextView legalTv;

    @NonNull
    public final TextView privacyPolicyTv;

    @NonNull
    public final TextView supportCcLicensesTv;

    @NonNull
    public final TextView supportLicensesTv;

    @NonNull
    public final TextView termsOfServiceTv;

    private AboutAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView versionTv,
            @NonNull PaxHeader2 header, @NonNull TextView legalTv,
            @NonNull TextView privacyPolicyTv, @NonNull TextView supportCcLicensesTv,
            @NonNull TextView supportLicensesTv, @NonNull TextView termsOfServiceTv) {
        this.rootView = rootView;
        this.versionTv = versionTv;
        this.header = header;
        this.legalTv = legalTv;
        this.privacyPolicyTv = privacyPolicyTv;
        this.supportCcLicensesTv = supportCcLicensesTv;
        this.supportLicensesTv = supportLicensesTv;
        this.termsOfServiceTv = termsOfServiceTv;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here still lets the inflater use parent to build layout params for the
        // root. Attaching by hand below keeps the return value as the inflated root, which is what
        // bind must receive. With true, inflate would return parent instead.
        View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutAppBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // Each failed lookup breaks out of this labeled block with missingId still naming that
        // view, and control drops to the throw after it. For example, if about_legal is absent,
        // versionTv and header resolve, missingId is "aboutLegal" when break runs, and the message
        // ends in aboutLegal.
        missingId: {
            missingId = "aboutAppVersionTv";
            TextView versionTv = rootView.findViewById(R.id.about_app_version_tv);
            if (versionTv == null) {
                break missingId;
            }

            missingId = "aboutHeader";
            PaxHeader2 header = rootView.findViewById(R.id.about_header);
            if (header == null) {
                break missingId;
            }

            missingId = "aboutLegal";
            TextView legalTv = rootView.findViewById(R.id.about_legal);
            if (legalTv == null) {
                break missingId;
            }

            missingId = "aboutPrivacyPolicy";
            TextView privacyPolicyTv = rootView.findViewById(R.id.about_privacy_policy);
            if (privacyPolicyTv == null) {
                break missingId;
            }

            missingId = "aboutSupportCcLicenses";
            TextView supportCcLicensesTv = rootView.findViewById(R.id.about_support_cc_licenses);
            if (supportCcLicensesTv == null) {
                break missingId;
            }

            missingId = "aboutSupportLicenses";
            TextView supportLicensesTv = rootView.findViewById(R.id.about_support_licenses);
            if (supportLicensesTv == null) {
                break missingId;
            }

            missingId = "aboutTermsOfService";
            TextView termsOfServiceTv = rootView.findViewById(R.id.about_terms_of_service);
            if (termsOfServiceTv == null) {
                break missingId;
            }

            // Reached only when all seven lookups return non-null. The cast requires the view
            // given to bind to be a ConstraintLayout, so any other root type throws
            // ClassCastException here.
            return new AboutAppBinding((ConstraintLayout) rootView, versionTv, header, legalTv,
                    privacyPolicyTv, supportCcLicensesTv, supportLicensesTv, termsOfServiceTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
