/*
 * Binds the view_drawer_session layout, which is inflated directly into a caller-supplied
 * container rather than kept as a separate root. The holder exposes cancel text, a dropdown arrow
 * and label, a tooltip prompt, lockout and percentage text, and a session progress bar. inflate
 * adds the layout's views to parent and then binds against parent itself. bind checks seven ids in
 * order and throws on the first missing one, so the fields of a binding that is returned are all
 * non-null.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.widgets.SessionControlProgressBar;
import com.pax.app.widgets.TooltipView;

public final class ViewDrawerSessionBinding {
    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final ImageView dropdownArrowIv;

    @NonNull
    public final TextView dropdownLabelTv;

    @NonNull
    public final TooltipView infoPrompt;

    @NonNull
    public final TextView progressLockoutTv;

    @NonNull
    public final TextView progressPercentageTv;

    @NonNull
    public final SessionControlProgressBar progressBar;

    private ViewDrawerSessionBinding(@NonNull View rootView, @NonNull TextView cancelTv,
            @NonNull ImageView dropdownArrowIv, @NonNull TextView dropdownLabelTv,
            @NonNull TooltipView infoPrompt, @NonNull TextView progressLockoutTv,
            @NonNull TextView progressPercentageTv,
            @NonNull SessionControlProgressBar progressBar) {
        this.cancelTv = cancelTv;
        this.dropdownArrowIv = dropdownArrowIv;
        this.dropdownLabelTv = dropdownLabelTv;
        this.infoPrompt = infoPrompt;
        this.progressLockoutTv = progressLockoutTv;
        this.progressPercentageTv = progressPercentageTv;
        this.progressBar = progressBar;
    }

    /**
     * The explicit null check is there because the annotation is not enforced at run time. The
     * two-argument inflate attaches to parent and returns parent, so bind searches parent's whole
     * subtree. If parent already holds a view with one of these ids, that view may be found first.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static ViewDrawerSessionBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_drawer_session, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewDrawerSessionBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // A break leaves missingId naming the lookup that failed and skips the return. For
        // example, with no percentage text in the tree, six checks run and the message ends in
        // drawerSessionProgressPercentageTv.
        missingId: {
            missingId = "drawerSessionCancelTv";
            TextView cancelTv = rootView.findViewById(R.id.drawer_session_cancel_tv);
            if (cancelTv == null) {
                break missingId;
            }

            missingId = "drawerSessionDropdownArrowIv";
            ImageView dropdownArrowIv = rootView.findViewById(R.id.drawer_session_dropdown_arrow_iv);
            if (dropdownArrowIv == null) {
                break missingId;
            }

            missingId = "drawerSessionDropdownLabelTv";
            TextView dropdownLabelTv = rootView.findViewById(R.id.drawer_session_dropdown_label_tv);
            if (dropdownLabelTv == null) {
                break missingId;
            }

            missingId = "drawerSessionInfoPrompt";
            TooltipView infoPrompt = rootView.findViewById(R.id.drawer_session_info_prompt);
            if (infoPrompt == null) {
                break missingId;
            }

            missingId = "drawerSessionProgressLockoutTv";
            TextView progressLockoutTv = rootView.findViewById(R.id.drawer_session_progress_lockout_tv);
            if (progressLockoutTv == null) {
                break missingId;
            }

            missingId = "drawerSessionProgressPercentageTv";
            TextView progressPercentageTv = rootView.findViewById(R.id.drawer_session_progress_percentage_tv);
            if (progressPercentageTv == null) {
                break missingId;
            }

            missingId = "drawerSessionProgressProgressBar";
            SessionControlProgressBar progressBar = rootView.findViewById(R.id.drawer_session_progress_progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            // No cast is made here, so the root may be any View, such as the parent passed from
            // inflate.
            return new ViewDrawerSessionBinding(rootView, cancelTv, dropdownArrowIv,
                    dropdownLabelTv, infoPrompt, progressLockoutTv, progressPercentageTv,
                    progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
