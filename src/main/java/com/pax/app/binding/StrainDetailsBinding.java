/*
 * Binds the fragment_strain_details layout to a CoordinatorLayout root and a long list of typed
 * views. inflate builds the tree and passes its root to bind. bind looks up forty-four views by
 * ID, one after another, and throws on the first one it cannot find. Every one of those views must
 * exist before a binding is created. The constructor keeps only those declared as public fields,
 * so any other view can be reached only by searching from the root that getRoot returns.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pax.app.R;
import com.pax.app.ui.view.StrainTypeIndicatorView;
import com.pax.app.ui.view.UnableToLoadPageView;
import com.pax.app.ui.view.straindetails.LabReportCardView;
import com.pax.app.ui.view.straindetails.SpectrumBarView;
import com.pax.app.ui.view.straindetails.StrainCurrentPodStatusView;
import com.pax.app.ui.view.straindetails.StrainFlavorView;
import com.pax.app.ui.view.straindetails.StrainReviewView;
import com.pax.app.ui.view.straindetails.StrainStrengthAndCannabinoidsView;
import com.pax.app.ui.view.straindetails.StrainUsageView;
import com.pax.app.widgets.ExpandableTextView;
import com.pax.app.widgets.LoadingPageView;
import com.pax.app.widgets.PaxHeader2;
import com.pax.app.widgets.UnderlineTextView;
import com.pax.app.widgets.podfeedback.StarRatingDisplayView;

public final class StrainDetailsBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to this type, so the layout's top element
   * must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A ConstraintLayout Group is not drawn itself. It applies its visibility and elevation to the
   * views it references, so toggling this one field shows or hides all of them together.
   */
  @NonNull
  public final Group effectGroup;

  @NonNull
  public final ImageView littleBrandLogoIv;

  @NonNull
  public final UnderlineTextView podBrandNameTv;

  @NonNull
  public final ExpandableTextView podDescriptionTv;

  @NonNull
  public final StrainUsageView podDetailsStrainUsage;

  @NonNull
  public final TextView podDisclaimerTv;

  /**
   * Declared as a LinearLayout, so the layout must use a LinearLayout or a subclass for
   * pod_effect_layout, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout podEffectLayout;

  @NonNull
  public final UnderlineTextView podEffectSeeAllTv;

  @NonNull
  public final TextView podEffectSummaryTv;

  @NonNull
  public final TextView podGeoLocationTv;

  @NonNull
  public final LabReportCardView podLabReportCard;

  @NonNull
  public final LoadingPageView podLoadingScreen;

  @NonNull
  public final ImageView podLogoIv;

  /**
   * Declared as a RelativeLayout, so the view with ID pod_logo_rl must be one, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout podLogoRl;

  @NonNull
  public final TextView podNameTv;

  @NonNull
  public final TextView podRatingCountTv;

  @NonNull
  public final StarRatingDisplayView podRatingView;

  @NonNull
  public final TextView podReviewLabelTv;

  @NonNull
  public final StrainReviewView podReviewView;

  @NonNull
  public final ImageView podShareIv;

  @NonNull
  public final StrainFlavorView podStrainFlavor;

  @NonNull
  public final CardView podStrainStoryCard;

  @NonNull
  public final ImageView podStrainStoryGradientTopIv;

  @NonNull
  public final ImageView podStrainStoryIv;

  @NonNull
  public final StrainStrengthAndCannabinoidsView podStrengthAndCannabinoids;

  @NonNull
  public final StrainCurrentPodStatusView setCurrentPodView;

  @NonNull
  public final SpectrumBarView spectrumBar;

  @NonNull
  public final ImageView strainDetailsFavoriteIv;

  @NonNull
  public final PaxHeader2 strainHeader;

  @NonNull
  public final StrainTypeIndicatorView strainTypeIndicator;

  @NonNull
  public final UnableToLoadPageView unableToLoadPage;

  /**
   * Receives every view bind found, in bind's lookup order, but assigns only those declared as
   * fields. Exposing one of the other parameters needs just a new field and an assignment here,
   * because bind already requires that view and passes it in.
   */
  private StrainDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull Group effectGroup,
      @NonNull Flow flow, @NonNull ImageView littleBrandLogoIv, @NonNull TextView passedTestsTv,
      @NonNull TextView podAboutLabelTv, @NonNull ImageView podBg,
      @NonNull UnderlineTextView podBrandNameTv, @NonNull ExpandableTextView podDescriptionTv,
      @NonNull StrainUsageView podDetailsStrainUsage, @NonNull TextView podDisclaimerTv,
      @NonNull LinearLayout podEffectLayout, @NonNull UnderlineTextView podEffectSeeAllTv,
      @NonNull TextView podEffectSummaryTv, @NonNull TextView podEffectTitleTv,
      @NonNull TextView podGeoLocationTv, @NonNull LabReportCardView podLabReportCard,
      @NonNull LoadingPageView podLoadingScreen, @NonNull ImageView podLogoIv,
      @NonNull RelativeLayout podLogoRl, @NonNull TextView podNameTv,
      @NonNull TextView podRatingCountTv, @NonNull StarRatingDisplayView podRatingView,
      @NonNull TextView podReviewLabelTv, @NonNull StrainReviewView podReviewView,
      @NonNull ImageView podShareIv, @NonNull StrainFlavorView podStrainFlavor,
      @NonNull CardView podStrainStoryCard, @NonNull TextView podStrainStoryDescriptionTv,
      @NonNull ImageView podStrainStoryGradientBottomIv,
      @NonNull ConstraintLayout podStrainStoryGradientContainer,
      @NonNull ImageView podStrainStoryGradientTopIv, @NonNull ImageView podStrainStoryIv,
      @NonNull LinearLayout podStrainStoryProgressBarLayout, @NonNull TextView podStrainStoryTv,
      @NonNull StrainStrengthAndCannabinoidsView podStrengthAndCannabinoids,
      @NonNull TextView podTestingTitleTv, @NonNull View podUnderTitleDivider,
      @NonNull StrainCurrentPodStatusView setCurrentPodView, @NonNull SpectrumBarView spectrumBar,
      @NonNull ImageView strainDetailsFavoriteIv, @NonNull ScrollView strainDetailsSv,
      @NonNull PaxHeader2 strainHeader, @NonNull StrainTypeIndicatorView strainTypeIndicator,
      @NonNull UnableToLoadPageView unableToLoadPage) {
    this.rootView = rootView;
    this.effectGroup = effectGroup;
    this.littleBrandLogoIv = littleBrandLogoIv;
    this.podBrandNameTv = podBrandNameTv;
    this.podDescriptionTv = podDescriptionTv;
    this.podDetailsStrainUsage = podDetailsStrainUsage;
    this.podDisclaimerTv = podDisclaimerTv;
    this.podEffectLayout = podEffectLayout;
    this.podEffectSeeAllTv = podEffectSeeAllTv;
    this.podEffectSummaryTv = podEffectSummaryTv;
    this.podGeoLocationTv = podGeoLocationTv;
    this.podLabReportCard = podLabReportCard;
    this.podLoadingScreen = podLoadingScreen;
    this.podLogoIv = podLogoIv;
    this.podLogoRl = podLogoRl;
    this.podNameTv = podNameTv;
    this.podRatingCountTv = podRatingCountTv;
    this.podRatingView = podRatingView;
    this.podReviewLabelTv = podReviewLabelTv;
    this.podReviewView = podReviewView;
    this.podShareIv = podShareIv;
    this.podStrainFlavor = podStrainFlavor;
    this.podStrainStoryCard = podStrainStoryCard;
    this.podStrainStoryGradientTopIv = podStrainStoryGradientTopIv;
    this.podStrainStoryIv = podStrainStoryIv;
    this.podStrengthAndCannabinoids = podStrengthAndCannabinoids;
    this.setCurrentPodView = setCurrentPodView;
    this.spectrumBar = spectrumBar;
    this.strainDetailsFavoriteIv = strainDetailsFavoriteIv;
    this.strainHeader = strainHeader;
    this.strainTypeIndicator = strainTypeIndicator;
    this.unableToLoadPage = unableToLoadPage;
  }

  /**
   * Hands out the same CoordinatorLayout that bind was given. The caller uses it, for example, as
   * the view a fragment returns.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrainDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater derive the root's layout params
    // from parent without attaching it. Attachment is done separately below.
    View root = inflater.inflate(R.layout.fragment_strain_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records the name of its view first, so a missing view is reported by name.
    String missingId;
    // Lookups run in alphabetical order of their recorded names. When several views are missing,
    // the message names the one that sorts first. For example, with both pod_logo_iv and
    // spectrum_bar absent, it reports podLogoIv and never reaches spectrum_bar.
    missingId: {
      missingId = "effectGroup";
      // findViewById checks rootView itself and then its descendants. If an ID appears twice in
      // the layout, the binding takes the first match the search meets.
      Group effectGroup = rootView.findViewById(R.id.effect_group);
      if (effectGroup == null) {
        break missingId;
      }

      missingId = "flow";
      // Flow is a ConstraintLayout helper that arranges the views it references. Only the
      // constructor receives it, but bind still throws if it is absent.
      Flow flow = rootView.findViewById(R.id.flow);
      if (flow == null) {
        break missingId;
      }

      missingId = "littleBrandLogoIv";
      ImageView littleBrandLogoIv = rootView.findViewById(R.id.little_brand_logo_iv);
      if (littleBrandLogoIv == null) {
        break missingId;
      }

      missingId = "passedTestsTv";
      TextView passedTestsTv = rootView.findViewById(R.id.passed_tests_tv);
      if (passedTestsTv == null) {
        break missingId;
      }

      missingId = "podAboutLabelTv";
      TextView podAboutLabelTv = rootView.findViewById(R.id.pod_about_label_tv);
      if (podAboutLabelTv == null) {
        break missingId;
      }

      missingId = "podBg";
      ImageView podBg = rootView.findViewById(R.id.pod_bg);
      if (podBg == null) {
        break missingId;
      }

      missingId = "podBrandNameTv";
      // findViewById is generic, so each typed assignment casts. A view with this ID that is not
      // an UnderlineTextView throws ClassCastException here instead of breaking to the named-ID
      // throw.
      UnderlineTextView podBrandNameTv = rootView.findViewById(R.id.pod_brand_name_tv);
      if (podBrandNameTv == null) {
        break missingId;
      }

      missingId = "podDescriptionTv";
      ExpandableTextView podDescriptionTv = rootView.findViewById(R.id.pod_description_tv);
      if (podDescriptionTv == null) {
        break missingId;
      }

      missingId = "podDetailsStrainUsage";
      StrainUsageView podDetailsStrainUsage = rootView.findViewById(R.id.pod_details_strain_usage);
      if (podDetailsStrainUsage == null) {
        break missingId;
      }

      missingId = "podDisclaimerTv";
      TextView podDisclaimerTv = rootView.findViewById(R.id.pod_disclaimer_tv);
      if (podDisclaimerTv == null) {
        break missingId;
      }

      missingId = "podEffectLayout";
      LinearLayout podEffectLayout = rootView.findViewById(R.id.pod_effect_layout);
      if (podEffectLayout == null) {
        break missingId;
      }

      missingId = "podEffectSeeAllTv";
      UnderlineTextView podEffectSeeAllTv = rootView.findViewById(R.id.pod_effect_see_all_tv);
      if (podEffectSeeAllTv == null) {
        break missingId;
      }

      missingId = "podEffectSummaryTv";
      TextView podEffectSummaryTv = rootView.findViewById(R.id.pod_effect_summary_tv);
      if (podEffectSummaryTv == null) {
        break missingId;
      }

      missingId = "podEffectTitleTv";
      TextView podEffectTitleTv = rootView.findViewById(R.id.pod_effect_title_tv);
      if (podEffectTitleTv == null) {
        break missingId;
      }

      missingId = "podGeoLocationTv";
      TextView podGeoLocationTv = rootView.findViewById(R.id.pod_geo_location_tv);
      if (podGeoLocationTv == null) {
        break missingId;
      }

      missingId = "podLabReportCard";
      LabReportCardView podLabReportCard = rootView.findViewById(R.id.pod_lab_report_card);
      if (podLabReportCard == null) {
        break missingId;
      }

      missingId = "podLoadingScreen";
      // Like every other lookup, this view must already be in the layout when bind runs. A view
      // added later by code cannot satisfy it.
      LoadingPageView podLoadingScreen = rootView.findViewById(R.id.pod_loading_screen);
      if (podLoadingScreen == null) {
        break missingId;
      }

      missingId = "podLogoIv";
      ImageView podLogoIv = rootView.findViewById(R.id.pod_logo_iv);
      if (podLogoIv == null) {
        break missingId;
      }

      missingId = "podLogoRl";
      RelativeLayout podLogoRl = rootView.findViewById(R.id.pod_logo_rl);
      if (podLogoRl == null) {
        break missingId;
      }

      missingId = "podNameTv";
      TextView podNameTv = rootView.findViewById(R.id.pod_name_tv);
      if (podNameTv == null) {
        break missingId;
      }

      missingId = "podRatingCountTv";
      TextView podRatingCountTv = rootView.findViewById(R.id.pod_rating_count_tv);
      if (podRatingCountTv == null) {
        break missingId;
      }

      missingId = "podRatingView";
      StarRatingDisplayView podRatingView = rootView.findViewById(R.id.pod_rating_view);
      if (podRatingView == null) {
        break missingId;
      }

      missingId = "podReviewLabelTv";
      TextView podReviewLabelTv = rootView.findViewById(R.id.pod_review_label_tv);
      if (podReviewLabelTv == null) {
        break missingId;
      }

      missingId = "podReviewView";
      StrainReviewView podReviewView = rootView.findViewById(R.id.pod_review_view);
      if (podReviewView == null) {
        break missingId;
      }

      missingId = "podShareIv";
      ImageView podShareIv = rootView.findViewById(R.id.pod_share_iv);
      if (podShareIv == null) {
        break missingId;
      }

      missingId = "podStrainFlavor";
      StrainFlavorView podStrainFlavor = rootView.findViewById(R.id.pod_strain_flavor);
      if (podStrainFlavor == null) {
        break missingId;
      }

      missingId = "podStrainStoryCard";
      CardView podStrainStoryCard = rootView.findViewById(R.id.pod_strain_story_card);
      if (podStrainStoryCard == null) {
        break missingId;
      }

      missingId = "podStrainStoryDescriptionTv";
      TextView podStrainStoryDescriptionTv =
          rootView.findViewById(R.id.pod_strain_story_description_tv);
      if (podStrainStoryDescriptionTv == null) {
        break missingId;
      }

      missingId = "podStrainStoryGradientBottomIv";
      ImageView podStrainStoryGradientBottomIv =
          rootView.findViewById(R.id.pod_strain_story_gradient_bottom_iv);
      if (podStrainStoryGradientBottomIv == null) {
        break missingId;
      }

      missingId = "podStrainStoryGradientContainer";
      // Found by searching from rootView, not from the story card, so this container may sit
      // anywhere in the tree as long as its ID is unique.
      ConstraintLayout podStrainStoryGradientContainer =
          rootView.findViewById(R.id.pod_strain_story_gradient_container);
      if (podStrainStoryGradientContainer == null) {
        break missingId;
      }

      missingId = "podStrainStoryGradientTopIv";
      ImageView podStrainStoryGradientTopIv =
          rootView.findViewById(R.id.pod_strain_story_gradient_top_iv);
      if (podStrainStoryGradientTopIv == null) {
        break missingId;
      }

      missingId = "podStrainStoryIv";
      ImageView podStrainStoryIv = rootView.findViewById(R.id.pod_strain_story_iv);
      if (podStrainStoryIv == null) {
        break missingId;
      }

      missingId = "podStrainStoryProgressBarLayout";
      LinearLayout podStrainStoryProgressBarLayout =
          rootView.findViewById(R.id.pod_strain_story_progress_bar_layout);
      if (podStrainStoryProgressBarLayout == null) {
        break missingId;
      }

      missingId = "podStrainStoryTv";
      TextView podStrainStoryTv = rootView.findViewById(R.id.pod_strain_story_tv);
      if (podStrainStoryTv == null) {
        break missingId;
      }

      missingId = "podStrengthAndCannabinoids";
      StrainStrengthAndCannabinoidsView podStrengthAndCannabinoids =
          rootView.findViewById(R.id.pod_strength_and_cannabinoids);
      if (podStrengthAndCannabinoids == null) {
        break missingId;
      }

      missingId = "podTestingTitleTv";
      TextView podTestingTitleTv = rootView.findViewById(R.id.pod_testing_title_tv);
      if (podTestingTitleTv == null) {
        break missingId;
      }

      missingId = "podUnderTitleDivider";
      // Declared as a plain View, so a widget of any type with this ID satisfies the lookup. The
      // narrower types above are enforced by the implicit cast.
      View podUnderTitleDivider = rootView.findViewById(R.id.pod_under_title_divider);
      if (podUnderTitleDivider == null) {
        break missingId;
      }

      missingId = "setCurrentPodView";
      StrainCurrentPodStatusView setCurrentPodView = rootView.findViewById(R.id.set_current_pod_view);
      if (setCurrentPodView == null) {
        break missingId;
      }

      missingId = "spectrumBar";
      SpectrumBarView spectrumBar = rootView.findViewById(R.id.spectrum_bar);
      if (spectrumBar == null) {
        break missingId;
      }

      missingId = "strainDetailsFavoriteIv";
      ImageView strainDetailsFavoriteIv = rootView.findViewById(R.id.strain_details_favorite_iv);
      if (strainDetailsFavoriteIv == null) {
        break missingId;
      }

      missingId = "strainDetailsSv";
      // The ScrollView is checked here, but getRoot and the search from it are the only way to
      // reach it after binding.
      ScrollView strainDetailsSv = rootView.findViewById(R.id.strain_details_sv);
      if (strainDetailsSv == null) {
        break missingId;
      }

      missingId = "strainHeader";
      PaxHeader2 strainHeader = rootView.findViewById(R.id.strain_header);
      if (strainHeader == null) {
        break missingId;
      }

      missingId = "strainTypeIndicator";
      StrainTypeIndicatorView strainTypeIndicator = rootView.findViewById(R.id.strain_type_indicator);
      if (strainTypeIndicator == null) {
        break missingId;
      }

      missingId = "unableToLoadPage";
      UnableToLoadPageView unableToLoadPage = rootView.findViewById(R.id.unable_to_load_page);
      if (unableToLoadPage == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all forty-four lookups succeed. A missing view
      // is therefore reported before a root of the wrong type, such as a child view passed to bind
      // by mistake.
      return new StrainDetailsBinding((CoordinatorLayout) rootView, effectGroup, flow,
          littleBrandLogoIv, passedTestsTv, podAboutLabelTv, podBg, podBrandNameTv,
          podDescriptionTv, podDetailsStrainUsage, podDisclaimerTv, podEffectLayout,
          podEffectSeeAllTv, podEffectSummaryTv, podEffectTitleTv, podGeoLocationTv,
          podLabReportCard, podLoadingScreen, podLogoIv, podLogoRl, podNameTv, podRatingCountTv,
          podRatingView, podReviewLabelTv, podReviewView, podShareIv, podStrainFlavor,
          podStrainStoryCard, podStrainStoryDescriptionTv, podStrainStoryGradientBottomIv,
          podStrainStoryGradientContainer, podStrainStoryGradientTopIv, podStrainStoryIv,
          podStrainStoryProgressBarLayout, podStrainStoryTv, podStrengthAndCannabinoids,
          podTestingTitleTv, podUnderTitleDivider, setCurrentPodView, spectrumBar,
          strainDetailsFavoriteIv, strainDetailsSv, strainHeader, strainTypeIndicator,
          unableToLoadPage);
    }
    // missingId holds the name recorded just before the failed lookup. If pod_bg is absent, the
    // message is "Missing required view with ID: podBg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
