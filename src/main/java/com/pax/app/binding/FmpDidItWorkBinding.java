/*
 * Inflates the did-it-work dialog layout and binds its three text views, exposing the found-it and
 * gave-up buttons along with the root ConstraintLayout. inflate builds the tree, adds it to a
 * parent when asked and then calls bind. bind looks the views up in order and throws on the first
 * one missing.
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

public final class FmpDidItWorkBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView foundItButton;

    @NonNull
    public final TextView gaveUpButton;

    /**
     * The question text view must be present for bind to succeed, but it is not kept as a field.
     */
    private FmpDidItWorkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView didItWorkTv,
                                @NonNull TextView foundItButton, @NonNull TextView gaveUpButton) {
        this.rootView = rootView;
        this.foundItButton = foundItButton;
        this.gaveUpButton = gaveUpButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FmpDidItWorkBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added by hand, so a null parent is allowed
        // only while attachToParent is false.
        View root = inflater.inflate(R.layout.dialog_fmp_did_it_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FmpDidItWorkBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // The labelled block is the single exit for failures: if the question view is absent, the
        // message ends in fmpDidItWorkTv no matter what else is missing.
        missingId: {
            missingId = "fmpDidItWorkTv";
            TextView didItWorkTv = rootView.findViewById(R.id.fmp_did_it_work_tv);
            if (didItWorkTv == null) {
                break missingId;
            }

            missingId = "fmpFoundItBtn";
            TextView foundItButton = rootView.findViewById(R.id.fmp_found_it_btn);
            if (foundItButton == null) {
                break missingId;
            }

            missingId = "fmpGaveUpBtn";
            TextView gaveUpButton = rootView.findViewById(R.id.fmp_gave_up_btn);
            if (gaveUpButton == null) {
                break missingId;
            }

            return new FmpDidItWorkBinding((ConstraintLayout) rootView, didItWorkTv, foundItButton,
                    gaveUpButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
