/*
 * Binds the dialog layout: a ConstraintLayout root holding a circle image, a close button, an
 * icon, a title and an inner content container, all required and all kept in fields. The
 * one-argument inflate delegates with no parent and no attachment. The three-argument form
 * inflates detached and optionally adds the root to parent. Both end in bind, which finds each
 * child by id before constructing the binding.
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

@SuppressWarnings("ALL")
public final class PaxDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circleIv;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed ConstraintLayout, so the view at R.id.dialog_content_view must be that class or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  private PaxDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circleIv,
      @NonNull ImageView closeBtn, @NonNull ConstraintLayout contentView, @NonNull ImageView iconIv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.circleIv = circleIv;
    this.closeBtn = closeBtn;
    this.contentView = contentView;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root unattached and without parent-derived layout
    // params; placing it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_pax, parent, false);
    // attachToParent true needs a non-null parent, and the root is appended as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaxDialogBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    missingId: {
      missingId = "dialogCircleIv";
      ImageView circleIv = rootView.findViewById(R.id.dialog_circle_iv);
      if (circleIv == null) {
        break missingId;
      }

      missingId = "dialogCloseBtn";
      ImageView closeBtn = rootView.findViewById(R.id.dialog_close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      missingId = "dialogContentView";
      ConstraintLayout contentView = rootView.findViewById(R.id.dialog_content_view);
      if (contentView == null) {
        break missingId;
      }

      missingId = "dialogIconIv";
      ImageView iconIv = rootView.findViewById(R.id.dialog_icon_iv);
      if (iconIv == null) {
        break missingId;
      }

      missingId = "dialogTitleTv";
      TextView titleTv = rootView.findViewById(R.id.dialog_title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new PaxDialogBinding((ConstraintLayout) rootView, circleIv, closeBtn, contentView,
          iconIv, titleTv);
    }
    // Example: if R.id.dialog_close_btn is absent, the message ends in "dialogCloseBtn" and the
    // three later lookups are skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
