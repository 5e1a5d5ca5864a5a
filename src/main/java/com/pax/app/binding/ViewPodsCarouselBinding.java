/*
 * Resolves the pods RecyclerView and the title and view-all TextViews of the view_pods_carousel
 * layout, either from a fresh inflate or from an existing tree passed to bind. A missing view
 * makes bind throw a NullPointerException naming it. The root is passed to the constructor but not
 * stored.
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

public final class ViewPodsCarouselBinding {
  @NonNull
  public final RecyclerView podsRecycler;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewAllText;

  private ViewPodsCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView podsRecycler, @NonNull TextView titleText,
      @NonNull TextView viewAllText) {
    this.podsRecycler = podsRecycler;
    this.titleText = titleText;
    this.viewAllText = viewAllText;
  }

  public static ViewPodsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pods_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPodsCarouselBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "podsRv";
      RecyclerView podsRecycler = (RecyclerView) rootView.findViewById(R.id.pods_rv);
      if (podsRecycler == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleText = (TextView) rootView.findViewById(R.id.title_tv);
      if (titleText == null) {
        break missingId;
      }

      missingId = "viewAllTv";
      TextView viewAllText = (TextView) rootView.findViewById(R.id.view_all_tv);
      if (viewAllText == null) {
        break missingId;
      }

      // The ConstraintLayout cast still requires that root type, even though the constructor does
      // not keep the root.
      return new ViewPodsCarouselBinding((ConstraintLayout) rootView, podsRecycler, titleText,
          viewAllText);
    }
    // Reached only through a break. Without title_tv the error is "Missing required view with ID:
    // titleTv"; if pods_rv is also missing, podsRv is reported instead, since it is looked up
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
