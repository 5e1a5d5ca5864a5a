/*
 * Binds the splash screen layout, which must contain a guideline and a ConstraintLayout with ID
 * splash_root. The one-argument inflate creates it with no parent and no attachment, and the
 * three-argument form can attach it. Both go through bind, which fails on the first missing ID.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class SplashActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the splash_root ID inside the inflated tree and kept separately from rootView, which
   * is the tree's top view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout splashRoot;

  private SplashActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline splashGuideline, @NonNull ConstraintLayout sp_root) {
    this.rootView = rootView;
    this.splashRoot = sp_root;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent-derived layout params and stays unattached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "splashGuideline";
      Guideline splashGuideline = rootView.findViewById(R.id.splash_guideline);
      if (splashGuideline == null) {
        break missingId;
      }

      missingId = "splashRoot";
      ConstraintLayout spRoot = rootView.findViewById(R.id.splash_root);
      if (spRoot == null) {
        break missingId;
      }

      return new SplashActivityBinding((ConstraintLayout) rootView, splashGuideline, spRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
