/*
 * Shows a single web page. Callers use startWithUrl, which puts the URL in an intent extra.
 * onCreate reads that extra and sets up the WebView with a default WebViewClient, JavaScript
 * enabled, and a chrome client that drives the progress bar and the toolbar title. It then loads
 * the URL and installs the toolbar with an up arrow that acts as back.
 */
package com.pax.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pax.app.R;
import com.pax.app.extensions.ActivityUtilsKt;

public class WebviewActivity extends AppCompatActivity {
  /**
   * The URL travels under EXTRA_URL, which onCreate reads back.
   */
  public static void startWithUrl(Context context, String url) {
    Intent intent = new Intent(context, WebviewActivity.class);
    intent.putExtra(EXTRA_URL, url);
    context.startActivity(intent);
  }

  /**
   * Both fields are assigned in onCreate before loadUrl, so the chrome client callbacks find them
   * set.
   */
  WebView webView;
  ProgressBar progressBar;

  /**
   * Created with the activity, but its callbacks run only after loadUrl, by which point
   * progressBar has been assigned.
   */
  private WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
      // Shows the bar again when a new load starts after an earlier one hid it. For example, a
      // progress of 30 while the bar is GONE makes it VISIBLE at 30.
      if(newProgress < 100 && progressBar.getVisibility() == View.GONE){
        progressBar.setVisibility(View.VISIBLE);
      }

      progressBar.setProgress(newProgress);
      // The bar is hidden only after progress reaches exactly 100.
      if(newProgress == 100) {
        progressBar.setVisibility(View.GONE);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);

      // Null or empty titles are ignored, so the toolbar keeps its previous text.
      if(!TextUtils.isEmpty(title)) {
        TextView tvTitle = findViewById(R.id.webview_toolbar_title);
        tvTitle.setText(title);
      }
    }
  };

   /**
    * The extra key shared by startWithUrl and onCreate.
    */
   static final String EXTRA_URL = "extra.url";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtilsKt.setStatusBarThemeToCurrentMode(this, ActivityUtilsKt.isInDarkMode(this));
    setContentView(R.layout.activity_webview);

    Intent i = getIntent();
    String url = i.getStringExtra(EXTRA_URL);
    progressBar = findViewById(R.id.loading_progress);
    webView = findViewById(R.id.webview);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing links to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(chromeClient);

    webView.loadUrl(url);

    Toolbar mToolbar = findViewById(R.id.webview_toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves as back, and returning true marks the item as handled.
    if (item.getItemId() ==  android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
