/*
 * Binds the account-preferences dialog layout, exposing its temperature spinner and update button
 * beside a ConstraintLayout root. inflate builds the views from the layout resource and hands the
 * new root to bind. bind checks three ids in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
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
import com.pax.app.widgets.PaxSpinner;

public final class EditAccountPreferencesDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxSpinner editAccountPreferencesDialogTemperatureSpinner;

  @NonNull
  public final TextView updateButton;

  private EditAccountPreferencesDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaxSpinner temperatureSpinner, @NonNull TextView temperatureTv,
      @NonNull TextView updateButton) {
    this.rootView = rootView;
    this.editAccountPreferencesDialogTemperatureSpinner = temperatureSpinner;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static EditAccountPreferencesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view manually means bind receives the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.dialog_edit_account_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAccountPreferencesDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error below.
    String missingId;
    missingId: {
      // The cast means a view with this id that is not a PaxSpinner throws ClassCastException
      // instead of the missing-view error.
      PaxSpinner temperatureSpinner = (PaxSpinner) rootView.findViewById(R.id.edit_account_preferences_dialog_temperature_spinner);
      if (temperatureSpinner == null) {
        missingId = "editAccountPreferencesDialogTemperatureSpinner";
        break missingId;
      }

      // This lookup is required as well: a layout without this id makes bind throw with
      // editAccountPreferencesDialogTemperatureTv.
      TextView temperatureTv = (TextView) rootView.findViewById(R.id.edit_account_preferences_dialog_temperature_tv);
      if (temperatureTv == null) {
        missingId = "editAccountPreferencesDialogTemperatureTv";
        break missingId;
      }

      TextView updateButton = (TextView) rootView.findViewById(R.id.edit_account_preferences_dialog_update_btn);
      if (updateButton == null) {
        missingId = "editAccountPreferencesDialogUpdateBtn";
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new EditAccountPreferencesDialogBinding((ConstraintLayout) rootView,
          temperatureSpinner, temperatureTv, updateButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
