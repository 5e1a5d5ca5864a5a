/*
 * Collects typed references to an account screen whose root is a ScrollView. It covers custom
 * views for an auth prompt, profile selection and a signed-in upsell, along with header, banner
 * and button images and text. inflate builds the tree from its layout resource, adds it to parent
 * only when asked, and passes the root to bind. bind resolves thirteen IDs in a fixed order and
 * throws a NullPointerException naming the first absent one, so each of them, including the
 * devices and pods button labels, must be in the layout.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pax.app.R;
import com.pax.app.ui.view.AuthPromptView;
import com.pax.app.ui.view.ProfileSelectionView;
import com.pax.app.ui.view.fmp.FmpSignedInUpsellView;

public final class UserFragmentBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is a custom view type. The view under account_auth_prompt must be an AuthPromptView or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AuthPromptView accountAuthPrompt;

  @NonNull
  public final ImageView devicesBtnIv;

  @NonNull
  public final ImageView accountHeaderIv;

  @NonNull
  public final TextView accountHeaderTv;

  @NonNull
  public final TextView accountOfflineBannerTv;

  @NonNull
  public final ImageView podsBtnIv;

  /**
   * The same rule holds here: a view of another class under account_profile_selection fails with
   * ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final ProfileSelectionView accountProfileSelection;

  @NonNull
  public final ImageView settingsBtnIv;

  @NonNull
  public final TextView accountSettingsBtnTv;

  @NonNull
  public final TextView accountVerifyBannerTv;

  @NonNull
  public final FmpSignedInUpsellView fmpSignedInUpsell;

  /**
   * The parameter order mirrors the lookups in bind. The devices and pods button labels are passed
   * in but have no field.
   */
  private UserFragmentBinding(@NonNull ScrollView rootView, @NonNull AuthPromptView authPrompt,
      @NonNull ImageView devicesBtnIv, @NonNull TextView devicesBtnTv, @NonNull ImageView headerIv,
      @NonNull TextView headerTv, @NonNull TextView offlineBannerTv, @NonNull ImageView podsBtnIv,
      @NonNull TextView podsBtnTv, @NonNull ProfileSelectionView profileSelection,
      @NonNull ImageView settingsBtnIv, @NonNull TextView settingsBtnTv,
      @NonNull TextView verifyBannerTv, @NonNull FmpSignedInUpsellView signedInUpsell) {
    this.rootView = rootView;
    this.accountAuthPrompt = authPrompt;
    this.devicesBtnIv = devicesBtnIv;
    this.accountHeaderIv = headerIv;
    this.accountHeaderTv = headerTv;
    this.accountOfflineBannerTv = offlineBannerTv;
    this.podsBtnIv = podsBtnIv;
    this.accountProfileSelection = profileSelection;
    this.settingsBtnIv = settingsBtnIv;
    this.accountSettingsBtnTv = settingsBtnTv;
    this.accountVerifyBannerTv = verifyBannerTv;
    this.fmpSignedInUpsell = signedInUpsell;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params, and addView attaches the root
    // afterwards. A true flag with a null parent therefore throws.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // Example: if account_header_tv is missing, four lookups have passed and name is
    // accountHeaderTv. The remaining eight lookups are skipped, and the exception names that view.
    missingId: {
      name = "accountAuthPrompt";
      AuthPromptView authPrompt = rootView.findViewById(R.id.account_auth_prompt);
      if (authPrompt == null) {
        break missingId;
      }

      name = "accountDevicesBtnIv";
      ImageView devicesBtnIv = rootView.findViewById(R.id.account_devices_btn_iv);
      if (devicesBtnIv == null) {
        break missingId;
      }

      name = "accountDevicesBtnTv";
      TextView devicesBtnTv = rootView.findViewById(R.id.account_devices_btn_tv);
      if (devicesBtnTv == null) {
        break missingId;
      }

      name = "accountHeaderIv";
      ImageView headerIv = rootView.findViewById(R.id.account_header_iv);
      if (headerIv == null) {
        break missingId;
      }

      name = "accountHeaderTv";
      TextView headerTv = rootView.findViewById(R.id.account_header_tv);
      if (headerTv == null) {
        break missingId;
      }

      name = "accountOfflineBannerTv";
      TextView offlineBannerTv = rootView.findViewById(R.id.account_offline_banner_tv);
      if (offlineBannerTv == null) {
        break missingId;
      }

      name = "accountPodsBtnIv";
      ImageView podsBtnIv = rootView.findViewById(R.id.account_pods_btn_iv);
      if (podsBtnIv == null) {
        break missingId;
      }

      name = "accountPodsBtnTv";
      TextView podsBtnTv = rootView.findViewById(R.id.account_pods_btn_tv);
      if (podsBtnTv == null) {
        break missingId;
      }

      name = "accountProfileSelection";
      ProfileSelectionView profileSelection = rootView.findViewById(R.id.account_profile_selection);
      if (profileSelection == null) {
        break missingId;
      }

      name = "accountSettingsBtnIv";
      ImageView settingsBtnIv = rootView.findViewById(R.id.account_settings_btn_iv);
      if (settingsBtnIv == null) {
        break missingId;
      }

      name = "accountSettingsBtnTv";
      TextView settingsBtnTv = rootView.findViewById(R.id.account_settings_btn_tv);
      if (settingsBtnTv == null) {
        break missingId;
      }

      name = "accountVerifyBannerTv";
      TextView verifyBannerTv = rootView.findViewById(R.id.account_verify_banner_tv);
      if (verifyBannerTv == null) {
        break missingId;
      }

      name = "fmpSignedInUpsell";
      // This lookup runs last, so its label appears only when the twelve views before it were all
      // found.
      FmpSignedInUpsellView signedInUpsell = rootView.findViewById(R.id.fmp_signed_in_upsell);
      if (signedInUpsell == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView and throws ClassCastException
      // otherwise.
      return new UserFragmentBinding((ScrollView) rootView, authPrompt, devicesBtnIv, devicesBtnTv,
          headerIv, headerTv, offlineBannerTv, podsBtnIv, podsBtnTv, profileSelection,
          settingsBtnIv, settingsBtnTv, verifyBannerTv, signedInUpsell);
    }
    // Each break comes right after name is assigned, so the message always names the first lookup
    // that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
