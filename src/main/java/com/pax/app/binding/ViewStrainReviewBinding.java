/*
 * Binds the view_strain_review layout, which holds three custom review views: an inline prompt, a
 * review card and an unused-state view. inflate builds the tree and passes its root to bind,
 * optionally attaching it to parent. bind finds the three views in order and throws a
 * NullPointerException naming the first one missing. A binding that is returned therefore exposes
 * all three as non-null.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.ui.view.straindetails.InlineReviewPrompt;
import com.pax.app.ui.view.straindetails.StrainReviewCardView;
import com.pax.app.ui.view.straindetails.StrainReviewUnusedView;

public final class ViewStrainReviewBinding {
    @NonNull
    public final InlineReviewPrompt inlineReviewPrompt;

    @NonNull
    public final StrainReviewCardView reviewCardView;

    @NonNull
    public final StrainReviewUnusedView unusedView;

    private ViewStrainReviewBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull InlineReviewPrompt inlineReviewPrompt,
            @NonNull StrainReviewCardView reviewCardView,
            @NonNull StrainReviewUnusedView unusedView) {
        this.inlineReviewPrompt = inlineReviewPrompt;
        this.reviewCardView = reviewCardView;
        this.unusedView = unusedView;
    }

    /**
     * The layout is inflated with attachToRoot false so bind gets the layout root, and a non-null
     * parent still sets its layout params. attachToParent true needs a non-null parent for the
     * addView call.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static ViewStrainReviewBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_strain_review, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewStrainReviewBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // For example, if the card is absent, the prompt check passes, missingId becomes
        // podDetailsReviewCard, and the break sends control to the throw with that name.
        missingId: {
            missingId = "podDetailsInlineReviewPrompt";
            InlineReviewPrompt inlineReviewPrompt = rootView.findViewById(R.id.pod_details_inline_review_prompt);
            if (inlineReviewPrompt == null) {
                break missingId;
            }

            missingId = "podDetailsReviewCard";
            StrainReviewCardView reviewCardView = rootView.findViewById(R.id.pod_details_review_card);
            if (reviewCardView == null) {
                break missingId;
            }

            missingId = "podReviewUnusedView";
            StrainReviewUnusedView unusedView = rootView.findViewById(R.id.pod_review_unused_view);
            if (unusedView == null) {
                break missingId;
            }

            // The root passed to bind must be a ConstraintLayout or this cast throws
            // ClassCastException, even when all three lookups succeeded.
            return new ViewStrainReviewBinding((ConstraintLayout) rootView, inlineReviewPrompt,
                    reviewCardView, unusedView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
