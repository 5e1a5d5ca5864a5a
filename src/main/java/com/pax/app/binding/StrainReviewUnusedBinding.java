/*
 * Inflates a strain review layout and checks that its three views exist, returning an instance
 * with no fields. inflate builds the tree, adds it to a parent when asked and calls bind. bind
 * throws a NullPointerException naming the first absent view and casts the root to
 * ConstraintLayout.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainReviewUnusedBinding {
    /**
     * The constructor body is empty, so binding has no effect beyond the presence and type checks
     * done in bind.
     */
    private StrainReviewUnusedBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull UnderlineTextView msgUnused, @NonNull ImageView unusedStar,
                                      @NonNull View underTitleDividerLower) {
    }

    @NonNull
    public static StrainReviewUnusedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters unless attachToParent is true. In that case
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.view_strain_review_unused, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StrainReviewUnusedBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // The IDs checked here begin with pod rather than strain, so the layout must use those
        // names. For example, a missing divider is reported as podUnderTitleDividerLower.
        missingId: {
            missingId = "podReviewMsgUnused";
            UnderlineTextView msgUnused = rootView.findViewById(R.id.pod_review_msg_unused);
            if (msgUnused == null) {
                break missingId;
            }

            missingId = "podReviewUnusedStar";
            ImageView unusedStar = rootView.findViewById(R.id.pod_review_unused_star);
            if (unusedStar == null) {
                break missingId;
            }

            missingId = "podUnderTitleDividerLower";
            View underTitleDividerLower = rootView.findViewById(R.id.pod_under_title_divider_lower);
            if (underTitleDividerLower == null) {
                break missingId;
            }

            // Casting the root throws a ClassCastException when it is not a ConstraintLayout, even
            // though the instance keeps nothing.
            return new StrainReviewUnusedBinding((ConstraintLayout) rootView, msgUnused, unusedStar,
                    underTitleDividerLower);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
