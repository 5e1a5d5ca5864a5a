/*
 * Binds a review-editing layout under a ConstraintLayout root: a rating prompt with five star
 * views, six effect check boxes, a notes field, two Group views and a submit text. inflate creates
 * the layout detached, attaches it only on request, and passes the new root to bind. bind looks up
 * twenty-two IDs in a fixed order and constructs the binding only when every one is present. The
 * binding exposes the root through getRootView and most views as public fields. The first absent
 * ID stops the lookups and is named in a NullPointerException.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pax.app.R;
import com.pax.app.fragments.review.StrainLastUsedView;
import com.pax.app.ui.sheets.RatingStarView;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainReviewEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView effectDetailsTv;

  @NonNull
  public final CheckBox energizeCb;

  @NonNull
  public final CheckBox focusCb;

  @NonNull
  public final CheckBox reliefCb;

  @NonNull
  public final CheckBox restCb;

  @NonNull
  public final CheckBox unwindCb;

  @NonNull
  public final CheckBox upliftCb;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so changing this
   * one shows or hides a whole set of views together.
   */
  @NonNull
  public final Group effectsGroup;

  @NonNull
  public final StrainLastUsedView lastUsedView;

  @NonNull
  public final EditText notesEt;

  /**
   * Like effectsGroup, this Group switches the visibility of the views it references as one unit.
   */
  @NonNull
  public final Group notesGroup;

  @NonNull
  public final UnderlineTextView postEffectActionTv;

  @NonNull
  public final TextView ratingPromptTv;

  /**
   * The rating is made of five separate star views, not one widget. ratingStar1 to ratingStar5
   * come from the IDs ending _1 to _5 and are passed to the constructor in that order.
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

  @NonNull
  public final TextView submitTv;

  /**
   * Only bind calls this, so each argument has already been checked for null. The argument order
   * must match the call in bind: many neighbouring parameters share a type, so a swap would still
   * compile.
   */
  private StrainReviewEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView effectDetailsTv, @NonNull CheckBox energizeCb, @NonNull CheckBox focusCb,
      @NonNull TextView effectPromptTv, @NonNull CheckBox reliefCb, @NonNull CheckBox restCb,
      @NonNull CheckBox unwindCb, @NonNull CheckBox upliftCb, @NonNull Group effectsGroup,
      @NonNull StrainLastUsedView lastUsedView, @NonNull EditText notesEt,
      @NonNull Group notesGroup, @NonNull TextView notesTitleTv,
      @NonNull UnderlineTextView postEffectActionTv, @NonNull TextView ratingPromptTv,
      @NonNull RatingStarView ratingStar1, @NonNull RatingStarView ratingStar2,
      @NonNull RatingStarView ratingStar3, @NonNull RatingStarView ratingStar4,
      @NonNull RatingStarView ratingStar5, @NonNull TextView ratingTitleTv,
      @NonNull TextView submitTv) {
    this.rootView = rootView;
    this.effectDetailsTv = effectDetailsTv;
    this.energizeCb = energizeCb;
    this.focusCb = focusCb;
    this.reliefCb = reliefCb;
    this.restCb = restCb;
    this.unwindCb = unwindCb;
    this.upliftCb = upliftCb;
    this.effectsGroup = effectsGroup;
    this.lastUsedView = lastUsedView;
    this.notesEt = notesEt;
    this.notesGroup = notesGroup;
    this.postEffectActionTv = postEffectActionTv;
    this.ratingPromptTv = ratingPromptTv;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
    this.submitTv = submitTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static StrainReviewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the root detached while still giving it layout parameters from
    // parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_strain_review_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainReviewEditBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its ID name in missingId and breaks out on null, so the twenty-two
    // checks stop at the first gap. For example, a layout without strain_review_notes_group leaves
    // missingId as "strainReviewNotesGroup" and skips the remaining ten lookups.
    missingId: {
      missingId = "strainReviewEffectDetailsTv";
      TextView effectDetailsTv = rootView.findViewById(R.id.strain_review_effect_details_tv);
      if (effectDetailsTv == null) {
        break missingId;
      }

      missingId = "strainReviewEffectEnergizeCb";
      CheckBox energizeCb = rootView.findViewById(R.id.strain_review_effect_energize_cb);
      if (energizeCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectFocusCb";
      CheckBox focusCb = rootView.findViewById(R.id.strain_review_effect_focus_cb);
      if (focusCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectPromptTv";
      TextView effectPromptTv = rootView.findViewById(R.id.strain_review_effect_prompt_tv);
      if (effectPromptTv == null) {
        break missingId;
      }

      missingId = "strainReviewEffectReliefCb";
      CheckBox reliefCb = rootView.findViewById(R.id.strain_review_effect_relief_cb);
      if (reliefCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectRestCb";
      CheckBox restCb = rootView.findViewById(R.id.strain_review_effect_rest_cb);
      if (restCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectUnwindCb";
      CheckBox unwindCb = rootView.findViewById(R.id.strain_review_effect_unwind_cb);
      if (unwindCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectUpliftCb";
      CheckBox upliftCb = rootView.findViewById(R.id.strain_review_effect_uplift_cb);
      if (upliftCb == null) {
        break missingId;
      }

      missingId = "strainReviewEffectsGroup";
      // Group is a ConstraintLayout helper found by ID like any other view, and it is required
      // here just as the visible widgets are.
      Group effectsGroup = rootView.findViewById(R.id.strain_review_effects_group);
      if (effectsGroup == null) {
        break missingId;
      }

      missingId = "strainReviewLastUsage";
      // StrainReviewViewBinding looks up the same ID, so both review layouts must declare a
      // StrainLastUsedView under strain_review_last_usage.
      StrainLastUsedView lastUsedView = rootView.findViewById(R.id.strain_review_last_usage);
      if (lastUsedView == null) {
        break missingId;
      }

      missingId = "strainReviewNotesEt";
      EditText notesEt = rootView.findViewById(R.id.strain_review_notes_et);
      if (notesEt == null) {
        break missingId;
      }

      missingId = "strainReviewNotesGroup";
      Group notesGroup = rootView.findViewById(R.id.strain_review_notes_group);
      if (notesGroup == null) {
        break missingId;
      }

      missingId = "strainReviewNotesTitleTv";
      TextView notesTitleTv = rootView.findViewById(R.id.strain_review_notes_title_tv);
      if (notesTitleTv == null) {
        break missingId;
      }

      missingId = "strainReviewPostEffectActionTv";
      // findViewById's generic result is narrowed to UnderlineTextView by this assignment, so a
      // plain TextView under this ID would fail with ClassCastException.
      UnderlineTextView postEffectActionTv =
          rootView.findViewById(R.id.strain_review_post_effect_action_tv);
      if (postEffectActionTv == null) {
        break missingId;
      }

      missingId = "strainReviewRatingPromptTv";
      TextView ratingPromptTv = rootView.findViewById(R.id.strain_review_rating_prompt_tv);
      if (ratingPromptTv == null) {
        break missingId;
      }

      missingId = "strainReviewRatingStar1";
      // Each star must be a RatingStarView; the typed assignment casts the generic lookup result,
      // as with the other custom views.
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

      missingId = "strainReviewRatingTitleTv";
      TextView ratingTitleTv = rootView.findViewById(R.id.strain_review_rating_title_tv);
      if (ratingTitleTv == null) {
        break missingId;
      }

      missingId = "strainReviewSubmitTv";
      TextView submitTv = rootView.findViewById(R.id.strain_review_submit_tv);
      if (submitTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. The arguments follow the
      // constructor's order, which is alphabetical by ID name.
      return new StrainReviewEditBinding((ConstraintLayout) rootView, effectDetailsTv, energizeCb,
          focusCb, effectPromptTv, reliefCb, restCb, unwindCb, upliftCb, effectsGroup, lastUsedView,
          notesEt, notesGroup, notesTitleTv, postEffectActionTv, ratingPromptTv, ratingStar1,
          ratingStar2, ratingStar3, ratingStar4, ratingStar5, ratingTitleTv, submitTv);
    }
    // For example, when only the submit view is absent the message is "Missing required view with
    // ID: strainReviewSubmitTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
