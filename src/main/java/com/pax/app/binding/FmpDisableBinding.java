/*
 * Holds typed references to the dialog_fmp_disable layout and exposes its root and one button.
 * inflate builds the tree and passes it to bind, which requires both fmp_disable_btn and
 * fmp_disable_tv and throws a NullPointerException naming the first one it cannot find.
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

public final class FmpDisableBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fmpDisableBtn;

  private FmpDisableBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fmpDisableBtn,
      @NonNull TextView fmpDisableTv) {
    // fmpDisableTv must exist for bind to succeed but is not kept in a field.
    this.rootView = rootView;
    this.fmpDisableBtn = fmpDisableBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmpDisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fmp_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmpDisableBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found, used in the error message.
    String missingId;
    // A failed lookup breaks to the throw, with missingId naming that view; fmpDisableBtn is
    // checked first.
    missingId: {
      missingId = "fmpDisableBtn";
      TextView fmpDisableBtn = rootView.findViewById(R.id.fmp_disable_btn);
      if (fmpDisableBtn == null) {
        break missingId;
      }

      missingId = "fmpDisableTv";
      TextView fmpDisableTv = rootView.findViewById(R.id.fmp_disable_tv);
      if (fmpDisableTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FmpDisableBinding((ConstraintLayout) rootView, fmpDisableBtn, fmpDisableTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
