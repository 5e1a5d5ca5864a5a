/*
 * Binds the view_manual_id_confirmation layout and exposes its close icon, title text and an
 * UnderlineTextView for device controls. inflate builds the tree and calls bind. bind requires
 * five children in a fixed order and throws with the first missing name. The ConstraintLayout
 * root, the background view and one image are checked but not stored, so this binding offers no
 * root getter.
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
import com.pax.app.widgets.UnderlineTextView;

public final class ViewManualIdConfirmationBinding {
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as UnderlineTextView so callers can use that widget's own members without a cast.
   */
  @NonNull
  public final UnderlineTextView deviceControlsText;

  /**
   * The root, the background and manualIdConfirmationIv are taken only to keep the signature
   * aligned with bind. Only three views are stored.
   */
  private ViewManualIdConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View manualIdConfirmationBg, @NonNull ImageView manualIdConfirmationCloseIv,
      @NonNull ImageView manualIdConfirmationIv, @NonNull TextView manualIdConfirmationTitleTv,
      @NonNull UnderlineTextView manualIdDeviceControlsTv) {
    this.closeIcon = manualIdConfirmationCloseIv;
    this.titleText = manualIdConfirmationTitleTv;
    this.deviceControlsText = manualIdDeviceControlsTv;
  }

  @NonNull
  public static ViewManualIdConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. The addView
    // below attaches the view once, and only when asked.
    View root = inflater.inflate(R.layout.view_manual_id_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManualIdConfirmationBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Labelled block: missingId always holds the name of the lookup in progress, so breaking out
    // sends the right name to the throw.
    missingId: {
      missingId = "manualIdConfirmationBg";
      // Declared as a plain View, so any view type with this ID satisfies the check.
      View manualIdConfirmationBg = rootView.findViewById(R.id.manual_id_confirmation_bg);
      if (manualIdConfirmationBg == null) {
        break missingId;
      }

      missingId = "manualIdConfirmationCloseIv";
      ImageView manualIdConfirmationCloseIv = rootView.findViewById(R.id.manual_id_confirmation_close_iv);
      if (manualIdConfirmationCloseIv == null) {
        break missingId;
      }

      missingId = "manualIdConfirmationIv";
      ImageView manualIdConfirmationIv = rootView.findViewById(R.id.manual_id_confirmation_iv);
      if (manualIdConfirmationIv == null) {
        break missingId;
      }

      missingId = "manualIdConfirmationTitleTv";
      TextView manualIdConfirmationTitleTv = rootView.findViewById(R.id.manual_id_confirmation_title_tv);
      if (manualIdConfirmationTitleTv == null) {
        break missingId;
      }

      missingId = "manualIdDeviceControlsTv";
      // The assignment throws ClassCastException if the view with this ID is not an
      // UnderlineTextView.
      UnderlineTextView manualIdDeviceControlsTv = rootView.findViewById(R.id.manual_id_device_controls_tv);
      if (manualIdDeviceControlsTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException even though the
      // root is never stored.
      return new ViewManualIdConfirmationBinding((ConstraintLayout) rootView, manualIdConfirmationBg,
          manualIdConfirmationCloseIv, manualIdConfirmationIv, manualIdConfirmationTitleTv,
          manualIdDeviceControlsTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
