/*
 * Binds the views of a layout that is merged into a caller-supplied parent. It looks up ten views
 * by ID and exposes five of them as typed fields. inflate adds the layout's children to the parent
 * and then hands that parent to bind, so every lookup searches beneath the parent. bind checks
 * each ID in a fixed order and builds the binding only when all ten are found. Otherwise it throws
 * a NullPointerException naming the first absent view.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class FmpConnectionFailedBinding {
  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final ImageView deviceIv;

  @NonNull
  public final UnderlineTextView directionsTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView subMsgTv;

  /**
   * Only bind calls this, so every argument has already passed its null check.
   */
  private FmpConnectionFailedBinding(@NonNull View rootView,
      @NonNull ImageView fmpConnectionFailedCenterWhiteoutIv, @NonNull TextView continueBtn,
      @NonNull ImageView deviceIv, @NonNull UnderlineTextView directionsTv,
      @NonNull ImageView fmpConnectionFailedGradientIv, @NonNull View fmpConnectionFailedLeftGapV,
      @NonNull TextView msgTv, @NonNull View fmpConnectionFailedRightGapV,
      @NonNull TextView subMsgTv) {
    this.continueBtn = continueBtn;
    this.deviceIv = deviceIv;
    this.directionsTv = directionsTv;
    this.msgTv = msgTv;
    this.subMsgTv = subMsgTv;
  }

  @NonNull
  public static FmpConnectionFailedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the inflater is reached, since
    // the layout's children need a container to join.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the content to parent because parent is non-null. The parent
    // itself, not a new root, is therefore the view that bind searches.
    inflater.inflate(R.layout.view_fmp_connection_failed, parent);
    return bind(parent);
  }

  @NonNull
  public static FmpConnectionFailedBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw below. missingId is
    // reassigned before each lookup, so after a break it holds the name of the view that was not
    // found.
    missingId: {
      missingId = "fmpConnectionFailedCenterWhiteoutIv";
      // findViewById searches rootView and its descendants; a null result means the layout lacks
      // this ID.
      ImageView fmpConnectionFailedCenterWhiteoutIv =
          rootView.findViewById(R.id.fmp_connection_failed_center_whiteout_iv);
      if (fmpConnectionFailedCenterWhiteoutIv == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedContinueBtn";
      TextView continueBtn = rootView.findViewById(R.id.fmp_connection_failed_continue_btn);
      if (continueBtn == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedDeviceIv";
      ImageView deviceIv = rootView.findViewById(R.id.fmp_connection_failed_device_iv);
      if (deviceIv == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedDirectionsTv";
      UnderlineTextView directionsTv =
          rootView.findViewById(R.id.fmp_connection_failed_directions_tv);
      if (directionsTv == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedGradientIv";
      ImageView fmpConnectionFailedGradientIv =
          rootView.findViewById(R.id.fmp_connection_failed_gradient_iv);
      if (fmpConnectionFailedGradientIv == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedLeftGapV";
      View fmpConnectionFailedLeftGapV =
          rootView.findViewById(R.id.fmp_connection_failed_left_gap_v);
      if (fmpConnectionFailedLeftGapV == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedMsgTv";
      TextView msgTv = rootView.findViewById(R.id.fmp_connection_failed_msg_tv);
      if (msgTv == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedRightGapV";
      View fmpConnectionFailedRightGapV =
          rootView.findViewById(R.id.fmp_connection_failed_right_gap_v);
      if (fmpConnectionFailedRightGapV == null) {
        break missingId;
      }

      missingId = "fmpConnectionFailedSubMsgTv";
      TextView subMsgTv = rootView.findViewById(R.id.fmp_connection_failed_sub_msg_tv);
      if (subMsgTv == null) {
        break missingId;
      }

      return new FmpConnectionFailedBinding(rootView, fmpConnectionFailedCenterWhiteoutIv,
          continueBtn, deviceIv, directionsTv, fmpConnectionFailedGradientIv,
          fmpConnectionFailedLeftGapV, msgTv, fmpConnectionFailedRightGapV, subMsgTv);
    }
    // Reached only by a break. For example, if msgTv is absent the message ends with
    // "fmpConnectionFailedMsgTv". Views after the first missing one are never looked up, so only
    // one name is ever reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
