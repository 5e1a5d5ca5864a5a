/*
 * Shows the help and support menu, with six links. Five of them open WebviewActivity with a URL
 * taken from string resources, and the last opens the open-source license list from Google Play
 * services. onCreate binds the views, tints the links with the theme's primary text color, and
 * sets up a toolbar whose up arrow acts as back.
 */
package com.pax.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.pax.app.R;
import com.pax.app.extensions.ActivityUtilsKt;
import com.pax.app.utils.ThemeColors;
import com.pax.app.utils.ViewTinter;

public class HelpAndSupportActivity extends AppCompatActivity {
  /**
   * The order is orders, shipping, product registration, warranty, contact, then licenses, which
   * matches the order the binding class fills.
   */
  @BindViews({R.id.help_support_orders, R.id.help_support_shipping, R.id.help_support_product_registration,
      R.id.help_support_warranty, R.id.help_support_contact, R.id.help_support_licenses}) TextView[] tintedViews;

  public static Intent newIntent(Context context) {
    return new Intent(context, HelpAndSupportActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtilsKt.setStatusBarThemeToCurrentMode(this, ActivityUtilsKt.isInDarkMode(this));
    setContentView(R.layout.help_and_support);
    // Must come before the tint call, because tintedViews stays null until the binding assigns it.
    new HelpAndSupportActivity_ViewBinding(this, getWindow().getDecorView());

    // The color is resolved from a theme attribute, so the link text follows whichever light or
    // dark theme is active.
    int textColor = ThemeColors.resolveColor(this, android.R.attr.textColorPrimary);
    ViewTinter.tint(tintedViews, textColor);

    Toolbar mToolbar = findViewById(R.id.help_support_toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves as back, and returning true stops further handling.
    if (item.getItemId() ==  android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick
  public void onOrdersClick() {
    // Each link handler passes its own URL string resource to WebviewActivity.
    WebviewActivity.startWithUrl(this, getString(R.string.url_help_support_orders));
  }

  @OnClick
  public void onShippingClick() {
    WebviewActivity.startWithUrl(this, getString(R.string.help_support_shipping_url));
  }

  @OnClick
  public void onProductRegistrationClick() {
    WebviewActivity.startWithUrl(this, getString(R.string.help_support_registration_url));
  }

  @OnClick
  public void onWarrantyClick() {
    WebviewActivity.startWithUrl(this, getString(R.string.help_support_warranty_url));
  }

  @OnClick
  public void onContactClick() {
    WebviewActivity.startWithUrl(this, getString(R.string.help_support_contact_url));
  }

  @OnClick
  public void showOpenSourceLicenses() {
    // Opens the Google Play services screen that lists the app's third-party licenses.
    startActivity(new Intent(this,OssLicensesMenuActivity.class));
  }
}
