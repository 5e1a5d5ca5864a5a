/*
 * Shows the about screen, with a toolbar whose up arrow acts as back. A generated binding class
 * wires the three links. Terms of service and privacy policy open WebviewActivity with a URL taken
 * from string resources, and the legal link opens LegalActivity.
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

import com.pax.app.R;
import com.pax.app.extensions.ActivityUtilsKt;

/**
 * Screen of about links. Click handlers are wired in onCreate through
 * AboutActivity_ViewBinding.
 */
public class AboutActivity extends AppCompatActivity {
  /**
   * Filled by AboutActivity_ViewBinding with the legal, privacy policy and terms of service
   * TextViews, in that order.
   */
  @BindViews({R.id.about_legal, R.id.about_privacy_policy, R.id.about_terms_of_service}) TextView[] tintedViews;

  public static Intent newIntent(Context context) {
    return new Intent(context, AboutActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_menu);
    // Must run after setContentView so that the decor view already contains the layout's views.
    // The required lookups throw if a view is missing.
    new AboutActivity_ViewBinding(this, getWindow().getDecorView());
    ActivityUtilsKt.setStatusBarThemeToCurrentMode(this, ActivityUtilsKt.isInDarkMode(this));

    Toolbar mToolbar = findViewById(R.id.about_toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow is handled as a back press, and returning true marks the item as
    // consumed.
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick
  public void goToTermsOfServicePage() {
    // The URL comes from a string resource, and WebviewActivity loads it in its own screen.
    WebviewActivity.startWithUrl(this, getString(R.string.url_about_terms_of_service));
  }

  @OnClick
  public void goToPrivacyPolicyPage() {
    WebviewActivity.startWithUrl(this, getString(R.string.url_about_privacy_policy));
  }

  @OnClick
  public void goToLegalPage() {
    startActivity(new Intent(this, LegalActivity.class));
  }
}
