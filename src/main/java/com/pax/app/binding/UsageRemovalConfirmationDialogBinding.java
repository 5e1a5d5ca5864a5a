/*
 * Binds the dialog_usage_removal_confirmation layout. It exposes the accept and decline text views
 * and requires a message view that it does not keep. inflate builds the tree and calls bind. bind
 * looks up the three children in order and throws with the first missing name. Otherwise it wraps
 * them with the ConstraintLayout root, which getRootView returns.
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

public final class UsageRemovalConfirmationDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptText;

  @NonNull
  public final TextView declineText;

  /**
   * usageRemovalMsgTv is required by bind but only the accept and decline views are stored.
   */
  private UsageRemovalConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView usageRemovalAcceptTv, @NonNull TextView usageRemovalDeclineTv,
      @NonNull TextView usageRemovalMsgTv) {
    this.rootView = rootView;
    this.acceptText = usageRemovalAcceptTv;
    this.declineText = usageRemovalDeclineTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static UsageRemovalConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root parent-specific layout params without attaching it.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_usage_removal_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageRemovalConfirmationDialogBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // If both accept and decline are missing, the exception names usageRemovalAcceptTv because it
    // is checked first.
    missingId: {
      missingId = "usageRemovalAcceptTv";
      TextView usageRemovalAcceptTv = rootView.findViewById(R.id.usage_removal_accept_tv);
      if (usageRemovalAcceptTv == null) {
        break missingId;
      }

      missingId = "usageRemovalDeclineTv";
      TextView usageRemovalDeclineTv = rootView.findViewById(R.id.usage_removal_decline_tv);
      if (usageRemovalDeclineTv == null) {
        break missingId;
      }

      // The message view is checked last and must exist even though no field holds it.
      missingId = "usageRemovalMsgTv";
      TextView usageRemovalMsgTv = rootView.findViewById(R.id.usage_removal_msg_tv);
      if (usageRemovalMsgTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new UsageRemovalConfirmationDialogBinding((ConstraintLayout) rootView,
          usageRemovalAcceptTv, usageRemovalDeclineTv, usageRemovalMsgTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
