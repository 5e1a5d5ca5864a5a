/*
 * Inflates the fragment_pods_list layout and binds its header, loading view, RecyclerView and
 * title text under a ConstraintLayout root, exposing all four plus getRoot. inflate inflates
 * without attaching, optionally adds the root to parent, and then delegates to bind. bind resolves
 * the four ids in order and throws NullPointerException naming the first absent one. Otherwise it
 * casts the root and constructs the holder.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;
import com.pax.app.widgets.LoadingPageView;
import com.pax.app.widgets.PaxHeader2;

public final class PodsListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxHeader2 podListHeader;

  /**
   * Typed as LoadingPageView, so the view with the pod_list_loading_shield id must be that class,
   * or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final LoadingPageView podListLoadingShield;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it only hands out the
   * reference.
   */
  @NonNull
  public final RecyclerView podListPodsRv;

  @NonNull
  public final TextView podListTitleTv;

  /**
   * Private, so every instance has all four views non-null, as bind guarantees.
   */
  private PodsListBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 podListHeader,
      @NonNull LoadingPageView podListLoadingShield, @NonNull RecyclerView podListPodsRv,
      @NonNull TextView podListTitleTv) {
    this.rootView = rootView;
    this.podListHeader = podListHeader;
    this.podListLoadingShield = podListLoadingShield;
    this.podListPodsRv = podListPodsRv;
    this.podListTitleTv = podListTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, because parent.addView is called on
   * it.
   */
  @NonNull
  public static PodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root, while a non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_pods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind comes after the optional add, so the view may already sit in parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static PodsListBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.pod_list_header;
      // The first lookup in a fixed order. If this view and the title are both absent, only
      // podListHeader is named.
      PaxHeader2 podListHeader = rootView.findViewById(id);
      if (podListHeader == null) {
        missingId = "podListHeader";
        break missingId;
      }

      id = R.id.pod_list_loading_shield;
      LoadingPageView podListLoadingShield = rootView.findViewById(id);
      if (podListLoadingShield == null) {
        missingId = "podListLoadingShield";
        break missingId;
      }

      id = R.id.pod_list_pods_rv;
      RecyclerView podListPodsRv = rootView.findViewById(id);
      if (podListPodsRv == null) {
        missingId = "podListPodsRv";
        break missingId;
      }

      id = R.id.pod_list_title_tv;
      TextView podListTitleTv = rootView.findViewById(id);
      if (podListTitleTv == null) {
        missingId = "podListTitleTv";
        break missingId;
      }

      // The root cast runs last. A non-ConstraintLayout root with all four ids present fails here
      // with ClassCastException.
      return new PodsListBinding((ConstraintLayout) rootView, podListHeader, podListLoadingShield,
          podListPodsRv, podListTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
