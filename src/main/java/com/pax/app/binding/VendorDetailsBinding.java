/*
 * Binds the vendor details screen, whose root is a ScrollView, to the seventeen views that bind
 * requires under it. inflate inflates detached, optionally appends the root to parent and then
 * calls bind. bind checks every id in a fixed order and stops at the first one absent. Thirteen
 * children are kept in public fields and getRoot returns the root. The two dividers, the about
 * title and the view at R.id.vendor_scroll_view_layout are checked but not stored.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;
import com.pax.app.ui.view.PodsCarouselView;
import com.pax.app.widgets.ExpandableTextView;
import com.pax.app.widgets.LoadingPageView;
import com.pax.app.widgets.PaxHeader2;

/**
 * A ViewBinding Class to interface with the XML Layout file
 */
@SuppressWarnings("ALL")
public final class VendorDetailsBinding {
  /**
   * Typed ScrollView because bind casts its argument to ScrollView; getRoot returns this object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.all_pods_carousel; the view there must be a PodsCarouselView or a subclass.
   */
  @NonNull
  public final PodsCarouselView allPodsCarousel;

  /**
   * bind only locates the RecyclerView; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView vendorContentRv;

  @NonNull
  public final TextView vendorContentTitleTv;

  /**
   * The lookup requires an ExpandableTextView at R.id.vendor_description_tv; a plain TextView
   * there throws ClassCastException during bind.
   */
  @NonNull
  public final ExpandableTextView vendorDescriptionTv;

  @NonNull
  public final TextView vendorDisclaimerTv;

  @NonNull
  public final PaxHeader2 vendorHeader;

  /**
   * Bound from R.id.vendor_loading_shield as a LoadingPageView; bind does not change its
   * visibility or state.
   */
  @NonNull
  public final LoadingPageView vendorLoadingShield;

  @NonNull
  public final TextView vendorLocationsTv;

  @NonNull
  public final ImageView vendorLogoIv;

  @NonNull
  public final TextView vendorNameTv;

  /**
   * The card and the two image fields below it come from three separate ids and are looked up one
   * after another in bind.
   */
  @NonNull
  public final CardView vendorPrimaryContentCardView;

  @NonNull
  public final ImageView vendorPrimaryContentIv;

  @NonNull
  public final ImageView vendorPrimaryContentPlayButtonIv;

  /**
   * aboutAllPodsDivider, vendorAboutTitleTv, vendorNameAboutDivider and vendorScrollViewLayout are
   * accepted but never assigned, so the binding keeps no reference to them.
   */
  private VendorDetailsBinding(@NonNull ScrollView rootView, @NonNull View aboutAllPodsDivider,
      @NonNull PodsCarouselView allPodsCarousel, @NonNull TextView vendorAboutTitleTv,
      @NonNull RecyclerView vendorContentRv, @NonNull TextView vendorContentTitleTv,
      @NonNull ExpandableTextView vendorDescriptionTv, @NonNull TextView vendorDisclaimerTv,
      @NonNull PaxHeader2 vendorHeader, @NonNull LoadingPageView vendorLoadingShield,
      @NonNull TextView vendorLocationsTv, @NonNull ImageView vendorLogoIv,
      @NonNull View vendorNameAboutDivider, @NonNull TextView vendorNameTv,
      @NonNull CardView vendorPrimaryContentCardView, @NonNull ImageView vendorPrimaryContentIv,
      @NonNull ImageView vendorPrimaryContentPlayButtonIv, @NonNull ScrollView vendorScrollViewLayout) {
    this.rootView = rootView;
    this.allPodsCarousel = allPodsCarousel;
    this.vendorContentRv = vendorContentRv;
    this.vendorContentTitleTv = vendorContentTitleTv;
    this.vendorDescriptionTv = vendorDescriptionTv;
    this.vendorDisclaimerTv = vendorDisclaimerTv;
    this.vendorHeader = vendorHeader;
    this.vendorLoadingShield = vendorLoadingShield;
    this.vendorLocationsTv = vendorLocationsTv;
    this.vendorLogoIv = vendorLogoIv;
    this.vendorNameTv = vendorNameTv;
    this.vendorPrimaryContentCardView = vendorPrimaryContentCardView;
    this.vendorPrimaryContentIv = vendorPrimaryContentIv;
    this.vendorPrimaryContentPlayButtonIv = vendorPrimaryContentPlayButtonIv;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, which is then both the optional
    // child of parent and the argument to bind.
    View root = inflater.inflate(R.layout.fragment_vendor_details, parent, false);
    // attachToParent true requires a non-null parent; the root is appended after parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorDetailsBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    // A break out of this labeled block skips the constructor, and the throw reports whichever
    // name missingId held at that moment.
    missingId: {
      missingId = "aboutAllPodsDivider";
      View aboutAllPodsDivider = rootView.findViewById(R.id.about_all_pods_divider);
      if (aboutAllPodsDivider == null) {
        break missingId;
      }

      missingId = "allPodsCarousel";
      PodsCarouselView allPodsCarousel = rootView.findViewById(R.id.all_pods_carousel);
      if (allPodsCarousel == null) {
        break missingId;
      }

      missingId = "vendorAboutTitleTv";
      TextView vendorAboutTitleTv = rootView.findViewById(R.id.vendor_about_title_tv);
      if (vendorAboutTitleTv == null) {
        break missingId;
      }

      missingId = "vendorContentRv";
      RecyclerView vendorContentRv = rootView.findViewById(R.id.vendor_content_rv);
      if (vendorContentRv == null) {
        break missingId;
      }

      missingId = "vendorContentTitleTv";
      TextView vendorContentTitleTv = rootView.findViewById(R.id.vendor_content_title_tv);
      if (vendorContentTitleTv == null) {
        break missingId;
      }

      missingId = "vendorDescriptionTv";
      ExpandableTextView vendorDescriptionTv = rootView.findViewById(R.id.vendor_description_tv);
      if (vendorDescriptionTv == null) {
        break missingId;
      }

      missingId = "vendorDisclaimerTv";
      TextView vendorDisclaimerTv = rootView.findViewById(R.id.vendor_disclaimer_tv);
      if (vendorDisclaimerTv == null) {
        break missingId;
      }

      missingId = "vendorHeader";
      PaxHeader2 vendorHeader = rootView.findViewById(R.id.vendor_header);
      if (vendorHeader == null) {
        break missingId;
      }

      missingId = "vendorLoadingShield";
      LoadingPageView vendorLoadingShield = rootView.findViewById(R.id.vendor_loading_shield);
      if (vendorLoadingShield == null) {
        break missingId;
      }

      missingId = "vendorLocationsTv";
      TextView vendorLocationsTv = rootView.findViewById(R.id.vendor_locations_tv);
      if (vendorLocationsTv == null) {
        break missingId;
      }

      missingId = "vendorLogoIv";
      ImageView vendorLogoIv = rootView.findViewById(R.id.vendor_logo_iv);
      if (vendorLogoIv == null) {
        break missingId;
      }

      missingId = "vendorNameAboutDivider";
      View vendorNameAboutDivider = rootView.findViewById(R.id.vendor_name_about_divider);
      if (vendorNameAboutDivider == null) {
        break missingId;
      }

      missingId = "vendorNameTv";
      TextView vendorNameTv = rootView.findViewById(R.id.vendor_name_tv);
      if (vendorNameTv == null) {
        break missingId;
      }

      missingId = "vendorPrimaryContentCardView";
      CardView vendorPrimaryContentCardView = rootView.findViewById(R.id.vendor_primary_content_card_view);
      if (vendorPrimaryContentCardView == null) {
        break missingId;
      }

      missingId = "vendorPrimaryContentIv";
      ImageView vendorPrimaryContentIv = rootView.findViewById(R.id.vendor_primary_content_iv);
      if (vendorPrimaryContentIv == null) {
        break missingId;
      }

      missingId = "vendorPrimaryContentPlayButtonIv";
      ImageView vendorPrimaryContentPlayButtonIv = rootView.findViewById(R.id.vendor_primary_content_play_button_iv);
      if (vendorPrimaryContentPlayButtonIv == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so this lookup may return the root
      // itself if the root carries this id.
      missingId = "vendorScrollViewLayout";
      ScrollView vendorScrollViewLayout = rootView.findViewById(R.id.vendor_scroll_view_layout);
      if (vendorScrollViewLayout == null) {
        break missingId;
      }

      // rootView must be a ScrollView; any other root class makes this cast throw
      // ClassCastException after all seventeen lookups succeed.
      return new VendorDetailsBinding((ScrollView) rootView, aboutAllPodsDivider, allPodsCarousel,
          vendorAboutTitleTv, vendorContentRv, vendorContentTitleTv, vendorDescriptionTv,
          vendorDisclaimerTv, vendorHeader, vendorLoadingShield, vendorLocationsTv, vendorLogoIv,
          vendorNameAboutDivider, vendorNameTv, vendorPrimaryContentCardView, vendorPrimaryContentIv,
          vendorPrimaryContentPlayButtonIv, vendorScrollViewLayout);
    }
    // Example: if R.id.vendor_logo_iv is absent, ten lookups have passed, missingId is
    // "vendorLogoIv", and the six later ids are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
