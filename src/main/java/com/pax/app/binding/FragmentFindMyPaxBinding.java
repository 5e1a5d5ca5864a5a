/*
 * Binds the find-my-device fragment layout, exposing the battery icon and text, the
 * connection-failed and device-controls views, a video view, the signal header and the
 * signal-strength view under a ConstraintLayout root. inflate builds the tree from the layout
 * resource and passes its root to bind. bind looks up seven ids in a fixed order and constructs
 * the binding only when all are found; otherwise it throws a NullPointerException naming the first
 * one that is missing.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.ui.view.fmp.FmpConnectionFailedView;
import com.pax.app.ui.view.fmp.FmpDeviceControlsView;
import com.pax.app.ui.view.fmp.SignalStrengthView;
import com.pax.app.widgets.PaxHeader2;

public final class FragmentFindMyPaxBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIv;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final FmpConnectionFailedView connectionFailedView;

  @NonNull
  public final FmpDeviceControlsView controlsView;

  @NonNull
  public final VideoView explosionVideo;

  @NonNull
  public final PaxHeader2 signalHeader;

  @NonNull
  public final SignalStrengthView signalStrengthView;

  private FragmentFindMyPaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIv, @NonNull TextView batteryTv,
      @NonNull FmpConnectionFailedView connectionFailedView,
      @NonNull FmpDeviceControlsView controlsView, @NonNull VideoView explosionVideo,
      @NonNull PaxHeader2 signalHeader, @NonNull SignalStrengthView signalStrengthView) {
    this.rootView = rootView;
    this.batteryIv = batteryIv;
    this.batteryTv = batteryTv;
    this.connectionFailedView = connectionFailedView;
    this.controlsView = controlsView;
    this.explosionVideo = explosionVideo;
    this.signalHeader = signalHeader;
    this.signalStrengthView = signalStrengthView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentFindMyPaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects. It is added
    // to parent only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find_my_pax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindMyPaxBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    missingId: {
      // The lookup order fixes which name is reported when several views are absent. For example,
      // a layout lacking both the battery text and the video reports findMyPaxBatteryTv.
      ImageView batteryIv = (ImageView) rootView.findViewById(R.id.find_my_pax_battery_iv);
      if (batteryIv == null) {
        missingId = "findMyPaxBatteryIv";
        break missingId;
      }

      TextView batteryTv = (TextView) rootView.findViewById(R.id.find_my_pax_battery_tv);
      if (batteryTv == null) {
        missingId = "findMyPaxBatteryTv";
        break missingId;
      }

      // The cast to the custom view type means an id that is present on a different view class
      // throws ClassCastException, not the missing-view error.
      FmpConnectionFailedView connectionFailedView = (FmpConnectionFailedView) rootView.findViewById(R.id.find_my_pax_connection_failed);
      if (connectionFailedView == null) {
        missingId = "findMyPaxConnectionFailed";
        break missingId;
      }

      FmpDeviceControlsView controlsView = (FmpDeviceControlsView) rootView.findViewById(R.id.find_my_pax_controls);
      if (controlsView == null) {
        missingId = "findMyPaxControls";
        break missingId;
      }

      // This must be a VideoView or a subclass of it, for the same reason.
      VideoView explosionVideo = (VideoView) rootView.findViewById(R.id.find_my_pax_explosion_video);
      if (explosionVideo == null) {
        missingId = "findMyPaxExplosionVideo";
        break missingId;
      }

      PaxHeader2 signalHeader = (PaxHeader2) rootView.findViewById(R.id.find_my_pax_signal_header);
      if (signalHeader == null) {
        missingId = "findMyPaxSignalHeader";
        break missingId;
      }

      SignalStrengthView signalStrengthView = (SignalStrengthView) rootView.findViewById(R.id.find_my_pax_signal_strength);
      if (signalStrengthView == null) {
        missingId = "findMyPaxSignalStrength";
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a ConstraintLayout.
      return new FragmentFindMyPaxBinding((ConstraintLayout) rootView, batteryIv, batteryTv,
          connectionFailedView, controlsView, explosionVideo, signalHeader, signalStrengthView);
    }
    // For example, a missing controls view gives "Missing required view with ID:
    // findMyPaxControls".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
