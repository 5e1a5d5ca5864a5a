/*
 * Binds the fragment_educational_video layout, rooted at a ConstraintLayout, and exposes its video
 * frame, thumbnail, skip button and title under short field names. inflate builds the tree and
 * hands its root to bind. bind checks eight IDs in order, including three Guideline views and a
 * play button, and passes them all to the constructor. The first ID not found stops the process
 * with a NullPointerException naming it.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class FragmentEducationalVideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under educational_video_frame. The field names drop the educationalVideo
   * prefix that the IDs and the error names keep, so frameLayout corresponds to
   * educationalVideoFrame.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView playVideoThumbnail;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Receives all eight looked-up views plus the root, each already checked for null by bind, in
   * bind's lookup order.
   */
  private FragmentEducationalVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline educationalVideoEndGuideline, @NonNull FrameLayout educationalVideoFrame,
      @NonNull ImageView educationalVideoPlayButton,
      @NonNull ImageView educationalVideoPlayVideoThumbnail,
      @NonNull TextView educationalVideoSkipBtn,
      @NonNull Guideline educationalVideoStartGuideline, @NonNull TextView educationalVideoTitleTv,
      @NonNull Guideline educationalVideoTopGuideline) {
    this.rootView = rootView;
    this.frameLayout = educationalVideoFrame;
    this.playVideoThumbnail = educationalVideoPlayVideoThumbnail;
    this.skipBtn = educationalVideoSkipBtn;
    this.titleTv = educationalVideoTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEducationalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when a parent is given. Attaching happens
    // separately below, so bind's cast always applies to the layout's own root.
    View root = inflater.inflate(R.layout.fragment_educational_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEducationalVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    // If educational_video_play_button is missing, the third lookup breaks out here. The remaining
    // five lookups are skipped, and the exception message ends with educationalVideoPlayButton.
    missingId: {
      missingId = "educationalVideoEndGuideline";
      // Guideline lookups are required just like the exposed views, so a layout without any of the
      // three guidelines fails bind.
      Guideline educationalVideoEndGuideline = rootView.findViewById(R.id.educational_video_end_guideline);
      if (educationalVideoEndGuideline == null) {
        break missingId;
      }

      missingId = "educationalVideoFrame";
      FrameLayout educationalVideoFrame = rootView.findViewById(R.id.educational_video_frame);
      if (educationalVideoFrame == null) {
        break missingId;
      }

      missingId = "educationalVideoPlayButton";
      ImageView educationalVideoPlayButton = rootView.findViewById(R.id.educational_video_play_button);
      if (educationalVideoPlayButton == null) {
        break missingId;
      }

      missingId = "educationalVideoPlayVideoThumbnail";
      ImageView educationalVideoPlayVideoThumbnail = rootView.findViewById(R.id.educational_video_play_video_thumbnail);
      if (educationalVideoPlayVideoThumbnail == null) {
        break missingId;
      }

      missingId = "educationalVideoSkipBtn";
      TextView educationalVideoSkipBtn = rootView.findViewById(R.id.educational_video_skip_btn);
      if (educationalVideoSkipBtn == null) {
        break missingId;
      }

      missingId = "educationalVideoStartGuideline";
      Guideline educationalVideoStartGuideline = rootView.findViewById(R.id.educational_video_start_guideline);
      if (educationalVideoStartGuideline == null) {
        break missingId;
      }

      missingId = "educationalVideoTitleTv";
      TextView educationalVideoTitleTv = rootView.findViewById(R.id.educational_video_title_tv);
      if (educationalVideoTitleTv == null) {
        break missingId;
      }

      missingId = "educationalVideoTopGuideline";
      Guideline educationalVideoTopGuideline = rootView.findViewById(R.id.educational_video_top_guideline);
      if (educationalVideoTopGuideline == null) {
        break missingId;
      }

      // All eight lookups succeeded. The cast requires the layout's root element to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentEducationalVideoBinding((ConstraintLayout) rootView,
          educationalVideoEndGuideline, educationalVideoFrame, educationalVideoPlayButton,
          educationalVideoPlayVideoThumbnail, educationalVideoSkipBtn, educationalVideoStartGuideline,
          educationalVideoTitleTv, educationalVideoTopGuideline);
    }
    // The concatenated message carries the name from the last missingId assignment before the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
