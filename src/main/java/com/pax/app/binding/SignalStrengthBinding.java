/*
 * Inflates the view_signal_strength layout straight into a caller's parent and collects seven of
 * its views into an immutable holder. inflate attaches the content to parent and then runs bind on
 * parent itself, so each lookup searches the whole parent subtree. bind may also be called
 * directly on any view that already holds that content. It checks ten IDs in a fixed order and
 * throws a NullPointerException naming the first missing one. No root reference is kept, so the
 * parent given to inflate is the container callers work with.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.pax.app.R;

/**
 * Fields drop the signalStrength prefix used by the IDs and by the error names, so a missing
 * movingOuterCircleIv is reported as signalStrengthMovingOuterCircleIv.
 */
public final class SignalStrengthBinding {
  /**
   * Typed AppCompatTextView, so the view at signal_strength_center_text_tv must be that class or a
   * subclass; otherwise bind fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final AppCompatTextView centerTextTv;

  @NonNull
  public final ImageView deviceIv;

  @NonNull
  public final ImageView movingOuterCircleIv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final ImageView staticInnerCircleIv;

  @NonNull
  public final TextView subMsgTv;

  @NonNull
  public final ImageView targetIv;

  /**
   * Receives the root and all ten looked-up views but stores only seven views. The whiteout image
   * and the two gap views are required by bind but not exposed, and the root is not stored.
   */
  private SignalStrengthBinding(@NonNull View rootView,
      @NonNull AppCompatTextView signalStrengthCenterTextTv,
      @NonNull ImageView signalStrengthCenterWhiteoutIv, @NonNull ImageView signalStrengthDeviceIv,
      @NonNull View signalStrengthLeftGapV, @NonNull ImageView signalStrengthMovingOuterCircleIv,
      @NonNull TextView signalStrengthMsgTv, @NonNull View signalStrengthRightGapV,
      @NonNull ImageView signalStrengthStaticInnerCircleIv,
      @NonNull TextView signalStrengthSubMsgTv, @NonNull ImageView signalStrengthTargetIv) {
    this.centerTextTv = signalStrengthCenterTextTv;
    this.deviceIv = signalStrengthDeviceIv;
    this.movingOuterCircleIv = signalStrengthMovingOuterCircleIv;
    this.msgTv = signalStrengthMsgTv;
    this.staticInnerCircleIv = signalStrengthStaticInnerCircleIv;
    this.subMsgTv = signalStrengthSubMsgTv;
    this.targetIv = signalStrengthTargetIv;
  }

  @NonNull
  public static SignalStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a NullPointerException with message "parent" before the inflater is
    // touched, even though the annotation already marks parent as non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate call attaches, so after it returns the views sit inside
    // parent and can be found from it.
    inflater.inflate(R.layout.view_signal_strength, parent);
    // Because the search covers all of parent, another descendant of parent with one of these IDs,
    // such as an earlier inflation of the same layout, may be found instead.
    return bind(parent);
  }

  @NonNull
  public static SignalStrengthBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "signalStrengthCenterTextTv";
      AppCompatTextView signalStrengthCenterTextTv = rootView.findViewById(R.id.signal_strength_center_text_tv);
      if (signalStrengthCenterTextTv == null) {
        break missingId;
      }

      missingId = "signalStrengthCenterWhiteoutIv";
      ImageView signalStrengthCenterWhiteoutIv = rootView.findViewById(R.id.signal_strength_center_whiteout_iv);
      if (signalStrengthCenterWhiteoutIv == null) {
        break missingId;
      }

      missingId = "signalStrengthDeviceIv";
      ImageView signalStrengthDeviceIv = rootView.findViewById(R.id.signal_strength_device_iv);
      if (signalStrengthDeviceIv == null) {
        break missingId;
      }

      missingId = "signalStrengthLeftGapV";
      View signalStrengthLeftGapV = rootView.findViewById(R.id.signal_strength_left_gap_v);
      if (signalStrengthLeftGapV == null) {
        break missingId;
      }

      missingId = "signalStrengthMovingOuterCircleIv";
      ImageView signalStrengthMovingOuterCircleIv = rootView.findViewById(R.id.signal_strength_moving_outer_circle_iv);
      if (signalStrengthMovingOuterCircleIv == null) {
        break missingId;
      }

      missingId = "signalStrengthMsgTv";
      TextView signalStrengthMsgTv = rootView.findViewById(R.id.signal_strength_msg_tv);
      if (signalStrengthMsgTv == null) {
        break missingId;
      }

      missingId = "signalStrengthRightGapV";
      View signalStrengthRightGapV = rootView.findViewById(R.id.signal_strength_right_gap_v);
      if (signalStrengthRightGapV == null) {
        break missingId;
      }

      missingId = "signalStrengthStaticInnerCircleIv";
      ImageView signalStrengthStaticInnerCircleIv = rootView.findViewById(R.id.signal_strength_static_inner_circle_iv);
      if (signalStrengthStaticInnerCircleIv == null) {
        break missingId;
      }

      missingId = "signalStrengthSubMsgTv";
      TextView signalStrengthSubMsgTv = rootView.findViewById(R.id.signal_strength_sub_msg_tv);
      if (signalStrengthSubMsgTv == null) {
        break missingId;
      }

      missingId = "signalStrengthTargetIv";
      ImageView signalStrengthTargetIv = rootView.findViewById(R.id.signal_strength_target_iv);
      if (signalStrengthTargetIv == null) {
        break missingId;
      }

      return new SignalStrengthBinding(rootView, signalStrengthCenterTextTv,
          signalStrengthCenterWhiteoutIv, signalStrengthDeviceIv, signalStrengthLeftGapV,
          signalStrengthMovingOuterCircleIv, signalStrengthMsgTv, signalStrengthRightGapV,
          signalStrengthStaticInnerCircleIv, signalStrengthSubMsgTv, signalStrengthTargetIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
