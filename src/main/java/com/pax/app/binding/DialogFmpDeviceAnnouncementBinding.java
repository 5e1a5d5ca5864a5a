/*
 * Gives typed access to the nine child views of the device-announcement dialog layout and to its
 * ConstraintLayout root. inflate builds the view tree from the layout resource and passes the new
 * root to bind. bind looks up every required child by id and constructs the binding only after all
 * of them are found. If a child is missing, bind throws a NullPointerException that names it, so a
 * caller gets either a complete binding or an exception. All fields are final and are set once by
 * the private constructor.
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
import com.pax.app.ui.view.fmp.SignalStrengthView;
import com.pax.app.widgets.UnderlineTextView;

public final class DialogFmpDeviceAnnouncementBinding {
  /**
   * Kept private and exposed through getRootView as the top of the inflated tree that callers
   * attach or display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final UnderlineTextView logInBtn;

  @NonNull
  public final ImageView mapIv;

  @NonNull
  public final ImageView mapPinCircleIv;

  @NonNull
  public final ImageView mapPinIv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final SignalStrengthView signalStrengthView;

  @NonNull
  public final TextView timeTv;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked for null there.
   */
  private DialogFmpDeviceAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView locationTv, @NonNull UnderlineTextView logInBtn, @NonNull ImageView mapIv,
      @NonNull ImageView mapPinCircleIv, @NonNull ImageView mapPinIv, @NonNull TextView msgTv,
      @NonNull TextView nextBtn, @NonNull SignalStrengthView signalStrengthView,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.locationTv = locationTv;
    this.logInBtn = logInBtn;
    this.mapIv = mapIv;
    this.mapPinCircleIv = mapPinCircleIv;
    this.mapPinIv = mapPinIv;
    this.msgTv = msgTv;
    this.nextBtn = nextBtn;
    this.signalStrengthView = signalStrengthView;
    this.timeTv = timeTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogFmpDeviceAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false lets the layout params come from parent without adding the view
    // yet. A true attach would make inflate return parent instead of the layout root, and bind
    // would then receive the wrong view.
    View root = inflater.inflate(R.layout.dialog_fmp_device_announcement, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFmpDeviceAnnouncementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    // Each lookup either falls through to the next or sets missingId and breaks out of the block,
    // so the throw after the block runs only after a break. The order decides which name is
    // reported: if both the location and the time views are absent, the message names
    // fmpDeviceAnnouncementLocationTv.
    missingId: {
      TextView locationTv = (TextView) rootView.findViewById(R.id.fmp_device_announcement_location_tv);
      if (locationTv == null) {
        // Reported names are camel-cased resource id names, not field names, so the locationTv
        // field is reported as fmpDeviceAnnouncementLocationTv.
        missingId = "fmpDeviceAnnouncementLocationTv";
        break missingId;
      }

      UnderlineTextView logInBtn = (UnderlineTextView) rootView.findViewById(R.id.fmp_device_announcement_log_in_btn);
      if (logInBtn == null) {
        missingId = "fmpDeviceAnnouncementLogInBtn";
        break missingId;
      }

      ImageView mapIv = (ImageView) rootView.findViewById(R.id.fmp_device_announcement_map_iv);
      if (mapIv == null) {
        missingId = "fmpDeviceAnnouncementMapIv";
        break missingId;
      }

      ImageView mapPinCircleIv = (ImageView) rootView.findViewById(R.id.fmp_device_announcement_map_pin_circle_iv);
      if (mapPinCircleIv == null) {
        missingId = "fmpDeviceAnnouncementMapPinCircleIv";
        break missingId;
      }

      ImageView mapPinIv = (ImageView) rootView.findViewById(R.id.fmp_device_announcement_map_pin_iv);
      if (mapPinIv == null) {
        missingId = "fmpDeviceAnnouncementMapPinIv";
        break missingId;
      }

      TextView msgTv = (TextView) rootView.findViewById(R.id.fmp_device_announcement_msg);
      if (msgTv == null) {
        missingId = "fmpDeviceAnnouncementMsg";
        break missingId;
      }

      TextView nextBtn = (TextView) rootView.findViewById(R.id.fmp_device_announcement_next_btn);
      if (nextBtn == null) {
        missingId = "fmpDeviceAnnouncementNextBtn";
        break missingId;
      }

      SignalStrengthView signalStrengthView = (SignalStrengthView) rootView.findViewById(R.id.fmp_device_announcement_signal);
      if (signalStrengthView == null) {
        missingId = "fmpDeviceAnnouncementSignal";
        break missingId;
      }

      TextView timeTv = (TextView) rootView.findViewById(R.id.fmp_device_announcement_time_tv);
      if (timeTv == null) {
        missingId = "fmpDeviceAnnouncementTimeTv";
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new DialogFmpDeviceAnnouncementBinding((ConstraintLayout) rootView, locationTv, logInBtn,
          mapIv, mapPinCircleIv, mapPinIv, msgTv, nextBtn, signalStrengthView, timeTv);
    }
    // For example, a layout without the message view yields "Missing required view with ID:
    // fmpDeviceAnnouncementMsg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
