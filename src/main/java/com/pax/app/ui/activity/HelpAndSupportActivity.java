package com.pax.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.pax.app.R;
import com.pax.app.helpers.ActivityExtensions;
import com.pax.app.utils.ThemeColors;
import com.pax.app.utils.ViewTinter;

/**
 * Help links open in WebviewActivity; the licenses entry opens the Play services open source
 * licenses screen.
 */
public class HelpAndSupportActivity extends AppCompatActivity {
  @BindViews TextView[] tintedViews;

  public static Intent newIntent(Context context) {
    return new Intent(context, HelpAndSupportActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityExtensions.applyStyle(this, ActivityExtensions.resolveStyle(this));
    setContentView(R.layout.help_and_support);
    // tintedViews is null until bind, so the tinting below must follow it.
    ButterKnife.bind(this);

    // Resolved from the activity's theme at this point, after applyStyle has run.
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
    if (item.getItemId() ==  android.R.id.home) {
      // Up acts as Back.
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick
  public void onOrdersClick() {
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
    startActivity(new Intent(this,OssLicensesMenuActivity.class));
  }
}
