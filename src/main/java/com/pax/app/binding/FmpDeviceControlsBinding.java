/*
 * Binds the five control views of a layout merged into a given parent: three check boxes and two
 * text views. inflate adds the layout's children directly to the parent and passes the parent to
 * bind. bind finds each view by ID in a fixed order. It either returns the binding with all five
 * fields assigned or throws a NullPointerException naming the first ID it could not find.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class FmpDeviceControlsBinding {
  @NonNull
  public final CheckBox buzzCb;

  @NonNull
  public final TextView foundItTv;

  @NonNull
  public final TextView giveUpTv;

  @NonNull
  public final CheckBox ledCb;

  @NonNull
  public final CheckBox lockCb;

  private FmpDeviceControlsBinding(@NonNull View rootView, @NonNull CheckBox buzzCb,
      @NonNull TextView foundItTv, @NonNull TextView giveUpTv, @NonNull CheckBox ledCb,
      @NonNull CheckBox lockCb) {
    this.buzzCb = buzzCb;
    this.foundItTv = foundItTv;
    this.giveUpTv = giveUpTv;
    this.ledCb = ledCb;
    this.lockCb = lockCb;
  }

  @NonNull
  public static FmpDeviceControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", because the merged children
    // have nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the content to parent, so bind receives the
    // parent, under which the controls now live.
    inflater.inflate(R.layout.view_fmp_device_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static FmpDeviceControlsBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId always names the lookup in progress, so a break leaves the absent view's name for
    // the message below. The order here decides which view is reported when several are missing.
    missingId: {
      missingId = "fmpControlsBuzzBtn";
      CheckBox buzzCb = rootView.findViewById(R.id.fmp_controls_buzz_btn);
      if (buzzCb == null) {
        break missingId;
      }

      missingId = "fmpControlsFoundItBtn";
      TextView foundItTv = rootView.findViewById(R.id.fmp_controls_found_it_btn);
      if (foundItTv == null) {
        break missingId;
      }

      missingId = "fmpControlsGiveUpBtn";
      TextView giveUpTv = rootView.findViewById(R.id.fmp_controls_give_up_btn);
      if (giveUpTv == null) {
        break missingId;
      }

      missingId = "fmpControlsLedBtn";
      CheckBox ledCb = rootView.findViewById(R.id.fmp_controls_led_btn);
      if (ledCb == null) {
        break missingId;
      }

      missingId = "fmpControlsLockBtn";
      CheckBox lockCb = rootView.findViewById(R.id.fmp_controls_lock_btn);
      if (lockCb == null) {
        break missingId;
      }

      return new FmpDeviceControlsBinding(rootView, buzzCb, foundItTv, giveUpTv, ledCb, lockCb);
    }
    // For example, a layout without the lock box ends the message with "fmpControlsLockBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
