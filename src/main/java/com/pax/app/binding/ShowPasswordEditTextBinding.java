/*
 * Binds a password-field layout made of an image toggle and an editable text field, and exposes
 * both. inflate creates the tree, attaches it to parent if asked, and calls bind. bind requires
 * the two children and throws with the first missing name. The ConstraintLayout root is checked by
 * a cast but not stored, so this binding has no root getter.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class ShowPasswordEditTextBinding {
  @NonNull
  public final ImageView showPasswordButton;

  @NonNull
  public final EditText passwordEditText;

  /**
   * The root argument exists only to force the type check in bind; only the two child views are
   * stored.
   */
  private ShowPasswordEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView showPasswordBtnIv, @NonNull EditText showPasswordEt) {
    this.showPasswordButton = showPasswordBtnIv;
    this.passwordEditText = showPasswordEt;
  }

  @NonNull
  public static ShowPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. Attaching happens only in the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_show_password_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowPasswordEditTextBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // The toggle is looked up before the text field, so if both are missing the exception names
    // showPasswordBtnIv.
    missingId: {
      missingId = "showPasswordBtnIv";
      ImageView showPasswordBtnIv = rootView.findViewById(R.id.show_password_btn_iv);
      if (showPasswordBtnIv == null) {
        break missingId;
      }

      missingId = "showPasswordEt";
      EditText showPasswordEt = rootView.findViewById(R.id.show_password_et);
      if (showPasswordEt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even when both
      // children were found.
      return new ShowPasswordEditTextBinding((ConstraintLayout) rootView, showPasswordBtnIv,
          showPasswordEt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
