/*
 * Binds the activity_secret_star_animation layout, rooted in a ConstraintLayout, to a holder for
 * its two image views. Either inflate overload ends in bind. bind requires both IDs, names the
 * first missing one in a NullPointerException, and casts the root only after both are found.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class SecretStarAnimationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView starAnimationIv;

  @NonNull
  public final ImageView tapCircleAnimationIv;

  private SecretStarAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView secretStarAnimationIv, @NonNull ImageView secretTapCircleAnimationIv) {
    this.rootView = rootView;
    this.starAnimationIv = secretStarAnimationIv;
    this.tapCircleAnimationIv = secretTapCircleAnimationIv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root carries no parent layout parameters until the
   * caller adds it somewhere.
   */
  @NonNull
  public static SecretStarAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretStarAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secret_star_animation, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is used without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretStarAnimationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "secretStarAnimationIv";
      ImageView secretStarAnimationIv = rootView.findViewById(R.id.secret_star_animation_iv);
      if (secretStarAnimationIv == null) {
        break missingId;
      }

      // If both images are missing, only secretStarAnimationIv is reported because it is checked
      // first.
      missingId = "secretTapCircleAnimationIv";
      ImageView secretTapCircleAnimationIv = rootView.findViewById(R.id.secret_tap_circle_animation_iv);
      if (secretTapCircleAnimationIv == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new SecretStarAnimationBinding((ConstraintLayout) rootView, secretStarAnimationIv,
          secretTapCircleAnimationIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
