/*
 * Binds a star rating display made of a single RatingBar inside a ConstraintLayout root. inflate
 * builds the layout unattached, adds it to parent when asked, and calls bind. bind throws a
 * NullPointerException naming "ratingBar" if rating_bar is absent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class StarRatingDisplayBinding {
  @NonNull
  public final RatingBar ratingBar;

  private StarRatingDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar ratingBar) {
    this.ratingBar = ratingBar;
  }

  @NonNull
  public static StarRatingDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_star_rating_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarRatingDisplayBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "ratingBar";
      RatingBar ratingBar = rootView.findViewById(R.id.rating_bar);
      if (ratingBar == null) {
        break missingId;
      }

      // The root is cast even though the binding keeps only the RatingBar, so a root that is not a
      // ConstraintLayout still fails here with ClassCastException.
      return new StarRatingDisplayBinding((ConstraintLayout) rootView, ratingBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
