/*
 * Holds typed references to the views of the fragment_forgot_password layout. inflate builds the
 * tree and passes it to bind, which looks up fourteen child views by ID in a fixed order. If any
 * is missing, bind throws a NullPointerException naming the first one; otherwise it casts the root
 * to ConstraintLayout and builds the holder. The constructor keeps the root and nine of the views,
 * each under a shorter name without the forgotPassword prefix, so forgot_password_email_et is
 * reached as emailEt.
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

/**
 * Instances come only from bind; the private constructor takes the views bind found.
 */
public final class ForgotPasswordBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so a layout with another root
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrowIv;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final ProgressBar networkSpinner;

  @NonNull
  public final TextView offlineBannerTv;

  @NonNull
  public final TextView passwordErrorsTv;

  @NonNull
  public final TextView resetPasswordBtnTv;

  @NonNull
  public final UnderlineTextView signUpTv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Parameter names keep the forgotPassword prefix while the fields drop it. The two background
   * hand images, the email label, the panel card and the logo must exist for bind to succeed but
   * are not stored.
   */
  private ForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView forgotPasswordBackArrowIv,
      @NonNull ImageView forgotPasswordBackgroundHandEraIv,
      @NonNull ImageView forgotPasswordBackgroundHandPaxIv,
      @NonNull EditText forgotPasswordEmailEt, @NonNull TextView forgotPasswordEmailLabelTv,
      @NonNull ProgressBar forgotPasswordNetworkSpinner,
      @NonNull TextView forgotPasswordOfflineBannerTv, @NonNull CardView forgotPasswordPanelBg,
      @NonNull TextView forgotPasswordPasswordErrorsTv,
      @NonNull ImageView forgotPasswordPaxLogoIv,
      @NonNull TextView forgotPasswordResetPasswordBtnTv,
      @NonNull UnderlineTextView forgotPasswordSignUpTv, @NonNull TextView forgotPasswordSubtitleTv,
      @NonNull TextView forgotPasswordTitleTv) {
    this.rootView = rootView;
    this.backArrowIv = forgotPasswordBackArrowIv;
    this.emailEt = forgotPasswordEmailEt;
    this.networkSpinner = forgotPasswordNetworkSpinner;
    this.offlineBannerTv = forgotPasswordOfflineBannerTv;
    this.passwordErrorsTv = forgotPasswordPasswordErrorsTv;
    this.resetPasswordBtnTv = forgotPasswordResetPasswordBtnTv;
    this.signUpTv = forgotPasswordSignUpTv;
    this.subtitleTv = forgotPasswordSubtitleTv;
    this.titleTv = forgotPasswordTitleTv;
  }

  /**
   * Returns the root view that was passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params for the root, and the layout
    // root is returned rather than parent. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found, used in the error message.
    String missingId;
    // Each failed lookup breaks out of this labeled block to the throw, with missingId naming that
    // view. Example: if forgot_password_panel_bg is absent, the seven earlier lookups succeed,
    // missingId becomes "forgotPasswordPanelBg", and the message ends with that name.
    missingId: {
      // Lookups run in this order, so only the first missing view in this sequence is reported
      // even when several are absent.
      missingId = "forgotPasswordBackArrowIv";
      ImageView forgotPasswordBackArrowIv = rootView.findViewById(R.id.forgot_password_back_arrow_iv);
      if (forgotPasswordBackArrowIv == null) {
        break missingId;
      }

      missingId = "forgotPasswordBackgroundHandEraIv";
      ImageView forgotPasswordBackgroundHandEraIv = rootView.findViewById(R.id.forgot_password_background_hand_era_iv);
      if (forgotPasswordBackgroundHandEraIv == null) {
        break missingId;
      }

      missingId = "forgotPasswordBackgroundHandPaxIv";
      ImageView forgotPasswordBackgroundHandPaxIv = rootView.findViewById(R.id.forgot_password_background_hand_pax_iv);
      if (forgotPasswordBackgroundHandPaxIv == null) {
        break missingId;
      }

      missingId = "forgotPasswordEmailEt";
      EditText forgotPasswordEmailEt = rootView.findViewById(R.id.forgot_password_email_et);
      if (forgotPasswordEmailEt == null) {
        break missingId;
      }

      missingId = "forgotPasswordEmailLabelTv";
      TextView forgotPasswordEmailLabelTv = rootView.findViewById(R.id.forgot_password_email_label_tv);
      if (forgotPasswordEmailLabelTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordNetworkSpinner";
      ProgressBar forgotPasswordNetworkSpinner = rootView.findViewById(R.id.forgot_password_network_spinner);
      if (forgotPasswordNetworkSpinner == null) {
        break missingId;
      }

      missingId = "forgotPasswordOfflineBannerTv";
      TextView forgotPasswordOfflineBannerTv = rootView.findViewById(R.id.forgot_password_offline_banner_tv);
      if (forgotPasswordOfflineBannerTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordPanelBg";
      CardView forgotPasswordPanelBg = rootView.findViewById(R.id.forgot_password_panel_bg);
      if (forgotPasswordPanelBg == null) {
        break missingId;
      }

      missingId = "forgotPasswordPasswordErrorsTv";
      TextView forgotPasswordPasswordErrorsTv = rootView.findViewById(R.id.forgot_password_password_errors_tv);
      if (forgotPasswordPasswordErrorsTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordPaxLogoIv";
      ImageView forgotPasswordPaxLogoIv = rootView.findViewById(R.id.forgot_password_pax_logo_iv);
      if (forgotPasswordPaxLogoIv == null) {
        break missingId;
      }

      missingId = "forgotPasswordResetPasswordBtnTv";
      TextView forgotPasswordResetPasswordBtnTv = rootView.findViewById(R.id.forgot_password_reset_password_btn_tv);
      if (forgotPasswordResetPasswordBtnTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordSignUpTv";
      // The generic result of findViewById is cast to UnderlineTextView at this assignment. If the
      // view with this ID has another type, a ClassCastException is thrown here instead of the
      // missing-view error.
      UnderlineTextView forgotPasswordSignUpTv = rootView.findViewById(R.id.forgot_password_sign_up_tv);
      if (forgotPasswordSignUpTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordSubtitleTv";
      TextView forgotPasswordSubtitleTv = rootView.findViewById(R.id.forgot_password_subtitle_tv);
      if (forgotPasswordSubtitleTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordTitleTv";
      TextView forgotPasswordTitleTv = rootView.findViewById(R.id.forgot_password_title_tv);
      if (forgotPasswordTitleTv == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed.
      return new ForgotPasswordBinding((ConstraintLayout) rootView, forgotPasswordBackArrowIv,
          forgotPasswordBackgroundHandEraIv, forgotPasswordBackgroundHandPaxIv,
          forgotPasswordEmailEt, forgotPasswordEmailLabelTv, forgotPasswordNetworkSpinner,
          forgotPasswordOfflineBannerTv, forgotPasswordPanelBg, forgotPasswordPasswordErrorsTv,
          forgotPasswordPaxLogoIv, forgotPasswordResetPasswordBtnTv, forgotPasswordSignUpTv,
          forgotPasswordSubtitleTv, forgotPasswordTitleTv);
    }
    // Control gets here only through a break, so missingId always holds the name of the lookup
    // that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
