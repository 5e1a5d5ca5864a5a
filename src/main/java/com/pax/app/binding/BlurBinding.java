/*
 * Connects the activity_blur layout to typed fields for its image, seek bar and text views.
 * inflate builds the view tree from that layout and hands the root to bind. bind finds each
 * required view by ID and builds the binding, or throws naming the first view it cannot find. The
 * layout's top element must be a ConstraintLayout, because bind casts the root to that type and
 * getRoot returns it typed that way.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class BlurBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurIv;

  @NonNull
  public final SeekBar radiusSeekBar;

  @NonNull
  public final TextView radiusTv;

  private BlurBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blurIv,
      @NonNull SeekBar radiusSeekBar, @NonNull TextView radiusTv,
      @NonNull ConstraintLayout blurRoot) {
    this.rootView = rootView;
    this.blurIv = blurIv;
    this.radiusSeekBar = radiusSeekBar;
    this.radiusTv = radiusTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // without adding the view. Adding happens just below, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurBinding bind(@NonNull View rootView) {
    // Each lookup records the name of its view first, so a missing view is reported by name.
    String missingId;
    // Any failed lookup breaks out of this labelled block to the throw below, so only a complete
    // set of views reaches the return.
    missingId: {
      missingId = "blurIv";
      ImageView blurIv = rootView.findViewById(R.id.blur_iv);
      if (blurIv == null) {
        break missingId;
      }

      missingId = "blurRadiusSeekbar";
      SeekBar radiusSeekBar = rootView.findViewById(R.id.blur_radius_seekbar);
      if (radiusSeekBar == null) {
        break missingId;
      }

      missingId = "blurRadiusTv";
      TextView radiusTv = rootView.findViewById(R.id.blur_radius_tv);
      if (radiusTv == null) {
        break missingId;
      }

      missingId = "blurRoot";
      ConstraintLayout blurRoot = rootView.findViewById(R.id.blur_root);
      if (blurRoot == null) {
        break missingId;
      }

      return new BlurBinding((ConstraintLayout) rootView, blurIv, radiusSeekBar, radiusTv,
          blurRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
