/*
 * Binds the product usage screen. The main body text and the yes and no buttons are exposed as
 * fields, while two guidelines, a header and a footer text must also exist for binding to succeed.
 * inflate builds the layout unattached, adds it to parent only on request, and passes it to bind,
 * which resolves seven IDs in order. The first missing ID ends binding with a
 * NullPointerException, and a root that is not a ConstraintLayout fails the cast.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

/**
 * A view binding for views in the product usage layout
 */
public final class ProductUsageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from product_usage_body_main_tv. The field name differs from the ID, and the failure
   * message uses the ID-based name productUsageBodyMainTv.
   */
  @NonNull
  public final TextView bodyMainTv;

  /**
   * Bound from product_usage_no_btn and typed as UnderlineTextView, so the view under that ID must
   * be that class or a subclass. yesButton comes from product_usage_yes_btn.
   */
  @NonNull
  public final UnderlineTextView noButton;

  @NonNull
  public final TextView yesButton;

  private ProductUsageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline dataPrivacyGuidelineEnd, @NonNull Guideline dataPrivacyGuidelineStart,
      @NonNull TextView productUsageBodyFooterTv, @NonNull TextView bodyMainTv,
      @NonNull TextView headerTv, @NonNull UnderlineTextView noButton,
      @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.bodyMainTv = bodyMainTv;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductUsageBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "dataPrivacyGuidelineEnd";
      Guideline dataPrivacyGuidelineEnd = rootView.findViewById(R.id.data_privacy_guideline_end);
      if (dataPrivacyGuidelineEnd == null) {
        break missingId;
      }

      missingId = "dataPrivacyGuidelineStart";
      Guideline dataPrivacyGuidelineStart =
          rootView.findViewById(R.id.data_privacy_guideline_start);
      if (dataPrivacyGuidelineStart == null) {
        break missingId;
      }

      missingId = "productUsageBodyFooterTv";
      TextView productUsageBodyFooterTv = rootView.findViewById(R.id.product_usage_body_footer_tv);
      if (productUsageBodyFooterTv == null) {
        break missingId;
      }

      // The order of these lookups decides which name is reported when several IDs are missing.
      // For example, with both the header and the no button absent, the message names
      // productUsageHeaderTv.
      missingId = "productUsageBodyMainTv";
      TextView productUsageBodyMainTv = rootView.findViewById(R.id.product_usage_body_main_tv);
      if (productUsageBodyMainTv == null) {
        break missingId;
      }

      missingId = "productUsageHeaderTv";
      TextView productUsageHeaderTv = rootView.findViewById(R.id.product_usage_header_tv);
      if (productUsageHeaderTv == null) {
        break missingId;
      }

      missingId = "productUsageNoBtn";
      UnderlineTextView productUsageNoBtn = rootView.findViewById(R.id.product_usage_no_btn);
      if (productUsageNoBtn == null) {
        break missingId;
      }

      missingId = "productUsageYesBtn";
      TextView productUsageYesBtn = rootView.findViewById(R.id.product_usage_yes_btn);
      if (productUsageYesBtn == null) {
        break missingId;
      }

      return new ProductUsageBinding((ConstraintLayout) rootView, dataPrivacyGuidelineEnd,
          dataPrivacyGuidelineStart, productUsageBodyFooterTv, productUsageBodyMainTv,
          productUsageHeaderTv, productUsageNoBtn, productUsageYesBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
