/*
 * Binds SettingsActivity's four RadioButton fields to the views with matching ids. Each lookup
 * throws if the view is missing or is not a RadioButton. unbind nulls the four fields and throws
 * if it is called a second time.
 */
package com.pax.app.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pax.app.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    // Kept so that unbind knows which activity to clear. A null here means the bindings are
    // already cleared.
    this.target = target;

    target.darkModeRadio = Utils.findRequiredViewAsType(source, R.id.app_settings_radio_dark, "field 'darkModeRadio'", RadioButton.class);
    target.lightModeRadio = Utils.findRequiredViewAsType(source, R.id.app_settings_radio_light, "field 'lightModeRadio'", RadioButton.class);
    target.fahrenheitRadio = Utils.findRequiredViewAsType(source, R.id.app_settings_fahrenheit, "field 'fahrenheitRadio'", RadioButton.class);
    target.celsiusRadio = Utils.findRequiredViewAsType(source, R.id.app_settings_celsius, "field 'celsiusRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.darkModeRadio = null;
    target.lightModeRadio = null;
    target.fahrenheitRadio = null;
    target.celsiusRadio = null;
  }
}
