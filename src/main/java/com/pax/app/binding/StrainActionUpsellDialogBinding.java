/*
 * Binds the dialog_strain_action_upsell layout to fields for its log-in button, message and
 * sign-up button. inflate creates the view tree and calls bind. bind requires all three views in
 * order and throws with the first missing name. On success it builds an immutable holder whose
 * ConstraintLayout root is returned by getRootView for the dialog to show.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class StrainActionUpsellDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logInButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView signUpButton;

  /**
   * All three looked-up views are kept, renamed to logInButton, message and signUpButton, along
   * with the root.
   */
  private StrainActionUpsellDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView strainActionUpsellLogInBtnTv, @NonNull TextView strainActionUpsellMsgTv,
      @NonNull TextView strainActionUpsellSignUpBtnTv) {
    this.rootView = rootView;
    this.logInButton = strainActionUpsellLogInBtnTv;
    this.message = strainActionUpsellMsgTv;
    this.signUpButton = strainActionUpsellSignUpBtnTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static StrainActionUpsellDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. The optional
    // addView below is then the only place the view joins a parent.
    View root = inflater.inflate(R.layout.dialog_strain_action_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainActionUpsellDialogBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Labelled block: every lookup sets missingId first, and a null result breaks straight to the
    // throw. The return is reached only when all three exist.
    missingId: {
      missingId = "strainActionUpsellLogInBtnTv";
      // The two buttons are declared as TextView, so any TextView subclass at these IDs satisfies
      // the lookup.
      TextView strainActionUpsellLogInBtnTv = rootView.findViewById(R.id.strain_action_upsell_log_in_btn_tv);
      if (strainActionUpsellLogInBtnTv == null) {
        break missingId;
      }

      missingId = "strainActionUpsellMsgTv";
      TextView strainActionUpsellMsgTv = rootView.findViewById(R.id.strain_action_upsell_msg_tv);
      if (strainActionUpsellMsgTv == null) {
        break missingId;
      }

      missingId = "strainActionUpsellSignUpBtnTv";
      TextView strainActionUpsellSignUpBtnTv = rootView.findViewById(R.id.strain_action_upsell_sign_up_btn_tv);
      if (strainActionUpsellSignUpBtnTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new StrainActionUpsellDialogBinding((ConstraintLayout) rootView,
          strainActionUpsellLogInBtnTv, strainActionUpsellMsgTv, strainActionUpsellSignUpBtnTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
