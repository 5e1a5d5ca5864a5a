/*
 * Inflates the auth prompt layout straight into a caller-supplied parent and gathers three of its
 * text views into an immutable holder. inflate first attaches the layout content to parent. It
 * then calls bind on parent itself, so every lookup searches the whole parent subtree. bind can
 * also be called on its own for any view that already holds that content.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class AuthPromptBinding {
  @NonNull
  public final TextView loginBtnTv;

  @NonNull
  public final TextView signUpBtnTv;

  @NonNull
  public final TextView signupDetailsTv;

  /**
   * Only the three text views are stored and no root reference is kept, so callers work with the
   * parent they passed to inflate as the container.
   */
  private AuthPromptBinding(@NonNull View rootView, @NonNull View authPromptBox,
      @NonNull TextView authPromptLoginBtnTv, @NonNull TextView authPromptSignUpBtnTv,
      @NonNull TextView authPromptSignupDetailsTv) {
    this.loginBtnTv = authPromptLoginBtnTv;
    this.signUpBtnTv = authPromptSignUpBtnTv;
    this.signupDetailsTv = authPromptSignupDetailsTv;
  }

  @NonNull
  public static AuthPromptBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches because parent is non-null, so the views already sit
    // inside parent when bind runs.
    inflater.inflate(R.layout.view_auth_prompt, parent);
    // The lookups cover all of parent, so another descendant of parent with one of these IDs, such
    // as an earlier inflation of the same layout, may be found instead.
    return bind(parent);
  }

  @NonNull
  public static AuthPromptBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "authPromptBox";
      View authPromptBox = rootView.findViewById(R.id.auth_prompt_box);
      if (authPromptBox == null) {
        break missingId;
      }

      missingId = "authPromptLoginBtnTv";
      TextView authPromptLoginBtnTv = rootView.findViewById(R.id.auth_prompt_login_btn_tv);
      if (authPromptLoginBtnTv == null) {
        break missingId;
      }

      missingId = "authPromptSignUpBtnTv";
      TextView authPromptSignUpBtnTv = rootView.findViewById(R.id.auth_prompt_sign_up_btn_tv);
      if (authPromptSignUpBtnTv == null) {
        break missingId;
      }

      missingId = "authPromptSignupDetailsTv";
      TextView authPromptSignupDetailsTv = rootView.findViewById(R.id.auth_prompt_signup_details_tv);
      if (authPromptSignupDetailsTv == null) {
        break missingId;
      }

      return new AuthPromptBinding(rootView, authPromptBox, authPromptLoginBtnTv,
          authPromptSignUpBtnTv, authPromptSignupDetailsTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
