/*
 * Inflates the strain review prompt and binds its background, close icon, title and five
 * RatingStarView instances, exposing the close icon and the stars as fields. inflate builds the
 * tree, adds it to a parent when asked and calls bind. bind requires all eight views and throws a
 * NullPointerException naming the first one not found. No reference to the root view is kept, and
 * there is no way to get it back from the binding.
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

import com.pax.app.R;
import com.pax.app.ui.sheets.RatingStarView;

public final class StrainReviewPromptBinding {
    @NonNull
    public final ImageView closeIcon;

    /**
     * Stars are numbered 1 to 5 after the IDs strain_review_rating_star_1 to
     * strain_review_rating_star_5, and bind checks them in that order.
     */
    @NonNull
    public final RatingStarView ratingStar1;

    @NonNull
    public final RatingStarView ratingStar2;

    @NonNull
    public final RatingStarView ratingStar3;

    @NonNull
    public final RatingStarView ratingStar4;

    @NonNull
    public final RatingStarView ratingStar5;

    /**
     * The root arrives already cast to ConstraintLayout but is dropped, along with the background
     * and the title.
     */
    private StrainReviewPromptBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
                                      @NonNull ImageView closeIcon, @NonNull TextView titleTv,
                                      @NonNull RatingStarView ratingStar1, @NonNull RatingStarView ratingStar2,
                                      @NonNull RatingStarView ratingStar3, @NonNull RatingStarView ratingStar4,
                                      @NonNull RatingStarView ratingStar5) {
        this.closeIcon = closeIcon;
        this.ratingStar1 = ratingStar1;
        this.ratingStar2 = ratingStar2;
        this.ratingStar3 = ratingStar3;
        this.ratingStar4 = ratingStar4;
        this.ratingStar5 = ratingStar5;
    }

    @NonNull
    public static StrainReviewPromptBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added only if attachToParent is true. In that case
        // parent must be non-null.
        View root = inflater.inflate(R.layout.view_strain_review_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StrainReviewPromptBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // If star 3 is missing, stars 1 and 2 have already passed and the message ends in
        // strainReviewRatingStar3. Stars 4 and 5 are never looked up.
        missingId: {
            missingId = "strainReviewPromptBg";
            View bg = rootView.findViewById(R.id.strain_review_prompt_bg);
            if (bg == null) {
                break missingId;
            }

            missingId = "strainReviewPromptCloseIv";
            ImageView closeIcon = rootView.findViewById(R.id.strain_review_prompt_close_iv);
            if (closeIcon == null) {
                break missingId;
            }

            missingId = "strainReviewPromptTitleTv";
            TextView titleTv = rootView.findViewById(R.id.strain_review_prompt_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            missingId = "strainReviewRatingStar1";
            RatingStarView ratingStar1 = rootView.findViewById(R.id.strain_review_rating_star_1);
            if (ratingStar1 == null) {
                break missingId;
            }

            missingId = "strainReviewRatingStar2";
            RatingStarView ratingStar2 = rootView.findViewById(R.id.strain_review_rating_star_2);
            if (ratingStar2 == null) {
                break missingId;
            }

            missingId = "strainReviewRatingStar3";
            RatingStarView ratingStar3 = rootView.findViewById(R.id.strain_review_rating_star_3);
            if (ratingStar3 == null) {
                break missingId;
            }

            missingId = "strainReviewRatingStar4";
            RatingStarView ratingStar4 = rootView.findViewById(R.id.strain_review_rating_star_4);
            if (ratingStar4 == null) {
                break missingId;
            }

            missingId = "strainReviewRatingStar5";
            RatingStarView ratingStar5 = rootView.findViewById(R.id.strain_review_rating_star_5);
            if (ratingStar5 == null) {
                break missingId;
            }

            // The cast still runs, so a root that is not a ConstraintLayout throws a
            // ClassCastException even though no field keeps it.
            return new StrainReviewPromptBinding((ConstraintLayout) rootView, bg, closeIcon, titleTv,
                    ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
