/*
 * Binds the rating star layout's three image views: the animated star, the block dot and the
 * animated tap circle. inflate attaches the layout's children directly to the given parent and
 * then binds that parent, so the searched root is the caller's container. The root itself is not
 * stored, so callers keep their own reference to the parent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pax.app.R;

/**
 * View binding for {@link R.layout#view_rating_star}.
 */
public final class RatingStarBinding {
  @NonNull
  public final ImageView animatedStar;

  @NonNull
  public final ImageView blockDot;

  @NonNull
  public final ImageView tapCircleAnimated;

  private RatingStarBinding(@NonNull View rootView, @NonNull ImageView animatedStar,
      @NonNull ImageView blockDot, @NonNull ImageView tapCircleAnimated) {
    this.animatedStar = animatedStar;
    this.blockDot = blockDot;
    this.tapCircleAnimated = tapCircleAnimated;
  }

  @NonNull
  public static RatingStarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this form attaches the inflated views, and the three IDs are
    // then searched under parent along with any children it already had.
    inflater.inflate(R.layout.view_rating_star, parent);
    return bind(parent);
  }

  @NonNull
  public static RatingStarBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.rating_star_animated_iv;
      ImageView animatedStar = (ImageView) rootView.findViewById(id);
      if (animatedStar == null) {
        missingId = "ratingStarAnimatedIv";
        break missing;
      }
      id = R.id.rating_star_block_dot_iv;
      ImageView blockDot = (ImageView) rootView.findViewById(id);
      if (blockDot == null) {
        missingId = "ratingStarBlockDotIv";
        break missing;
      }
      id = R.id.tap_circle_animated_iv;
      // All three lookups cast to ImageView, so a view of another class at any of these IDs throws
      // ClassCastException instead of the missing-view error.
      ImageView tapCircleAnimated = (ImageView) rootView.findViewById(id);
      if (tapCircleAnimated == null) {
        missingId = "tapCircleAnimatedIv";
        break missing;
      }
      return new RatingStarBinding(rootView, animatedStar, blockDot, tapCircleAnimated);
    }
    // For example, with the star and the block dot present but no tap circle, the message ends in
    // tapCircleAnimatedIv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
