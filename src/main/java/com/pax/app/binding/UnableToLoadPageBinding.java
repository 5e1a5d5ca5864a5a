/*
 * Looks up six child views of a page layout and returns an object that exposes only the back arrow
 * image. inflate builds the tree from the layout resource, optionally adds it to parent, and then
 * calls bind. bind needs all six IDs to resolve and throws a NullPointerException naming the first
 * missing one. The object keeps no reference to the root view and has no getRoot.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class UnableToLoadPageBinding {
  @NonNull
  public final ImageView backArrowIv;

  /**
   * The arguments follow the lookup order in bind. Only backArrowIv is stored.
   */
  private UnableToLoadPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backArrowIv, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull TextView turnOnDataTv, @NonNull TextView unableToLoadTv) {
    this.backArrowIv = backArrowIv;
  }

  @NonNull
  public static UnableToLoadPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent can supply layout params. The explicit addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_unable_to_load_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnableToLoadPageBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Example: with dot_1 and dot_2 present but dot_3 absent, name is dot3 when the break runs.
    // turn_on_data_tv and unable_to_load_tv are never searched.
    missingId: {
      name = "backArrowIv";
      ImageView backArrowIv = rootView.findViewById(R.id.back_arrow_iv);
      if (backArrowIv == null) {
        break missingId;
      }

      name = "dot1";
      ImageView dot1 = rootView.findViewById(R.id.dot_1);
      if (dot1 == null) {
        break missingId;
      }

      name = "dot2";
      ImageView dot2 = rootView.findViewById(R.id.dot_2);
      if (dot2 == null) {
        break missingId;
      }

      name = "dot3";
      ImageView dot3 = rootView.findViewById(R.id.dot_3);
      if (dot3 == null) {
        break missingId;
      }

      name = "turnOnDataTv";
      TextView turnOnDataTv = rootView.findViewById(R.id.turn_on_data_tv);
      if (turnOnDataTv == null) {
        break missingId;
      }

      name = "unableToLoadTv";
      TextView unableToLoadTv = rootView.findViewById(R.id.unable_to_load_tv);
      if (unableToLoadTv == null) {
        break missingId;
      }

      // The cast still runs even though the root is not stored. A root of another type throws
      // ClassCastException here.
      return new UnableToLoadPageBinding((ConstraintLayout) rootView, backArrowIv, dot1, dot2, dot3,
          turnOnDataTv, unableToLoadTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
