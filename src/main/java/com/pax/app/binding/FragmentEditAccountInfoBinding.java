/*
 * Binds the fragment_edit_account_info layout, whose root must be a ConstraintLayout, into one
 * object holding typed view references. inflate creates the tree and forwards it to bind. bind
 * resolves fourteen IDs in a fixed order, then hands them all to the private constructor. If any
 * ID is missing, it throws a NullPointerException naming that view and builds no binding.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.accounts.ShowPasswordEditText;

/**
 * Instances come only from bind through the private constructor, and every field is final. A
 * binding therefore never changes which views it points at after creation.
 */
public final class FragmentEditAccountInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar editAccountNetworkSpinner;

  @NonNull
  public final ImageView editInfoBackArrowIv;

  @NonNull
  public final TextView editInfoBtnTv;

  @NonNull
  public final TextView editInfoEmailTv;

  @NonNull
  public final TextView editInfoOfflineBannerTv;

  @NonNull
  public final TextView editInfoPasswordErrorsTv;

  @NonNull
  public final ShowPasswordEditText editInfoPasswordEt;

  /**
   * Parameters arrive in the same order bind looks the views up. Each is non-null because bind
   * returns before construction if any lookup fails.
   */
  private FragmentEditAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar editAccountNetworkSpinner, @NonNull ImageView editInfoBackArrowIv,
      @NonNull TextView editInfoBtnTv, @NonNull TextView editInfoEmailLabelTv,
      @NonNull TextView editInfoEmailTv, @NonNull TextView editInfoOfflineBannerTv,
      @NonNull CardView editInfoPanelBg, @NonNull TextView editInfoPasswordErrorsTv,
      @NonNull ShowPasswordEditText editInfoPasswordEt,
      @NonNull TextView editInfoPasswordLabelTv, @NonNull ImageView editInfoLogoIv,
      @NonNull TextView editInfoTitleTv, @NonNull ImageView forgotPasswordBackgroundHandIv,
      @NonNull ImageView loginBackgroundHandEraIv) {
    this.rootView = rootView;
    this.editAccountNetworkSpinner = editAccountNetworkSpinner;
    this.editInfoBackArrowIv = editInfoBackArrowIv;
    this.editInfoBtnTv = editInfoBtnTv;
    this.editInfoEmailTv = editInfoEmailTv;
    this.editInfoOfflineBannerTv = editInfoOfflineBannerTv;
    this.editInfoPasswordErrorsTv = editInfoPasswordErrorsTv;
    this.editInfoPasswordEt = editInfoPasswordEt;
  }

  /**
   * Returns the same object that was passed to bind, typed as the ConstraintLayout it was cast to
   * there.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout parameters from the
    // parent's type without adding the view yet. That way, bind always sees the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_edit_account_info, parent, false);
    // parent is dereferenced only on this branch, so a null parent is accepted unless
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it holds every ID below. rootView must
   * itself be a ConstraintLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentEditAccountInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    // Each failed lookup breaks out of this labeled block, skipping the return. missingId then
    // still holds the name set just before that lookup. For example, if edit_info_btn_tv is
    // absent, the first two lookups succeed, the third breaks, and the message becomes "Missing
    // required view with ID: editInfoBtnTv".
    missingId: {
      // missingId is set before each lookup, never after, so its value at any break always names
      // the view that was just checked.
      missingId = "editAccountNetworkSpinner";
      ProgressBar editAccountNetworkSpinner = rootView.findViewById(R.id.edit_account_network_spinner);
      if (editAccountNetworkSpinner == null) {
        break missingId;
      }

      missingId = "editInfoBackArrowIv";
      ImageView editInfoBackArrowIv = rootView.findViewById(R.id.edit_info_back_arrow_iv);
      if (editInfoBackArrowIv == null) {
        break missingId;
      }

      missingId = "editInfoBtnTv";
      TextView editInfoBtnTv = rootView.findViewById(R.id.edit_info_btn_tv);
      if (editInfoBtnTv == null) {
        break missingId;
      }

      missingId = "editInfoEmailLabelTv";
      TextView editInfoEmailLabelTv = rootView.findViewById(R.id.edit_info_email_label_tv);
      if (editInfoEmailLabelTv == null) {
        break missingId;
      }

      missingId = "editInfoEmailTv";
      TextView editInfoEmailTv = rootView.findViewById(R.id.edit_info_email_tv);
      if (editInfoEmailTv == null) {
        break missingId;
      }

      missingId = "editInfoOfflineBannerTv";
      TextView editInfoOfflineBannerTv = rootView.findViewById(R.id.edit_info_offline_banner_tv);
      if (editInfoOfflineBannerTv == null) {
        break missingId;
      }

      missingId = "editInfoPanelBg";
      CardView editInfoPanelBg = rootView.findViewById(R.id.edit_info_panel_bg);
      if (editInfoPanelBg == null) {
        break missingId;
      }

      missingId = "editInfoPasswordErrorsTv";
      TextView editInfoPasswordErrorsTv = rootView.findViewById(R.id.edit_info_password_errors_tv);
      if (editInfoPasswordErrorsTv == null) {
        break missingId;
      }

      missingId = "editInfoPasswordEt";
      ShowPasswordEditText editInfoPasswordEt = rootView.findViewById(R.id.edit_info_password_et);
      if (editInfoPasswordEt == null) {
        break missingId;
      }

      missingId = "editInfoPasswordLabelTv";
      TextView editInfoPasswordLabelTv = rootView.findViewById(R.id.edit_info_password_label_tv);
      if (editInfoPasswordLabelTv == null) {
        break missingId;
      }

      missingId = "editInfoAcmeLogoIv";
      ImageView editInfoLogoIv = rootView.findViewById(R.id.edit_info_pax_logo_iv);
      if (editInfoLogoIv == null) {
        break missingId;
      }

      missingId = "editInfoTitleTv";
      TextView editInfoTitleTv = rootView.findViewById(R.id.edit_info_title_tv);
      if (editInfoTitleTv == null) {
        break missingId;
      }

      missingId = "forgotPasswordBackgroundHandAcmeIv";
      ImageView forgotPasswordBackgroundHandIv = rootView.findViewById(R.id.forgot_password_background_hand_pax_iv);
      if (forgotPasswordBackgroundHandIv == null) {
        break missingId;
      }

      missingId = "loginBackgroundHandEraIv";
      ImageView loginBackgroundHandEraIv = rootView.findViewById(R.id.login_background_hand_era_iv);
      if (loginBackgroundHandEraIv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups return non-null views. Any earlier null jumps
      // straight to the throw below.
      return new FragmentEditAccountInfoBinding((ConstraintLayout) rootView,
          editAccountNetworkSpinner, editInfoBackArrowIv, editInfoBtnTv, editInfoEmailLabelTv,
          editInfoEmailTv, editInfoOfflineBannerTv, editInfoPanelBg, editInfoPasswordErrorsTv,
          editInfoPasswordEt, editInfoPasswordLabelTv, editInfoLogoIv, editInfoTitleTv,
          forgotPasswordBackgroundHandIv, loginBackgroundHandEraIv);
    }
    // Only a break can reach this line, so missingId has always been assigned by then.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
