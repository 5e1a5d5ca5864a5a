/*
 * Binds the pod history list layout, which has a ConstraintLayout root, to an explore button text,
 * a no-pods text and a RecyclerView. inflate creates the layout against an optional parent,
 * attaches it only on request, and binds the result. bind checks four IDs in order and throws with
 * the first missing ID name. The LoadingPageView must exist, but no field keeps it.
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

/**
 * View binding for {@link R.layout#fragment_pod_history_list}.
 */
public final class PodHistoryListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explorePodsButton;

  @NonNull
  public final TextView noPodsText;

  @NonNull
  public final RecyclerView podsList;

  /**
   * loadingShield is accepted so that bind can pass on everything it found, but no field receives
   * it.
   */
  private PodHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explorePodsButton, @NonNull LoadingPageView loadingShield,
      @NonNull TextView noPodsText, @NonNull RecyclerView podsList) {
    this.rootView = rootView;
    this.explorePodsButton = explorePodsButton;
    this.noPodsText = noPodsText;
    this.podsList = podsList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attachment under the caller's control.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_pod_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodHistoryListBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.pod_history_list_explore_pods_btn;
      TextView explorePodsButton = (TextView) rootView.findViewById(id);
      if (explorePodsButton == null) {
        missingId = "podHistoryListExplorePodsBtn";
        break missing;
      }
      id = R.id.pod_history_list_loading_shield;
      // The cast requires the LoadingPageView widget class, so another view class at this ID
      // throws ClassCastException.
      LoadingPageView loadingShield = (LoadingPageView) rootView.findViewById(id);
      if (loadingShield == null) {
        missingId = "podHistoryListLoadingShield";
        break missing;
      }
      id = R.id.pod_history_list_no_pods_tv;
      TextView noPodsText = (TextView) rootView.findViewById(id);
      if (noPodsText == null) {
        missingId = "podHistoryListNoPodsTv";
        break missing;
      }
      id = R.id.pod_history_list_pods_rv;
      RecyclerView podsList = (RecyclerView) rootView.findViewById(id);
      if (podsList == null) {
        missingId = "podHistoryListPodsRv";
        break missing;
      }
      // The ConstraintLayout cast runs after all four lookups, so a wrong root type is reported
      // only once every child has been found.
      return new PodHistoryListBinding((ConstraintLayout) rootView, explorePodsButton,
          loadingShield, noPodsText, podsList);
    }
    // For example, if the list and the no-pods text both exist but the explore button is missing,
    // the message ends in podHistoryListExplorePodsBtn, since that ID is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
