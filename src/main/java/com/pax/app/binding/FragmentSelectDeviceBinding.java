/*
 * Binds the fragment_select_device layout into one holder for its root, three device entries, the
 * find-one button and the no-device text. inflate creates the tree and passes the root to bind.
 * bind resolves fifteen ids in a fixed order, including three guidelines, a header text and two
 * images per device entry, and throws a NullPointerException naming the first one absent. Only
 * after every lookup succeeds is the holder built, so all of its public fields are non-null.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class FragmentSelectDeviceBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three device entries are held as plain View, so their lookups accept any view class, and
     * callers can use only View methods such as visibility or click listeners on them without a
     * cast.
     */
    @NonNull
    public final View eraView;

    @NonNull
    public final TextView findOneBtn;

    @NonNull
    public final View internalView;

    @NonNull
    public final TextView noDeviceTv;

    @NonNull
    public final View pax3View;

    private FragmentSelectDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineLogosEnd,
            @NonNull Guideline guidelineStart, @NonNull TextView policyBodyHeaderTv,
            @NonNull View eraView, @NonNull ImageView eraDeviceIv,
            @NonNull ImageView eraNameIv, @NonNull TextView findOneBtn,
            @NonNull View internalView, @NonNull ImageView internalDeviceIv,
            @NonNull ImageView internalNameIv, @NonNull TextView noDeviceTv,
            @NonNull View pax3View, @NonNull ImageView pax3DeviceIv,
            @NonNull ImageView pax3NameIv) {
        this.rootView = rootView;
        this.eraView = eraView;
        this.findOneBtn = findOneBtn;
        this.internalView = internalView;
        this.noDeviceTv = noDeviceTv;
        this.pax3View = pax3View;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false so the returned view is the layout root that
     * bind expects, while a non-null parent still supplies layout params. The addView that follows
     * needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static FragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_select_device, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentSelectDeviceBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // Each lookup first records its name in missingId and breaks on null, which skips the
        // return and lands on the throw. For example, a tree missing only the pax3 name image
        // fails on the fifteenth check with a message ending in selectDevicePax3NameIv.
        missingId: {
            // The guideline and header ids use different prefixes from the select_device ids, so
            // the names reported for the first four checks begin with dataPrivacy or policyBody.
            missingId = "dataPrivacyGuidelineEnd";
            Guideline guidelineEnd = rootView.findViewById(R.id.data_privacy_guideline_end);
            if (guidelineEnd == null) {
                break missingId;
            }

            missingId = "dataPrivacyGuidelineLogosEnd";
            Guideline guidelineLogosEnd = rootView.findViewById(R.id.data_privacy_guideline_logos_end);
            if (guidelineLogosEnd == null) {
                break missingId;
            }

            missingId = "dataPrivacyGuidelineStart";
            Guideline guidelineStart = rootView.findViewById(R.id.data_privacy_guideline_start);
            if (guidelineStart == null) {
                break missingId;
            }

            missingId = "policyBodyHeaderTv";
            TextView policyBodyHeaderTv = rootView.findViewById(R.id.policy_body_header_tv);
            if (policyBodyHeaderTv == null) {
                break missingId;
            }

            missingId = "selectDeviceEra";
            View eraView = rootView.findViewById(R.id.select_device_era);
            if (eraView == null) {
                break missingId;
            }

            missingId = "selectDeviceEraDeviceIv";
            ImageView eraDeviceIv = rootView.findViewById(R.id.select_device_era_device_iv);
            if (eraDeviceIv == null) {
                break missingId;
            }

            missingId = "selectDeviceEraNameIv";
            ImageView eraNameIv = rootView.findViewById(R.id.select_device_era_name_iv);
            if (eraNameIv == null) {
                break missingId;
            }

            missingId = "selectDeviceFindOneBtn";
            TextView findOneBtn = rootView.findViewById(R.id.select_device_find_one_btn);
            if (findOneBtn == null) {
                break missingId;
            }

            missingId = "selectDeviceInternal";
            View internalView = rootView.findViewById(R.id.select_device_internal);
            if (internalView == null) {
                break missingId;
            }

            missingId = "selectDeviceInternalDeviceIv";
            ImageView internalDeviceIv = rootView.findViewById(R.id.select_device_internal_device_iv);
            if (internalDeviceIv == null) {
                break missingId;
            }

            missingId = "selectDeviceInternalNameIv";
            ImageView internalNameIv = rootView.findViewById(R.id.select_device_internal_name_iv);
            if (internalNameIv == null) {
                break missingId;
            }

            missingId = "selectDeviceNoDeviceTv";
            TextView noDeviceTv = rootView.findViewById(R.id.select_device_no_device_tv);
            if (noDeviceTv == null) {
                break missingId;
            }

            missingId = "selectDevicePax3";
            View pax3View = rootView.findViewById(R.id.select_device_pax3);
            if (pax3View == null) {
                break missingId;
            }

            missingId = "selectDevicePax3DeviceIv";
            ImageView pax3DeviceIv = rootView.findViewById(R.id.select_device_pax3_device_iv);
            if (pax3DeviceIv == null) {
                break missingId;
            }

            missingId = "selectDevicePax3NameIv";
            ImageView pax3NameIv = rootView.findViewById(R.id.select_device_pax3_name_iv);
            if (pax3NameIv == null) {
                break missingId;
            }

            // The root passed to bind must be a ConstraintLayout; any other type throws
            // ClassCastException here once all fifteen lookups have passed.
            return new FragmentSelectDeviceBinding((ConstraintLayout) rootView, guidelineEnd,
                    guidelineLogosEnd, guidelineStart, policyBodyHeaderTv, eraView, eraDeviceIv,
                    eraNameIv, findOneBtn, internalView, internalDeviceIv, internalNameIv,
                    noDeviceTv, pax3View, pax3DeviceIv, pax3NameIv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
