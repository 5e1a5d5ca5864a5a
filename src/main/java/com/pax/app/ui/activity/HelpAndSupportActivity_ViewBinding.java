/*
 * Connects HelpAndSupportActivity to its layout. Each of the six link views is looked up by id,
 * stored in a field, and given a debouncing click listener that calls one handler on the activity.
 * The same views, typed as TextView, are then gathered into the activity's tintedViews array.
 * unbind clears that array and every listener, and a second call throws.
 */
package com.pax.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pax.app.R;

public class HelpAndSupportActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind call is detected.
   */
  private HelpAndSupportActivity target;

  /**
   * The six view fields keep their views so that unbind can remove their listeners.
   */
  private View ordersView;

  private View shippingView;

  private View productRegistrationView;

  private View warrantyView;

  private View contactView;

  private View licensesView;

  public HelpAndSupportActivity_ViewBinding(final HelpAndSupportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the string names the handler
    // in the error.
    view = Utils.findRequiredView(source, R.id.help_support_orders, "method 'onOrdersClick'");
    ordersView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap starts only one
    // WebviewActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOrdersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_support_shipping, "method 'onShippingClick'");
    shippingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShippingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_support_product_registration, "method 'onProductRegistrationClick'");
    productRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProductRegistrationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_support_warranty, "method 'onWarrantyClick'");
    warrantyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWarrantyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_support_contact, "method 'onContactClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactClick();
      }
    });
    // The licenses row calls showOpenSourceLicenses and not a URL handler.
    view = Utils.findRequiredView(source, R.id.help_support_licenses, "method 'showOpenSourceLicenses'");
    licensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOpenSourceLicenses();
      }
    });
    // findRequiredViewAsType throws if a view is missing or is not a TextView. The order here sets
    // the order of entries in tintedViews.
    target.tintedViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.help_support_orders, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.help_support_shipping, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.help_support_product_registration, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.help_support_warranty, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.help_support_contact, "field 'tintedViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.help_support_licenses, "field 'tintedViews'", TextView.class));
  }

  @Override
  public void unbind() {
    HelpAndSupportActivity target = this.target;
    // Reading target into a local and then nulling the field makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tintedViews = null;

    // Removing each listener releases the views' references to the activity.
    ordersView.setOnClickListener(null);
    ordersView = null;
    shippingView.setOnClickListener(null);
    shippingView = null;
    productRegistrationView.setOnClickListener(null);
    productRegistrationView = null;
    warrantyView.setOnClickListener(null);
    warrantyView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    licensesView.setOnClickListener(null);
    licensesView = null;
  }
}
