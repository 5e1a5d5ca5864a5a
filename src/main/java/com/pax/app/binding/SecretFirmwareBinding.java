/*
 * Binds an activity layout to a holder rooted at a ConstraintLayout. The layout has a
 * current-value readout, five force text views, a lookup input with its button and results, and an
 * upload button. The one-argument inflate delegates with a null parent and no attachment. The
 * three-argument inflate builds the tree from activity_secret_firmware and passes the root to
 * bind. bind resolves twelve children in a fixed order, and every one of those IDs must be
 * present, including the two label views that have no public field.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class SecretFirmwareBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentValueTv;

    @NonNull
    public final TextView force061Tv;

    @NonNull
    public final TextView force069Tv;

    @NonNull
    public final TextView force4113Tv;

    @NonNull
    public final TextView force420Tv;

    @NonNull
    public final TextView force5016Tv;

    /**
     * Declared as a TextView, so any TextView subclass in the layout, Button included, satisfies
     * the lookup.
     */
    @NonNull
    public final TextView lookupBtn;

    /**
     * The only editable view here. The layout element must be an EditText or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final EditText lookupEt;

    /**
     * Filled from the constructor parameter lookupResults, which bind resolves from
     * secret_firmware_lookup_results_tv.
     */
    @NonNull
    public final TextView lookupResultsTv;

    @NonNull
    public final TextView uploadFirmwareBtn;

    /**
     * Arguments come in bind's lookup order, and most share the TextView type. Reordering them
     * would still compile but attach the wrong views to the fields, so this list and the call at
     * the end of bind must change together.
     */
    private SecretFirmwareBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView currentLabel, @NonNull TextView currentValueTv,
            @NonNull TextView force061Tv, @NonNull TextView force069Tv,
            @NonNull TextView force4113Tv, @NonNull TextView force420Tv,
            @NonNull TextView force5016Tv, @NonNull TextView lookupBtn, @NonNull EditText lookupEt,
            @NonNull TextView lookupLabel, @NonNull TextView lookupResults,
            @NonNull TextView uploadFirmwareBtn) {
        this.rootView = rootView;
        this.currentValueTv = currentValueTv;
        this.force061Tv = force061Tv;
        this.force069Tv = force069Tv;
        this.force4113Tv = force4113Tv;
        this.force420Tv = force420Tv;
        this.force5016Tv = force5016Tv;
        this.lookupBtn = lookupBtn;
        this.lookupEt = lookupEt;
        this.lookupResultsTv = lookupResults;
        this.uploadFirmwareBtn = uploadFirmwareBtn;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecretFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no parent-derived layout params and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecretFirmwareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value for bind, while parent, when given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_secret_firmware, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecretFirmwareBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // Each failed lookup breaks out with missingId naming that view, and control drops to the
        // throw. For example, if secret_firmware_lookup_et is absent, the eight lookups before it
        // succeed and the message names secretFirmwareLookupEt.
        missingId: {
            missingId = "secretFirmwareCurrentLabel";
            TextView currentLabel = rootView.findViewById(R.id.secret_firmware_current_label);
            if (currentLabel == null) {
                break missingId;
            }

            missingId = "secretFirmwareCurrentValueTv";
            TextView currentValueTv = rootView.findViewById(R.id.secret_firmware_current_value_tv);
            if (currentValueTv == null) {
                break missingId;
            }

            missingId = "secretFirmwareForce061Tv";
            // The resource IDs separate digits with underscores, while the missingId strings run
            // the digits together. When searching the layout for a reported name, match on the
            // digits and not on the exact string.
            TextView force061Tv = rootView.findViewById(R.id.secret_firmware_force_0_6_1_tv);
            if (force061Tv == null) {
                break missingId;
            }

            missingId = "secretFirmwareForce069Tv";
            TextView force069Tv = rootView.findViewById(R.id.secret_firmware_force_0_6_9_tv);
            if (force069Tv == null) {
                break missingId;
            }

            missingId = "secretFirmwareForce4113Tv";
            TextView force4113Tv = rootView.findViewById(R.id.secret_firmware_force_4_1_13_tv);
            if (force4113Tv == null) {
                break missingId;
            }

            missingId = "secretFirmwareForce420Tv";
            TextView force420Tv = rootView.findViewById(R.id.secret_firmware_force_4_2_0_tv);
            if (force420Tv == null) {
                break missingId;
            }

            missingId = "secretFirmwareForce5016Tv";
            TextView force5016Tv = rootView.findViewById(R.id.secret_firmware_force_5_0_16_tv);
            if (force5016Tv == null) {
                break missingId;
            }

            missingId = "secretFirmwareLookupBtn";
            TextView lookupBtn = rootView.findViewById(R.id.secret_firmware_lookup_btn);
            if (lookupBtn == null) {
                break missingId;
            }

            missingId = "secretFirmwareLookupEt";
            EditText lookupEt = rootView.findViewById(R.id.secret_firmware_lookup_et);
            if (lookupEt == null) {
                break missingId;
            }

            missingId = "secretFirmwareLookupLabel";
            TextView lookupLabel = rootView.findViewById(R.id.secret_firmware_lookup_label);
            if (lookupLabel == null) {
                break missingId;
            }

            missingId = "secretFirmwareLookupResultsTv";
            TextView lookupResults = rootView.findViewById(R.id.secret_firmware_lookup_results_tv);
            if (lookupResults == null) {
                break missingId;
            }

            missingId = "secretFirmwareUploadFirmwareBtn";
            TextView uploadFirmwareBtn = rootView.findViewById(R.id.secret_firmware_upload_firmware_btn);
            if (uploadFirmwareBtn == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed. The cast requires the root passed to
            // bind to be a ConstraintLayout, otherwise ClassCastException is thrown.
            return new SecretFirmwareBinding((ConstraintLayout) rootView, currentLabel,
                    currentValueTv, force061Tv, force069Tv, force4113Tv, force420Tv, force5016Tv,
                    lookupBtn, lookupEt, lookupLabel, lookupResults, uploadFirmwareBtn);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
