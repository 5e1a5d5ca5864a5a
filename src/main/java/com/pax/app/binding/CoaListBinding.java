/*
 * Binds a layout whose root is a CoordinatorLayout and exposes its header, three RecyclerViews,
 * three constraint groups, two info icons and two header text views as public final fields.
 * inflate always inflates without attaching, optionally adds the result to parent itself, and then
 * passes the new root to bind. bind resolves twenty-six ids in a fixed order; the first absent one
 * ends the lookup with a NullPointerException naming it. Only when every id is present does bind
 * cast the root and construct the holder. getRoot returns that same root, which is the view a
 * caller adds to the hierarchy or returns to display the layout.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

public final class CoaListBinding {
  /**
   * Holds the view bind was called with, after its cast to CoordinatorLayout. This is the layout
   * root itself, not a descendant, and it is what getRoot hands out.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Kept for callers that attach listeners or change the image; this class itself sets nothing on
   * any view.
   */
  @NonNull
  public final ImageView coaListAllInfoIv;

  /**
   * This class sets no adapter or layout manager on any of the three RecyclerViews; it only hands
   * out the references.
   */
  @NonNull
  public final RecyclerView coaListAllResultsRv;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so setting visibility on this one field can show or hide a whole set of views together. The
   * same holds for the other two groups.
   */
  @NonNull
  public final Group coaListGroupAll;

  @NonNull
  public final Group coaListGroupOthers;

  @NonNull
  public final Group coaListGroupYours;

  /**
   * Typed as PaxHeader2, so the view with this id must be that class or a subclass, or the lookup
   * in bind fails.
   */
  @NonNull
  public final PaxHeader2 coaListHeader;

  @NonNull
  public final TextView coaListHeaderSubTxt;

  @NonNull
  public final TextView coaListHeaderTxt;

  @NonNull
  public final ImageView coaListOtherInfoIv;

  @NonNull
  public final RecyclerView coaListOtherResultsRv;

  @NonNull
  public final RecyclerView coaListYourResultsRv;

  /**
   * Private, so a CoaListBinding exists only after bind has found all twenty-six views. It keeps
   * the root plus the eleven views exposed as fields.
   */
  private CoaListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull View bottomLine, @NonNull CollapsingToolbarLayout coaCollapsingToolbar,
      @NonNull FrameLayout coaListAllDividerLineIv, @NonNull ImageView coaListAllInfoIv,
      @NonNull RecyclerView coaListAllResultsRv, @NonNull TextView coaListAllTitleTv,
      @NonNull Group coaListGroupAll, @NonNull Group coaListGroupOthers,
      @NonNull Group coaListGroupYours, @NonNull Guideline coaListGuidelineEnd,
      @NonNull Guideline coaListGuidelineStart, @NonNull PaxHeader2 coaListHeader,
      @NonNull TextView coaListHeaderSubTxt, @NonNull TextView coaListHeaderTxt,
      @NonNull Barrier coaListOtherBarrier, @NonNull FrameLayout coaListOtherDividerLineIv,
      @NonNull ImageView coaListOtherInfoIv, @NonNull RecyclerView coaListOtherResultsRv,
      @NonNull TextView coaListOtherTitleTv, @NonNull NestedScrollView coaListSv,
      @NonNull Barrier coaListYouBarrier, @NonNull FrameLayout coaListYouDividerLineIv,
      @NonNull RecyclerView coaListYourResultsRv, @NonNull TextView coaListYourTitleTv,
      @NonNull Toolbar coaToolbar) {
    this.rootView = rootView;
    this.coaListAllInfoIv = coaListAllInfoIv;
    this.coaListAllResultsRv = coaListAllResultsRv;
    this.coaListGroupAll = coaListGroupAll;
    this.coaListGroupOthers = coaListGroupOthers;
    this.coaListGroupYours = coaListGroupYours;
    this.coaListHeader = coaListHeader;
    this.coaListHeaderSubTxt = coaListHeaderSubTxt;
    this.coaListHeaderTxt = coaListHeaderTxt;
    this.coaListOtherInfoIv = coaListOtherInfoIv;
    this.coaListOtherResultsRv = coaListOtherResultsRv;
    this.coaListYourResultsRv = coaListYourResultsRv;
  }

  /**
   * Returns the same root on every call; it is null-free because bind casts and passes a non-null
   * view.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because with true the method calls
   * parent.addView on it directly.
   */
  @NonNull
  public static CoaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for the
    // root from parent, while the actual add is left to the next step. The returned view is
    // therefore the layout root, not parent.
    View root = inflater.inflate(R.layout.fragment_coa_list, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if bind throws, the inflated view stays attached to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView itself to be a CoordinatorLayout and all twenty-six ids to be found in its
   * subtree. It can also be called on a view inflated elsewhere, without going through inflate.
   */
  @NonNull
  public static CoaListBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in this order, and only the first absent id is reported. For example, if both
      // coa_appbar and coa_toolbar are missing, the message names coaAppbar.
      id = R.id.coa_appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        // The reported name is the string set before each break, and it need not match the local
        // variable; here the variable is appbar but the message says coaAppbar.
        missingId = "coaAppbar";
        break missingId;
      }

      id = R.id.coa_bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        missingId = "coaBottomLine";
        break missingId;
      }

      id = R.id.coa_collapsing_toolbar;
      CollapsingToolbarLayout coaCollapsingToolbar = rootView.findViewById(id);
      if (coaCollapsingToolbar == null) {
        missingId = "coaCollapsingToolbar";
        break missingId;
      }

      id = R.id.coa_list_all_divider_line_iv;
      FrameLayout coaListAllDividerLineIv = rootView.findViewById(id);
      if (coaListAllDividerLineIv == null) {
        missingId = "coaListAllDividerLineIv";
        break missingId;
      }

      id = R.id.coa_list_all_info_iv;
      ImageView coaListAllInfoIv = rootView.findViewById(id);
      if (coaListAllInfoIv == null) {
        missingId = "coaListAllInfoIv";
        break missingId;
      }

      id = R.id.coa_list_all_results_rv;
      RecyclerView coaListAllResultsRv = rootView.findViewById(id);
      if (coaListAllResultsRv == null) {
        missingId = "coaListAllResultsRv";
        break missingId;
      }

      id = R.id.coa_list_all_title_tv;
      TextView coaListAllTitleTv = rootView.findViewById(id);
      if (coaListAllTitleTv == null) {
        missingId = "coaListAllTitleTv";
        break missingId;
      }

      id = R.id.coa_list_group_all;
      Group coaListGroupAll = rootView.findViewById(id);
      if (coaListGroupAll == null) {
        missingId = "coaListGroupAll";
        break missingId;
      }

      id = R.id.coa_list_group_others;
      Group coaListGroupOthers = rootView.findViewById(id);
      if (coaListGroupOthers == null) {
        missingId = "coaListGroupOthers";
        break missingId;
      }

      id = R.id.coa_list_group_yours;
      Group coaListGroupYours = rootView.findViewById(id);
      if (coaListGroupYours == null) {
        missingId = "coaListGroupYours";
        break missingId;
      }

      id = R.id.coa_list_guideline_end;
      Guideline coaListGuidelineEnd = rootView.findViewById(id);
      if (coaListGuidelineEnd == null) {
        missingId = "coaListGuidelineEnd";
        break missingId;
      }

      id = R.id.coa_list_guideline_start;
      Guideline coaListGuidelineStart = rootView.findViewById(id);
      if (coaListGuidelineStart == null) {
        missingId = "coaListGuidelineStart";
        break missingId;
      }

      // findViewById's generic result is assigned to the declared type. A view with this id of
      // some other class therefore fails with ClassCastException rather than the missing-view
      // exception.
      id = R.id.coa_list_header;
      PaxHeader2 coaListHeader = rootView.findViewById(id);
      if (coaListHeader == null) {
        missingId = "coaListHeader";
        break missingId;
      }

      id = R.id.coa_list_header_sub_txt;
      TextView coaListHeaderSubTxt = rootView.findViewById(id);
      if (coaListHeaderSubTxt == null) {
        missingId = "coaListHeaderSubTxt";
        break missingId;
      }

      id = R.id.coa_list_header_txt;
      TextView coaListHeaderTxt = rootView.findViewById(id);
      if (coaListHeaderTxt == null) {
        missingId = "coaListHeaderTxt";
        break missingId;
      }

      id = R.id.coa_list_other_barrier;
      Barrier coaListOtherBarrier = rootView.findViewById(id);
      if (coaListOtherBarrier == null) {
        missingId = "coaListOtherBarrier";
        break missingId;
      }

      id = R.id.coa_list_other_divider_line_iv;
      FrameLayout coaListOtherDividerLineIv = rootView.findViewById(id);
      if (coaListOtherDividerLineIv == null) {
        missingId = "coaListOtherDividerLineIv";
        break missingId;
      }

      id = R.id.coa_list_other_info_iv;
      ImageView coaListOtherInfoIv = rootView.findViewById(id);
      if (coaListOtherInfoIv == null) {
        missingId = "coaListOtherInfoIv";
        break missingId;
      }

      id = R.id.coa_list_other_results_rv;
      RecyclerView coaListOtherResultsRv = rootView.findViewById(id);
      if (coaListOtherResultsRv == null) {
        missingId = "coaListOtherResultsRv";
        break missingId;
      }

      id = R.id.coa_list_other_title_tv;
      TextView coaListOtherTitleTv = rootView.findViewById(id);
      if (coaListOtherTitleTv == null) {
        missingId = "coaListOtherTitleTv";
        break missingId;
      }

      id = R.id.coa_list_sv;
      NestedScrollView coaListSv = rootView.findViewById(id);
      if (coaListSv == null) {
        missingId = "coaListSv";
        break missingId;
      }

      id = R.id.coa_list_you_barrier;
      Barrier coaListYouBarrier = rootView.findViewById(id);
      if (coaListYouBarrier == null) {
        missingId = "coaListYouBarrier";
        break missingId;
      }

      id = R.id.coa_list_you_divider_line_iv;
      FrameLayout coaListYouDividerLineIv = rootView.findViewById(id);
      if (coaListYouDividerLineIv == null) {
        missingId = "coaListYouDividerLineIv";
        break missingId;
      }

      id = R.id.coa_list_your_results_rv;
      RecyclerView coaListYourResultsRv = rootView.findViewById(id);
      if (coaListYourResultsRv == null) {
        missingId = "coaListYourResultsRv";
        break missingId;
      }

      id = R.id.coa_list_your_title_tv;
      TextView coaListYourTitleTv = rootView.findViewById(id);
      if (coaListYourTitleTv == null) {
        missingId = "coaListYourTitleTv";
        break missingId;
      }

      id = R.id.coa_toolbar;
      Toolbar coaToolbar = rootView.findViewById(id);
      if (coaToolbar == null) {
        missingId = "coaToolbar";
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded. A root that is not a
      // CoordinatorLayout but contains all the ids fails here with ClassCastException, not with
      // the NullPointerException below.
      return new CoaListBinding((CoordinatorLayout) rootView, appbar, bottomLine,
          coaCollapsingToolbar, coaListAllDividerLineIv, coaListAllInfoIv, coaListAllResultsRv,
          coaListAllTitleTv, coaListGroupAll, coaListGroupOthers, coaListGroupYours,
          coaListGuidelineEnd, coaListGuidelineStart, coaListHeader, coaListHeaderSubTxt,
          coaListHeaderTxt, coaListOtherBarrier, coaListOtherDividerLineIv, coaListOtherInfoIv,
          coaListOtherResultsRv, coaListOtherTitleTv, coaListSv, coaListYouBarrier,
          coaListYouDividerLineIv, coaListYourResultsRv, coaListYourTitleTv, coaToolbar);
    }
    // Reachable only through a break, so missingId is always assigned by the time this line runs.
    // For example, the message reads "Missing required view with ID: coaToolbar" when only the
    // toolbar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
