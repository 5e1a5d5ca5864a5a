/*
 * Looks up the THC and CBD title and percentage text views and a divider inside a parent view
 * group, and exposes them as final fields. inflate adds the layout's content straight into the
 * given parent and then calls bind on that parent, so every lookup searches the parent's whole
 * subtree. bind checks six IDs in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The half guideline is one of the six IDs that must be found, but the
 * constructor stores only the five public fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class CannabinoidsPercentageWideBinding {
  @NonNull
  public final TextView cbdPercentageTv;

  @NonNull
  public final TextView cbdTitleTv;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView thcPercentageTv;

  @NonNull
  public final TextView thcTitleTv;

  private CannabinoidsPercentageWideBinding(@NonNull View rootView,
      @NonNull TextView cbdPercentageTv, @NonNull TextView cbdTitleTv, @NonNull View divider,
      @NonNull Guideline halfGuideline, @NonNull TextView thcPercentageTv,
      @NonNull TextView thcTitleTv) {
    this.cbdPercentageTv = cbdPercentageTv;
    this.cbdTitleTv = cbdTitleTv;
    this.divider = divider;
    this.thcPercentageTv = thcPercentageTv;
    this.thcTitleTv = thcTitleTv;
  }

  @NonNull
  public static CannabinoidsPercentageWideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views end up attached to parent, and bind then searches parent, so inflate needs a
    // parent; a null one is rejected before either step.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this LayoutInflater overload attaches the inflated content to parent,
    // so no separate addView is needed.
    inflater.inflate(R.layout.view_cannabinoids_percentage_wide, parent);
    return bind(parent);
  }

  @NonNull
  public static CannabinoidsPercentageWideBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId always holds the name of the lookup in progress, and a break out of this labeled
    // block skips the constructor and reaches the throw with that name. Example: if the divider is
    // absent, the two CBD lookups pass and the message ends with "cannabinoidsDivider".
    missingId: {
      missingId = "cannabinoidsCbdPercentageTv";
      TextView cbdPercentageTv = rootView.findViewById(R.id.cannabinoids_cbd_percentage_tv);
      if (cbdPercentageTv == null) {
        break missingId;
      }

      missingId = "cannabinoidsCbdTitleTv";
      TextView cbdTitleTv = rootView.findViewById(R.id.cannabinoids_cbd_title_tv);
      if (cbdTitleTv == null) {
        break missingId;
      }

      missingId = "cannabinoidsDivider";
      View divider = rootView.findViewById(R.id.cannabinoids_divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "cannabinoidsHalfGuideline";
      Guideline halfGuideline = rootView.findViewById(R.id.cannabinoids_half_guideline);
      if (halfGuideline == null) {
        break missingId;
      }

      missingId = "cannabinoidsThcPercentageTv";
      TextView thcPercentageTv = rootView.findViewById(R.id.cannabinoids_thc_percentage_tv);
      if (thcPercentageTv == null) {
        break missingId;
      }

      missingId = "cannabinoidsThcTitleTv";
      TextView thcTitleTv = rootView.findViewById(R.id.cannabinoids_thc_title_tv);
      if (thcTitleTv == null) {
        break missingId;
      }

      return new CannabinoidsPercentageWideBinding(rootView, cbdPercentageTv, cbdTitleTv, divider,
          halfGuideline, thcPercentageTv, thcTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
