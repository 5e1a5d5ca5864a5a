/*
 * Binds the fragment_pod_manual_id_options layout, a ConstraintLayout, to a holder that exposes
 * only its scan and search option views. inflate creates the layout detached, optionally adds it
 * to parent, and passes the root to bind. bind resolves nine IDs in a fixed order and throws a
 * NullPointerException naming the first missing one. Only after all nine are found does it cast
 * the root and build the holder.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class PodManualIdOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view at select_option_scan; the field name differs from the ID, so look for
   * select_option_scan when editing the layout. It is typed View, so any view type there is
   * accepted.
   */
  @NonNull
  public final View scanOption;

  @NonNull
  public final View searchOption;

  /**
   * Receives all nine looked-up views but keeps only the root and the two option views; the
   * guidelines, header text, icons and labels are only checked for presence.
   */
  private PodManualIdOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline dataPrivacyGuidelineEnd, @NonNull Guideline dataPrivacyGuidelineStart,
      @NonNull TextView selectOptionBodyHeaderTv, @NonNull View selectOptionScan,
      @NonNull ImageView selectOptionScanIv, @NonNull TextView selectOptionScanTv,
      @NonNull View selectOptionSearch, @NonNull ImageView selectOptionSearchIv,
      @NonNull TextView selectOptionSearchTv) {
    this.rootView = rootView;
    this.scanOption = selectOptionScan;
    this.searchOption = selectOptionSearch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is called on it without a
   * check; if bind then fails, the root stays attached to parent.
   */
  @NonNull
  public static PodManualIdOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root, which bind needs
    // to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_pod_manual_id_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodManualIdOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      // Setting the name before each lookup makes a break report exactly the lookup that failed;
      // e.g. with data_privacy_guideline_end absent, the message ends in dataPrivacyGuidelineEnd.
      missingId = "dataPrivacyGuidelineEnd";
      Guideline dataPrivacyGuidelineEnd = rootView.findViewById(R.id.data_privacy_guideline_end);
      if (dataPrivacyGuidelineEnd == null) {
        break missingId;
      }

      missingId = "dataPrivacyGuidelineStart";
      Guideline dataPrivacyGuidelineStart = rootView.findViewById(R.id.data_privacy_guideline_start);
      if (dataPrivacyGuidelineStart == null) {
        break missingId;
      }

      missingId = "selectOptionBodyHeaderTv";
      TextView selectOptionBodyHeaderTv = rootView.findViewById(R.id.select_option_body_header_tv);
      if (selectOptionBodyHeaderTv == null) {
        break missingId;
      }

      missingId = "selectOptionScan";
      View selectOptionScan = rootView.findViewById(R.id.select_option_scan);
      if (selectOptionScan == null) {
        break missingId;
      }

      missingId = "selectOptionScanIv";
      ImageView selectOptionScanIv = rootView.findViewById(R.id.select_option_scan_iv);
      if (selectOptionScanIv == null) {
        break missingId;
      }

      missingId = "selectOptionScanTv";
      TextView selectOptionScanTv = rootView.findViewById(R.id.select_option_scan_tv);
      if (selectOptionScanTv == null) {
        break missingId;
      }

      missingId = "selectOptionSearch";
      View selectOptionSearch = rootView.findViewById(R.id.select_option_search);
      if (selectOptionSearch == null) {
        break missingId;
      }

      missingId = "selectOptionSearchIv";
      ImageView selectOptionSearchIv = rootView.findViewById(R.id.select_option_search_iv);
      if (selectOptionSearchIv == null) {
        break missingId;
      }

      missingId = "selectOptionSearchTv";
      TextView selectOptionSearchTv = rootView.findViewById(R.id.select_option_search_tv);
      if (selectOptionSearchTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes all the lookups and then fails here with
      // ClassCastException.
      return new PodManualIdOptionsBinding((ConstraintLayout) rootView, dataPrivacyGuidelineEnd,
          dataPrivacyGuidelineStart, selectOptionBodyHeaderTv, selectOptionScan, selectOptionScanIv,
          selectOptionScanTv, selectOptionSearch, selectOptionSearchIv, selectOptionSearchTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
