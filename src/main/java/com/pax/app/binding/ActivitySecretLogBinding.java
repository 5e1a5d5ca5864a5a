/*
 * Wraps the activity_secret_log layout and gives callers typed references to its views. Both
 * inflate methods build the view tree and pass its root to bind. bind looks up sixteen views by ID
 * and stops at the first one that is absent, throwing a NullPointerException that names it. Only
 * when every lookup succeeds does bind call the constructor. Six of the views are kept as public
 * final fields and the root ConstraintLayout is returned by getRoot; the guidelines, barriers,
 * spacer and text views are checked for presence and then dropped.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;
import com.pax.app.widgets.PaxSpinner;

/**
 * Every reference is final and set once at construction, and nothing here searches the view tree
 * again. If the layout is inflated a second time, a new binding is needed to reach the new views.
 */
public final class ActivitySecretLogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final PaxSpinner deviceSpinner;

  @NonNull
  public final ImageView exportButton;

  @NonNull
  public final RecyclerView logRecycler;

  @NonNull
  public final ImageView topButton;

  /**
   * Receives every view that bind found but stores only the root and six controls. The guideline,
   * barrier, spacer and TextView parameters are not kept, so callers cannot reach them through
   * this object even though bind requires them to exist.
   */
  private ActivitySecretLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Barrier secretLogBarrierBottom, @NonNull Barrier secretLogBarrierTop,
      @NonNull ImageView secretLogBottomBtn, @NonNull ImageView secretLogDeleteBtn,
      @NonNull PaxSpinner secretLogDeviceSpinner, @NonNull ImageView secretLogExportBtn,
      @NonNull TextView secretLogIndexTv, @NonNull RecyclerView secretLogRv,
      @NonNull View secretLogSpacer, @NonNull TextView secretLogTimeTv,
      @NonNull ImageView secretLogTopBtn, @NonNull TextView secretLogTypeTv,
      @NonNull TextView secretLogValueTv) {
    this.rootView = rootView;
    // Field names differ from the layout names: secretLogBottomBtn fills bottomButton, secretLogRv
    // fills logRecycler, and so on. Renaming a layout ID therefore means changing bind's lookup
    // and name string, while the public field names can stay as they are.
    this.bottomButton = secretLogBottomBtn;
    this.deleteButton = secretLogDeleteBtn;
    this.deviceSpinner = secretLogDeviceSpinner;
    this.exportButton = secretLogExportBtn;
    this.logRecycler = secretLogRv;
    this.topButton = secretLogTopBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecretLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecretLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while still returning the inflated root. With true it would return parent instead,
    // and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_secret_log, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecretLogBinding bind(@NonNull View rootView) {
    // Holds the name of the lookup in progress. When a lookup returns null, the break leaves the
    // labeled block with this still set, so the exception names exactly that view.
    String missingId;
    missingId: {
      missingId = "guideline1";
      // Lookups run in alphabetical order of their names, and the first missing one ends the
      // search. If both guideline_2 and secret_log_rv are absent, the message names guideline2.
      // findViewById checks rootView itself and its descendants.
      Guideline guideline1 = (Guideline) rootView.findViewById(R.id.guideline_1);
      if (guideline1 == null) {
        break missingId;
      }

      missingId = "guideline2";
      Guideline guideline2 = (Guideline) rootView.findViewById(R.id.guideline_2);
      if (guideline2 == null) {
        break missingId;
      }

      missingId = "guideline3";
      Guideline guideline3 = (Guideline) rootView.findViewById(R.id.guideline_3);
      if (guideline3 == null) {
        break missingId;
      }

      missingId = "secretLogBarrierBottom";
      Barrier secretLogBarrierBottom =
          (Barrier) rootView.findViewById(R.id.secret_log_barrier_bottom);
      if (secretLogBarrierBottom == null) {
        break missingId;
      }

      missingId = "secretLogBarrierTop";
      Barrier secretLogBarrierTop = (Barrier) rootView.findViewById(R.id.secret_log_barrier_top);
      if (secretLogBarrierTop == null) {
        break missingId;
      }

      missingId = "secretLogBottomBtn";
      ImageView secretLogBottomBtn = (ImageView) rootView.findViewById(R.id.secret_log_bottom_btn);
      if (secretLogBottomBtn == null) {
        break missingId;
      }

      missingId = "secretLogDeleteBtn";
      ImageView secretLogDeleteBtn = (ImageView) rootView.findViewById(R.id.secret_log_delete_btn);
      if (secretLogDeleteBtn == null) {
        break missingId;
      }

      missingId = "secretLogDeviceSpinner";
      PaxSpinner secretLogDeviceSpinner =
          (PaxSpinner) rootView.findViewById(R.id.secret_log_device_spinner);
      if (secretLogDeviceSpinner == null) {
        break missingId;
      }

      missingId = "secretLogExportBtn";
      ImageView secretLogExportBtn = (ImageView) rootView.findViewById(R.id.secret_log_export_btn);
      if (secretLogExportBtn == null) {
        break missingId;
      }

      missingId = "secretLogIndexTv";
      TextView secretLogIndexTv = (TextView) rootView.findViewById(R.id.secret_log_index_tv);
      if (secretLogIndexTv == null) {
        break missingId;
      }

      missingId = "secretLogRv";
      RecyclerView secretLogRv = (RecyclerView) rootView.findViewById(R.id.secret_log_rv);
      if (secretLogRv == null) {
        break missingId;
      }

      missingId = "secretLogSpacer";
      View secretLogSpacer = rootView.findViewById(R.id.secret_log_spacer);
      if (secretLogSpacer == null) {
        break missingId;
      }

      missingId = "secretLogTimeTv";
      TextView secretLogTimeTv = (TextView) rootView.findViewById(R.id.secret_log_time_tv);
      if (secretLogTimeTv == null) {
        break missingId;
      }

      missingId = "secretLogTopBtn";
      ImageView secretLogTopBtn = (ImageView) rootView.findViewById(R.id.secret_log_top_btn);
      if (secretLogTopBtn == null) {
        break missingId;
      }

      missingId = "secretLogTypeTv";
      TextView secretLogTypeTv = (TextView) rootView.findViewById(R.id.secret_log_type_tv);
      if (secretLogTypeTv == null) {
        break missingId;
      }

      missingId = "secretLogValueTv";
      TextView secretLogValueTv = (TextView) rootView.findViewById(R.id.secret_log_value_tv);
      if (secretLogValueTv == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast requires the layout's root to be
      // a ConstraintLayout; any other root type throws ClassCastException here rather than the
      // missing-ID error.
      return new ActivitySecretLogBinding((ConstraintLayout) rootView, guideline1, guideline2,
          guideline3, secretLogBarrierBottom, secretLogBarrierTop, secretLogBottomBtn,
          secretLogDeleteBtn, secretLogDeviceSpinner, secretLogExportBtn, secretLogIndexTv,
          secretLogRv, secretLogSpacer, secretLogTimeTv, secretLogTopBtn, secretLogTypeTv,
          secretLogValueTv);
    }
    // Reachable only through a break. For example, a layout without secret_log_device_spinner
    // yields "Missing required view with ID: secretLogDeviceSpinner". The reported name is the
    // camelCase string, not the resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
