/*
 * Binds the fragment_search_landing layout, whose root is a ScrollView, into typed references for
 * a search landing screen. The screen has eight ConstraintLayout Groups, seven RecyclerView lists
 * with their titles, four UnderlineTextView view-all links, a FragmentContainerView and two
 * buttons. Both inflate overloads end in bind, which resolves thirty-three IDs in a fixed order.
 * bind then passes them with the root to the private constructor. The first ID not found aborts
 * binding with a NullPointerException naming it. The caller sees either a complete binding or an
 * exception.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

/**
 * Every field is final and set once in the constructor. This class does not fill the lists or
 * change visibility itself.
 */
public final class FragmentSearchLandingBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Callers can
   * therefore show or hide the whole CBD section with one call instead of setting each view.
   */
  @NonNull
  public final Group cbdGroup;

  /**
   * Like cbdGroup, it toggles the hybrid section's views together through the Group's visibility.
   */
  @NonNull
  public final Group hybridGroup;

  /**
   * Controls visibility of the indica section's member views as one unit.
   */
  @NonNull
  public final Group indicaGroup;

  /**
   * Group whose referenced views are shown or hidden together. Which views it references is set in
   * the layout, not here.
   */
  @NonNull
  public final Group noPodsAvailableGroup;

  /**
   * Group covering the popular pods section. Its visibility propagates to every view it references
   * in the layout.
   */
  @NonNull
  public final Group popularPodsGroup;

  /**
   * Group for the recently viewed section, toggled as a whole through its visibility.
   */
  @NonNull
  public final Group recentlyViewedGroup;

  /**
   * Group for the recommended pods section, toggled as a whole through its visibility.
   */
  @NonNull
  public final Group recommendedPodsGroup;

  /**
   * Group for the sativa section, mirroring the other three category groups.
   */
  @NonNull
  public final Group sativaGroup;

  /**
   * List view for the CBD row. It is only a reference; an adapter and layout manager must be set
   * by the caller.
   */
  @NonNull
  public final RecyclerView cbdRecyclerView;

  @NonNull
  public final TextView cbdTitleTv;

  /**
   * The four category rows each pair a RecyclerView, a title TextView and an UnderlineTextView
   * link. The three fields for one row are always resolved one after another in bind.
   */
  @NonNull
  public final UnderlineTextView cbdViewAllTv;

  @NonNull
  public final RecyclerView hybridRecyclerView;

  @NonNull
  public final TextView hybridTitleTv;

  @NonNull
  public final UnderlineTextView hybridViewAllTv;

  @NonNull
  public final RecyclerView indicaRecyclerView;

  @NonNull
  public final TextView indicaTitleTv;

  @NonNull
  public final UnderlineTextView indicaViewAllTv;

  /**
   * Resolved only as the container view. Whatever fragment it hosts is not reachable through this
   * binding.
   */
  @NonNull
  public final FragmentContainerView locationFragment;

  @NonNull
  public final RecyclerView popularPodsRecyclerView;

  @NonNull
  public final RecyclerView recentlyViewedRecyclerView;

  @NonNull
  public final RecyclerView recommendedPodsRecyclerView;

  @NonNull
  public final TextView recommendedPodsTitleTv;

  @NonNull
  public final RecyclerView sativaRecyclerView;

  @NonNull
  public final TextView sativaTitleTv;

  @NonNull
  public final UnderlineTextView sativaViewAllTv;

  /**
   * Plain TextView. viewAllPodsInStateBtn below is an UnderlineTextView, so the two buttons have
   * different view types.
   */
  @NonNull
  public final TextView viewAllPodsBtn;

  @NonNull
  public final UnderlineTextView viewAllPodsInStateBtn;

  /**
   * Takes the root plus all thirty-three looked-up views, in exactly the order bind finds them.
   * Only the root and the public fields are kept.
   */
  private FragmentSearchLandingBinding(@NonNull ScrollView rootView, @NonNull Group cbdGroup,
      @NonNull Group hybridGroup, @NonNull Group indicaGroup, @NonNull Group noPodsAvailableGroup,
      @NonNull TextView noPodsTv, @NonNull Group popularPodsGroup,
      @NonNull Group recentlyViewedGroup, @NonNull Group recommendedPodsGroup,
      @NonNull Group sativaGroup, @NonNull RecyclerView cbdRecyclerView,
      @NonNull TextView cbdTitleTv, @NonNull UnderlineTextView cbdViewAllTv,
      @NonNull RecyclerView hybridRecyclerView, @NonNull TextView hybridTitleTv,
      @NonNull UnderlineTextView hybridViewAllTv, @NonNull RecyclerView indicaRecyclerView,
      @NonNull TextView indicaTitleTv, @NonNull UnderlineTextView indicaViewAllTv,
      @NonNull FragmentContainerView locationFragment, @NonNull RecyclerView popularPodsRecyclerView,
      @NonNull TextView popularPodsTitleTv, @NonNull RecyclerView recentlyViewedRecyclerView,
      @NonNull TextView recentlyViewedTitleTv, @NonNull RecyclerView recommendedPodsRecyclerView,
      @NonNull TextView recommendedPodsTitleTv, @NonNull RecyclerView sativaRecyclerView,
      @NonNull TextView sativaTitleTv, @NonNull UnderlineTextView sativaViewAllTv,
      @NonNull ScrollView searchLandingSv, @NonNull TextView searchLandingTitleTv,
      @NonNull Barrier searchTitleBarrier, @NonNull TextView viewAllPodsBtn,
      @NonNull UnderlineTextView viewAllPodsInStateBtn) {
    this.rootView = rootView;
    this.cbdGroup = cbdGroup;
    this.hybridGroup = hybridGroup;
    this.indicaGroup = indicaGroup;
    this.noPodsAvailableGroup = noPodsAvailableGroup;
    this.popularPodsGroup = popularPodsGroup;
    this.recentlyViewedGroup = recentlyViewedGroup;
    this.recommendedPodsGroup = recommendedPodsGroup;
    this.sativaGroup = sativaGroup;
    this.cbdRecyclerView = cbdRecyclerView;
    this.cbdTitleTv = cbdTitleTv;
    this.cbdViewAllTv = cbdViewAllTv;
    this.hybridRecyclerView = hybridRecyclerView;
    this.hybridTitleTv = hybridTitleTv;
    this.hybridViewAllTv = hybridViewAllTv;
    this.indicaRecyclerView = indicaRecyclerView;
    this.indicaTitleTv = indicaTitleTv;
    this.indicaViewAllTv = indicaViewAllTv;
    this.locationFragment = locationFragment;
    this.popularPodsRecyclerView = popularPodsRecyclerView;
    this.recentlyViewedRecyclerView = recentlyViewedRecyclerView;
    this.recommendedPodsRecyclerView = recommendedPodsRecyclerView;
    this.recommendedPodsTitleTv = recommendedPodsTitleTv;
    this.sativaRecyclerView = sativaRecyclerView;
    this.sativaTitleTv = sativaTitleTv;
    this.sativaViewAllTv = sativaViewAllTv;
    this.viewAllPodsBtn = viewAllPodsBtn;
    this.viewAllPodsInStateBtn = viewAllPodsInStateBtn;
  }

  /**
   * Returns the object passed to bind, cast there to ScrollView.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the inflater has no parent to build layout parameters from.
   * The root's layout_ attributes are therefore not turned into LayoutParams, and the caller must
   * attach or return the view itself.
   */
  @NonNull
  public static FragmentSearchLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, even when a parent is given. Attaching happens below, so bind
    // always receives the ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_search_landing, parent, false);
    // This branch runs only when requested, and then parent must be non-null. The one-argument
    // overload always passes false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a tree containing all thirty-three IDs, with a ScrollView at its root. It fails on the
   * first ID that is missing, never reporting more than one.
   */
  @NonNull
  public static FragmentSearchLandingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    // The labeled block's only exits are the return, after every lookup succeeds, or a break to
    // the throw. For example, if search_landing_hybrid_rv is absent, the twelve lookups before it
    // succeed, the thirteenth breaks, and the message ends with searchLandingHybridRv.
    missingId: {
      // missingId is overwritten before each lookup, so after a break it holds the name for the
      // lookup that just failed.
      missingId = "cbdGroup";
      Group cbdGroup = rootView.findViewById(R.id.cbd_group);
      if (cbdGroup == null) {
        break missingId;
      }

      missingId = "hybridGroup";
      Group hybridGroup = rootView.findViewById(R.id.hybrid_group);
      if (hybridGroup == null) {
        break missingId;
      }

      missingId = "indicaGroup";
      Group indicaGroup = rootView.findViewById(R.id.indica_group);
      if (indicaGroup == null) {
        break missingId;
      }

      missingId = "noPodsAvailableGroup";
      Group noPodsAvailableGroup = rootView.findViewById(R.id.no_pods_available_group);
      if (noPodsAvailableGroup == null) {
        break missingId;
      }

      missingId = "noPodsTv";
      TextView noPodsTv = rootView.findViewById(R.id.no_pods_tv);
      if (noPodsTv == null) {
        break missingId;
      }

      missingId = "popularPodsGroup";
      Group popularPodsGroup = rootView.findViewById(R.id.popular_pods_group);
      if (popularPodsGroup == null) {
        break missingId;
      }

      missingId = "recentlyViewedGroup";
      Group recentlyViewedGroup = rootView.findViewById(R.id.recently_viewed_group);
      if (recentlyViewedGroup == null) {
        break missingId;
      }

      missingId = "recommendedPodsGroup";
      Group recommendedPodsGroup = rootView.findViewById(R.id.recommended_pods_group);
      if (recommendedPodsGroup == null) {
        break missingId;
      }

      missingId = "sativaGroup";
      Group sativaGroup = rootView.findViewById(R.id.sativa_group);
      if (sativaGroup == null) {
        break missingId;
      }

      // From here the error names carry a searchLanding prefix that the field names drop. For
      // example, a missing search_landing_cbd_rv is reported as searchLandingCbdRv, even though
      // the field is cbdRecyclerView.
      missingId = "searchLandingCbdRv";
      RecyclerView cbdRecyclerView = rootView.findViewById(R.id.search_landing_cbd_rv);
      if (cbdRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingCbdTitleTv";
      TextView cbdTitleTv = rootView.findViewById(R.id.search_landing_cbd_title_tv);
      if (cbdTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingCbdViewAllTv";
      UnderlineTextView cbdViewAllTv = rootView.findViewById(R.id.search_landing_cbd_view_all_tv);
      if (cbdViewAllTv == null) {
        break missingId;
      }

      missingId = "searchLandingHybridRv";
      RecyclerView hybridRecyclerView = rootView.findViewById(R.id.search_landing_hybrid_rv);
      if (hybridRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingHybridTitleTv";
      TextView hybridTitleTv = rootView.findViewById(R.id.search_landing_hybrid_title_tv);
      if (hybridTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingHybridViewAllTv";
      UnderlineTextView hybridViewAllTv = rootView.findViewById(R.id.search_landing_hybrid_view_all_tv);
      if (hybridViewAllTv == null) {
        break missingId;
      }

      missingId = "searchLandingIndicaRv";
      RecyclerView indicaRecyclerView = rootView.findViewById(R.id.search_landing_indica_rv);
      if (indicaRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingIndicaTitleTv";
      TextView indicaTitleTv = rootView.findViewById(R.id.search_landing_indica_title_tv);
      if (indicaTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingIndicaViewAllTv";
      UnderlineTextView indicaViewAllTv = rootView.findViewById(R.id.search_landing_indica_view_all_tv);
      if (indicaViewAllTv == null) {
        break missingId;
      }

      // A FragmentContainerView is a required view like the others. If the layout lacks it, bind
      // fails even though no fragment has been added yet.
      missingId = "searchLandingLocation";
      FragmentContainerView locationFragment = rootView.findViewById(R.id.search_landing_location);
      if (locationFragment == null) {
        break missingId;
      }

      missingId = "searchLandingPopularPodsRv";
      RecyclerView popularPodsRecyclerView = rootView.findViewById(R.id.search_landing_popular_pods_rv);
      if (popularPodsRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingPopularPodsTitleTv";
      TextView popularPodsTitleTv = rootView.findViewById(R.id.search_landing_popular_pods_title_tv);
      if (popularPodsTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingRecentlyViewedRv";
      RecyclerView recentlyViewedRecyclerView = rootView.findViewById(R.id.search_landing_recently_viewed_rv);
      if (recentlyViewedRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingRecentlyViewedTitleTv";
      TextView recentlyViewedTitleTv = rootView.findViewById(R.id.search_landing_recently_viewed_title_tv);
      if (recentlyViewedTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingRecommendedPodsRv";
      RecyclerView recommendedPodsRecyclerView = rootView.findViewById(R.id.search_landing_recommended_pods_rv);
      if (recommendedPodsRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingRecommendedPodsTitleTv";
      TextView recommendedPodsTitleTv = rootView.findViewById(R.id.search_landing_recommended_pods_title_tv);
      if (recommendedPodsTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingSativaRv";
      RecyclerView sativaRecyclerView = rootView.findViewById(R.id.search_landing_sativa_rv);
      if (sativaRecyclerView == null) {
        break missingId;
      }

      missingId = "searchLandingSativaTitleTv";
      TextView sativaTitleTv = rootView.findViewById(R.id.search_landing_sativa_title_tv);
      if (sativaTitleTv == null) {
        break missingId;
      }

      missingId = "searchLandingSativaViewAllTv";
      UnderlineTextView sativaViewAllTv = rootView.findViewById(R.id.search_landing_sativa_view_all_tv);
      if (sativaViewAllTv == null) {
        break missingId;
      }

      // findViewById checks rootView's own ID before its descendants. This lookup therefore
      // succeeds if the root ScrollView itself carries search_landing_sv.
      missingId = "searchLandingSv";
      ScrollView searchLandingSv = rootView.findViewById(R.id.search_landing_sv);
      if (searchLandingSv == null) {
        break missingId;
      }

      missingId = "searchLandingTitleTv";
      TextView searchLandingTitleTv = rootView.findViewById(R.id.search_landing_title_tv);
      if (searchLandingTitleTv == null) {
        break missingId;
      }

      // A ConstraintLayout Barrier positions views by the edge of the views it references. It is
      // still a required lookup here.
      missingId = "searchTitleBarrier";
      Barrier searchTitleBarrier = rootView.findViewById(R.id.search_title_barrier);
      if (searchTitleBarrier == null) {
        break missingId;
      }

      missingId = "viewAllPodsBtn";
      TextView viewAllPodsBtn = rootView.findViewById(R.id.view_all_pods_btn);
      if (viewAllPodsBtn == null) {
        break missingId;
      }

      missingId = "viewAllPodsInStateBtn";
      UnderlineTextView viewAllPodsInStateBtn = rootView.findViewById(R.id.view_all_pods_in_state_btn);
      if (viewAllPodsInStateBtn == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups return views. The cast throws
      // ClassCastException if the root element is not a ScrollView.
      return new FragmentSearchLandingBinding((ScrollView) rootView, cbdGroup, hybridGroup,
          indicaGroup, noPodsAvailableGroup, noPodsTv, popularPodsGroup, recentlyViewedGroup,
          recommendedPodsGroup, sativaGroup, cbdRecyclerView, cbdTitleTv, cbdViewAllTv,
          hybridRecyclerView, hybridTitleTv, hybridViewAllTv, indicaRecyclerView, indicaTitleTv,
          indicaViewAllTv, locationFragment, popularPodsRecyclerView, popularPodsTitleTv,
          recentlyViewedRecyclerView, recentlyViewedTitleTv, recommendedPodsRecyclerView,
          recommendedPodsTitleTv, sativaRecyclerView, sativaTitleTv, sativaViewAllTv,
          searchLandingSv, searchLandingTitleTv, searchTitleBarrier, viewAllPodsBtn,
          viewAllPodsInStateBtn);
    }
    // Reached only via a break, so the message always names the first missing view in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
