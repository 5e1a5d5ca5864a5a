/*
 * Inflates the firmware update start screen and finds its nine views by ID, keeping the root
 * ConstraintLayout, the continue text view, the header and the peripheral image as fields. inflate
 * creates the view tree, adds it to a parent when asked and passes it to bind. bind checks every
 * view in a fixed order and throws a NullPointerException naming the first one it cannot find. The
 * root must be a ConstraintLayout, since bind casts it.
 */
package com.pax.app.binding;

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
import com.pax.app.widgets.PaxHeader2;

public final class FirmwareUpdateStartBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final PaxHeader2 header;

    @NonNull
    public final ImageView peripheralImage;

    /**
     * Receives every view that bind looked up, including the four guidelines, the phone image and
     * the subtitle, but stores only the root and three of them.
     */
    private FirmwareUpdateStartBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull Guideline dfuIntroBottomGuideline,
                                       @NonNull TextView continueButton,
                                       @NonNull Guideline dfuIntroEndGuideline,
                                       @NonNull PaxHeader2 header,
                                       @NonNull ImageView peripheralImage,
                                       @NonNull ImageView phoneImage,
                                       @NonNull Guideline dfuIntroStartGuideline,
                                       @NonNull TextView dfuIntroSubtitle,
                                       @NonNull Guideline dfuIntroTopGuideline) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.header = header;
        this.peripheralImage = peripheralImage;
    }

    /**
     * Returns the same ConstraintLayout that bind was given, which is the inflated layout's top
     * view.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FirmwareUpdateStartBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater uses parent only for layout parameters. parent may
        // be null here, but not when attachToParent is true, because addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_firmware_update_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FirmwareUpdateStartBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // When a lookup returns null, break leaves the block with missingId still holding that
        // view's name, so only the first absent view is reported. For example, a null header gives
        // "Missing required view with ID: dfuIntroHeader" even if views after it are also absent.
        missingId: {
            missingId = "dfuIntroBottomGuideline";
            Guideline dfuIntroBottomGuideline = rootView.findViewById(R.id.dfu_intro_bottom_guideline);
            if (dfuIntroBottomGuideline == null) {
                break missingId;
            }

            missingId = "dfuIntroContinueTv";
            TextView continueButton = rootView.findViewById(R.id.dfu_intro_continue_tv);
            if (continueButton == null) {
                break missingId;
            }

            missingId = "dfuIntroEndGuideline";
            Guideline dfuIntroEndGuideline = rootView.findViewById(R.id.dfu_intro_end_guideline);
            if (dfuIntroEndGuideline == null) {
                break missingId;
            }

            missingId = "dfuIntroHeader";
            PaxHeader2 header = rootView.findViewById(R.id.dfu_intro_header);
            if (header == null) {
                break missingId;
            }

            missingId = "dfuIntroPeripheralImage";
            ImageView peripheralImage = rootView.findViewById(R.id.dfu_intro_peripheral_image);
            if (peripheralImage == null) {
                break missingId;
            }

            missingId = "dfuIntroPhoneIv";
            ImageView phoneImage = rootView.findViewById(R.id.dfu_intro_phone_iv);
            if (phoneImage == null) {
                break missingId;
            }

            missingId = "dfuIntroStartGuideline";
            Guideline dfuIntroStartGuideline = rootView.findViewById(R.id.dfu_intro_start_guideline);
            if (dfuIntroStartGuideline == null) {
                break missingId;
            }

            missingId = "dfuIntroSubtitle";
            TextView dfuIntroSubtitle = rootView.findViewById(R.id.dfu_intro_subtitle);
            if (dfuIntroSubtitle == null) {
                break missingId;
            }

            missingId = "dfuIntroTopGuideline";
            Guideline dfuIntroTopGuideline = rootView.findViewById(R.id.dfu_intro_top_guideline);
            if (dfuIntroTopGuideline == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if rootView is not a ConstraintLayout, and it
            // runs only after all nine lookups have passed.
            return new FirmwareUpdateStartBinding((ConstraintLayout) rootView,
                    dfuIntroBottomGuideline, continueButton, dfuIntroEndGuideline, header, peripheralImage,
                    phoneImage, dfuIntroStartGuideline, dfuIntroSubtitle, dfuIntroTopGuideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
