/*
 * Adds the view_drawer_locked layout's views directly under a caller's parent, then binds the
 * device image and status text found there. Only the device image is kept as a field, and the
 * class has no getRoot.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class ViewDrawerLockedBinding {
  @NonNull
  public final ImageView deviceImage;

  private ViewDrawerLockedBinding(@NonNull View rootView, @NonNull ImageView deviceImage,
      @NonNull TextView lockedDrawerStatusTv) {
    this.deviceImage = deviceImage;
  }

  @NonNull
  public static ViewDrawerLockedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. This check turns a null parent into a
    // NullPointerException with message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views under parent.
    // That is why bind then searches parent itself.
    inflater.inflate(R.layout.view_drawer_locked, parent);
    return bind(parent);
  }

  /**
   * Both IDs must be present under rootView. The first missing one is reported.
   */
  @NonNull
  public static ViewDrawerLockedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    missingId: {
      missingId = "lockedDrawerDeviceImageIv";
      ImageView deviceImage = rootView.findViewById(R.id.locked_drawer_device_image_iv);
      if (deviceImage == null) {
        break missingId;
      }

      missingId = "lockedDrawerStatusTv";
      TextView lockedDrawerStatusTv = rootView.findViewById(R.id.locked_drawer_status_tv);
      if (lockedDrawerStatusTv == null) {
        break missingId;
      }

      return new ViewDrawerLockedBinding((View) rootView, deviceImage, lockedDrawerStatusTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
