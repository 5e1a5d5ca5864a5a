/*
 * Binds the web page screen: a ConstraintLayout root with a back arrow, a progress bar, a title
 * text and a WebView, all four required and all kept in fields. inflate inflates without
 * attaching, appends the root to parent when asked, and then calls bind. bind finds each child by
 * id in order and throws naming the first one absent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

/**
 * A ViewBinding Class to interface with the XML layout file.
 */
@SuppressWarnings("ALL")
public final class WebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrowIv;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView titleTv;

  /**
   * bind only locates the WebView; no settings, client or page load are applied to it here.
   */
  @NonNull
  public final WebView webView;

  private WebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrowIv,
      @NonNull ProgressBar loadingProgress, @NonNull TextView titleTv, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backArrowIv = backArrowIv;
    this.loadingProgress = loadingProgress;
    this.titleTv = titleTv;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached returns the layout's root for bind's ConstraintLayout cast, with parent
    // used only for layout params.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    missingId: {
      missingId = "webBackArrowIv";
      ImageView backArrowIv = rootView.findViewById(R.id.web_back_arrow_iv);
      if (backArrowIv == null) {
        break missingId;
      }

      missingId = "webLoadingProgress";
      ProgressBar loadingProgress = rootView.findViewById(R.id.web_loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "webTitleTv";
      TextView titleTv = rootView.findViewById(R.id.web_title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // The error name is "webWebview" with a lowercase v, following the id web_webview rather
      // than the field name webView.
      missingId = "webWebview";
      WebView webView = rootView.findViewById(R.id.web_webview);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new WebBinding((ConstraintLayout) rootView, backArrowIv, loadingProgress, titleTv,
          webView);
    }
    // Example: with R.id.web_title_tv absent, the message ends in "webTitleTv" and the WebView is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
