/*
 * Wraps the views of the activity_data_privacy layout so callers get typed references instead of
 * repeated lookups. Either inflate method builds the view tree and hands it to bind. bind checks
 * for seven child views in a fixed order and only then calls the private constructor. A missing
 * view ends in a NullPointerException that names it. The root must be a ScrollView, and afterwards
 * only the root, body3 and confirmButton are exposed.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class DataPrivacyBinding {
  /**
   * Filled with the view handed to bind, cast to ScrollView, so getRoot returns that exact object
   * for the host to display.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView body3;

  @NonNull
  public final TextView confirmButton;

  /**
   * Receives every view bind found but assigns only the root, the third body text and the confirm
   * view; the guidelines, header and other bodies are accepted and not stored.
   */
  private DataPrivacyBinding(@NonNull ScrollView rootView, @NonNull TextView dataPrivacyBody1Tv,
      @NonNull TextView dataPrivacyBody2Tv, @NonNull TextView body3,
      @NonNull TextView dataPrivacyConfirmBtn, @NonNull Guideline dataPrivacyGuidelineEnd,
      @NonNull Guideline dataPrivacyGuidelineStart, @NonNull TextView dataPrivacyHeaderTv) {
    this.rootView = rootView;
    this.body3 = body3;
    this.confirmButton = dataPrivacyConfirmBtn;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root rather than the parent,
    // which is what bind needs. If attachToParent is true while parent is null, the addView call
    // below throws before bind runs.
    View root = inflater.inflate(R.layout.activity_data_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup runs only after the previous one succeeded, so the first absent view in this
    // order decides the message. With both the second body and the header absent, it reads
    // "Missing required view with ID: dataPrivacyBody2Tv".
    TextView dataPrivacyBody1Tv = rootView.findViewById(R.id.data_privacy_body_1_tv);
    String missingId;
    if (dataPrivacyBody1Tv != null) {
      TextView dataPrivacyBody2Tv = rootView.findViewById(R.id.data_privacy_body_2_tv);
      if (dataPrivacyBody2Tv != null) {
        TextView dataPrivacyBody3Tv = rootView.findViewById(R.id.data_privacy_body_3_tv);
        if (dataPrivacyBody3Tv != null) {
          TextView dataPrivacyConfirmBtn = rootView.findViewById(R.id.data_privacy_confirm_btn);
          if (dataPrivacyConfirmBtn != null) {
            Guideline dataPrivacyGuidelineEnd = rootView.findViewById(R.id.data_privacy_guideline_end);
            if (dataPrivacyGuidelineEnd != null) {
              Guideline dataPrivacyGuidelineStart = rootView.findViewById(R.id.data_privacy_guideline_start);
              if (dataPrivacyGuidelineStart != null) {
                TextView dataPrivacyHeaderTv = rootView.findViewById(R.id.data_privacy_header_tv);
                if (dataPrivacyHeaderTv != null) {
                  // The cast throws ClassCastException when the given root is not a ScrollView,
                  // even if every child view was found.
                  return new DataPrivacyBinding((ScrollView) rootView, dataPrivacyBody1Tv, dataPrivacyBody2Tv, dataPrivacyBody3Tv, dataPrivacyConfirmBtn, dataPrivacyGuidelineEnd, dataPrivacyGuidelineStart, dataPrivacyHeaderTv);
                } else {
                  missingId = "dataPrivacyHeaderTv";
                }
              } else {
                missingId = "dataPrivacyGuidelineStart";
              }
            } else {
              missingId = "dataPrivacyGuidelineEnd";
            }
          } else {
            missingId = "dataPrivacyConfirmBtn";
          }
        } else {
          missingId = "dataPrivacyBody3Tv";
        }
      } else {
        missingId = "dataPrivacyBody2Tv";
      }
    } else {
      missingId = "dataPrivacyBody1Tv";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
