/*
 * Inflates the view_signed_in_fmp_upsell layout directly into a caller-supplied parent and binds
 * it from that parent. bind requires four ids, throws NullPointerException naming the first absent
 * one, and otherwise builds a holder. Of those four views, it exposes only the button text view.
 * There is no getRoot, because the views live inside parent rather than under a root of their own.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

/**
 * The only exposed reference; it is non-null once constructed, because bind throws before passing
 * a missing view.
 */
public final class SignedInFmpUpsellBinding {
  @NonNull
  public final TextView signedInFmpUpsellBtnTv;

  private SignedInFmpUpsellBinding(@NonNull View rootView, @NonNull View signedInFmpUpsellBox,
      @NonNull TextView signedInFmpUpsellBtnTv, @NonNull TextView signedInFmpUpsellDetailsTv,
      @NonNull TextView signedInFmpUpsellTitleTv) {
    this.signedInFmpUpsellBtnTv = signedInFmpUpsellBtnTv;
  }

  /**
   * A null parent throws NullPointerException("parent") before any inflation, because parent is
   * both the target for the views and the root that bind searches.
   */
  @NonNull
  public static SignedInFmpUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent, which is why
    // bind receives parent and not a separate root.
    inflater.inflate(R.layout.view_signed_in_fmp_upsell, parent);
    // Searching from parent means that if parent already holds a view with one of these ids, for
    // example after a second inflate, findViewById returns the first match it reaches.
    return bind(parent);
  }

  @NonNull
  public static SignedInFmpUpsellBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in a fixed order; if the box and the title are both missing, the message names
      // signedInFmpUpsellBox.
      id = R.id.signed_in_fmp_upsell_box;
      View signedInFmpUpsellBox = rootView.findViewById(id);
      if (signedInFmpUpsellBox == null) {
        missingId = "signedInFmpUpsellBox";
        break missingId;
      }

      id = R.id.signed_in_fmp_upsell_btn_tv;
      TextView signedInFmpUpsellBtnTv = rootView.findViewById(id);
      if (signedInFmpUpsellBtnTv == null) {
        missingId = "signedInFmpUpsellBtnTv";
        break missingId;
      }

      id = R.id.signed_in_fmp_upsell_details_tv;
      TextView signedInFmpUpsellDetailsTv = rootView.findViewById(id);
      if (signedInFmpUpsellDetailsTv == null) {
        missingId = "signedInFmpUpsellDetailsTv";
        break missingId;
      }

      id = R.id.signed_in_fmp_upsell_title_tv;
      TextView signedInFmpUpsellTitleTv = rootView.findViewById(id);
      if (signedInFmpUpsellTitleTv == null) {
        missingId = "signedInFmpUpsellTitleTv";
        break missingId;
      }

      // rootView is passed through without a cast, so any view type can serve as the search root
      // here.
      return new SignedInFmpUpsellBinding(rootView, signedInFmpUpsellBox, signedInFmpUpsellBtnTv,
          signedInFmpUpsellDetailsTv, signedInFmpUpsellTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
