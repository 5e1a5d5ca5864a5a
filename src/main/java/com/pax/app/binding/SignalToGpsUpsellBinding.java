/*
 * Binds the dialog_fmp_signal_to_gps_upsell layout. Its ConstraintLayout root holds location, time
 * and message text, three map images, an outline view and a SwitchCompat. inflate creates the tree
 * and hands it to bind. bind looks up all eight children and only then builds the binding,
 * throwing a NullPointerException named after the first absent one. Callers get the root and the
 * switch; the other seven views are checked for but not kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class SignalToGpsUpsellBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; getRoot returns it for the dialog to
   * show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child that is exposed. It comes from signal_to_gps_upsell_switch and must be a
   * SwitchCompat, since the typed lookup casts to that class.
   */
  @NonNull
  public final SwitchCompat upsellSwitch;

  /**
   * Takes the eight child views in lookup order; only upsellSwitch is assigned besides the root.
   */
  private SignalToGpsUpsellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView signalToGpsUpsellLocationTv, @NonNull ImageView signalToGpsUpsellMapIv,
      @NonNull ImageView signalToGpsUpsellMapPinCircleIv,
      @NonNull ImageView signalToGpsUpsellMapPinIv, @NonNull TextView signalToGpsUpsellMsg,
      @NonNull View signalToGpsUpsellOutline, @NonNull SwitchCompat upsellSwitch,
      @NonNull TextView signalToGpsUpsellTimeTv) {
    this.rootView = rootView;
    this.upsellSwitch = upsellSwitch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignalToGpsUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Passing true would make inflate return the
    // parent instead of the new root, so bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.dialog_fmp_signal_to_gps_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignalToGpsUpsellBinding bind(@NonNull View rootView) {
    // Lookups follow alphabetical ID order. A layout missing both the map image and the switch
    // reports signalToGpsUpsellMapIv, because that view is checked earlier.
    TextView signalToGpsUpsellLocationTv = rootView.findViewById(R.id.signal_to_gps_upsell_location_tv);
    String missingId;
    if (signalToGpsUpsellLocationTv != null) {
      ImageView signalToGpsUpsellMapIv = rootView.findViewById(R.id.signal_to_gps_upsell_map_iv);
      if (signalToGpsUpsellMapIv != null) {
        ImageView signalToGpsUpsellMapPinCircleIv = rootView.findViewById(R.id.signal_to_gps_upsell_map_pin_circle_iv);
        if (signalToGpsUpsellMapPinCircleIv != null) {
          ImageView signalToGpsUpsellMapPinIv = rootView.findViewById(R.id.signal_to_gps_upsell_map_pin_iv);
          if (signalToGpsUpsellMapPinIv != null) {
            TextView signalToGpsUpsellMsg = rootView.findViewById(R.id.signal_to_gps_upsell_msg);
            if (signalToGpsUpsellMsg != null) {
              // This lookup is typed as plain View, so any widget with this ID passes; only its
              // presence is checked.
              View signalToGpsUpsellOutline = rootView.findViewById(R.id.signal_to_gps_upsell_outline);
              if (signalToGpsUpsellOutline != null) {
                SwitchCompat upsellSwitch = rootView.findViewById(R.id.signal_to_gps_upsell_switch);
                if (upsellSwitch != null) {
                  // This view is looked up last, so if the switch is also missing, the message
                  // names the switch instead of this view.
                  TextView signalToGpsUpsellTimeTv = rootView.findViewById(R.id.signal_to_gps_upsell_time_tv);
                  if (signalToGpsUpsellTimeTv != null) {
                    return new SignalToGpsUpsellBinding((ConstraintLayout) rootView, signalToGpsUpsellLocationTv, signalToGpsUpsellMapIv, signalToGpsUpsellMapPinCircleIv, signalToGpsUpsellMapPinIv, signalToGpsUpsellMsg, signalToGpsUpsellOutline, upsellSwitch, signalToGpsUpsellTimeTv);
                  } else {
                    missingId = "signalToGpsUpsellTimeTv";
                  }
                } else {
                  // The message uses signalToGpsUpsellSwitch even though the local variable and
                  // field are called upsellSwitch.
                  missingId = "signalToGpsUpsellSwitch";
                }
              } else {
                missingId = "signalToGpsUpsellOutline";
              }
            } else {
              missingId = "signalToGpsUpsellMsg";
            }
          } else {
            missingId = "signalToGpsUpsellMapPinIv";
          }
        } else {
          missingId = "signalToGpsUpsellMapPinCircleIv";
        }
      } else {
        missingId = "signalToGpsUpsellMapIv";
      }
    } else {
      missingId = "signalToGpsUpsellLocationTv";
    }
    // Only reached when one of the eight lookups returned null; missingId has then been set by
    // exactly one branch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
