/*
 * Inflates the fragment_pod_scan_instructions layout and checks that two guidelines, a header text
 * view and an image view are present under a ConstraintLayout root. inflate optionally adds the
 * root to parent and then calls bind. bind throws NullPointerException naming the first absent id,
 * and otherwise casts the root and builds the holder. Only the root is exposed, through getRoot.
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
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class PodScanInstructionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so construction always follows four successful lookups in bind.
   */
  private PodScanInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline dataPrivacyGuidelineEnd, @NonNull Guideline dataPrivacyGuidelineStart,
      @NonNull TextView scanInstructionsBodyHeaderTv, @NonNull ImageView scanInstructionsIv) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is allowed only with attachToParent false, since true calls parent.addView
   * directly.
   */
  @NonNull
  public static PodScanInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and parent, when given, only supplies layout params here;
    // the add happens on the next line.
    View root = inflater.inflate(R.layout.fragment_pod_scan_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires all four ids under rootView and requires rootView itself to be a ConstraintLayout,
   * checked at the cast below.
   */
  @NonNull
  public static PodScanInstructionsBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // Checked first, so when several views are missing the message names
      // dataPrivacyGuidelineEnd.
      id = R.id.data_privacy_guideline_end;
      Guideline dataPrivacyGuidelineEnd = rootView.findViewById(id);
      if (dataPrivacyGuidelineEnd == null) {
        missingId = "dataPrivacyGuidelineEnd";
        break missingId;
      }

      id = R.id.data_privacy_guideline_start;
      Guideline dataPrivacyGuidelineStart = rootView.findViewById(id);
      if (dataPrivacyGuidelineStart == null) {
        missingId = "dataPrivacyGuidelineStart";
        break missingId;
      }

      id = R.id.scan_instructions_body_header_tv;
      TextView scanInstructionsBodyHeaderTv = rootView.findViewById(id);
      if (scanInstructionsBodyHeaderTv == null) {
        missingId = "scanInstructionsBodyHeaderTv";
        break missingId;
      }

      id = R.id.scan_instructions_iv;
      ImageView scanInstructionsIv = rootView.findViewById(id);
      if (scanInstructionsIv == null) {
        missingId = "scanInstructionsIv";
        break missingId;
      }

      // The cast happens only after every lookup has succeeded, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new PodScanInstructionsBinding((ConstraintLayout) rootView,
          dataPrivacyGuidelineEnd, dataPrivacyGuidelineStart, scanInstructionsBodyHeaderTv,
          scanInstructionsIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
