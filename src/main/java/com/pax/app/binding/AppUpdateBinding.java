/*
 * Holds typed references to the views of the app update layout, found by ID. inflate adds the
 * layout's children straight into the caller's parent and then binds that parent, so the parent
 * becomes the root. bind also works on any view that already contains the layout. It returns an
 * instance only when all five required views exist. The go button, the message text and the skip
 * button are kept as fields; the two borders only have to be present.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

/**
 * View binding for {@link R.layout#view_app_update}.
 */
public final class AppUpdateBinding {
  /**
   * The view that bind searched. After inflate this is the caller's parent, not a separate root
   * built from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final UnderlineTextView goButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final UnderlineTextView skipButton;

  /**
   * midBorder and topBorder must be found by bind before this runs, but no field keeps them.
   */
  private AppUpdateBinding(@NonNull View rootView, @NonNull UnderlineTextView goButton,
      @NonNull View midBorder, @NonNull TextView messageText,
      @NonNull UnderlineTextView skipButton, @NonNull View topBorder) {
    this.rootView = rootView;
    this.goButton = goButton;
    this.messageText = messageText;
    this.skipButton = skipButton;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new children to parent because parent is non-null. No
    // root is returned for binding, so bind runs on parent itself.
    inflater.inflate(R.layout.view_app_update, parent);
    return bind(parent);
  }

  @NonNull
  public static AppUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.app_update_go_btn_tv;
      UnderlineTextView goButton = (UnderlineTextView) rootView.findViewById(id);
      if (goButton == null) {
        missingId = "appUpdateGoBtnTv";
        break missing;
      }
      id = R.id.app_update_mid_border;
      View appUpdateMidBorder = rootView.findViewById(id);
      if (appUpdateMidBorder == null) {
        missingId = "appUpdateMidBorder";
        break missing;
      }
      id = R.id.app_update_msg_tv;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        missingId = "appUpdateMsgTv";
        break missing;
      }
      id = R.id.app_update_skip_btn_tv;
      UnderlineTextView skipButton = (UnderlineTextView) rootView.findViewById(id);
      if (skipButton == null) {
        missingId = "appUpdateSkipBtnTv";
        break missing;
      }
      id = R.id.app_update_top_border;
      View appUpdateTopBorder = rootView.findViewById(id);
      if (appUpdateTopBorder == null) {
        missingId = "appUpdateTopBorder";
        break missing;
      }
      return new AppUpdateBinding(rootView, goButton, appUpdateMidBorder, messageText, skipButton,
          appUpdateTopBorder);
    }
    // Reached only through a break. For example, if the go button and mid border exist but the
    // message text is absent, the exception ends in appUpdateMsgTv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
