/*
 * Inflates the inline review prompt layout into a given parent and exposes its message text and
 * five rating-star views as final fields. inflate attaches the layout to the parent and passes
 * that same parent to bind. bind requires nine views by id, checked in order, before it builds the
 * binding. Any one of them being absent makes bind throw, whether or not the binding keeps a field
 * for it.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.pax.app.R;
import com.pax.app.ui.sheets.RatingStarView;

@SuppressWarnings("ALL")
public final class InlineReviewPromptBinding {
  @NonNull
  public final TextView msgTv;

  /**
   * ratingStarN is bound to R.id.strain_review_rating_star_N for N from 1 to 5, so the field
   * number matches the id suffix.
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
   * starBox, titleTv and inlineReviewStarPromptTv are required by bind but not kept as fields.
   */
  private InlineReviewPromptBinding(@NonNull View rootView, @NonNull TextView msgTv,
      @NonNull CardView starBox, @NonNull TextView titleTv, @NonNull TextView inlineReviewStarPromptTv,
      @NonNull RatingStarView ratingStar1, @NonNull RatingStarView ratingStar2,
      @NonNull RatingStarView ratingStar3, @NonNull RatingStarView ratingStar4,
      @NonNull RatingStarView ratingStar5) {
    this.msgTv = msgTv;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
  }

  /**
   * parent must be non-null: the layout is attached to it immediately and bind then searches it,
   * so parent serves as the root and there is no getRoot.
   */
  @NonNull
  public static InlineReviewPromptBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why parent rather
    // than the inflate result is passed to bind.
    inflater.inflate(R.layout.view_inline_review_prompt, parent);
    return bind(parent);
  }

  @NonNull
  public static InlineReviewPromptBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    // A break here jumps past the constructor to the throw, and missingId still holds the name
    // recorded just before the failed lookup.
    missingId: {
      missingId = "inlineReviewPromptMsgTv";
      TextView msgTv = rootView.findViewById(R.id.inline_review_prompt_msg_tv);
      if (msgTv == null) {
        break missingId;
      }

      missingId = "inlineReviewPromptStarBox";
      CardView starBox = rootView.findViewById(R.id.inline_review_prompt_star_box);
      if (starBox == null) {
        break missingId;
      }

      missingId = "inlineReviewPromptTitleTv";
      TextView titleTv = rootView.findViewById(R.id.inline_review_prompt_title_tv);
      if (titleTv == null) {
        break missingId;
      }

      missingId = "inlineReviewStarPromptTv";
      TextView inlineReviewStarPromptTv = rootView.findViewById(R.id.inline_review_star_prompt_tv);
      if (inlineReviewStarPromptTv == null) {
        break missingId;
      }

      // The star ids use a strain_review prefix rather than inline_review, so a missing third star
      // is reported as "strainReviewRatingStar3".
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

      return new InlineReviewPromptBinding(rootView, msgTv, starBox, titleTv, inlineReviewStarPromptTv,
          ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
    }
    // Example: if R.id.inline_review_prompt_title_tv is absent, msgTv and starBox were already
    // found, missingId is "inlineReviewPromptTitleTv", and none of the star lookups run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
