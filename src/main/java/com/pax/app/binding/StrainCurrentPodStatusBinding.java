/*
 * Binds the two views of R.layout.view_strain_current_pod_status. inflate creates the layout,
 * optionally attaches it, and passes the inflated root to bind. bind returns a binding only when
 * both ids resolve, and otherwise throws NullPointerException naming the missing one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainCurrentPodStatusBinding {
    public final ImageView podAddIv;
    public final UnderlineTextView strainCurrentPodStatusTv;
    /**
     * The inflated root, exposed through getRoot. bind casts it to ConstraintLayout, so any other
     * root type throws ClassCastException.
     */
    private final ConstraintLayout rootView;

    private StrainCurrentPodStatusBinding(ConstraintLayout rootView, ImageView podAddIv, UnderlineTextView strainCurrentPodStatusTv) {
        this.rootView = rootView;
        this.podAddIv = podAddIv;
        this.strainCurrentPodStatusTv = strainCurrentPodStatusTv;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static StrainCurrentPodStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that bind gets its root. It is added to parent
        // afterwards only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_strain_current_pod_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StrainCurrentPodStatusBinding bind(View rootView) {
        // podAddIv is checked first, so if both views are missing the message names podAddIv.
        String missingId;
        ImageView podAddIv = (ImageView) rootView.findViewById(R.id.pod_add_iv);
        if (podAddIv != null) {
            UnderlineTextView strainCurrentPodStatusTv = (UnderlineTextView) rootView.findViewById(R.id.strain_current_pod_status_tv);
            if (strainCurrentPodStatusTv != null) {
                return new StrainCurrentPodStatusBinding((ConstraintLayout) rootView, podAddIv, strainCurrentPodStatusTv);
            }
            missingId = "strainCurrentPodStatusTv";
        } else {
            missingId = "podAddIv";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
