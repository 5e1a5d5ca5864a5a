/*
 * Binds the views of R.layout.fragment_review_conclusion, several of which are custom view
 * classes. inflate builds the tree and passes its root to bind. bind resolves nine ids one after
 * another and returns a binding only when all resolve. Otherwise it throws NullPointerException
 * naming the first failure. Seven of the resolved views, plus the root, are exposed as final
 * fields, which stay fixed for the life of the binding.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.fragments.review.StrainLastUsedView;
import com.pax.app.ui.view.LoadingDotsView;
import com.pax.app.ui.view.StrainCardView;

public final class ReviewConclusionBinding {
    public final StrainLastUsedView strainReviewLastUsage;
    public final LoadingDotsView strainReviewLoadingDots;
    public final StrainCardView strainReviewRecommendation1;
    public final StrainCardView strainReviewRecommendation2;
    public final TextView strainReviewRecommendationReasonTv;
    public final TextView strainReviewRecommendationTitleTv;
    public final TextView strainReviewSubmitTv;
    /**
     * The inflated root, cast to ConstraintLayout in bind. Any other root type throws
     * ClassCastException there.
     */
    private final ConstraintLayout rootView;

    private ReviewConclusionBinding(ConstraintLayout rootView, TextView message, StrainLastUsedView strainReviewLastUsage, LoadingDotsView strainReviewLoadingDots, StrainCardView strainReviewRecommendation1, StrainCardView strainReviewRecommendation2, TextView strainReviewRecommendationReasonTv, TextView strainReviewRecommendationTitleTv, TextView strainReviewSubmitTv, TextView title) {
        this.rootView = rootView;
        this.strainReviewLastUsage = strainReviewLastUsage;
        this.strainReviewLoadingDots = strainReviewLoadingDots;
        this.strainReviewRecommendation1 = strainReviewRecommendation1;
        this.strainReviewRecommendation2 = strainReviewRecommendation2;
        this.strainReviewRecommendationReasonTv = strainReviewRecommendationReasonTv;
        this.strainReviewRecommendationTitleTv = strainReviewRecommendationTitleTv;
        this.strainReviewSubmitTv = strainReviewSubmitTv;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static ReviewConclusionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated layout is what bind receives, whether or not it is then added to parent. A
        // non-null parent only supplies layout parameters at inflation time.
        View root = inflater.inflate(R.layout.fragment_review_conclusion, parent, false);
        if (attachToParent) {
            // Adding is done here rather than by the inflater. This requires a non-null parent
            // when attachToParent is true, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is message, last usage, loading dots, first and second recommendation
     * cards, reason text, recommendation title, submit text, title. The first null ends the
     * search.
     */
    public static ReviewConclusionBinding bind(View rootView) {
        String missingId;
        // The generic ids R.id.message and R.id.title are matched anywhere in the tree, including
        // inside the custom views below, and findViewById returns the first match it reaches.
        TextView message = (TextView) rootView.findViewById(R.id.message);
        if (message != null) {
            StrainLastUsedView strainReviewLastUsage = (StrainLastUsedView) rootView.findViewById(R.id.strain_review_last_usage);
            if (strainReviewLastUsage != null) {
                LoadingDotsView strainReviewLoadingDots = (LoadingDotsView) rootView.findViewById(R.id.strain_review_loading_dots);
                if (strainReviewLoadingDots != null) {
                    // The two recommendation cards share a type but have distinct ids. Each must
                    // exist on its own, so a layout with only one card fails on
                    // strainReviewRecommendation2.
                    StrainCardView strainReviewRecommendation1 = (StrainCardView) rootView.findViewById(R.id.strain_review_recommendation_1);
                    if (strainReviewRecommendation1 != null) {
                        StrainCardView strainReviewRecommendation2 = (StrainCardView) rootView.findViewById(R.id.strain_review_recommendation_2);
                        if (strainReviewRecommendation2 != null) {
                            TextView strainReviewRecommendationReasonTv = (TextView) rootView.findViewById(R.id.strain_review_recommendation_reason_tv);
                            if (strainReviewRecommendationReasonTv != null) {
                                TextView strainReviewRecommendationTitleTv = (TextView) rootView.findViewById(R.id.strain_review_recommendation_title_tv);
                                if (strainReviewRecommendationTitleTv != null) {
                                    TextView strainReviewSubmitTv = (TextView) rootView.findViewById(R.id.strain_review_submit_tv);
                                    if (strainReviewSubmitTv != null) {
                                        TextView title = (TextView) rootView.findViewById(R.id.title);
                                        if (title != null) {
                                            // Every argument is non-null at this point. The
                                            // nesting makes the constructor reachable only after
                                            // all nine checks pass.
                                            return new ReviewConclusionBinding((ConstraintLayout) rootView, message, strainReviewLastUsage, strainReviewLoadingDots, strainReviewRecommendation1, strainReviewRecommendation2, strainReviewRecommendationReasonTv, strainReviewRecommendationTitleTv, strainReviewSubmitTv, title);
                                        }
                                        missingId = "title";
                                    } else {
                                        missingId = "strainReviewSubmitTv";
                                    }
                                } else {
                                    missingId = "strainReviewRecommendationTitleTv";
                                }
                            } else {
                                missingId = "strainReviewRecommendationReasonTv";
                            }
                        } else {
                            missingId = "strainReviewRecommendation2";
                        }
                    } else {
                        missingId = "strainReviewRecommendation1";
                    }
                } else {
                    missingId = "strainReviewLoadingDots";
                }
            } else {
                missingId = "strainReviewLastUsage";
            }
        } else {
            missingId = "message";
        }
        // If only the title is missing, the message is Missing required view with ID: title, using
        // the same bare name as the id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
