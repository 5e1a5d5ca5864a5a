/*
 * Gives typed access to the fragment_name_device layout: inflate builds it, and bind resolves ten
 * views by ID under a ConstraintLayout root. Lookups run in alphabetical order of their names and
 * stop at the first absent view, which is named in a NullPointerException. The continue button,
 * name field, title and subtitle become public fields. The two gap views and four guidelines are
 * required but not kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class NameDeviceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameDeviceContinueBtn;

  @NonNull
  public final EditText nameDeviceNameEt;

  @NonNull
  public final TextView nameDeviceSubtitleTv;

  @NonNull
  public final TextView nameDeviceTitleTv;

  /**
   * Parameter names differ from the fields they fill; for example, continueButton fills
   * nameDeviceContinueBtn. The gap and guideline parameters are dropped once bind has verified
   * that they exist.
   */
  private NameDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView continueButton,
      @NonNull View gapBottom, @NonNull View gapTop, @NonNull EditText nameEditText,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull Guideline bottomGuideline, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.nameDeviceContinueBtn = continueButton;
    this.nameDeviceNameEt = nameEditText;
    this.nameDeviceSubtitleTv = subtitleText;
    this.nameDeviceTitleTv = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and attachToRoot false returns the inflated root while taking layout
    // params from parent. The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_name_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameDeviceBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "nameDeviceContinueBtn";
      TextView continueButton = (TextView) rootView.findViewById(R.id.name_device_continue_btn);
      if (continueButton == null) {
        break missingId;
      }

      missingId = "nameDeviceGapBottom";
      // The gap views are plain Views, so no cast is applied, but they must still exist for bind
      // to succeed.
      View gapBottom = rootView.findViewById(R.id.name_device_gap_bottom);
      if (gapBottom == null) {
        break missingId;
      }

      missingId = "nameDeviceGapTop";
      View gapTop = rootView.findViewById(R.id.name_device_gap_top);
      if (gapTop == null) {
        break missingId;
      }

      missingId = "nameDeviceNameEt";
      EditText nameEditText = (EditText) rootView.findViewById(R.id.name_device_name_et);
      if (nameEditText == null) {
        break missingId;
      }

      missingId = "nameDeviceSubtitleTv";
      TextView subtitleText = (TextView) rootView.findViewById(R.id.name_device_subtitle_tv);
      if (subtitleText == null) {
        break missingId;
      }

      missingId = "nameDeviceTitleTv";
      TextView titleText = (TextView) rootView.findViewById(R.id.name_device_title_tv);
      if (titleText == null) {
        break missingId;
      }

      // The four guidelines use request_location IDs and are reported under requestLocation names.
      // For example, a missing top guideline (with all earlier lookups found) produces "Missing
      // required view with ID: requestLocationTopGuideline".
      missingId = "requestLocationBottomGuideline";
      Guideline bottomGuideline =
          (Guideline) rootView.findViewById(R.id.request_location_bottom_guideline);
      if (bottomGuideline == null) {
        break missingId;
      }

      missingId = "requestLocationEndGuideline";
      Guideline endGuideline =
          (Guideline) rootView.findViewById(R.id.request_location_end_guideline);
      if (endGuideline == null) {
        break missingId;
      }

      missingId = "requestLocationStartGuideline";
      Guideline startGuideline =
          (Guideline) rootView.findViewById(R.id.request_location_start_guideline);
      if (startGuideline == null) {
        break missingId;
      }

      missingId = "requestLocationTopGuideline";
      Guideline topGuideline =
          (Guideline) rootView.findViewById(R.id.request_location_top_guideline);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new NameDeviceBinding((ConstraintLayout) rootView, continueButton, gapBottom, gapTop,
          nameEditText, subtitleText, titleText, bottomGuideline, endGuideline, startGuideline,
          topGuideline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
