/*
 * Binds the device settings screen, requiring a header and a settings view inside a
 * ConstraintLayout root. inflate creates the layout without attaching it, optionally adds it to
 * parent, and calls bind. bind looks up the header first, then the settings view, and throws a
 * NullPointerException naming whichever is absent first. Only the settings view and the root are
 * kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;
import com.pax.app.widgets.drawer.DrawerSettingsView;

public final class ConnectedDeviceSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawerSettingsView deviceSettingsView;

  private ConnectedDeviceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaxHeader2 deviceSettingsHeader, @NonNull DrawerSettingsView deviceSettingsView) {
    this.rootView = rootView;
    this.deviceSettingsView = deviceSettingsView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params. Attaching happens solely through addView
    // when attachToParent is true, and that also requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_connected_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedDeviceSettingsBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "deviceSettingsHeader";
      PaxHeader2 deviceSettingsHeader = rootView.findViewById(R.id.device_settings_header);
      if (deviceSettingsHeader == null) {
        break missingId;
      }

      missingId = "deviceSettingsView";
      DrawerSettingsView deviceSettingsView = rootView.findViewById(R.id.device_settings_view);
      if (deviceSettingsView == null) {
        break missingId;
      }

      return new ConnectedDeviceSettingsBinding((ConstraintLayout) rootView, deviceSettingsHeader,
          deviceSettingsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
