package com.pax.app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen whose layout, given by getLayoutId, is set in onCreate, so subclasses find their toolbar
 * right after super.onCreate.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
  }

  protected abstract int getLayoutId();
}
