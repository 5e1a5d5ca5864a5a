/*
 * Binds the shake-to-pair fragment layout, whose root is a RelativeLayout, exposing two light
 * images, three text lines, a device image and an arrow image. inflate builds the layout and
 * passes its root to bind. bind finds the seven ids in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class FragmentShakeToPairBinding {
  /**
   * Typed as RelativeLayout, so getRootView returns that type and bind's cast requires it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pairingLights1;

  @NonNull
  public final ImageView pairingLights2;

  @NonNull
  public final TextView pairingLine1;

  @NonNull
  public final TextView pairingLine2;

  @NonNull
  public final UnderlineTextView pairingLine3;

  @NonNull
  public final ImageView pairingPeripheralImage;

  @NonNull
  public final ImageView pairingTurnOnArrow;

  private FragmentShakeToPairBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pairingLights1, @NonNull ImageView pairingLights2,
      @NonNull TextView pairingLine1, @NonNull TextView pairingLine2,
      @NonNull UnderlineTextView pairingLine3, @NonNull ImageView pairingPeripheralImage,
      @NonNull ImageView pairingTurnOnArrow) {
    this.rootView = rootView;
    this.pairingLights1 = pairingLights1;
    this.pairingLights2 = pairingLights2;
    this.pairingLine1 = pairingLine1;
    this.pairingLine2 = pairingLine2;
    this.pairingLine3 = pairingLine3;
    this.pairingPeripheralImage = pairingPeripheralImage;
    this.pairingTurnOnArrow = pairingTurnOnArrow;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentShakeToPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflating unattached keeps the layout root, not parent, as the view
    // bound below. A true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_shake_to_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShakeToPairBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    // A break leaves missingId set to the first absent view's name. Falling through every check
    // reaches the return, so the throw runs only after a break.
    missingId: {
      ImageView pairingLights1 = (ImageView) rootView.findViewById(R.id.pairing_lights_1);
      if (pairingLights1 == null) {
        missingId = "pairingLights1";
        break missingId;
      }

      ImageView pairingLights2 = (ImageView) rootView.findViewById(R.id.pairing_lights_2);
      if (pairingLights2 == null) {
        missingId = "pairingLights2";
        break missingId;
      }

      TextView pairingLine1 = (TextView) rootView.findViewById(R.id.pairing_line_1);
      if (pairingLine1 == null) {
        missingId = "pairingLine1";
        break missingId;
      }

      TextView pairingLine2 = (TextView) rootView.findViewById(R.id.pairing_line_2);
      if (pairingLine2 == null) {
        missingId = "pairingLine2";
        break missingId;
      }

      // The third line must be an UnderlineTextView, while the first two only need to be
      // TextViews. A plain TextView with this id throws ClassCastException.
      UnderlineTextView pairingLine3 = (UnderlineTextView) rootView.findViewById(R.id.pairing_line_3);
      if (pairingLine3 == null) {
        missingId = "pairingLine3";
        break missingId;
      }

      ImageView pairingPeripheralImage = (ImageView) rootView.findViewById(R.id.pairing_peripheral_image);
      if (pairingPeripheralImage == null) {
        missingId = "pairingPeripheralImage";
        break missingId;
      }

      ImageView pairingTurnOnArrow = (ImageView) rootView.findViewById(R.id.pairing_turn_on_arrow);
      if (pairingTurnOnArrow == null) {
        missingId = "pairingTurnOnArrow";
        break missingId;
      }

      // The root must be a RelativeLayout; for example, a ConstraintLayout root would throw
      // ClassCastException here.
      return new FragmentShakeToPairBinding((RelativeLayout) rootView, pairingLights1, pairingLights2,
          pairingLine1, pairingLine2, pairingLine3, pairingPeripheralImage, pairingTurnOnArrow);
    }
    // For example, a missing arrow gives "Missing required view with ID: pairingTurnOnArrow".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
