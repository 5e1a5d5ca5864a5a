/*
 * Binds a layout whose children are inflated straight into a caller-supplied parent instead of
 * under a root of their own. inflate adds the content to parent and then binds against parent
 * itself, so every lookup searches the parent's whole subtree. bind requires two guidelines and
 * the dial and throws with the first missing name. Only the dial is kept as a field.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;
import com.pax.app.widgets.RadialTemperatureSlider;

public final class LayoutRadialControlsBinding {
  @NonNull
  public final RadialTemperatureSlider dial;

  private LayoutRadialControlsBinding(@NonNull View rootView, @NonNull Guideline leftGuideline,
      @NonNull RadialTemperatureSlider radialDial, @NonNull Guideline rightGuideline) {
    this.dial = radialDial;
  }

  @NonNull
  public static LayoutRadialControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this check, a null parent would reach bind and fail on findViewById with a less
    // specific NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content because parent is non-null. Its return value
    // is ignored because the lookups below run on parent.
    inflater.inflate(R.layout.layout_radial_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRadialControlsBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "leftGuideline";
      Guideline leftGuideline = rootView.findViewById(R.id.left_guideline);
      if (leftGuideline == null) {
        break missingId;
      }

      missingId = "radialDial";
      RadialTemperatureSlider radialDial = rootView.findViewById(R.id.radial_dial);
      if (radialDial == null) {
        break missingId;
      }

      missingId = "rightGuideline";
      Guideline rightGuideline = rootView.findViewById(R.id.right_guideline);
      if (rightGuideline == null) {
        break missingId;
      }

      // rootView and the guidelines are passed in but not stored; the binding exposes only the
      // dial.
      return new LayoutRadialControlsBinding(rootView, leftGuideline, radialDial, rightGuideline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
