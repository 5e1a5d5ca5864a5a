/*
 * Binds the activity layout that combines a bottom navigation bar, an app-update notification
 * view, a main content frame and a loading image under a ConstraintLayout root. Both inflate
 * overloads end in bind, which requires four views by id. Three are stored in fields and getRoot
 * returns the root. The content frame is required by bind but dropped in the constructor, so the
 * binding offers no field for it.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pax.app.R;
import com.pax.app.ui.view.AppUpdateNotificationView;

/**
 * A ViewBinding Class to interface with the XML layout file.
 */
@SuppressWarnings("ALL")
public final class SecretBottomNavBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppUpdateNotificationView appUpdateView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImageView selectedPodLoadingIv;

  /**
   * mainContentFrame is accepted but not assigned.
   */
  private SecretBottomNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppUpdateNotificationView appUpdateView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout mainContentFrame,
      @NonNull ImageView selectedPodLoadingIv) {
    this.rootView = rootView;
    this.appUpdateView = appUpdateView;
    this.bottomNavigation = bottomNavigation;
    this.selectedPodLoadingIv = selectedPodLoadingIv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecretBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_secret_bottom_nav, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is added as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretBottomNavBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    missingId: {
      // Lookup names here carry no layout prefix, e.g. "appUpdate" for R.id.app_update.
      missingId = "appUpdate";
      AppUpdateNotificationView appUpdateView = rootView.findViewById(R.id.app_update);
      if (appUpdateView == null) {
        break missingId;
      }

      missingId = "bottomNavigation";
      BottomNavigationView bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      missingId = "mainContentFrame";
      FrameLayout mainContentFrame = rootView.findViewById(R.id.main_content_frame);
      if (mainContentFrame == null) {
        break missingId;
      }

      missingId = "selectedPodLoadingIv";
      ImageView selectedPodLoadingIv = rootView.findViewById(R.id.selected_pod_loading_iv);
      if (selectedPodLoadingIv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // four lookups pass.
      return new SecretBottomNavBinding((ConstraintLayout) rootView, appUpdateView, bottomNavigation,
          mainContentFrame, selectedPodLoadingIv);
    }
    // Example: with R.id.main_content_frame absent, the message ends in "mainContentFrame" even
    // though no field would have held that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
