/*
 * Inflates the view_strain_history layout straight into a caller's parent and binds eight views of
 * a strain history entry. Those views are a brand logo, a favourite icon, low-pod text, a star
 * rating, recent-use text, strain name, rating count and a strain type indicator. The parent
 * becomes the binding's root, so getRoot returns the ViewGroup that was passed in. bind checks the
 * eight IDs in order and throws a NullPointerException naming the first absent one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.ui.view.StrainTypeIndicatorView;
import com.pax.app.widgets.podfeedback.StarRatingDisplayView;

public final class ViewStrainHistoryBinding {
  /**
   * When the binding comes from inflate, this is the parent ViewGroup itself, because the layout's
   * views are added under it rather than under a root of their own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView brandLogoIv;

  @NonNull
  public final ImageView favoriteIv;

  @NonNull
  public final TextView lowPodTv;

  @NonNull
  public final StarRatingDisplayView ratingView;

  @NonNull
  public final TextView recentUseTv;

  @NonNull
  public final TextView strainNameTv;

  @NonNull
  public final TextView ratingCountTv;

  @NonNull
  public final StrainTypeIndicatorView strainTypeIndicator;

  /**
   * Stores the root and every looked-up view. Each argument has already been null-checked by bind.
   */
  private ViewStrainHistoryBinding(@NonNull View rootView, @NonNull ImageView brandLogoIv,
      @NonNull ImageView favoriteIv, @NonNull TextView lowPodTv,
      @NonNull StarRatingDisplayView ratingView, @NonNull TextView recentUseTv,
      @NonNull TextView strainNameTv, @NonNull TextView ratingCountTv,
      @NonNull StrainTypeIndicatorView strainTypeIndicator) {
    this.rootView = rootView;
    this.brandLogoIv = brandLogoIv;
    this.favoriteIv = favoriteIv;
    this.lowPodTv = lowPodTv;
    this.ratingView = ratingView;
    this.recentUseTv = recentUseTv;
    this.strainNameTv = strainNameTv;
    this.ratingCountTv = ratingCountTv;
    this.strainTypeIndicator = strainTypeIndicator;
  }

  /**
   * Returns the view passed to bind. After inflate, that is the same parent the caller supplied.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStrainHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, since @NonNull does not stop a null at runtime. It fails with message
    // "parent" before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the layout's views under parent.
    // The return value is not needed, because bind searches parent directly.
    inflater.inflate(R.layout.view_strain_history, parent);
    // Any views with the same IDs already under parent could be found first, since findViewById
    // returns the first match in its traversal.
    return bind(parent);
  }

  /**
   * Takes any View. Unlike the bindings with a typed root, the constructor call needs no narrowing
   * cast, so the root may be of any view type.
   */
  @NonNull
  public static ViewStrainHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    // If list_item_pod_history_rating_view is missing, the fourth lookup breaks here. The
    // exception then ends with listItemPodHistoryRatingView, and the last four lookups are
    // skipped.
    missingId: {
      missingId = "listItemPodHistoryBrandLogoIv";
      ImageView brandLogoIv = rootView.findViewById(R.id.list_item_pod_history_brand_logo_iv);
      if (brandLogoIv == null) {
        break missingId;
      }

      missingId = "listItemPodHistoryFavoriteIv";
      ImageView favoriteIv = rootView.findViewById(R.id.list_item_pod_history_favorite_iv);
      if (favoriteIv == null) {
        break missingId;
      }

      missingId = "listItemPodHistoryLowPodTv";
      TextView lowPodTv = rootView.findViewById(R.id.list_item_pod_history_low_pod_tv);
      if (lowPodTv == null) {
        break missingId;
      }

      missingId = "listItemPodHistoryRatingView";
      StarRatingDisplayView ratingView = rootView.findViewById(R.id.list_item_pod_history_rating_view);
      if (ratingView == null) {
        break missingId;
      }

      missingId = "listItemPodHistoryRecentUseTv";
      TextView recentUseTv = rootView.findViewById(R.id.list_item_pod_history_recent_use_tv);
      if (recentUseTv == null) {
        break missingId;
      }

      missingId = "listItemPodHistoryStrainNameTv";
      TextView strainNameTv = rootView.findViewById(R.id.list_item_pod_history_strain_name_tv);
      if (strainNameTv == null) {
        break missingId;
      }

      missingId = "listItemPodRatingCountTv";
      TextView ratingCountTv = rootView.findViewById(R.id.list_item_pod_rating_count_tv);
      if (ratingCountTv == null) {
        break missingId;
      }

      missingId = "listItemPodStrainTypeIndicator";
      StrainTypeIndicatorView strainTypeIndicator = rootView.findViewById(R.id.list_item_pod_strain_type_indicator);
      if (strainTypeIndicator == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The (View) cast cannot fail because rootView
      // is already a View.
      return new ViewStrainHistoryBinding((View) rootView, brandLogoIv, favoriteIv, lowPodTv,
          ratingView, recentUseTv, strainNameTv, ratingCountTv, strainTypeIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
