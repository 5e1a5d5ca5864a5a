/*
 * Settings screen for the night mode and the temperature unit. onCreate applies the style, binds
 * four radio buttons, installs the toolbar, and fetches the shared Preferences and an analytics
 * logger, then sets up both radio pairs. Picking a mode applies it through AppCompatDelegate,
 * saves it, logs it and recreates the activity. Picking a unit saves it and logs it.
 */
package com.pax.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pax.app.App;
import com.pax.app.R;
import com.pax.app.analytics.AnalyticsEvents;
import com.pax.app.analytics.DeviceDataSource;
import com.pax.app.analytics.factory.AnalyticsFactory;
import com.pax.app.data.model.TempMeasurement;
import com.pax.app.data.prefs.Preferences;
import com.pax.app.helpers.ActivityExtensions;

public class SettingsActivity extends AppCompatActivity {
  @BindView(R.id.app_settings_radio_dark) RadioButton darkModeRadio;
  @BindView(R.id.app_settings_radio_light) RadioButton lightModeRadio;
  @BindView(R.id.app_settings_fahrenheit) RadioButton fahrenheitRadio;
  @BindView(R.id.app_settings_celsius) RadioButton celsiusRadio;

  /**
   * Assigned in onCreate before either radio listener is attached, since both listeners log
   * through it.
   */
  DeviceDataSource eventLogger;

  /**
   * The app-wide Preferences instance, used by both listeners to persist the chosen mode and unit.
   */
  Preferences settingsRepository;

  public static Intent newIntent(Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is applied before setContentView, so the inflated layout uses it.
    ActivityExtensions.applyStyle(this, ActivityExtensions.resolveStyle(this));
    setContentView(R.layout.app_settings);
    ButterKnife.bind(this);
    Toolbar mToolbar = findViewById(R.id.settings_toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Restored state, e.g. after recreate() on a night mode change
    if(savedInstanceState != null) {
      setResult(5);
    }

    // Both fields must be set before the setup calls below, because the listeners those calls
    // attach read them.
    settingsRepository = App.getInstance().getPreferences();
    eventLogger = AnalyticsFactory.create(this);

    setupModeRadios();

    setupTemperatureRadios();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() ==  android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void setupModeRadios() {

    // Only the two explicit modes check a radio. Any other default night mode leaves both radios
    // unchecked.
    switch (AppCompatDelegate.getDefaultNightMode()) {

      case AppCompatDelegate.MODE_NIGHT_NO:
        lightModeRadio.setChecked(true);
        break;

      case AppCompatDelegate.MODE_NIGHT_YES:
        darkModeRadio.setChecked(true);
        break;

    }

    // The radios are checked above before this listener is attached, so the initial state does not
    // trigger a save or a recreate.
    CompoundButton.OnCheckedChangeListener modeListener = new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A call with isChecked false, from a radio being unchecked, does nothing. Only the button
        // being checked acts.
        if (isChecked) {
          // Any id other than the light radio maps to MODE_NIGHT_YES. For example, the dark radio
          // gives MODE_NIGHT_YES, which is then saved and logged as true.
          int modeNightSetting = buttonView.getId() == R.id.app_settings_radio_light

              ? AppCompatDelegate.MODE_NIGHT_NO

              : AppCompatDelegate.MODE_NIGHT_YES;

          AppCompatDelegate.setDefaultNightMode(modeNightSetting);
          settingsRepository.setNightMode(modeNightSetting);

          eventLogger.log(AnalyticsEvents.darkModeChanged(modeNightSetting == AppCompatDelegate.MODE_NIGHT_YES));

          // recreate rebuilds the activity so the new night mode takes effect, and onCreate then
          // receives a non-null savedInstanceState.
          recreate();
        }
      }
    };

    darkModeRadio.setOnCheckedChangeListener(modeListener);
    lightModeRadio.setOnCheckedChangeListener(modeListener);

  }

  private void setupTemperatureRadios() {
    // Read once at setup. The listener captures it as the starting value for selected.
    TempMeasurement measurement = App.getInstance().getPreferences().getTempMeasurement();

    // If the stored unit is neither IMPERIAL nor METRIC, both radios stay unchecked.
    fahrenheitRadio.setChecked(measurement.equals(TempMeasurement.IMPERIAL));
    celsiusRadio.setChecked(measurement.equals(TempMeasurement.METRIC));


    CompoundButton.OnCheckedChangeListener temperatureListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          // Starts as the unit read at setup. Each of the two radio ids handled below replaces it
          // before it is logged.
          TempMeasurement selected = measurement;
          switch (buttonView.getId()) {
            case R.id.app_settings_celsius:
              selected = TempMeasurement.METRIC;
              settingsRepository.setTempMeasurement(TempMeasurement.METRIC);
              break;

            case R.id.app_settings_fahrenheit:
              selected = TempMeasurement.IMPERIAL;
              settingsRepository.setTempMeasurement(TempMeasurement.IMPERIAL);
              break;
          }

          // Logged after the preference is saved, with the unit that was just chosen.
          eventLogger.log(AnalyticsEvents.temperatureUnitChanged(selected));
        }
      }
    };

    fahrenheitRadio.setOnCheckedChangeListener(temperatureListener);
    celsiusRadio.setOnCheckedChangeListener(temperatureListener);
  }

}
