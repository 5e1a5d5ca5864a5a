/*
 * Binds the activity_secret_dark_mode layout. The two radio buttons and the ConstraintLayout root
 * are the only views kept. inflate, in either its one-argument or three-argument form, creates the
 * tree and calls bind. bind looks up fifteen required children in a fixed order: thirteen colour
 * rows, labels and containers, then the two radio buttons. A missing child stops the sequence and
 * throws its name, and otherwise all fifteen views go to the private constructor.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class SecretDarkModeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The thirteen other views that bind requires have no fields. Their lookups only confirm that
   * the layout contains them.
   */
  @NonNull
  public final RadioButton radioDark;

  @NonNull
  public final RadioButton radioLight;

  /**
   * The parameter order matches the lookup order in bind. Only the root and the last two arguments
   * are stored.
   */
  private SecretDarkModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout secretDarkModeBackground,
      @NonNull LinearLayout secretDarkModeBorderlessButtonTextColor,
      @NonNull LinearLayout secretDarkModeColorAccent,
      @NonNull LinearLayout secretDarkModeColorControlNormal,
      @NonNull LinearLayout secretDarkModeColorPrimary,
      @NonNull LinearLayout secretDarkModeColorPrimaryDark,
      @NonNull TextView secretDarkModeFillColorsTv,
      @NonNull LinearLayout secretDarkModeSecondaryAccent,
      @NonNull LinearLayout secretDarkModeTextColorPrimary,
      @NonNull LinearLayout secretDarkModeTextColorSecondary,
      @NonNull LinearLayout secretDarkModeTextColorTertiary,
      @NonNull TextView secretDarkModeTextColorsTv, @NonNull LinearLayout secretDarkModeToggle,
      @NonNull RadioButton secretRadioDark, @NonNull RadioButton secretRadioLight) {
    this.rootView = rootView;
    this.radioDark = secretRadioDark;
    this.radioLight = secretRadioLight;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecretDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent layout params are generated for the
    // root. The caller must place the view from getRootView itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource name differs from the class name, so renaming the layout means updating this
    // reference by hand.
    View root = inflater.inflate(R.layout.activity_secret_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretDarkModeBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Labelled block: each of the fifteen steps records its name and then breaks on null. The
    // return at the end is reached only when every view was found.
    missingId: {
      missingId = "secretDarkModeBackground";
      // findViewById also checks rootView itself and all its descendants, so each ID may sit at
      // any depth under the root.
      LinearLayout secretDarkModeBackground = rootView.findViewById(R.id.secret_dark_mode_background);
      if (secretDarkModeBackground == null) {
        break missingId;
      }

      missingId = "secretDarkModeBorderlessButtonTextColor";
      LinearLayout secretDarkModeBorderlessButtonTextColor = rootView.findViewById(R.id.secret_dark_mode_borderless_button_text_color);
      if (secretDarkModeBorderlessButtonTextColor == null) {
        break missingId;
      }

      missingId = "secretDarkModeColorAccent";
      LinearLayout secretDarkModeColorAccent = rootView.findViewById(R.id.secret_dark_mode_color_accent);
      if (secretDarkModeColorAccent == null) {
        break missingId;
      }

      missingId = "secretDarkModeColorControlNormal";
      LinearLayout secretDarkModeColorControlNormal = rootView.findViewById(R.id.secret_dark_mode_color_control_normal);
      if (secretDarkModeColorControlNormal == null) {
        break missingId;
      }

      missingId = "secretDarkModeColorPrimary";
      LinearLayout secretDarkModeColorPrimary = rootView.findViewById(R.id.secret_dark_mode_color_primary);
      if (secretDarkModeColorPrimary == null) {
        break missingId;
      }

      missingId = "secretDarkModeColorPrimaryDark";
      LinearLayout secretDarkModeColorPrimaryDark = rootView.findViewById(R.id.secret_dark_mode_color_primary_dark);
      if (secretDarkModeColorPrimaryDark == null) {
        break missingId;
      }

      missingId = "secretDarkModeFillColorsTv";
      TextView secretDarkModeFillColorsTv = rootView.findViewById(R.id.secret_dark_mode_fill_colors_tv);
      if (secretDarkModeFillColorsTv == null) {
        break missingId;
      }

      missingId = "secretDarkModeSecondaryAccent";
      LinearLayout secretDarkModeSecondaryAccent = rootView.findViewById(R.id.secret_dark_mode_secondary_accent);
      if (secretDarkModeSecondaryAccent == null) {
        break missingId;
      }

      missingId = "secretDarkModeTextColorPrimary";
      LinearLayout secretDarkModeTextColorPrimary = rootView.findViewById(R.id.secret_dark_mode_text_color_primary);
      if (secretDarkModeTextColorPrimary == null) {
        break missingId;
      }

      missingId = "secretDarkModeTextColorSecondary";
      LinearLayout secretDarkModeTextColorSecondary = rootView.findViewById(R.id.secret_dark_mode_text_color_secondary);
      if (secretDarkModeTextColorSecondary == null) {
        break missingId;
      }

      missingId = "secretDarkModeTextColorTertiary";
      LinearLayout secretDarkModeTextColorTertiary = rootView.findViewById(R.id.secret_dark_mode_text_color_tertiary);
      if (secretDarkModeTextColorTertiary == null) {
        break missingId;
      }

      missingId = "secretDarkModeTextColorsTv";
      TextView secretDarkModeTextColorsTv = rootView.findViewById(R.id.secret_dark_mode_text_colors_tv);
      if (secretDarkModeTextColorsTv == null) {
        break missingId;
      }

      missingId = "secretDarkModeToggle";
      LinearLayout secretDarkModeToggle = rootView.findViewById(R.id.secret_dark_mode_toggle);
      if (secretDarkModeToggle == null) {
        break missingId;
      }

      // The radio buttons are looked up last. For example, if only secretRadioLight is absent, the
      // fourteen earlier lookups succeed and the exception names secretRadioLight.
      missingId = "secretRadioDark";
      RadioButton secretRadioDark = rootView.findViewById(R.id.secret_radio_dark);
      if (secretRadioDark == null) {
        break missingId;
      }

      missingId = "secretRadioLight";
      RadioButton secretRadioLight = rootView.findViewById(R.id.secret_radio_light);
      if (secretRadioLight == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new SecretDarkModeBinding((ConstraintLayout) rootView, secretDarkModeBackground,
          secretDarkModeBorderlessButtonTextColor, secretDarkModeColorAccent,
          secretDarkModeColorControlNormal, secretDarkModeColorPrimary,
          secretDarkModeColorPrimaryDark, secretDarkModeFillColorsTv, secretDarkModeSecondaryAccent,
          secretDarkModeTextColorPrimary, secretDarkModeTextColorSecondary,
          secretDarkModeTextColorTertiary, secretDarkModeTextColorsTv, secretDarkModeToggle,
          secretRadioDark, secretRadioLight);
    }
    // The message ends with the Java-style name recorded in missingId, such as
    // secretDarkModeToggle, not with the XML ID secret_dark_mode_toggle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
