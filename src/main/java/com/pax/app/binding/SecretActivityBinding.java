/*
 * Holds typed references to the text entries of a screen whose root is a FrameLayout. Two inflate
 * overloads build the tree: the one-argument form uses no parent, and the three-argument form
 * inflates unattached and adds the root to parent on request. Both end in bind, which finds twelve
 * TextViews in a fixed order. bind throws a NullPointerException naming the first absent ID, so
 * all twelve must exist in the layout.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pax.app.R;

public final class SecretActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView abTestTv;

  @NonNull
  public final TextView blurTv;

  @NonNull
  public final TextView darkModeTv;

  @NonNull
  public final TextView deepLinkTv;

  @NonNull
  public final TextView findMyDeviceTv;

  @NonNull
  public final TextView firmwareControl;

  @NonNull
  public final TextView nfcTv;

  @NonNull
  public final TextView deviceLogTv;

  @NonNull
  public final TextView redesignTv;

  @NonNull
  public final TextView starAnimationTv;

  @NonNull
  public final TextView userTv;

  /**
   * The parameters match the lookup order in bind. secretTitleTv is required by bind but is not
   * kept in a field.
   */
  private SecretActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView abTestTv,
      @NonNull TextView blurTv, @NonNull TextView darkModeTv, @NonNull TextView deepLinkTv,
      @NonNull TextView findMyDeviceTv, @NonNull TextView firmwareControl, @NonNull TextView nfcTv,
      @NonNull TextView deviceLogTv, @NonNull TextView redesignTv, @NonNull TextView starAnimationTv,
      @NonNull TextView secretTitleTv, @NonNull TextView userTv) {
    this.rootView = rootView;
    this.abTestTv = abTestTv;
    this.blurTv = blurTv;
    this.darkModeTv = darkModeTv;
    this.deepLinkTv = deepLinkTv;
    this.findMyDeviceTv = findMyDeviceTv;
    this.firmwareControl = firmwareControl;
    this.nfcTv = nfcTv;
    this.deviceLogTv = deviceLogTv;
    this.redesignTv = redesignTv;
    this.starAnimationTv = starAnimationTv;
    this.userTv = userTv;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecretActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no addView runs and the returned root has no parent, so the
    // caller decides where to put it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false applies parent's layout params without attaching. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Example: if only secret_nfc_tv is absent, the first six lookups succeed and name becomes
    // secretNfcTv. The break then skips the remaining five lookups and the return, and the message
    // reads Missing required view with ID: secretNfcTv.
    missingId: {
      name = "secretAbTestTv";
      TextView abTestTv = rootView.findViewById(R.id.secret_ab_test_tv);
      if (abTestTv == null) {
        break missingId;
      }

      name = "secretBlurTv";
      TextView blurTv = rootView.findViewById(R.id.secret_blur_tv);
      if (blurTv == null) {
        break missingId;
      }

      name = "secretDarkModeTv";
      TextView darkModeTv = rootView.findViewById(R.id.secret_dark_mode_tv);
      if (darkModeTv == null) {
        break missingId;
      }

      name = "secretDeepLinkTv";
      TextView deepLinkTv = rootView.findViewById(R.id.secret_deep_link_tv);
      if (deepLinkTv == null) {
        break missingId;
      }

      name = "secretFindMyNimbusTv";
      TextView findMyDeviceTv = rootView.findViewById(R.id.secret_find_my_pax_tv);
      if (findMyDeviceTv == null) {
        break missingId;
      }

      name = "secretFirmwareControl";
      TextView firmwareControl = rootView.findViewById(R.id.secret_firmware_control);
      if (firmwareControl == null) {
        break missingId;
      }

      name = "secretNfcTv";
      TextView nfcTv = rootView.findViewById(R.id.secret_nfc_tv);
      if (nfcTv == null) {
        break missingId;
      }

      name = "secretNimbusLogTv";
      TextView deviceLogTv = rootView.findViewById(R.id.secret_pax_log_tv);
      if (deviceLogTv == null) {
        break missingId;
      }

      name = "secretRedesignTv";
      TextView redesignTv = rootView.findViewById(R.id.secret_redesign_tv);
      if (redesignTv == null) {
        break missingId;
      }

      name = "secretStarAnimationTv";
      TextView starAnimationTv = rootView.findViewById(R.id.secret_star_animation_tv);
      if (starAnimationTv == null) {
        break missingId;
      }

      name = "secretTitleTv";
      TextView secretTitleTv = rootView.findViewById(R.id.secret_title_tv);
      if (secretTitleTv == null) {
        break missingId;
      }

      name = "secretUserTv";
      TextView userTv = rootView.findViewById(R.id.secret_user_tv);
      if (userTv == null) {
        break missingId;
      }

      // This runs only after all twelve views were found. A root that is not a FrameLayout makes
      // the cast throw ClassCastException.
      return new SecretActivityBinding((FrameLayout) rootView, abTestTv, blurTv, darkModeTv,
          deepLinkTv, findMyDeviceTv, firmwareControl, nfcTv, deviceLogTv, redesignTv, starAnimationTv,
          secretTitleTv, userTv);
    }
    // name is set before every break, so the message always names the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
