/*
 * Binds the fragment_help layout: a ConstraintLayout root with a PaxHeader2 header and six support
 * text views. inflate creates the tree and passes it to bind. bind finds the seven children in a
 * fixed order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first one missing. The debug entry must exist in the layout for
 * bind to succeed, yet it is not exposed as a field.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

public final class HelpBinding {
  /**
   * Set from the view given to bind after a cast to ConstraintLayout, and handed out unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under help_header is found as a PaxHeader2. It has to be of that type or a subtype,
   * or the typed lookup fails with ClassCastException instead of the null check.
   */
  @NonNull
  public final PaxHeader2 header;

  @NonNull
  public final TextView supportContact;

  @NonNull
  public final TextView supportOrders;

  @NonNull
  public final TextView supportProductRegistration;

  @NonNull
  public final TextView supportShipping;

  @NonNull
  public final TextView supportWarranty;

  /**
   * Assigns every child argument except helpSupportDebug to a field, so the header and the five
   * support views are the whole public surface besides the root.
   */
  private HelpBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 helpHeader,
      @NonNull TextView helpSupportContact, @NonNull TextView helpSupportDebug,
      @NonNull TextView helpSupportOrders,
      @NonNull TextView helpSupportProductRegistration, @NonNull TextView helpSupportShipping,
      @NonNull TextView helpSupportWarranty) {
    this.rootView = rootView;
    this.header = helpHeader;
    this.supportContact = helpSupportContact;
    this.supportOrders = helpSupportOrders;
    this.supportProductRegistration = helpSupportProductRegistration;
    this.supportShipping = helpSupportShipping;
    this.supportWarranty = helpSupportWarranty;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // bind receives the inflated view, not the parent, because attaching is left to the explicit
    // addView below. That addView throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    // The order is header, contact, debug, orders, product registration, shipping, warranty. A
    // layout missing only the warranty entry still runs all six earlier lookups before failing on
    // helpSupportWarranty.
    PaxHeader2 helpHeader = rootView.findViewById(R.id.help_header);
    String missingId;
    if (helpHeader != null) {
      TextView helpSupportContact = rootView.findViewById(R.id.help_support_contact);
      if (helpSupportContact != null) {
        TextView helpSupportDebug = rootView.findViewById(R.id.help_support_debug);
        if (helpSupportDebug != null) {
          TextView helpSupportOrders = rootView.findViewById(R.id.help_support_orders);
          if (helpSupportOrders != null) {
            TextView helpSupportProductRegistration = rootView.findViewById(R.id.help_support_product_registration);
            if (helpSupportProductRegistration != null) {
              TextView helpSupportShipping = rootView.findViewById(R.id.help_support_shipping);
              if (helpSupportShipping != null) {
                TextView helpSupportWarranty = rootView.findViewById(R.id.help_support_warranty);
                if (helpSupportWarranty != null) {
                  return new HelpBinding((ConstraintLayout) rootView, helpHeader, helpSupportContact, helpSupportDebug, helpSupportOrders, helpSupportProductRegistration, helpSupportShipping, helpSupportWarranty);
                } else {
                  missingId = "helpSupportWarranty";
                }
              } else {
                missingId = "helpSupportShipping";
              }
            } else {
              missingId = "helpSupportProductRegistration";
            }
          } else {
            missingId = "helpSupportOrders";
          }
        } else {
          missingId = "helpSupportDebug";
        }
      } else {
        missingId = "helpSupportContact";
      }
    } else {
      missingId = "helpHeader";
    }
    // Each else branch above sets missingId exactly once and falls through to here, so one name
    // ends up in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
