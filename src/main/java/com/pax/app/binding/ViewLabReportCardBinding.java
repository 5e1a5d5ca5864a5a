/*
 * Binds the view_lab_report_card layout, whose root is a CardView rather than the ConstraintLayout
 * used by the other bindings. inflate creates the card and calls bind. bind requires five
 * children, three of them image views used only for the check, and throws with the first missing
 * name. Only the chevron and the report text are exposed, and getRoot returns the card.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pax.app.R;

public final class ViewLabReportCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView labReportText;

  /**
   * Of the five child views passed in, only chevronIv and labReportTv are stored, as chevron and
   * labReportText.
   */
  private ViewLabReportCardBinding(@NonNull CardView rootView,
      @NonNull ImageView badgeCircleIv, @NonNull ImageView badgeShieldIv,
      @NonNull ImageView chevronIv, @NonNull TextView labReportTv,
      @NonNull ImageView paxLabsIv) {
    this.rootView = rootView;
    this.chevron = chevronIv;
    this.labReportText = labReportTv;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the card. The addView below attaches it
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_lab_report_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLabReportCardBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Each lookup records its name before running, so a null result breaks to the throw with that
    // name. All five must be found in order.
    missingId: {
      missingId = "badgeCircleIv";
      ImageView badgeCircleIv = rootView.findViewById(R.id.badge_circle_iv);
      if (badgeCircleIv == null) {
        break missingId;
      }

      missingId = "badgeShieldIv";
      ImageView badgeShieldIv = rootView.findViewById(R.id.badge_shield_iv);
      if (badgeShieldIv == null) {
        break missingId;
      }

      missingId = "chevronIv";
      ImageView chevronIv = rootView.findViewById(R.id.chevron_iv);
      if (chevronIv == null) {
        break missingId;
      }

      missingId = "labReportTv";
      TextView labReportTv = rootView.findViewById(R.id.lab_report_tv);
      if (labReportTv == null) {
        break missingId;
      }

      missingId = "paxLabsIv";
      ImageView paxLabsIv = rootView.findViewById(R.id.pax_labs_iv);
      if (paxLabsIv == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if the layout's root is any other type.
      return new ViewLabReportCardBinding((CardView) rootView, badgeCircleIv, badgeShieldIv,
          chevronIv, labReportTv, paxLabsIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
