/*
 * Binds a welcome pager item layout to its title and subtitle texts. inflate attaches the layout's
 * children straight to the given parent and binds that parent. bind also requires two
 * ConstraintLayout Guideline views, end and top, checked before and after the texts. A layout
 * lacking either guideline therefore fails even though neither is exposed. The root view is not
 * kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

/**
 * View binding for {@link R.layout#pager_item_welcome}.
 */
public final class WelcomePagerItemBinding {
  @NonNull
  public final TextView welcomeSubtitleText;

  @NonNull
  public final TextView welcomeTitleText;

  /**
   * The two Guideline parameters arrive only because their lookups succeeded; no field holds them.
   */
  private WelcomePagerItemBinding(@NonNull View rootView, @NonNull Guideline welcomeEndGuideline,
      @NonNull TextView welcomeSubtitleText, @NonNull TextView welcomeTitleText,
      @NonNull Guideline welcomeTopGuideline) {
    this.welcomeSubtitleText = welcomeSubtitleText;
    this.welcomeTitleText = welcomeTitleText;
  }

  @NonNull
  public static WelcomePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with the message "parent" before inflation, since the method then
    // binds parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.pager_item_welcome, parent);
    return bind(parent);
  }

  @NonNull
  public static WelcomePagerItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.welcome_end_guideline;
      // A view at this ID that is not a Guideline makes the cast throw ClassCastException rather
      // than report a missing ID.
      Guideline welcomeEndGuideline = (Guideline) rootView.findViewById(id);
      if (welcomeEndGuideline == null) {
        missingId = "welcomeEndGuideline";
        break missing;
      }
      id = R.id.welcome_subtitle_tv;
      TextView welcomeSubtitleText = (TextView) rootView.findViewById(id);
      if (welcomeSubtitleText == null) {
        missingId = "welcomeSubtitleTv";
        break missing;
      }
      id = R.id.welcome_title_tv;
      TextView welcomeTitleText = (TextView) rootView.findViewById(id);
      if (welcomeTitleText == null) {
        missingId = "welcomeTitleTv";
        break missing;
      }
      id = R.id.welcome_top_guideline;
      Guideline welcomeTopGuideline = (Guideline) rootView.findViewById(id);
      if (welcomeTopGuideline == null) {
        missingId = "welcomeTopGuideline";
        break missing;
      }
      return new WelcomePagerItemBinding(rootView, welcomeEndGuideline, welcomeSubtitleText,
          welcomeTitleText, welcomeTopGuideline);
    }
    // For example, with both texts present but no top guideline, the message ends in
    // welcomeTopGuideline, since the end guideline is checked first and passes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
