/*
 * Binds the view_strain_last_used layout, inflated into a caller-supplied container, into a holder
 * for date, partner and strain name text, a logo and a go arrow. inflate adds the views to parent
 * and binds against parent. This makes parent the root kept by the binding. bind checks six ids in
 * order, including a logo card that no field exposes, and throws on the first one missing.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.pax.app.R;

public final class ViewStrainLastUsedBinding {
    /**
     * Whatever view bind was given. When the binding comes from inflate this is the parent
     * container itself, so getRoot returns the caller's own ViewGroup rather than a new view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView goIv;

    @NonNull
    public final ImageView logoIv;

    @NonNull
    public final TextView partnerNameTv;

    @NonNull
    public final TextView strainNameTv;

    private ViewStrainLastUsedBinding(@NonNull View rootView, @NonNull TextView dateTv,
            @NonNull ImageView goIv, @NonNull CardView logoCard, @NonNull ImageView logoIv,
            @NonNull TextView partnerNameTv, @NonNull TextView strainNameTv) {
        this.rootView = rootView;
        this.dateTv = dateTv;
        this.goIv = goIv;
        this.logoIv = logoIv;
        this.partnerNameTv = partnerNameTv;
        this.strainNameTv = strainNameTv;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent is rejected explicitly because the annotation is not checked at run time.
     * Passing parent to the two-argument inflate attaches the layout to it and returns parent,
     * which is why bind is handed parent.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static ViewStrainLastUsedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_strain_last_used, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStrainLastUsedBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // A break skips the return and reaches the throw with missingId naming the failed lookup.
        // For example, a tree without the partner name passes four checks and fails with a message
        // ending in strainLastUsedPartnerNameTv.
        missingId: {
            missingId = "strainLastUsedDateTv";
            TextView dateTv = rootView.findViewById(R.id.strain_last_used_date_tv);
            if (dateTv == null) {
                break missingId;
            }

            missingId = "strainLastUsedGoIv";
            ImageView goIv = rootView.findViewById(R.id.strain_last_used_go_iv);
            if (goIv == null) {
                break missingId;
            }

            // Typed as CardView, so a view with this id of another class throws ClassCastException
            // from the assignment instead of the missing-view message.
            missingId = "strainLastUsedLogoCard";
            CardView logoCard = rootView.findViewById(R.id.strain_last_used_logo_card);
            if (logoCard == null) {
                break missingId;
            }

            missingId = "strainLastUsedLogoIv";
            ImageView logoIv = rootView.findViewById(R.id.strain_last_used_logo_iv);
            if (logoIv == null) {
                break missingId;
            }

            missingId = "strainLastUsedPartnerNameTv";
            TextView partnerNameTv = rootView.findViewById(R.id.strain_last_used_partner_name_tv);
            if (partnerNameTv == null) {
                break missingId;
            }

            missingId = "strainLastUsedStrainNameTv";
            TextView strainNameTv = rootView.findViewById(R.id.strain_last_used_strain_name_tv);
            if (strainNameTv == null) {
                break missingId;
            }

            return new ViewStrainLastUsedBinding(rootView, dateTv, goIv, logoCard, logoIv,
                    partnerNameTv, strainNameTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
