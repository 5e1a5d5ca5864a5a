/*
 * Binds an activity layout of text readouts, two custom graph views, two seek bars and two
 * switches to a holder rooted at a ConstraintLayout. The one-argument inflate delegates with a
 * null parent and no attachment. The three-argument inflate builds the tree from
 * activity_secret_find_my_pax. Both end in bind, which resolves ten children in a fixed order. All
 * ten IDs must be present for binding to succeed, including two text views with no public field.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.secret.views.CircleGraphView;
import com.pax.app.secret.views.DistanceGraphView;

public final class SecretFindDeviceBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView msgTv;

    @NonNull
    public final TextView readingsTv;

    @NonNull
    public final DistanceGraphView distanceView;

    @NonNull
    public final SeekBar ringSlider;

    @NonNull
    public final CircleGraphView ringView;

    @NonNull
    public final SeekBar sampleSlider;

    @NonNull
    public final Switch scaleToggle;

    @NonNull
    public final Switch viewToggle;

    /**
     * Argument order must match the call at the end of bind. Neighbouring parameters share the
     * TextView, SeekBar and Switch types, so a reordering would compile without error and wire the
     * wrong views.
     */
    private SecretFindDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView msgTv,
            @NonNull TextView readingsTv, @NonNull TextView linkStateTv,
            @NonNull DistanceGraphView distanceView, @NonNull SeekBar ringSlider,
            @NonNull CircleGraphView ringView, @NonNull SeekBar sampleSlider,
            @NonNull TextView sampleTv, @NonNull Switch scaleToggle,
            @NonNull Switch viewToggle) {
        this.rootView = rootView;
        this.msgTv = msgTv;
        this.readingsTv = readingsTv;
        this.distanceView = distanceView;
        this.ringSlider = ringSlider;
        this.ringView = ringView;
        this.sampleSlider = sampleSlider;
        this.scaleToggle = scaleToggle;
        this.viewToggle = viewToggle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecretFindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root receives no parent-derived layout params and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecretFindDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the inflated root itself, which bind needs, while parent, if
        // given, still supplies layout params.
        View root = inflater.inflate(R.layout.activity_secret_find_my_pax, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecretFindDeviceBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // A failed lookup breaks out with missingId holding the name set just before it. For
        // example, if secret_find_pax_sample_tv is absent, the seven lookups before it succeed and
        // the message names secretFindPaxSampleTv.
        missingId: {
            missingId = "secretFindMyPaxMsgTv";
            TextView msgTv = rootView.findViewById(R.id.secret_find_my_pax_msg_tv);
            if (msgTv == null) {
                break missingId;
            }

            missingId = "secretFindMyPaxReadingsTv";
            TextView readingsTv = rootView.findViewById(R.id.secret_find_my_pax_readings_tv);
            if (readingsTv == null) {
                break missingId;
            }

            missingId = "secretFindMyPaxRingTv";
            TextView linkStateTv = rootView.findViewById(R.id.secret_find_my_pax_ring_tv);
            if (linkStateTv == null) {
                break missingId;
            }

            missingId = "secretFindPaxDistanceView";
            // The layout must declare this ID with DistanceGraphView or a subclass; a different
            // class throws ClassCastException at this assignment rather than the missing-view
            // message.
            DistanceGraphView distanceView = rootView.findViewById(R.id.secret_find_pax_distance_view);
            if (distanceView == null) {
                break missingId;
            }

            missingId = "secretFindPaxRingSlider";
            SeekBar ringSlider = rootView.findViewById(R.id.secret_find_pax_ring_slider);
            if (ringSlider == null) {
                break missingId;
            }

            missingId = "secretFindPaxRingView";
            CircleGraphView ringView = rootView.findViewById(R.id.secret_find_pax_ring_view);
            if (ringView == null) {
                break missingId;
            }

            missingId = "secretFindPaxSampleSlider";
            SeekBar sampleSlider = rootView.findViewById(R.id.secret_find_pax_sample_slider);
            if (sampleSlider == null) {
                break missingId;
            }

            missingId = "secretFindPaxSampleTv";
            TextView sampleTv = rootView.findViewById(R.id.secret_find_pax_sample_tv);
            if (sampleTv == null) {
                break missingId;
            }

            missingId = "secretFindPaxScaleToggle";
            // Switch here is android.widget.Switch, so both toggle IDs must use that class or a
            // subclass for the assignments to pass.
            Switch scaleToggle = rootView.findViewById(R.id.secret_find_pax_scale_toggle);
            if (scaleToggle == null) {
                break missingId;
            }

            missingId = "secretFindPaxViewToggle";
            Switch viewToggle = rootView.findViewById(R.id.secret_find_pax_view_toggle);
            if (viewToggle == null) {
                break missingId;
            }

            // Runs only when all ten lookups return non-null. The cast requires a ConstraintLayout
            // root, otherwise ClassCastException is thrown.
            return new SecretFindDeviceBinding((ConstraintLayout) rootView, msgTv, readingsTv,
                    linkStateTv, distanceView, ringSlider, ringView, sampleSlider,
                    sampleTv, scaleToggle, viewToggle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
