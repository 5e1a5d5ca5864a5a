/*
 * Connects AboutActivity to its layout. Each of the three link views is looked up by id and given
 * a click listener that calls the matching activity method. The same three views are then
 * collected into the activity's tintedViews array. unbind reverses all of this and may be called
 * only once.
 */
package com.pax.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pax.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind call is detected.
   */
  private AboutActivity target;

  private View termsOfServiceView;

  private View privacyPolicyView;

  private View legalView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.about_terms_of_service, "method 'goToTermsOfServicePage'");
    termsOfServiceView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not open the
    // target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToTermsOfServicePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_privacy_policy, "method 'goToPrivacyPolicyPage'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToPrivacyPolicyPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_legal, "method 'goToLegalPage'");
    legalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToLegalPage();
      }
    });
    // Each lookup here throws rather than returning null, so the filtered array always holds all
    // three TextViews.
    target.tintedViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.about_legal, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.about_privacy_policy, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.about_terms_of_service, "field 'tintedViews'", TextView.class));
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tintedViews = null;

    // Clearing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    legalView.setOnClickListener(null);
    legalView = null;
  }
}
