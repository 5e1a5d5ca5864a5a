/*
 * Gathers the device control screen's views into one object whose fields can be used without
 * repeated lookups: five mode buttons, description and oven-state text, a header, a locked view,
 * an update banner, and temperature controls and dial. inflate inflates the fragment layout with
 * attachToRoot false, optionally adds the result to parent, and hands it to bind. bind resolves
 * fourteen IDs in order, stops at the first absent one, and then casts the root to
 * ConstraintLayout. Two of the fourteen, the placeholder view and the placeholder description
 * text, must be present but are not stored.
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
import com.pax.app.ui.view.DynamicModeButton;
import com.pax.app.widgets.drawer.DrawerControlDialView;
import com.pax.app.widgets.drawer.DrawerHeaderView;
import com.pax.app.widgets.drawer.DrawerLockedView;
import com.pax.app.widgets.drawer.DrawerTemperatureDetailsView;
import com.pax.app.widgets.drawer.DrawerUpdateBannerView;

public final class ConnectedDevicePaxBinding {
  /**
   * The inflated layout's top view, returned by getRoot. bind casts it to ConstraintLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the five DynamicModeButton fields is bound to its own pax3_dynamic_mode_* ID. The
   * field names are the IDs in camel case, which is also the text used in the failure message.
   */
  @NonNull
  public final DynamicModeButton pax3DynamicModeBoost;

  @NonNull
  public final TextView pax3DynamicModeDescriptionTv;

  @NonNull
  public final DynamicModeButton pax3DynamicModeEfficiency;

  @NonNull
  public final DynamicModeButton pax3DynamicModeFlavor;

  @NonNull
  public final DynamicModeButton pax3DynamicModeStandard;

  @NonNull
  public final DynamicModeButton pax3DynamicModeStealth;

  @NonNull
  public final DrawerUpdateBannerView pax3ExpandedUpdateBanner;

  @NonNull
  public final DrawerHeaderView pax3Header;

  @NonNull
  public final DrawerLockedView pax3LockedView;

  @NonNull
  public final TextView pax3OvenStateTv;

  @NonNull
  public final DrawerTemperatureDetailsView pax3TempControls;

  @NonNull
  public final DrawerControlDialView pax3TempDial;

  /**
   * Takes every looked-up view, including the two placeholders, but assigns only the root and the
   * twelve public fields. The argument order must match the call in bind, because several
   * parameters share a type: swapping two DynamicModeButton arguments would compile yet bind the
   * wrong buttons.
   */
  private ConnectedDevicePaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull DynamicModeButton pax3DynamicModeBoost,
      @NonNull TextView pax3DynamicModeDescriptionPlaceholderTv,
      @NonNull TextView pax3DynamicModeDescriptionTv,
      @NonNull DynamicModeButton pax3DynamicModeEfficiency,
      @NonNull DynamicModeButton pax3DynamicModeFlavor, @NonNull View pax3DynamicModePlaceholder,
      @NonNull DynamicModeButton pax3DynamicModeStandard,
      @NonNull DynamicModeButton pax3DynamicModeStealth,
      @NonNull DrawerUpdateBannerView pax3ExpandedUpdateBanner,
      @NonNull DrawerHeaderView pax3Header, @NonNull DrawerLockedView pax3LockedView,
      @NonNull TextView pax3OvenStateTv, @NonNull DrawerTemperatureDetailsView pax3TempControls,
      @NonNull DrawerControlDialView pax3TempDial) {
    this.rootView = rootView;
    this.pax3DynamicModeBoost = pax3DynamicModeBoost;
    this.pax3DynamicModeDescriptionTv = pax3DynamicModeDescriptionTv;
    this.pax3DynamicModeEfficiency = pax3DynamicModeEfficiency;
    this.pax3DynamicModeFlavor = pax3DynamicModeFlavor;
    this.pax3DynamicModeStandard = pax3DynamicModeStandard;
    this.pax3DynamicModeStealth = pax3DynamicModeStealth;
    this.pax3ExpandedUpdateBanner = pax3ExpandedUpdateBanner;
    this.pax3Header = pax3Header;
    this.pax3LockedView = pax3LockedView;
    this.pax3OvenStateTv = pax3OvenStateTv;
    this.pax3TempControls = pax3TempControls;
    this.pax3TempDial = pax3TempDial;
  }

  /**
   * Returns the same view that bind received, for use as the content of a fragment or container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedDevicePaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching, so attaching happens only through the explicit addView below. A null
    // parent is allowed, in which case the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.fragment_connected_device_pax, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedDevicePaxBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks out of this labeled block with missingId already set to the name
    // being searched. Example: if the header is missing, the first nine lookups pass and the
    // exception reads "Missing required view with ID: pax3Header".
    missingId: {
      missingId = "pax3DynamicModeBoost";
      DynamicModeButton pax3DynamicModeBoost = rootView.findViewById(R.id.pax3_dynamic_mode_boost);
      if (pax3DynamicModeBoost == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeDescriptionPlaceholderTv";
      TextView pax3DynamicModeDescriptionPlaceholderTv =
          rootView.findViewById(R.id.pax3_dynamic_mode_description_placeholder_tv);
      if (pax3DynamicModeDescriptionPlaceholderTv == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeDescriptionTv";
      TextView pax3DynamicModeDescriptionTv =
          rootView.findViewById(R.id.pax3_dynamic_mode_description_tv);
      if (pax3DynamicModeDescriptionTv == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeEfficiency";
      DynamicModeButton pax3DynamicModeEfficiency =
          rootView.findViewById(R.id.pax3_dynamic_mode_efficiency);
      if (pax3DynamicModeEfficiency == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeFlavor";
      DynamicModeButton pax3DynamicModeFlavor = rootView.findViewById(R.id.pax3_dynamic_mode_flavor);
      if (pax3DynamicModeFlavor == null) {
        break missingId;
      }

      missingId = "pax3DynamicModePlaceholder";
      View pax3DynamicModePlaceholder = rootView.findViewById(R.id.pax3_dynamic_mode_placeholder);
      if (pax3DynamicModePlaceholder == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeStandard";
      DynamicModeButton pax3DynamicModeStandard =
          rootView.findViewById(R.id.pax3_dynamic_mode_standard);
      if (pax3DynamicModeStandard == null) {
        break missingId;
      }

      missingId = "pax3DynamicModeStealth";
      DynamicModeButton pax3DynamicModeStealth =
          rootView.findViewById(R.id.pax3_dynamic_mode_stealth);
      if (pax3DynamicModeStealth == null) {
        break missingId;
      }

      missingId = "pax3ExpandedUpdateBanner";
      DrawerUpdateBannerView pax3ExpandedUpdateBanner =
          rootView.findViewById(R.id.pax3_expanded_update_banner);
      if (pax3ExpandedUpdateBanner == null) {
        break missingId;
      }

      missingId = "pax3Header";
      DrawerHeaderView pax3Header = rootView.findViewById(R.id.pax3_header);
      if (pax3Header == null) {
        break missingId;
      }

      missingId = "pax3LockedView";
      DrawerLockedView pax3LockedView = rootView.findViewById(R.id.pax3_locked_view);
      if (pax3LockedView == null) {
        break missingId;
      }

      missingId = "pax3OvenStateTv";
      TextView pax3OvenStateTv = rootView.findViewById(R.id.pax3_oven_state_tv);
      if (pax3OvenStateTv == null) {
        break missingId;
      }

      missingId = "pax3TempControls";
      DrawerTemperatureDetailsView pax3TempControls = rootView.findViewById(R.id.pax3_temp_controls);
      if (pax3TempControls == null) {
        break missingId;
      }

      missingId = "pax3TempDial";
      DrawerControlDialView pax3TempDial = rootView.findViewById(R.id.pax3_temp_dial);
      if (pax3TempDial == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new ConnectedDevicePaxBinding((ConstraintLayout) rootView, pax3DynamicModeBoost,
          pax3DynamicModeDescriptionPlaceholderTv, pax3DynamicModeDescriptionTv,
          pax3DynamicModeEfficiency, pax3DynamicModeFlavor, pax3DynamicModePlaceholder,
          pax3DynamicModeStandard, pax3DynamicModeStealth, pax3ExpandedUpdateBanner, pax3Header,
          pax3LockedView, pax3OvenStateTv, pax3TempControls, pax3TempDial);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
