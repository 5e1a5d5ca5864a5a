/*
 * Binds the feed fragment layout, exposing its RecyclerView as feedRecyclerView together with the
 * ConstraintLayout root. inflate builds the layout and delegates to bind. bind requires the header
 * image id and then the list id, and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;

public final class FragmentFeedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView feedRecyclerView;

  private FragmentFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView feedHeaderIv, @NonNull RecyclerView feedRv) {
    this.rootView = rootView;
    this.feedRecyclerView = feedRv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred so that bind gets the layout root, not parent.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    missingId: {
      ImageView feedHeaderIv = (ImageView) rootView.findViewById(R.id.feed_pax_header_iv);
      if (feedHeaderIv == null) {
        missingId = "feedPaxHeaderIv";
        break missingId;
      }

      RecyclerView feedRv = (RecyclerView) rootView.findViewById(R.id.feed_rv);
      if (feedRv == null) {
        // The reported name is feedRv, which differs from the field name feedRecyclerView.
        missingId = "feedRv";
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentFeedBinding((ConstraintLayout) rootView, feedHeaderIv, feedRv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
