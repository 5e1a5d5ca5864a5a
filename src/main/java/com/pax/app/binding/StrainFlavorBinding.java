/*
 * Binds the strain-flavor views, which are inflated directly into a parent supplied by the caller
 * rather than under a root of their own. inflate adds the layout's content to parent and then runs
 * bind on parent, so lookups search the whole parent tree. bind requires eight IDs in a fixed
 * order and throws on the first missing one. The fields expose two ImageView and TextView pairs, a
 * plain View and a description TextView.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class StrainFlavorBinding {
    @NonNull
    public final ImageView strainFlavor1Icon;

    @NonNull
    public final TextView strainFlavor1Text;

    @NonNull
    public final ImageView strainFlavor2Icon;

    @NonNull
    public final TextView strainFlavor2Text;

    /**
     * A plain View, so only generic properties such as visibility or background apply to it.
     */
    @NonNull
    public final View strainFlavor2Divider;

    @NonNull
    public final TextView strainFlavorDescriptionText;

    /**
     * Private, so bind is the only way to build one, and bind calls it only after all eight
     * lookups return non-null views.
     */
    private StrainFlavorBinding(@NonNull View rootView, @NonNull ImageView strainFlavor1Icon,
            @NonNull TextView strainFlavor1Text, @NonNull View strainFlavor1Divider,
            @NonNull ImageView strainFlavor2Icon, @NonNull TextView strainFlavor2Text,
            @NonNull View strainFlavor2Divider, @NonNull TextView strainFlavorDescriptionText,
            @NonNull TextView strainFlavorTitleText) {
        this.strainFlavor1Icon = strainFlavor1Icon;
        this.strainFlavor1Text = strainFlavor1Text;
        this.strainFlavor2Icon = strainFlavor2Icon;
        this.strainFlavor2Text = strainFlavor2Text;
        this.strainFlavor2Divider = strainFlavor2Divider;
        this.strainFlavorDescriptionText = strainFlavorDescriptionText;
    }

    @NonNull
    public static StrainFlavorBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not checked at run time, so this turns a null parent into a
        // NullPointerException with the message "parent" before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the layout's views become
        // children of parent.
        inflater.inflate(R.layout.view_strain_flavor, parent);
        // Lookups start from parent, so they cover all of its descendants, not only the views this
        // layout added.
        return bind(parent);
    }

    @NonNull
    public static StrainFlavorBinding bind(@NonNull View rootView) {
        // Name of the view being looked up, reported if it is missing.
        String missingId;
        missingId: {
            // Reported names follow the layout IDs rather than the field names. A missing
            // strain_flavor_1_iv is reported as strainFlavor1Iv, although its field is
            // strainFlavor1Icon.
            missingId = "strainFlavor1Iv";
            ImageView strainFlavor1Icon = (ImageView) rootView.findViewById(R.id.strain_flavor_1_iv);
            if (strainFlavor1Icon == null) {
                break missingId;
            }

            missingId = "strainFlavor1Tv";
            TextView strainFlavor1Text = (TextView) rootView.findViewById(R.id.strain_flavor_1_tv);
            if (strainFlavor1Text == null) {
                break missingId;
            }

            missingId = "strainFlavor1V";
            // No cast on this lookup, so any view class under strain_flavor_1_v is accepted; only
            // its absence fails.
            View strainFlavor1Divider = rootView.findViewById(R.id.strain_flavor_1_v);
            if (strainFlavor1Divider == null) {
                break missingId;
            }

            missingId = "strainFlavor2Iv";
            ImageView strainFlavor2Icon = (ImageView) rootView.findViewById(R.id.strain_flavor_2_iv);
            if (strainFlavor2Icon == null) {
                break missingId;
            }

            missingId = "strainFlavor2Tv";
            TextView strainFlavor2Text = (TextView) rootView.findViewById(R.id.strain_flavor_2_tv);
            if (strainFlavor2Text == null) {
                break missingId;
            }

            missingId = "strainFlavor2V";
            View strainFlavor2Divider = rootView.findViewById(R.id.strain_flavor_2_v);
            if (strainFlavor2Divider == null) {
                break missingId;
            }

            missingId = "strainFlavorDescriptionTv";
            TextView strainFlavorDescriptionText = (TextView) rootView.findViewById(R.id.strain_flavor_description_tv);
            if (strainFlavorDescriptionText == null) {
                break missingId;
            }

            missingId = "strainFlavorTitleTv";
            TextView strainFlavorTitleText = (TextView) rootView.findViewById(R.id.strain_flavor_title_tv);
            if (strainFlavorTitleText == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed. The arguments must follow the
            // constructor's parameter order, and same-typed neighbours such as the two dividers
            // would compile if swapped.
            return new StrainFlavorBinding(rootView, strainFlavor1Icon, strainFlavor1Text,
                    strainFlavor1Divider, strainFlavor2Icon, strainFlavor2Text, strainFlavor2Divider,
                    strainFlavorDescriptionText, strainFlavorTitleText);
        }
        // Only the first absent ID is named, since the block is left as soon as one lookup returns
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
