/*
 * Binds the drawer settings layout, which is inflated directly into a caller-supplied parent, so
 * the binding keeps no root view of its own. inflate requires a non-null parent, inflates the
 * layout into it, and then binds the parent itself. bind searches the given view's subtree for 23
 * ids in a fixed order and throws a NullPointerException naming the first one that is absent. On
 * success it exposes 21 of those views, covering the brightness and haptics sliders with their
 * step icons, the color-theme and games button groups, and several text views.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.widgets.PAXCompoundButton;
import com.pax.app.widgets.PAXRadioButton;
import com.pax.app.widgets.SingleCheckCompoundButtonGroup;
import com.pax.app.widgets.UnderlineTextView;

/**
 * There is no rootView field or getRootView here. The caller already holds the parent that inflate
 * filled.
 */
public final class ViewDrawerSettingsBinding {
  @NonNull
  public final ImageView brightnessDecIv;

  @NonNull
  public final ImageView brightnessIncIv;

  @NonNull
  public final SeekBar brightnessSlider;

  @NonNull
  public final SingleCheckCompoundButtonGroup colorModeGroup;

  @NonNull
  public final TextView colorModeTitleTv;

  @NonNull
  public final PAXRadioButton defaultColorThemeBtn;

  @NonNull
  public final TextView firmwareTv;

  @NonNull
  public final SingleCheckCompoundButtonGroup gamesGroup;

  @NonNull
  public final PAXCompoundButton gamesPaxRunBtn;

  @NonNull
  public final PAXCompoundButton gamesPaxSaysBtn;

  @NonNull
  public final PAXCompoundButton gamesPaxSpinBtn;

  @NonNull
  public final TextView gamesTitleTv;

  @NonNull
  public final ImageView hapticsDecIv;

  @NonNull
  public final ImageView hapticsIncIv;

  @NonNull
  public final SeekBar hapticsSlider;

  @NonNull
  public final TextView hapticsTitleTv;

  @NonNull
  public final TextView manageDeviceTv;

  @NonNull
  public final PAXRadioButton oceanColorThemeBtn;

  @NonNull
  public final PAXRadioButton redColorThemeBtn;

  @NonNull
  public final PAXRadioButton sunsetColorThemeBtn;

  @NonNull
  public final UnderlineTextView tempSettingsMovedTv;

  /**
   * Accepts all 23 looked-up views, in the same order bind finds them.
   */
  private ViewDrawerSettingsBinding(@NonNull View rootView, @NonNull ImageView brightnessDecIv,
      @NonNull ImageView brightnessIncIv, @NonNull SeekBar brightnessSlider,
      @NonNull TextView brightnessTitleTv, @NonNull SingleCheckCompoundButtonGroup colorModeGroup,
      @NonNull TextView colorModeTitleTv, @NonNull PAXRadioButton defaultColorThemeBtn,
      @NonNull TextView firmwareTv, @NonNull SingleCheckCompoundButtonGroup gamesGroup,
      @NonNull PAXCompoundButton gamesPaxRunBtn, @NonNull PAXCompoundButton gamesPaxSaysBtn,
      @NonNull PAXCompoundButton gamesPaxSpinBtn, @NonNull TextView gamesTitleTv,
      @NonNull View gap, @NonNull ImageView hapticsDecIv, @NonNull ImageView hapticsIncIv,
      @NonNull SeekBar hapticsSlider, @NonNull TextView hapticsTitleTv,
      @NonNull TextView manageDeviceTv, @NonNull PAXRadioButton oceanColorThemeBtn,
      @NonNull PAXRadioButton redColorThemeBtn, @NonNull PAXRadioButton sunsetColorThemeBtn,
      @NonNull UnderlineTextView tempSettingsMovedTv) {
    this.brightnessDecIv = brightnessDecIv;
    this.brightnessIncIv = brightnessIncIv;
    this.brightnessSlider = brightnessSlider;
    this.colorModeGroup = colorModeGroup;
    this.colorModeTitleTv = colorModeTitleTv;
    this.defaultColorThemeBtn = defaultColorThemeBtn;
    this.firmwareTv = firmwareTv;
    this.gamesGroup = gamesGroup;
    this.gamesPaxRunBtn = gamesPaxRunBtn;
    this.gamesPaxSaysBtn = gamesPaxSaysBtn;
    this.gamesPaxSpinBtn = gamesPaxSpinBtn;
    this.gamesTitleTv = gamesTitleTv;
    this.hapticsDecIv = hapticsDecIv;
    this.hapticsIncIv = hapticsIncIv;
    this.hapticsSlider = hapticsSlider;
    this.hapticsTitleTv = hapticsTitleTv;
    this.manageDeviceTv = manageDeviceTv;
    this.oceanColorThemeBtn = oceanColorThemeBtn;
    this.redColorThemeBtn = redColorThemeBtn;
    this.sunsetColorThemeBtn = sunsetColorThemeBtn;
    this.tempSettingsMovedTv = tempSettingsMovedTv;
  }

  /**
   * Unlike the other bindings, inflate has no attachToParent flag, because the layout always goes
   * into parent.
   */
  @NonNull
  public static ViewDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with the message "parent" before inflating, since both the
    // inflated children and the later search depend on parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent and
    // returns parent. bind is therefore given parent rather than a separate layout root.
    inflater.inflate(R.layout.view_drawer_settings, parent);
    return bind(parent);
  }

  /**
   * rootView is never cast, so any view type works as long as its subtree holds every required id.
   * inflate passes the parent it filled.
   */
  @NonNull
  public static ViewDrawerSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    // A break leaves missingId holding the name of the first absent view. Only when all 23 lookups
    // pass does control reach the return, so the throw after the block runs only after a break.
    missingId: {
      ImageView brightnessDecIv = (ImageView) rootView.findViewById(R.id.drawer_settings_brightness_dec_iv);
      if (brightnessDecIv == null) {
        missingId = "drawerSettingsBrightnessDecIv";
        break missingId;
      }

      ImageView brightnessIncIv = (ImageView) rootView.findViewById(R.id.drawer_settings_brightness_inc_iv);
      if (brightnessIncIv == null) {
        missingId = "drawerSettingsBrightnessIncIv";
        break missingId;
      }

      // The slider must be a SeekBar or a subclass of it, otherwise the cast throws
      // ClassCastException rather than the missing-view error.
      SeekBar brightnessSlider = (SeekBar) rootView.findViewById(R.id.drawer_settings_brightness_slider);
      if (brightnessSlider == null) {
        missingId = "drawerSettingsBrightnessSlider";
        break missingId;
      }

      // The brightness title is required like the exposed views; a layout without it makes bind
      // throw with drawerSettingsBrightnessTitleTv.
      TextView brightnessTitleTv = (TextView) rootView.findViewById(R.id.drawer_settings_brightness_title_tv);
      if (brightnessTitleTv == null) {
        missingId = "drawerSettingsBrightnessTitleTv";
        break missingId;
      }

      // Both button groups are cast to SingleCheckCompoundButtonGroup, so an id bound to another
      // container type throws ClassCastException.
      SingleCheckCompoundButtonGroup colorModeGroup = (SingleCheckCompoundButtonGroup) rootView.findViewById(R.id.drawer_settings_color_mode_group);
      if (colorModeGroup == null) {
        missingId = "drawerSettingsColorModeGroup";
        break missingId;
      }

      TextView colorModeTitleTv = (TextView) rootView.findViewById(R.id.drawer_settings_color_mode_title_tv);
      if (colorModeTitleTv == null) {
        missingId = "drawerSettingsColorModeTitleTv";
        break missingId;
      }

      // Each of the four color-theme buttons must be a PAXRadioButton, while the three games
      // buttons further down are cast to PAXCompoundButton.
      PAXRadioButton defaultColorThemeBtn = (PAXRadioButton) rootView.findViewById(R.id.drawer_settings_default_color_theme_btn);
      if (defaultColorThemeBtn == null) {
        missingId = "drawerSettingsDefaultColorThemeBtn";
        break missingId;
      }

      TextView firmwareTv = (TextView) rootView.findViewById(R.id.drawer_settings_firmware_tv);
      if (firmwareTv == null) {
        missingId = "drawerSettingsFirmwareTv";
        break missingId;
      }

      SingleCheckCompoundButtonGroup gamesGroup = (SingleCheckCompoundButtonGroup) rootView.findViewById(R.id.drawer_settings_games_group);
      if (gamesGroup == null) {
        missingId = "drawerSettingsGamesGroup";
        break missingId;
      }

      // The games buttons are checked in the order run, says, spin. If several are missing, the
      // one found first in that order is named.
      PAXCompoundButton gamesPaxRunBtn = (PAXCompoundButton) rootView.findViewById(R.id.drawer_settings_games_pax_run_btn);
      if (gamesPaxRunBtn == null) {
        missingId = "drawerSettingsGamesPaxRunBtn";
        break missingId;
      }

      PAXCompoundButton gamesPaxSaysBtn = (PAXCompoundButton) rootView.findViewById(R.id.drawer_settings_games_pax_says_btn);
      if (gamesPaxSaysBtn == null) {
        missingId = "drawerSettingsGamesPaxSaysBtn";
        break missingId;
      }

      PAXCompoundButton gamesPaxSpinBtn = (PAXCompoundButton) rootView.findViewById(R.id.drawer_settings_games_pax_spin_btn);
      if (gamesPaxSpinBtn == null) {
        missingId = "drawerSettingsGamesPaxSpinBtn";
        break missingId;
      }

      TextView gamesTitleTv = (TextView) rootView.findViewById(R.id.drawer_settings_games_title_tv);
      if (gamesTitleTv == null) {
        missingId = "drawerSettingsGamesTitleTv";
        break missingId;
      }

      // Looked up as a plain View with no cast, so any view type with this id satisfies the check;
      // only its presence matters.
      View gap = rootView.findViewById(R.id.drawer_settings_gap);
      if (gap == null) {
        missingId = "drawerSettingsGap";
        break missingId;
      }

      ImageView hapticsDecIv = (ImageView) rootView.findViewById(R.id.drawer_settings_haptics_dec_iv);
      if (hapticsDecIv == null) {
        missingId = "drawerSettingsHapticsDecIv";
        break missingId;
      }

      ImageView hapticsIncIv = (ImageView) rootView.findViewById(R.id.drawer_settings_haptics_inc_iv);
      if (hapticsIncIv == null) {
        missingId = "drawerSettingsHapticsIncIv";
        break missingId;
      }

      // Like the brightness slider, this must be a SeekBar.
      SeekBar hapticsSlider = (SeekBar) rootView.findViewById(R.id.drawer_settings_haptics_slider);
      if (hapticsSlider == null) {
        missingId = "drawerSettingsHapticsSlider";
        break missingId;
      }

      TextView hapticsTitleTv = (TextView) rootView.findViewById(R.id.drawer_settings_haptics_title_tv);
      if (hapticsTitleTv == null) {
        missingId = "drawerSettingsHapticsTitleTv";
        break missingId;
      }

      TextView manageDeviceTv = (TextView) rootView.findViewById(R.id.drawer_settings_manage_device_tv);
      if (manageDeviceTv == null) {
        missingId = "drawerSettingsManageDeviceTv";
        break missingId;
      }

      PAXRadioButton oceanColorThemeBtn = (PAXRadioButton) rootView.findViewById(R.id.drawer_settings_ocean_color_theme_btn);
      if (oceanColorThemeBtn == null) {
        missingId = "drawerSettingsOceanColorThemeBtn";
        break missingId;
      }

      PAXRadioButton redColorThemeBtn = (PAXRadioButton) rootView.findViewById(R.id.drawer_settings_red_color_theme_btn);
      if (redColorThemeBtn == null) {
        missingId = "drawerSettingsRedColorThemeBtn";
        break missingId;
      }

      PAXRadioButton sunsetColorThemeBtn = (PAXRadioButton) rootView.findViewById(R.id.drawer_settings_sunset_color_theme_btn);
      if (sunsetColorThemeBtn == null) {
        missingId = "drawerSettingsSunsetColorThemeBtn";
        break missingId;
      }

      // The last check. If every earlier view exists but this one does not, the error names
      // drawerSettingsTempSettingsMovedTv.
      UnderlineTextView tempSettingsMovedTv = (UnderlineTextView) rootView.findViewById(R.id.drawer_settings_temp_settings_moved_tv);
      if (tempSettingsMovedTv == null) {
        missingId = "drawerSettingsTempSettingsMovedTv";
        break missingId;
      }

      // Reached only after all 23 lookups succeed. rootView is passed through without a cast.
      return new ViewDrawerSettingsBinding(rootView, brightnessDecIv, brightnessIncIv,
          brightnessSlider, brightnessTitleTv, colorModeGroup, colorModeTitleTv,
          defaultColorThemeBtn, firmwareTv, gamesGroup, gamesPaxRunBtn, gamesPaxSaysBtn,
          gamesPaxSpinBtn, gamesTitleTv, gap, hapticsDecIv, hapticsIncIv, hapticsSlider,
          hapticsTitleTv, manageDeviceTv, oceanColorThemeBtn, redColorThemeBtn, sunsetColorThemeBtn,
          tempSettingsMovedTv);
    }
    // For example, a layout without the firmware text gives "Missing required view with ID:
    // drawerSettingsFirmwareTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
