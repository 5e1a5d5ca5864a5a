/*
 * Binds the view_strain_type_indicator layout: a ConstraintLayout holding an image and a text view
 * inside a RelativeLayout, plus a Material Chip. inflate creates the tree and passes it to bind.
 * bind needs all four children and otherwise throws a NullPointerException naming the first one
 * missing. Every child it finds becomes a public field, but the root is not stored and there is no
 * getRoot.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.pax.app.R;

public final class StrainTypeIndicatorBinding {
  @NonNull
  public final ImageView abbrevIcon;

  @NonNull
  public final RelativeLayout abbrevLayout;

  @NonNull
  public final TextView abbrevText;

  @NonNull
  public final Chip fullChip;

  /**
   * All four child views are stored. The root argument is only constrained by the cast to
   * ConstraintLayout in bind.
   */
  private StrainTypeIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView strainTypeAbbrevIv, @NonNull RelativeLayout strainTypeAbbrevLayout,
      @NonNull TextView strainTypeAbbrevTv, @NonNull Chip strainTypeFullChip) {
    this.abbrevIcon = strainTypeAbbrevIv;
    this.abbrevLayout = strainTypeAbbrevLayout;
    this.abbrevText = strainTypeAbbrevTv;
    this.fullChip = strainTypeFullChip;
  }

  @NonNull
  public static StrainTypeIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value for bind. The addView below throws
    // when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_strain_type_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainTypeIndicatorBinding bind(@NonNull View rootView) {
    // The lookup order is image, layout, text, chip. If both the chip and the text are absent, the
    // message names strainTypeAbbrevTv.
    ImageView strainTypeAbbrevIv = rootView.findViewById(R.id.strain_type_abbrev_iv);
    String missingId;
    if (strainTypeAbbrevIv != null) {
      RelativeLayout strainTypeAbbrevLayout = rootView.findViewById(R.id.strain_type_abbrev_layout);
      if (strainTypeAbbrevLayout != null) {
        TextView strainTypeAbbrevTv = rootView.findViewById(R.id.strain_type_abbrev_tv);
        if (strainTypeAbbrevTv != null) {
          Chip strainTypeFullChip = rootView.findViewById(R.id.strain_type_full_chip);
          if (strainTypeFullChip != null) {
            // This succeeds only when all four children exist and the root is a ConstraintLayout;
            // any other root type makes the cast throw ClassCastException.
            return new StrainTypeIndicatorBinding((ConstraintLayout) rootView, strainTypeAbbrevIv, strainTypeAbbrevLayout, strainTypeAbbrevTv, strainTypeFullChip);
          } else {
            missingId = "strainTypeFullChip";
          }
        } else {
          missingId = "strainTypeAbbrevTv";
        }
      } else {
        missingId = "strainTypeAbbrevLayout";
      }
    } else {
      missingId = "strainTypeAbbrevIv";
    }
    // Reached from each failing branch with the camelCase name of the first missing view, for
    // example "Missing required view with ID: strainTypeFullChip".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
