/*
 * Binds a dialog layout with a message and two text buttons, for log-in and sign-up, under a
 * ConstraintLayout root. inflate creates the tree from the layout resource, adds it to parent only
 * if asked, and calls bind. bind requires all three IDs, the message included, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class MyPodsUpsellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logInBtnTv;

  @NonNull
  public final TextView signUpBtnTv;

  /**
   * The arguments are in the order bind looks them up. The message view is checked in bind but is
   * not stored in a field.
   */
  private MyPodsUpsellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView logInBtnTv,
      @NonNull TextView myPodsUpsellMsgTv, @NonNull TextView signUpBtnTv) {
    this.rootView = rootView;
    this.logInBtnTv = logInBtnTv;
    this.signUpBtnTv = signUpBtnTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPodsUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent can supply layout params. addView does the
    // attaching, so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_my_pods_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPodsUpsellBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Example: if my_pods_upsell_msg_tv is missing, name holds myPodsUpsellMsgTv when the break
    // runs. The sign-up lookup is then skipped and the message names the missing text view.
    missingId: {
      name = "myPodsUpsellLogInBtnTv";
      TextView logInBtnTv = rootView.findViewById(R.id.my_pods_upsell_log_in_btn_tv);
      if (logInBtnTv == null) {
        break missingId;
      }

      name = "myPodsUpsellMsgTv";
      TextView myPodsUpsellMsgTv = rootView.findViewById(R.id.my_pods_upsell_msg_tv);
      if (myPodsUpsellMsgTv == null) {
        break missingId;
      }

      name = "myPodsUpsellSignUpBtnTv";
      TextView signUpBtnTv = rootView.findViewById(R.id.my_pods_upsell_sign_up_btn_tv);
      if (signUpBtnTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new MyPodsUpsellBinding((ConstraintLayout) rootView, logInBtnTv, myPodsUpsellMsgTv,
          signUpBtnTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
