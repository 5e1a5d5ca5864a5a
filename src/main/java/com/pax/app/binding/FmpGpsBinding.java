/*
 * Inflates the GPS panel layout straight into a caller-supplied parent and collects nine of its
 * child views into final public fields, so callers reach them without repeated lookups. inflate
 * adds the layout's content to the parent and then hands that same parent to bind. bind looks each
 * view up by id in a fixed order and calls the private constructor only after all nine are found.
 * The binding keeps no root view of its own; the parent passed to inflate, or the view passed to
 * bind, plays that role.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

@SuppressWarnings("ALL")
public final class FmpGpsBinding {
  @NonNull
  public final TextView addressTv;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View box;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final TextView enableTv;

  @NonNull
  public final TextView lastSavedLocTv;

  @NonNull
  public final ImageView mapIv;

  @NonNull
  public final TextView mapsBtn;

  @NonNull
  public final TextView timeAndPlatformTv;

  @NonNull
  public final View fmpGpsDivider;

  /**
   * rootView is required by bind but not kept.
   */
  private FmpGpsBinding(@NonNull View rootView, @NonNull TextView addressTv, @NonNull View box,
      @NonNull View fmpGpsDivider, @NonNull Switch enableSwitch, @NonNull TextView enableTv,
      @NonNull TextView lastSavedLocTv, @NonNull ImageView mapIv, @NonNull TextView mapsBtn,
      @NonNull TextView timeAndPlatformTv) {
    this.addressTv = addressTv;
    this.box = box;
    this.enableSwitch = enableSwitch;
    this.enableTv = enableTv;
    this.lastSavedLocTv = lastSavedLocTv;
    this.mapIv = mapIv;
    this.mapsBtn = mapsBtn;
    this.timeAndPlatformTv = timeAndPlatformTv;
    this.fmpGpsDivider = fmpGpsDivider;
  }

  /**
   * parent is mandatory because the layout is attached to it at once and then searched, so parent
   * doubles as the binding's root.
   */
  @NonNull
  public static FmpGpsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. bind therefore searches
    // parent's whole subtree, including any views parent already held.
    inflater.inflate(R.layout.view_fmp_gps, parent);
    return bind(parent);
  }

  @NonNull
  public static FmpGpsBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    // A break out of this labeled block skips the constructor and falls through to the throw
    // below, carrying the name of the first view that was not found.
    missingId: {
      missingId = "fmpGpsAddressTv";
      TextView addressTv = rootView.findViewById(R.id.fmp_gps_address_tv);
      if (addressTv == null) {
        break missingId;
      }

      missingId = "fmpGpsBox";
      View box = rootView.findViewById(R.id.fmp_gps_box);
      if (box == null) {
        break missingId;
      }

      missingId = "fmpGpsDivider";
      View fmpGpsDivider = rootView.findViewById(R.id.fmp_gps_divider);
      if (fmpGpsDivider == null) {
        break missingId;
      }

      missingId = "fmpGpsEnableSwitch";
      Switch enableSwitch = rootView.findViewById(R.id.fmp_gps_enable_switch);
      if (enableSwitch == null) {
        break missingId;
      }

      missingId = "fmpGpsEnableTv";
      TextView enableTv = rootView.findViewById(R.id.fmp_gps_enable_tv);
      if (enableTv == null) {
        break missingId;
      }

      missingId = "fmpGpsLastSavedLocTv";
      TextView lastSavedLocTv = rootView.findViewById(R.id.fmp_gps_last_saved_loc_tv);
      if (lastSavedLocTv == null) {
        break missingId;
      }

      missingId = "fmpGpsMapIv";
      ImageView mapIv = rootView.findViewById(R.id.fmp_gps_map_iv);
      if (mapIv == null) {
        break missingId;
      }

      missingId = "fmpGpsMapsBtn";
      TextView mapsBtn = rootView.findViewById(R.id.fmp_gps_maps_btn);
      if (mapsBtn == null) {
        break missingId;
      }

      missingId = "fmpGpsTimeAndPlatformTv";
      TextView timeAndPlatformTv = rootView.findViewById(R.id.fmp_gps_time_and_platform_tv);
      if (timeAndPlatformTv == null) {
        break missingId;
      }

      return new FmpGpsBinding(rootView, addressTv, box, fmpGpsDivider, enableSwitch, enableTv,
          lastSavedLocTv, mapIv, mapsBtn, timeAndPlatformTv);
    }
    // Example: if R.id.fmp_gps_box is absent, missingId is "fmpGpsBox" at the break and the
    // message reads "Missing required view with ID: fmpGpsBox"; the ids after it are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
