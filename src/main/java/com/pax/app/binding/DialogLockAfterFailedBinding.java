/*
 * Turns a dialog layout into an object that holds its ConstraintLayout root and typed references
 * to a device image and two text buttons. inflate builds the view tree from the layout resource,
 * adds it to parent only on request, and passes the root to bind. bind must find four child IDs,
 * including the message text, or it throws a NullPointerException.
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

public final class DialogLockAfterFailedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIv;

  @NonNull
  public final TextView dontLockBtn;

  @NonNull
  public final TextView lockBtn;

  private DialogLockAfterFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIv, @NonNull TextView dontLockBtn, @NonNull TextView lockBtn,
      @NonNull TextView lockAfterFailedMsg) {
    this.rootView = rootView;
    this.deviceIv = deviceIv;
    this.dontLockBtn = dontLockBtn;
    this.lockBtn = lockBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockAfterFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without attaching the view. The
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lock_after_failed_fmp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockAfterFailedBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Each step sets name before its lookup, and a null result jumps past the return to the throw.
    // Example: if deviceIv is found but dontLockBtn is not, the message ends in
    // lockAfterFailedDontLockBtn, and the last two lookups never run.
    missingId: {
      name = "lockAfterFailedDeviceIv";
      ImageView deviceIv = rootView.findViewById(R.id.lock_after_failed_device_iv);
      if (deviceIv == null) {
        break missingId;
      }

      name = "lockAfterFailedDontLockBtn";
      TextView dontLockBtn = rootView.findViewById(R.id.lock_after_failed_dont_lock_btn);
      if (dontLockBtn == null) {
        break missingId;
      }

      name = "lockAfterFailedLockBtn";
      TextView lockBtn = rootView.findViewById(R.id.lock_after_failed_lock_btn);
      if (lockBtn == null) {
        break missingId;
      }

      name = "lockAfterFailedMsg";
      TextView lockAfterFailedMsg = rootView.findViewById(R.id.lock_after_failed_msg);
      if (lockAfterFailedMsg == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new DialogLockAfterFailedBinding((ConstraintLayout) rootView, deviceIv, dontLockBtn,
          lockBtn, lockAfterFailedMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
