/*
 * Holds direct references to the CBD and THC percentage and title text views and the divider of a
 * compact cannabinoid layout. inflate adds the layout's views straight into a caller-supplied
 * parent and then hands that parent to bind. bind looks up ten view ids under it and either builds
 * the holder or throws NullPointerException naming the first absent view. The constructor is
 * private and only stores references, so every instance comes from a complete lookup in bind.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class CannabinoidsPercentageCompactBinding {
  /**
   * Set from the view with id cannabinoids_cbd_percentage_tv. It is never null after construction,
   * because bind throws instead of passing a missing view in; the other public fields follow the
   * same rule.
   */
  @NonNull
  public final TextView cannabinoidsCbdPercentageTv;

  @NonNull
  public final TextView cannabinoidsCbdTitleTv;

  @NonNull
  public final View cannabinoidsDivider;

  @NonNull
  public final TextView cannabinoidsThcPercentageTv;

  @NonNull
  public final TextView cannabinoidsThcTitleTv;

  /**
   * Arguments arrive in bind's lookup order, and only the five views exposed as fields are kept.
   */
  private CannabinoidsPercentageCompactBinding(@NonNull View rootView,
      @NonNull TextView cannabinoidsCbdPercentageTv,
      @NonNull TextView cannabinoidsCbdRangePercentageTv,
      @NonNull TextView cannabinoidsCbdRangeTitleTv, @NonNull TextView cannabinoidsCbdTitleTv,
      @NonNull View cannabinoidsDivider, @NonNull Guideline cannabinoidsHalfGuideline,
      @NonNull TextView cannabinoidsThcPercentageTv,
      @NonNull TextView cannabinoidsThcRangePercentageTv,
      @NonNull TextView cannabinoidsThcRangeTitleTv, @NonNull TextView cannabinoidsThcTitleTv) {
    this.cannabinoidsCbdPercentageTv = cannabinoidsCbdPercentageTv;
    this.cannabinoidsCbdTitleTv = cannabinoidsCbdTitleTv;
    this.cannabinoidsDivider = cannabinoidsDivider;
    this.cannabinoidsThcPercentageTv = cannabinoidsThcPercentageTv;
    this.cannabinoidsThcTitleTv = cannabinoidsThcTitleTv;
  }

  /**
   * parent is required because the views go straight into it and it also becomes the search root.
   * A null parent ends in NullPointerException("parent") before anything is inflated.
   */
  @NonNull
  public static CannabinoidsPercentageCompactBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to a non-null parent, so there is no
    // separate root to return and bind searches from parent itself.
    inflater.inflate(R.layout.view_cannabinoids_percentage_compact, parent);
    // Because the search starts at parent, a parent that already holds views with these ids, for
    // example from an earlier inflate call, yields whichever match findViewById reaches first.
    return bind(parent);
  }

  /**
   * Accepts any view whose own subtree contains all ten ids. Nothing here inflates or attaches
   * views; it only resolves references.
   */
  @NonNull
  public static CannabinoidsPercentageCompactBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first is reported.
      // For example, with both the CBD percentage and THC title views missing, the message names
      // cannabinoidsCbdPercentageTv.
      id = R.id.cannabinoids_cbd_percentage_tv;
      TextView cannabinoidsCbdPercentageTv = rootView.findViewById(id);
      if (cannabinoidsCbdPercentageTv == null) {
        missingId = "cannabinoidsCbdPercentageTv";
        break missingId;
      }

      id = R.id.cannabinoids_cbd_range_percentage_tv;
      TextView cannabinoidsCbdRangePercentageTv = rootView.findViewById(id);
      if (cannabinoidsCbdRangePercentageTv == null) {
        missingId = "cannabinoidsCbdRangePercentageTv";
        break missingId;
      }

      id = R.id.cannabinoids_cbd_range_title_tv;
      TextView cannabinoidsCbdRangeTitleTv = rootView.findViewById(id);
      if (cannabinoidsCbdRangeTitleTv == null) {
        missingId = "cannabinoidsCbdRangeTitleTv";
        break missingId;
      }

      id = R.id.cannabinoids_cbd_title_tv;
      TextView cannabinoidsCbdTitleTv = rootView.findViewById(id);
      if (cannabinoidsCbdTitleTv == null) {
        missingId = "cannabinoidsCbdTitleTv";
        break missingId;
      }

      id = R.id.cannabinoids_divider;
      View cannabinoidsDivider = rootView.findViewById(id);
      if (cannabinoidsDivider == null) {
        missingId = "cannabinoidsDivider";
        break missingId;
      }

      id = R.id.cannabinoids_half_guideline;
      Guideline cannabinoidsHalfGuideline = rootView.findViewById(id);
      if (cannabinoidsHalfGuideline == null) {
        missingId = "cannabinoidsHalfGuideline";
        break missingId;
      }

      id = R.id.cannabinoids_thc_percentage_tv;
      TextView cannabinoidsThcPercentageTv = rootView.findViewById(id);
      if (cannabinoidsThcPercentageTv == null) {
        missingId = "cannabinoidsThcPercentageTv";
        break missingId;
      }

      id = R.id.cannabinoids_thc_range_percentage_tv;
      TextView cannabinoidsThcRangePercentageTv = rootView.findViewById(id);
      if (cannabinoidsThcRangePercentageTv == null) {
        missingId = "cannabinoidsThcRangePercentageTv";
        break missingId;
      }

      id = R.id.cannabinoids_thc_range_title_tv;
      TextView cannabinoidsThcRangeTitleTv = rootView.findViewById(id);
      if (cannabinoidsThcRangeTitleTv == null) {
        missingId = "cannabinoidsThcRangeTitleTv";
        break missingId;
      }

      id = R.id.cannabinoids_thc_title_tv;
      TextView cannabinoidsThcTitleTv = rootView.findViewById(id);
      if (cannabinoidsThcTitleTv == null) {
        missingId = "cannabinoidsThcTitleTv";
        break missingId;
      }

      // Reached only when all ten lookups found a view, so every constructor argument is non-null.
      return new CannabinoidsPercentageCompactBinding(rootView, cannabinoidsCbdPercentageTv,
          cannabinoidsCbdRangePercentageTv, cannabinoidsCbdRangeTitleTv, cannabinoidsCbdTitleTv,
          cannabinoidsDivider, cannabinoidsHalfGuideline, cannabinoidsThcPercentageTv,
          cannabinoidsThcRangePercentageTv, cannabinoidsThcRangeTitleTv, cannabinoidsThcTitleTv);
    }
    // Reachable only through a break, which guarantees missingId has been assigned. The message
    // reads, for example, "Missing required view with ID: cannabinoidsDivider".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
