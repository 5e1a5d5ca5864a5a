/*
 * Binds the video screen layout, whose only required view is an ExoPlayer PlayerView under
 * video_player_view. Both inflate forms end in bind; the one-argument form uses no parent and
 * never attaches. bind casts the root to ConstraintLayout and stores it with the player view for
 * getRoot.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pax.app.R;

public final class VideoActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView videoPlayerView;

  private VideoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoActivityBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "videoPlayerView";
      PlayerView videoPlayerView = rootView.findViewById(R.id.video_player_view);
      if (videoPlayerView == null) {
        break missingId;
      }

      return new VideoActivityBinding((ConstraintLayout) rootView, videoPlayerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
