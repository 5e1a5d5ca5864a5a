/*
 * Binds the view_dynamic_mode_button layout. inflate creates the layout, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the background, icon and label views in that
 * order and returns them as public fields. It stops at the first view it cannot find and throws a
 * NullPointerException carrying that view's recorded name. The root must be a ConstraintLayout or
 * the cast in bind fails.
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

public final class DynamicModeButtonBinding {
  @NonNull
  public final View background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private DynamicModeButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull ImageView icon, @NonNull TextView label) {
    this.background = background;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public static DynamicModeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Calling
    // with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_dynamic_mode_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicModeButtonBinding bind(@NonNull View rootView) {
    // Each lookup records the name of its view first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "dynamicModeBackground";
      View background = rootView.findViewById(R.id.dynamic_mode_background);
      if (background == null) {
        break missingId;
      }

      missingId = "dynamicModeIv";
      ImageView icon = rootView.findViewById(R.id.dynamic_mode_iv);
      if (icon == null) {
        break missingId;
      }

      missingId = "dynamicModeTv";
      TextView label = rootView.findViewById(R.id.dynamic_mode_tv);
      if (label == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing view is reported before a
      // wrongly typed root.
      return new DynamicModeButtonBinding((ConstraintLayout) rootView, background, icon, label);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
