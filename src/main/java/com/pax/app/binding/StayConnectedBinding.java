/*
 * Inflates the stay-connected screen and binds eleven views under a ConstraintLayout root,
 * exposing the continue button, the two underlined text buttons and the email field. inflate
 * creates the tree, adds it to a parent when asked and calls bind. bind looks up each view in
 * order and throws a NullPointerException naming the first missing one. The guidelines, the two
 * gap views and the title and subtitle must be present even though they are not stored.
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
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class StayConnectedBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView continueButton;

    /**
     * Typed as UnderlineTextView, so the view at stay_connected_do_not_ask_btn must be that class,
     * or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final UnderlineTextView doNotAskButton;

    @NonNull
    public final EditText email;

    @NonNull
    public final UnderlineTextView notNowButton;

    /**
     * Takes the root and all eleven views in the same order as the lookups in bind. Only the root
     * and four of the views end up in fields.
     */
    private StayConnectedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView continueButton,
                                 @NonNull UnderlineTextView doNotAskButton, @NonNull EditText email,
                                 @NonNull Guideline stayConnectedEndGuideline, @NonNull View stayConnectedGap,
                                 @NonNull View stayConnectedGapTop, @NonNull UnderlineTextView notNowButton,
                                 @NonNull Guideline stayConnectedStartGuideline,
                                 @NonNull TextView stayConnectedSubtitleTv,
                                 @NonNull TextView stayConnectedTitleTv,
                                 @NonNull Guideline stayConnectedTopGuideline) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.doNotAskButton = doNotAskButton;
        this.email = email;
        this.notNowButton = notNowButton;
    }

    /**
     * Returns the ConstraintLayout passed to bind, which is the top view of
     * fragment_stay_connected.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StayConnectedBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_stay_connected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StayConnectedBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // For example, if the email field is found but the end guideline is not, missingId was
        // last set to stayConnectedEndGuideline, and the exception reports that name.
        missingId: {
            missingId = "stayConnectedContinueBtn";
            TextView continueButton = rootView.findViewById(R.id.stay_connected_continue_btn);
            if (continueButton == null) {
                break missingId;
            }

            missingId = "stayConnectedDoNotAskBtn";
            UnderlineTextView doNotAskButton = rootView.findViewById(R.id.stay_connected_do_not_ask_btn);
            if (doNotAskButton == null) {
                break missingId;
            }

            missingId = "stayConnectedEmailEt";
            EditText email = rootView.findViewById(R.id.stay_connected_email_et);
            if (email == null) {
                break missingId;
            }

            missingId = "stayConnectedEndGuideline";
            Guideline stayConnectedEndGuideline = rootView.findViewById(R.id.stay_connected_end_guideline);
            if (stayConnectedEndGuideline == null) {
                break missingId;
            }

            missingId = "stayConnectedGap";
            // Both gap views are looked up as plain View, so any view class under these IDs passes
            // and only absence fails.
            View stayConnectedGap = rootView.findViewById(R.id.stay_connected_gap);
            if (stayConnectedGap == null) {
                break missingId;
            }

            missingId = "stayConnectedGapTop";
            View stayConnectedGapTop = rootView.findViewById(R.id.stay_connected_gap_top);
            if (stayConnectedGapTop == null) {
                break missingId;
            }

            missingId = "stayConnectedNotNowBtn";
            UnderlineTextView notNowButton = rootView.findViewById(R.id.stay_connected_not_now_btn);
            if (notNowButton == null) {
                break missingId;
            }

            missingId = "stayConnectedStartGuideline";
            Guideline stayConnectedStartGuideline = rootView.findViewById(R.id.stay_connected_start_guideline);
            if (stayConnectedStartGuideline == null) {
                break missingId;
            }

            missingId = "stayConnectedSubtitleTv";
            TextView stayConnectedSubtitleTv = rootView.findViewById(R.id.stay_connected_subtitle_tv);
            if (stayConnectedSubtitleTv == null) {
                break missingId;
            }

            missingId = "stayConnectedTitleTv";
            TextView stayConnectedTitleTv = rootView.findViewById(R.id.stay_connected_title_tv);
            if (stayConnectedTitleTv == null) {
                break missingId;
            }

            missingId = "stayConnectedTopGuideline";
            Guideline stayConnectedTopGuideline = rootView.findViewById(R.id.stay_connected_top_guideline);
            if (stayConnectedTopGuideline == null) {
                break missingId;
            }

            // Casting here means a root that is not a ConstraintLayout throws a ClassCastException
            // only after all eleven views have been found.
            return new StayConnectedBinding((ConstraintLayout) rootView, continueButton, doNotAskButton,
                    email, stayConnectedEndGuideline, stayConnectedGap, stayConnectedGapTop, notNowButton,
                    stayConnectedStartGuideline, stayConnectedSubtitleTv, stayConnectedTitleTv,
                    stayConnectedTopGuideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
