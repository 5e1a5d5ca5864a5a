/*
 * Binds a strain review card layout whose root is a CardView, exposing two linear layouts for
 * effects, an edit link, notes and date text, and a star-rating view. inflate builds the layout
 * unattached, optionally adds it to parent, and passes the layout root to bind. bind looks up
 * seven ids in a fixed order and constructs the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first one that is missing.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;
import com.pax.app.widgets.podfeedback.StarRatingDisplayView;

public final class ViewStrainReviewCardBinding {
  /**
   * Typed as CardView, so bind's cast requires the layout root to be one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout additionalEffectsLayout;

  @NonNull
  public final UnderlineTextView editTv;

  @NonNull
  public final LinearLayout effectLayout;

  @NonNull
  public final TextView notesTv;

  @NonNull
  public final TextView podReviewDateTv;

  @NonNull
  public final StarRatingDisplayView ratingStars;

  private ViewStrainReviewCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout additionalEffectsLayout, @NonNull UnderlineTextView editTv,
      @NonNull LinearLayout effectLayout, @NonNull TextView notesTv,
      @NonNull TextView podReviewDateTv, @NonNull StarRatingDisplayView ratingStars,
      @NonNull UnderlineTextView seeMoreTv) {
    this.rootView = rootView;
    this.additionalEffectsLayout = additionalEffectsLayout;
    this.editTv = editTv;
    this.effectLayout = effectLayout;
    this.notesTv = notesTv;
    this.podReviewDateTv = podReviewDateTv;
    this.ratingStars = ratingStars;
  }

  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @NonNull
  public static ViewStrainReviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the card itself, not parent, as the view that is bound. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_strain_review_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStrainReviewCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    missingId: {
      // These ids carry no layout prefix, so the reported names match them directly, for example
      // additionalEffectsLayout or editTv.
      LinearLayout additionalEffectsLayout = (LinearLayout) rootView.findViewById(R.id.additional_effects_layout);
      if (additionalEffectsLayout == null) {
        missingId = "additionalEffectsLayout";
        break missingId;
      }

      UnderlineTextView editTv = (UnderlineTextView) rootView.findViewById(R.id.edit_tv);
      if (editTv == null) {
        missingId = "editTv";
        break missingId;
      }

      LinearLayout effectLayout = (LinearLayout) rootView.findViewById(R.id.effect_layout);
      if (effectLayout == null) {
        missingId = "effectLayout";
        break missingId;
      }

      TextView notesTv = (TextView) rootView.findViewById(R.id.notes_tv);
      if (notesTv == null) {
        missingId = "notesTv";
        break missingId;
      }

      TextView podReviewDateTv = (TextView) rootView.findViewById(R.id.pod_review_date_tv);
      if (podReviewDateTv == null) {
        missingId = "podReviewDateTv";
        break missingId;
      }

      // The cast means a view with this id must be a StarRatingDisplayView, or ClassCastException
      // is thrown.
      StarRatingDisplayView ratingStars = (StarRatingDisplayView) rootView.findViewById(R.id.rating_stars);
      if (ratingStars == null) {
        missingId = "ratingStars";
        break missingId;
      }

      // This lookup is required as well: a layout without this id makes bind throw with seeMoreTv.
      UnderlineTextView seeMoreTv = (UnderlineTextView) rootView.findViewById(R.id.see_more_tv);
      if (seeMoreTv == null) {
        missingId = "seeMoreTv";
        break missingId;
      }

      // Reached only after all seven lookups succeed. A root that is not a CardView throws
      // ClassCastException.
      return new ViewStrainReviewCardBinding((CardView) rootView, additionalEffectsLayout, editTv,
          effectLayout, notesTv, podReviewDateTv, ratingStars, seeMoreTv);
    }
    // For example, a missing notes view gives "Missing required view with ID: notesTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
