/*
 * Binds a read-only review layout whose root is a ScrollView. Inside it are a ConstraintLayout,
 * three effect texts, a RatingBar, the review text and a last-usage view. inflate builds the
 * layout detached and attaches it on request, then passes the root to bind. bind resolves twelve
 * IDs in order and returns a binding that exposes the ScrollView through getRoot and eight views
 * as fields. If any ID is missing, it throws a NullPointerException naming the first one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.fragments.review.StrainLastUsedView;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainReviewViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * effect1Tv to effect3Tv are three fixed slots, found under the IDs ending _1, _2 and _3.
   */
  @NonNull
  public final TextView effect1Tv;

  @NonNull
  public final TextView effect2Tv;

  @NonNull
  public final TextView effect3Tv;

  @NonNull
  public final StrainLastUsedView lastUsedView;

  @NonNull
  public final UnderlineTextView missingEffectsTv;

  @NonNull
  public final UnderlineTextView missingNoteTv;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView reviewTv;

  /**
   * Only bind calls this, after every lookup has succeeded. Argument order mirrors bind's lookup
   * order, and the trailing strainReviewSv is the ConstraintLayout found beneath the ScrollView
   * root.
   */
  private StrainReviewViewBinding(@NonNull ScrollView rootView, @NonNull TextView effect1Tv,
      @NonNull TextView effect2Tv, @NonNull TextView effect3Tv,
      @NonNull TextView effectsLabelTv, @NonNull StrainLastUsedView lastUsedView,
      @NonNull UnderlineTextView missingEffectsTv, @NonNull UnderlineTextView missingNoteTv,
      @NonNull RatingBar ratingBar, @NonNull TextView ratingLabelTv,
      @NonNull TextView reviewLabelTv, @NonNull TextView reviewTv,
      @NonNull ConstraintLayout strainReviewSv) {
    this.rootView = rootView;
    this.effect1Tv = effect1Tv;
    this.effect2Tv = effect2Tv;
    this.effect3Tv = effect3Tv;
    this.lastUsedView = lastUsedView;
    this.missingEffectsTv = missingEffectsTv;
    this.missingNoteTv = missingNoteTv;
    this.ratingBar = ratingBar;
    this.reviewTv = reviewTv;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StrainReviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives the root layout parameters from parent without attaching it.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_strain_review_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainReviewViewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "strainReviewEffect1";
      TextView effect1Tv = rootView.findViewById(R.id.strain_review_effect_1);
      if (effect1Tv == null) {
        break missingId;
      }

      missingId = "strainReviewEffect2";
      TextView effect2Tv = rootView.findViewById(R.id.strain_review_effect_2);
      if (effect2Tv == null) {
        break missingId;
      }

      missingId = "strainReviewEffect3";
      TextView effect3Tv = rootView.findViewById(R.id.strain_review_effect_3);
      if (effect3Tv == null) {
        break missingId;
      }

      missingId = "strainReviewEffectsLabelTv";
      TextView effectsLabelTv = rootView.findViewById(R.id.strain_review_effects_label_tv);
      if (effectsLabelTv == null) {
        break missingId;
      }

      missingId = "strainReviewLastUsage";
      // strain_review_last_usage is shared with StrainReviewEditBinding, and in both layouts the
      // view must be a StrainLastUsedView.
      StrainLastUsedView lastUsedView = rootView.findViewById(R.id.strain_review_last_usage);
      if (lastUsedView == null) {
        break missingId;
      }

      missingId = "strainReviewMissingEffectsTv";
      UnderlineTextView missingEffectsTv =
          rootView.findViewById(R.id.strain_review_missing_effects_tv);
      if (missingEffectsTv == null) {
        break missingId;
      }

      missingId = "strainReviewMissingNoteTv";
      UnderlineTextView missingNoteTv = rootView.findViewById(R.id.strain_review_missing_note_tv);
      if (missingNoteTv == null) {
        break missingId;
      }

      missingId = "strainReviewRatingBar";
      // The rating here is the platform RatingBar, unlike the five separate star views in the edit
      // layout.
      RatingBar ratingBar = rootView.findViewById(R.id.strain_review_rating_bar);
      if (ratingBar == null) {
        break missingId;
      }

      missingId = "strainReviewRatingLabelTv";
      TextView ratingLabelTv = rootView.findViewById(R.id.strain_review_rating_label_tv);
      if (ratingLabelTv == null) {
        break missingId;
      }

      missingId = "strainReviewReviewLabelTv";
      TextView reviewLabelTv = rootView.findViewById(R.id.strain_review_review_label_tv);
      if (reviewLabelTv == null) {
        break missingId;
      }

      missingId = "strainReviewReviewTv";
      TextView reviewTv = rootView.findViewById(R.id.strain_review_review_tv);
      if (reviewTv == null) {
        break missingId;
      }

      missingId = "strainReviewSv";
      // The content container is looked up last. A layout missing only this view still runs all
      // eleven earlier lookups before failing with "strainReviewSv".
      ConstraintLayout strainReviewSv = rootView.findViewById(R.id.strain_review_sv);
      if (strainReviewSv == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast, unlike the ConstraintLayout roots of the
      // other bindings; any other type throws ClassCastException.
      return new StrainReviewViewBinding((ScrollView) rootView, effect1Tv, effect2Tv, effect3Tv,
          effectsLabelTv, lastUsedView, missingEffectsTv, missingNoteTv, ratingBar, ratingLabelTv,
          reviewLabelTv, reviewTv, strainReviewSv);
    }
    // The message names exactly one view, the first one whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
