/*
 * Gives typed access to a sign-in screen's views: the email and password inputs, error and offline
 * text, a progress spinner, a log-in button, and forgot-password and sign-up links. inflate builds
 * the tree from its layout resource, attaches it only when asked, and hands the root to bind. bind
 * looks up fifteen child IDs in a fixed order and throws a NullPointerException naming the first
 * absent one. Removing any of these IDs from the layout, including the labels, background images,
 * logo and panel card, makes binding fail.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;
import com.pax.app.widgets.accounts.ShowPasswordEditText;

public final class LoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrowIv;

  @NonNull
  public final EditText loginEmailEt;

  /**
   * The view under login_forgot_password_tv must be an UnderlineTextView, otherwise the assignment
   * in bind throws ClassCastException instead of the NullPointerException.
   */
  @NonNull
  public final UnderlineTextView forgotPasswordTv;

  @NonNull
  public final TextView loginLogInBtnTv;

  @NonNull
  public final ProgressBar loginNetworkSpinner;

  @NonNull
  public final TextView loginOfflineBannerTv;

  @NonNull
  public final TextView loginPasswordErrorsTv;

  /**
   * The view found under login_password_et must be a ShowPasswordEditText or a subclass of it. A
   * plain EditText there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ShowPasswordEditText loginPasswordEt;

  @NonNull
  public final UnderlineTextView signUpTv;

  /**
   * The arguments follow the same order as the lookups in bind. The constructor is private, so
   * bind is the only way to build an instance.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrowIv,
      @NonNull ImageView loginBackgroundHandEraIv, @NonNull ImageView loginBackgroundHandDeviceIv,
      @NonNull EditText emailEt, @NonNull TextView loginEmailLabelTv,
      @NonNull UnderlineTextView forgotPasswordTv, @NonNull TextView logInBtnTv,
      @NonNull ProgressBar networkSpinner, @NonNull TextView offlineBannerTv,
      @NonNull CardView loginPanelBg, @NonNull TextView passwordErrorsTv,
      @NonNull ShowPasswordEditText passwordEt, @NonNull TextView loginPasswordLabelTv,
      @NonNull ImageView loginLogoIv, @NonNull UnderlineTextView signUpTv) {
    this.rootView = rootView;
    this.backArrowIv = backArrowIv;
    this.loginEmailEt = emailEt;
    this.forgotPasswordTv = forgotPasswordTv;
    this.loginLogInBtnTv = logInBtnTv;
    this.loginNetworkSpinner = networkSpinner;
    this.loginOfflineBannerTv = offlineBannerTv;
    this.loginPasswordErrorsTv = passwordErrorsTv;
    this.loginPasswordEt = passwordEt;
    this.signUpTv = signUpTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, parent only supplies layout params, and the explicit addView attaches the root.
    // Passing attachToParent true with a null parent therefore throws.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Each lookup assigns name first, so a break leaves the label of the view that failed.
    // Example: if the back arrow and both background images exist but login_email_et does not, the
    // message reads Missing required view with ID: loginEmailEt, and the eleven later lookups are
    // skipped.
    missingId: {
      name = "loginBackArrowIv";
      ImageView backArrowIv = rootView.findViewById(R.id.login_back_arrow_iv);
      if (backArrowIv == null) {
        break missingId;
      }

      name = "loginBackgroundHandEraIv";
      ImageView loginBackgroundHandEraIv = rootView.findViewById(R.id.login_background_hand_era_iv);
      if (loginBackgroundHandEraIv == null) {
        break missingId;
      }

      name = "loginBackgroundHandNimbusIv";
      ImageView loginBackgroundHandDeviceIv = rootView.findViewById(R.id.login_background_hand_pax_iv);
      if (loginBackgroundHandDeviceIv == null) {
        break missingId;
      }

      name = "loginEmailEt";
      EditText emailEt = rootView.findViewById(R.id.login_email_et);
      if (emailEt == null) {
        break missingId;
      }

      name = "loginEmailLabelTv";
      TextView loginEmailLabelTv = rootView.findViewById(R.id.login_email_label_tv);
      if (loginEmailLabelTv == null) {
        break missingId;
      }

      name = "loginForgotPasswordTv";
      // This is a custom type like the password field. A view of another class under this ID fails
      // with ClassCastException at this assignment.
      UnderlineTextView forgotPasswordTv = rootView.findViewById(R.id.login_forgot_password_tv);
      if (forgotPasswordTv == null) {
        break missingId;
      }

      name = "loginLogInBtnTv";
      TextView logInBtnTv = rootView.findViewById(R.id.login_log_in_btn_tv);
      if (logInBtnTv == null) {
        break missingId;
      }

      name = "loginNetworkSpinner";
      ProgressBar networkSpinner = rootView.findViewById(R.id.login_network_spinner);
      if (networkSpinner == null) {
        break missingId;
      }

      name = "loginOfflineBannerTv";
      TextView offlineBannerTv = rootView.findViewById(R.id.login_offline_banner_tv);
      if (offlineBannerTv == null) {
        break missingId;
      }

      name = "loginPanelBg";
      CardView loginPanelBg = rootView.findViewById(R.id.login_panel_bg);
      if (loginPanelBg == null) {
        break missingId;
      }

      name = "loginPasswordErrorsTv";
      TextView passwordErrorsTv = rootView.findViewById(R.id.login_password_errors_tv);
      if (passwordErrorsTv == null) {
        break missingId;
      }

      name = "loginPasswordEt";
      ShowPasswordEditText passwordEt = rootView.findViewById(R.id.login_password_et);
      if (passwordEt == null) {
        break missingId;
      }

      name = "loginPasswordLabelTv";
      TextView loginPasswordLabelTv = rootView.findViewById(R.id.login_password_label_tv);
      if (loginPasswordLabelTv == null) {
        break missingId;
      }

      name = "loginNimbusLogoIv";
      ImageView loginLogoIv = rootView.findViewById(R.id.login_pax_logo_iv);
      if (loginLogoIv == null) {
        break missingId;
      }

      name = "loginSignUpTv";
      UnderlineTextView signUpTv = rootView.findViewById(R.id.login_sign_up_tv);
      if (signUpTv == null) {
        break missingId;
      }

      // All fifteen lookups have succeeded at this point. The cast requires the layout root to be
      // a ConstraintLayout.
      return new LoginBinding((ConstraintLayout) rootView, backArrowIv, loginBackgroundHandEraIv,
          loginBackgroundHandDeviceIv, emailEt, loginEmailLabelTv, forgotPasswordTv, logInBtnTv,
          networkSpinner, offlineBannerTv, loginPanelBg, passwordErrorsTv, passwordEt,
          loginPasswordLabelTv, loginLogoIv, signUpTv);
    }
    // The only way to get here is a break, and each break follows an assignment to name, so the
    // message always carries a label.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
