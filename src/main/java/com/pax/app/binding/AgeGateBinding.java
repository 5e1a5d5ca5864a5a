/*
 * Holds typed references to the views of the activity_age_gate layout, so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * it to bind. bind looks up each required child by ID in a fixed order and builds the holder only
 * when every one is found. If a child is missing, the lookups stop and a NullPointerException
 * names it; the root itself must be a ConstraintLayout. The public final fields are set once in
 * the private constructor, so each object refers to a single inflated tree.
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
import com.pax.app.widgets.PaxSpinner;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class AgeGateBinding {
  /**
   * Top-level view of the layout, returned by getRoot; typed as ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ageGateBirthdayClickMask;

  @NonNull
  public final PaxSpinner ageGateBirthdaySpinner;

  @NonNull
  public final TextView ageGateContinueBtn;

  @NonNull
  public final PaxSpinner ageGateLocationSpinner;

  @NonNull
  public final TextView ageGateNoBtn;

  @NonNull
  public final PaxSpinner ageGateProvinceSpinner;

  @NonNull
  public final TextView ageGateSorrySubtitleTv;

  @NonNull
  public final TextView ageGateSorryTitleTv;

  @NonNull
  public final TextView ageGateTitleTv;

  @NonNull
  public final TextView ageGateUsQuestionTv;

  @NonNull
  public final TextView ageGateYesBtn;

  /**
   * Takes every view bind found but stores only the root and the eleven public fields.
   * ageGateBgIv, ageGateDialogBg and ageGateLogoIv must exist for bind to succeed, yet they cannot
   * be reached through this object.
   */
  private AgeGateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ageGateBgIv, @NonNull View ageGateBirthdayClickMask,
      @NonNull PaxSpinner ageGateBirthdaySpinner, @NonNull TextView ageGateContinueBtn,
      @NonNull View ageGateDialogBg, @NonNull PaxSpinner ageGateLocationSpinner,
      @NonNull ImageView ageGateLogoIv, @NonNull TextView ageGateNoBtn,
      @NonNull PaxSpinner ageGateProvinceSpinner, @NonNull TextView ageGateSorrySubtitleTv,
      @NonNull TextView ageGateSorryTitleTv, @NonNull TextView ageGateTitleTv,
      @NonNull TextView ageGateUsQuestionTv, @NonNull TextView ageGateYesBtn) {
    this.rootView = rootView;
    this.ageGateBirthdayClickMask = ageGateBirthdayClickMask;
    this.ageGateBirthdaySpinner = ageGateBirthdaySpinner;
    this.ageGateContinueBtn = ageGateContinueBtn;
    this.ageGateLocationSpinner = ageGateLocationSpinner;
    this.ageGateNoBtn = ageGateNoBtn;
    this.ageGateProvinceSpinner = ageGateProvinceSpinner;
    this.ageGateSorrySubtitleTv = ageGateSorrySubtitleTv;
    this.ageGateSorryTitleTv = ageGateSorryTitleTv;
    this.ageGateTitleTv = ageGateTitleTv;
    this.ageGateUsQuestionTv = ageGateUsQuestionTv;
    this.ageGateYesBtn = ageGateYesBtn;
  }

  /**
   * Returns the root view that was passed to bind, the same instance for the object's whole
   * lifetime.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached anywhere; the caller must add it itself.
   */
  @NonNull
  public static AgeGateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params for the root while still
    // returning the layout root rather than the parent; attaching, if asked for, happens in the
    // next lines.
    View root = inflater.inflate(R.layout.activity_age_gate, parent, false);
    // When attachToParent is true, parent must be non-null for addView to be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout holding all fourteen IDs;
   * findViewById searches the root and its descendants.
   */
  @NonNull
  public static AgeGateBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found, used in the error message.
    String missingId;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with missingId still naming the view just tried. Example: if age_gate_birthday_spinner
    // is absent, missingId was last set to "ageGateBirthdaySpinner", so the message reads "Missing
    // required view with ID: ageGateBirthdaySpinner".
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported.
      missingId = "ageGateBgIv";
      ImageView ageGateBgIv = rootView.findViewById(R.id.age_gate_bg_iv);
      if (ageGateBgIv == null) {
        break missingId;
      }

      missingId = "ageGateBirthdayClickMask";
      View ageGateBirthdayClickMask = rootView.findViewById(R.id.age_gate_birthday_click_mask);
      if (ageGateBirthdayClickMask == null) {
        break missingId;
      }

      missingId = "ageGateBirthdaySpinner";
      PaxSpinner ageGateBirthdaySpinner = rootView.findViewById(R.id.age_gate_birthday_spinner);
      if (ageGateBirthdaySpinner == null) {
        break missingId;
      }

      missingId = "ageGateContinueBtn";
      TextView ageGateContinueBtn = rootView.findViewById(R.id.age_gate_continue_btn);
      if (ageGateContinueBtn == null) {
        break missingId;
      }

      missingId = "ageGateDialogBg";
      View ageGateDialogBg = rootView.findViewById(R.id.age_gate_dialog_bg);
      if (ageGateDialogBg == null) {
        break missingId;
      }

      missingId = "ageGateLocationSpinner";
      PaxSpinner ageGateLocationSpinner = rootView.findViewById(R.id.age_gate_location_spinner);
      if (ageGateLocationSpinner == null) {
        break missingId;
      }

      missingId = "ageGateLogoIv";
      ImageView ageGateLogoIv = rootView.findViewById(R.id.age_gate_logo_iv);
      if (ageGateLogoIv == null) {
        break missingId;
      }

      missingId = "ageGateNoBtn";
      TextView ageGateNoBtn = rootView.findViewById(R.id.age_gate_no_btn);
      if (ageGateNoBtn == null) {
        break missingId;
      }

      missingId = "ageGateProvinceSpinner";
      PaxSpinner ageGateProvinceSpinner = rootView.findViewById(R.id.age_gate_province_spinner);
      if (ageGateProvinceSpinner == null) {
        break missingId;
      }

      missingId = "ageGateSorrySubtitleTv";
      TextView ageGateSorrySubtitleTv = rootView.findViewById(R.id.age_gate_sorry_subtitle_tv);
      if (ageGateSorrySubtitleTv == null) {
        break missingId;
      }

      missingId = "ageGateSorryTitleTv";
      TextView ageGateSorryTitleTv = rootView.findViewById(R.id.age_gate_sorry_title_tv);
      if (ageGateSorryTitleTv == null) {
        break missingId;
      }

      missingId = "ageGateTitleTv";
      TextView ageGateTitleTv = rootView.findViewById(R.id.age_gate_title_tv);
      if (ageGateTitleTv == null) {
        break missingId;
      }

      missingId = "ageGateUsQuestionTv";
      TextView ageGateUsQuestionTv = rootView.findViewById(R.id.age_gate_us_question_tv);
      if (ageGateUsQuestionTv == null) {
        break missingId;
      }

      missingId = "ageGateYesBtn";
      TextView ageGateYesBtn = rootView.findViewById(R.id.age_gate_yes_btn);
      if (ageGateYesBtn == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AgeGateBinding((ConstraintLayout) rootView, ageGateBgIv, ageGateBirthdayClickMask,
          ageGateBirthdaySpinner, ageGateContinueBtn, ageGateDialogBg, ageGateLocationSpinner,
          ageGateLogoIv, ageGateNoBtn, ageGateProvinceSpinner, ageGateSorrySubtitleTv,
          ageGateSorryTitleTv, ageGateTitleTv, ageGateUsQuestionTv, ageGateYesBtn);
    }
    // Only reachable through a break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
