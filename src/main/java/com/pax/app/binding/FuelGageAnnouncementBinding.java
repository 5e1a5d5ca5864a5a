/*
 * Binds a layout whose root is a ConstraintLayout, checking by ID for a close button, an image and
 * a message, and keeping the root and the close button. inflate builds the layout without
 * attaching it, optionally adds it to the parent itself, and then passes the new root to bind.
 * bind throws a NullPointerException naming the first ID it cannot find.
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

public final class FuelGageAnnouncementBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeBtn;

  private FuelGageAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeBtn, @NonNull ImageView fuelGageAnnouncementIv,
      @NonNull TextView fuelGageAnnouncementMsg) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FuelGageAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters from parent
    // while leaving the decision to attach to the next line. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.dialog_fuel_gage_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuelGageAnnouncementBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "fuelGageAnnouncementCloseBtn";
      TextView closeBtn = rootView.findViewById(R.id.fuel_gage_announcement_close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      missingId = "fuelGageAnnouncementIv";
      ImageView fuelGageAnnouncementIv = rootView.findViewById(R.id.fuel_gage_announcement_iv);
      if (fuelGageAnnouncementIv == null) {
        break missingId;
      }

      missingId = "fuelGageAnnouncementMsg";
      TextView fuelGageAnnouncementMsg = rootView.findViewById(R.id.fuel_gage_announcement_msg);
      if (fuelGageAnnouncementMsg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // with ClassCastException here, after all three lookups succeed.
      return new FuelGageAnnouncementBinding((ConstraintLayout) rootView, closeBtn,
          fuelGageAnnouncementIv, fuelGageAnnouncementMsg);
    }
    // Carries the name of the first absent view, such as "fuelGageAnnouncementIv" when the close
    // button exists but the image does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
