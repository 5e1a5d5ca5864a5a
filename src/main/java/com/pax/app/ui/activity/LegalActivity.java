/*
 * Shows the legal screen. After the base class's onCreate, it themes the status bar, installs the
 * view with id toolbar as the action bar with an up arrow, and sets the title from the about_legal
 * string. getLayoutId returns the activity_legal layout.
 */
package com.pax.app.ui.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.pax.app.R;
import com.pax.app.extensions.ActivityUtilsKt;

public class LegalActivity extends BaseToolbarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtilsKt.setStatusBarThemeToCurrentMode(this, ActivityUtilsKt.isInDarkMode(this));
    Toolbar mToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // The title is set after setSupportActionBar, so it appears in the installed toolbar.
    setTitle(R.string.about_legal);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_legal;
  }
}
