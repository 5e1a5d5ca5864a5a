/*
 * Binds the fragment_coa_details layout, whose root is a CoordinatorLayout, to a holder of 19
 * typed view references. inflate creates the layout detached, optionally adds it to parent, and
 * hands the root to bind. bind looks up 36 IDs in a fixed order and stops at the first missing one
 * with a NullPointerException that names it. Only after every lookup succeeds does it cast the
 * root and build the holder. Seventeen of the looked-up views are checked for presence but not
 * kept, so removing any of them from the layout still breaks binding.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pax.app.R;
import com.pax.app.widgets.CannabinoidsPercentageView;
import com.pax.app.widgets.PaxHeader2;
import com.pax.app.widgets.StrainClassificationView;
import com.pax.app.widgets.TooltipView;

/**
 * Public field names drop the coaDetails prefix of the IDs, while bind's error messages use the
 * prefixed local names. A missing brand name view is therefore reported as coaDetailsBrandNameTv,
 * not brandNameTv.
 */
public final class CoaDetailsBinding {
  /**
   * Kept private; getRoot is the only way to reach the container that has to be placed on screen.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView batchInfoTv;

  @NonNull
  public final TextView brandNameTv;

  @NonNull
  public final CannabinoidsPercentageView cannabinoidsCallout;

  @NonNull
  public final TooltipView cannabinoidsInfoPrompt;

  @NonNull
  public final RecyclerView cannabinoidsMoreRv;

  @NonNull
  public final TextView conditionalDisclaimerTv;

  /**
   * PaxHeader2 is an app widget; the view under coa_details_header must be of that type or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final PaxHeader2 header;

  @NonNull
  public final TextView headerSubTxt;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final ImageView resultsDividerIv;

  @NonNull
  public final RecyclerView resultsRv;

  @NonNull
  public final TextView resultsTitleTv;

  @NonNull
  public final StrainClassificationView strainClassification;

  @NonNull
  public final TextView strainNameTv;

  @NonNull
  public final ImageView terpenesDividerIv;

  @NonNull
  public final TooltipView terpenesInfoPrompt;

  @NonNull
  public final RecyclerView terpenesRv;

  @NonNull
  public final TextView terpenesTitleTv;

  /**
   * testedTv is kept, while the label found at coa_details_tested_label_tv is not.
   */
  @NonNull
  public final TextView testedTv;

  /**
   * Takes all 36 looked-up views, in the same order as the lookups in bind, but stores only 19
   * plus the root; the others are dropped after bind has confirmed they exist.
   */
  private CoaDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout coaAppbar,
      @NonNull View coaBottomLine, @NonNull CollapsingToolbarLayout coaCollapsingToolbar,
      @NonNull Barrier coaDetailsBatchBarrier, @NonNull TextView coaDetailsBatchInfoTv,
      @NonNull TextView coaDetailsBrandNameTv, @NonNull Barrier coaDetailsCannabinoidsBarrier,
      @NonNull CannabinoidsPercentageView coaDetailsCannabinoidsCallout,
      @NonNull TextView coaDetailsCannabinoidsDetailsTv,
      @NonNull ImageView coaDetailsCannabinoidsDividerIv,
      @NonNull TooltipView coaDetailsCannabinoidsInfoPrompt,
      @NonNull RecyclerView coaDetailsCannabinoidsMoreRv,
      @NonNull TextView coaDetailsCannabinoidsTitleTv,
      @NonNull TextView coaDetailsConditionalDisclaimerTv, @NonNull Guideline coaDetailsGuidelineEnd,
      @NonNull Guideline coaDetailsGuidelineStart, @NonNull PaxHeader2 coaDetailsHeader,
      @NonNull TextView coaDetailsHeaderSubTxt, @NonNull TextView coaDetailsHeaderTxt,
      @NonNull TextView coaDetailsProductTitleTv, @NonNull ImageView coaDetailsResultsDividerIv,
      @NonNull RecyclerView coaDetailsResultsRv, @NonNull TextView coaDetailsResultsTitleTv,
      @NonNull Barrier coaDetailsStrainBarrier,
      @NonNull StrainClassificationView coaDetailsStrainClassification,
      @NonNull ImageView coaDetailsStrainDividerIv, @NonNull TextView coaDetailsStrainNameTv,
      @NonNull NestedScrollView coaDetailsSv, @NonNull Barrier coaDetailsTerpenesBarrier,
      @NonNull ImageView coaDetailsTerpenesDividerIv,
      @NonNull TooltipView coaDetailsTerpenesInfoPrompt,
      @NonNull RecyclerView coaDetailsTerpenesRv, @NonNull TextView coaDetailsTerpenesTitleTv,
      @NonNull TextView coaDetailsTestedLabelTv, @NonNull TextView coaDetailsTestedTv,
      @NonNull Toolbar coaToolbar) {
    this.rootView = rootView;
    this.batchInfoTv = coaDetailsBatchInfoTv;
    this.brandNameTv = coaDetailsBrandNameTv;
    this.cannabinoidsCallout = coaDetailsCannabinoidsCallout;
    this.cannabinoidsInfoPrompt = coaDetailsCannabinoidsInfoPrompt;
    this.cannabinoidsMoreRv = coaDetailsCannabinoidsMoreRv;
    this.conditionalDisclaimerTv = coaDetailsConditionalDisclaimerTv;
    this.header = coaDetailsHeader;
    this.headerSubTxt = coaDetailsHeaderSubTxt;
    this.headerTxt = coaDetailsHeaderTxt;
    this.resultsDividerIv = coaDetailsResultsDividerIv;
    this.resultsRv = coaDetailsResultsRv;
    this.resultsTitleTv = coaDetailsResultsTitleTv;
    this.strainClassification = coaDetailsStrainClassification;
    this.strainNameTv = coaDetailsStrainNameTv;
    this.terpenesDividerIv = coaDetailsTerpenesDividerIv;
    this.terpenesInfoPrompt = coaDetailsTerpenesInfoPrompt;
    this.terpenesRv = coaDetailsTerpenesRv;
    this.terpenesTitleTv = coaDetailsTerpenesTitleTv;
    this.testedTv = coaDetailsTestedTv;
  }

  /**
   * Returns the CoordinatorLayout that bind received, which is the inflated layout root, not the
   * parent passed to inflate.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is called without a
   * check. With false, parent may be null; when it is given, it only lets the inflater build
   * matching layout parameters for the root.
   */
  @NonNull
  public static CoaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout's own
    // root rather than parent; bind later casts this root to CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_coa_details, parent, false);
    // Adding the view after inflation gives the same tree as attaching during inflation, but root
    // keeps pointing at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any lookup fails in bind, the exception comes after the view has already been added to
    // parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate, as long as all 36 IDs are found somewhere under
   * it and the view itself is a CoordinatorLayout.
   */
  @NonNull
  public static CoaDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by name.
    String missingId;
    // The labeled block lets each failed lookup jump past the return to the single throw at the
    // end, carrying the ID name set just before that lookup.
    missingId: {
      // missingId is set before each lookup so that a break already names that lookup; assigning
      // it after the null check would report the previous one. Example: if coa_appbar is absent,
      // the message ends with coaAppbar.
      missingId = "coaAppbar";
      // findViewById is generic, so this assignment casts the found view; a view with this ID but
      // of another type throws ClassCastException here instead of the missing-view exception.
      AppBarLayout coaAppbar = rootView.findViewById(R.id.coa_appbar);
      if (coaAppbar == null) {
        break missingId;
      }

      missingId = "coaBottomLine";
      // Declared as plain View, so any view type with this ID passes.
      View coaBottomLine = rootView.findViewById(R.id.coa_bottom_line);
      if (coaBottomLine == null) {
        break missingId;
      }

      missingId = "coaCollapsingToolbar";
      CollapsingToolbarLayout coaCollapsingToolbar = rootView.findViewById(R.id.coa_collapsing_toolbar);
      if (coaCollapsingToolbar == null) {
        break missingId;
      }

      missingId = "coaDetailsBatchBarrier";
      Barrier coaDetailsBatchBarrier = rootView.findViewById(R.id.coa_details_batch_barrier);
      if (coaDetailsBatchBarrier == null) {
        break missingId;
      }

      missingId = "coaDetailsBatchInfoTv";
      TextView coaDetailsBatchInfoTv = rootView.findViewById(R.id.coa_details_batch_info_tv);
      if (coaDetailsBatchInfoTv == null) {
        break missingId;
      }

      missingId = "coaDetailsBrandNameTv";
      TextView coaDetailsBrandNameTv = rootView.findViewById(R.id.coa_details_brand_name_tv);
      if (coaDetailsBrandNameTv == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsBarrier";
      Barrier coaDetailsCannabinoidsBarrier = rootView.findViewById(R.id.coa_details_cannabinoids_barrier);
      if (coaDetailsCannabinoidsBarrier == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsCallout";
      // App-specific widget type; the view under this ID must be a CannabinoidsPercentageView or a
      // subclass.
      CannabinoidsPercentageView coaDetailsCannabinoidsCallout = rootView.findViewById(R.id.coa_details_cannabinoids_callout);
      if (coaDetailsCannabinoidsCallout == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsDetailsTv";
      TextView coaDetailsCannabinoidsDetailsTv = rootView.findViewById(R.id.coa_details_cannabinoids_details_tv);
      if (coaDetailsCannabinoidsDetailsTv == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsDividerIv";
      ImageView coaDetailsCannabinoidsDividerIv = rootView.findViewById(R.id.coa_details_cannabinoids_divider_iv);
      if (coaDetailsCannabinoidsDividerIv == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsInfoPrompt";
      TooltipView coaDetailsCannabinoidsInfoPrompt = rootView.findViewById(R.id.coa_details_cannabinoids_info_prompt);
      if (coaDetailsCannabinoidsInfoPrompt == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsMoreRv";
      RecyclerView coaDetailsCannabinoidsMoreRv = rootView.findViewById(R.id.coa_details_cannabinoids_more_rv);
      if (coaDetailsCannabinoidsMoreRv == null) {
        break missingId;
      }

      missingId = "coaDetailsCannabinoidsTitleTv";
      TextView coaDetailsCannabinoidsTitleTv = rootView.findViewById(R.id.coa_details_cannabinoids_title_tv);
      if (coaDetailsCannabinoidsTitleTv == null) {
        break missingId;
      }

      missingId = "coaDetailsConditionalDisclaimerTv";
      TextView coaDetailsConditionalDisclaimerTv = rootView.findViewById(R.id.coa_details_conditional_disclaimer_tv);
      if (coaDetailsConditionalDisclaimerTv == null) {
        break missingId;
      }

      // Neither guideline is kept, but both must exist for binding to succeed.
      missingId = "coaDetailsGuidelineEnd";
      Guideline coaDetailsGuidelineEnd = rootView.findViewById(R.id.coa_details_guideline_end);
      if (coaDetailsGuidelineEnd == null) {
        break missingId;
      }

      missingId = "coaDetailsGuidelineStart";
      Guideline coaDetailsGuidelineStart = rootView.findViewById(R.id.coa_details_guideline_start);
      if (coaDetailsGuidelineStart == null) {
        break missingId;
      }

      missingId = "coaDetailsHeader";
      PaxHeader2 coaDetailsHeader = rootView.findViewById(R.id.coa_details_header);
      if (coaDetailsHeader == null) {
        break missingId;
      }

      missingId = "coaDetailsHeaderSubTxt";
      TextView coaDetailsHeaderSubTxt = rootView.findViewById(R.id.coa_details_header_sub_txt);
      if (coaDetailsHeaderSubTxt == null) {
        break missingId;
      }

      missingId = "coaDetailsHeaderTxt";
      TextView coaDetailsHeaderTxt = rootView.findViewById(R.id.coa_details_header_txt);
      if (coaDetailsHeaderTxt == null) {
        break missingId;
      }

      // Looked up only to confirm it exists; the constructor does not keep it.
      missingId = "coaDetailsProductTitleTv";
      TextView coaDetailsProductTitleTv = rootView.findViewById(R.id.coa_details_product_title_tv);
      if (coaDetailsProductTitleTv == null) {
        break missingId;
      }

      missingId = "coaDetailsResultsDividerIv";
      ImageView coaDetailsResultsDividerIv = rootView.findViewById(R.id.coa_details_results_divider_iv);
      if (coaDetailsResultsDividerIv == null) {
        break missingId;
      }

      missingId = "coaDetailsResultsRv";
      RecyclerView coaDetailsResultsRv = rootView.findViewById(R.id.coa_details_results_rv);
      if (coaDetailsResultsRv == null) {
        break missingId;
      }

      missingId = "coaDetailsResultsTitleTv";
      TextView coaDetailsResultsTitleTv = rootView.findViewById(R.id.coa_details_results_title_tv);
      if (coaDetailsResultsTitleTv == null) {
        break missingId;
      }

      // Barriers are checked for presence only; none of the four is kept.
      missingId = "coaDetailsStrainBarrier";
      Barrier coaDetailsStrainBarrier = rootView.findViewById(R.id.coa_details_strain_barrier);
      if (coaDetailsStrainBarrier == null) {
        break missingId;
      }

      missingId = "coaDetailsStrainClassification";
      StrainClassificationView coaDetailsStrainClassification = rootView.findViewById(R.id.coa_details_strain_classification);
      if (coaDetailsStrainClassification == null) {
        break missingId;
      }

      missingId = "coaDetailsStrainDividerIv";
      ImageView coaDetailsStrainDividerIv = rootView.findViewById(R.id.coa_details_strain_divider_iv);
      if (coaDetailsStrainDividerIv == null) {
        break missingId;
      }

      missingId = "coaDetailsStrainNameTv";
      TextView coaDetailsStrainNameTv = rootView.findViewById(R.id.coa_details_strain_name_tv);
      if (coaDetailsStrainNameTv == null) {
        break missingId;
      }

      // The scroll view is required too; if it is absent, binding stops here even when every later
      // view is present.
      missingId = "coaDetailsSv";
      NestedScrollView coaDetailsSv = rootView.findViewById(R.id.coa_details_sv);
      if (coaDetailsSv == null) {
        break missingId;
      }

      missingId = "coaDetailsTerpenesBarrier";
      Barrier coaDetailsTerpenesBarrier = rootView.findViewById(R.id.coa_details_terpenes_barrier);
      if (coaDetailsTerpenesBarrier == null) {
        break missingId;
      }

      missingId = "coaDetailsTerpenesDividerIv";
      ImageView coaDetailsTerpenesDividerIv = rootView.findViewById(R.id.coa_details_terpenes_divider_iv);
      if (coaDetailsTerpenesDividerIv == null) {
        break missingId;
      }

      missingId = "coaDetailsTerpenesInfoPrompt";
      TooltipView coaDetailsTerpenesInfoPrompt = rootView.findViewById(R.id.coa_details_terpenes_info_prompt);
      if (coaDetailsTerpenesInfoPrompt == null) {
        break missingId;
      }

      missingId = "coaDetailsTerpenesRv";
      RecyclerView coaDetailsTerpenesRv = rootView.findViewById(R.id.coa_details_terpenes_rv);
      if (coaDetailsTerpenesRv == null) {
        break missingId;
      }

      missingId = "coaDetailsTerpenesTitleTv";
      TextView coaDetailsTerpenesTitleTv = rootView.findViewById(R.id.coa_details_terpenes_title_tv);
      if (coaDetailsTerpenesTitleTv == null) {
        break missingId;
      }

      missingId = "coaDetailsTestedLabelTv";
      TextView coaDetailsTestedLabelTv = rootView.findViewById(R.id.coa_details_tested_label_tv);
      if (coaDetailsTestedLabelTv == null) {
        break missingId;
      }

      missingId = "coaDetailsTestedTv";
      TextView coaDetailsTestedTv = rootView.findViewById(R.id.coa_details_tested_tv);
      if (coaDetailsTestedTv == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all 36 IDs resolved.
      missingId = "coaToolbar";
      Toolbar coaToolbar = rootView.findViewById(R.id.coa_toolbar);
      if (coaToolbar == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after every lookup has succeeded, so a root of
      // another type fails with ClassCastException, not with the missing-view message.
      return new CoaDetailsBinding((CoordinatorLayout) rootView, coaAppbar, coaBottomLine,
          coaCollapsingToolbar, coaDetailsBatchBarrier, coaDetailsBatchInfoTv,
          coaDetailsBrandNameTv, coaDetailsCannabinoidsBarrier, coaDetailsCannabinoidsCallout,
          coaDetailsCannabinoidsDetailsTv, coaDetailsCannabinoidsDividerIv,
          coaDetailsCannabinoidsInfoPrompt, coaDetailsCannabinoidsMoreRv,
          coaDetailsCannabinoidsTitleTv, coaDetailsConditionalDisclaimerTv,
          coaDetailsGuidelineEnd, coaDetailsGuidelineStart, coaDetailsHeader,
          coaDetailsHeaderSubTxt, coaDetailsHeaderTxt, coaDetailsProductTitleTv,
          coaDetailsResultsDividerIv, coaDetailsResultsRv, coaDetailsResultsTitleTv,
          coaDetailsStrainBarrier, coaDetailsStrainClassification, coaDetailsStrainDividerIv,
          coaDetailsStrainNameTv, coaDetailsSv, coaDetailsTerpenesBarrier,
          coaDetailsTerpenesDividerIv, coaDetailsTerpenesInfoPrompt, coaDetailsTerpenesRv,
          coaDetailsTerpenesTitleTv, coaDetailsTestedLabelTv, coaDetailsTestedTv, coaToolbar);
    }
    // Only reached through a break. The message is the fixed prefix plus one ID name, e.g.
    // "Missing required view with ID: coaToolbar" when only the toolbar is missing. When several
    // views are missing, only the first in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
