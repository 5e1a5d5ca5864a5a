/*
 * Binds a usage summary whose views are merged into a caller's parent. It finds an outline view,
 * three label and value text pairs, a removal action and a title. inflate attaches the layout's
 * children straight to parent and binds from parent, so the parent itself serves as the root. bind
 * requires nine IDs and throws a NullPointerException naming the first absent one. Only the three
 * value texts and the removal view are exposed as fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainUsageBinding {
  @NonNull
  public final TextView podCountTv;

  @NonNull
  public final TextView podFirstTv;

  @NonNull
  public final TextView podLatestTv;

  @NonNull
  public final UnderlineTextView removalTv;

  /**
   * Called only from bind. Each label view comes just before its value view, mirroring bind's
   * lookup order.
   */
  private StrainUsageBinding(@NonNull View rootView, @NonNull View strainUsageOutline,
      @NonNull TextView podCountLabelTv, @NonNull TextView podCountTv,
      @NonNull TextView podFirstLabelTv, @NonNull TextView podFirstTv,
      @NonNull TextView podLatestLabelTv, @NonNull TextView podLatestTv,
      @NonNull UnderlineTextView removalTv, @NonNull TextView titleTv) {
    this.podCountTv = podCountTv;
    this.podFirstTv = podFirstTv;
    this.podLatestTv = podLatestTv;
    this.removalTv = removalTv;
  }

  @NonNull
  public static StrainUsageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating, since the merged children
    // must attach somewhere.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the content to parent, so bind searches the
    // parent's tree.
    inflater.inflate(R.layout.view_strain_usage, parent);
    return bind(parent);
  }

  @NonNull
  public static StrainUsageBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup so that a break carries the current name to the throw.
    // For example, an absent pod count value stops after three lookups with
    // "strainUsagePodCountTv".
    missingId: {
      missingId = "strainUsageOutline";
      // strainUsageOutline is held only as a View, so any view type under this ID passes the
      // lookup.
      View strainUsageOutline = rootView.findViewById(R.id.strain_usage_outline);
      if (strainUsageOutline == null) {
        break missingId;
      }

      missingId = "strainUsagePodCountLabelTv";
      TextView podCountLabelTv = rootView.findViewById(R.id.strain_usage_pod_count_label_tv);
      if (podCountLabelTv == null) {
        break missingId;
      }

      missingId = "strainUsagePodCountTv";
      TextView podCountTv = rootView.findViewById(R.id.strain_usage_pod_count_tv);
      if (podCountTv == null) {
        break missingId;
      }

      missingId = "strainUsagePodFirstLabelTv";
      TextView podFirstLabelTv = rootView.findViewById(R.id.strain_usage_pod_first_label_tv);
      if (podFirstLabelTv == null) {
        break missingId;
      }

      missingId = "strainUsagePodFirstTv";
      TextView podFirstTv = rootView.findViewById(R.id.strain_usage_pod_first_tv);
      if (podFirstTv == null) {
        break missingId;
      }

      missingId = "strainUsagePodLatestLabelTv";
      TextView podLatestLabelTv = rootView.findViewById(R.id.strain_usage_pod_latest_label_tv);
      if (podLatestLabelTv == null) {
        break missingId;
      }

      missingId = "strainUsagePodLatestTv";
      TextView podLatestTv = rootView.findViewById(R.id.strain_usage_pod_latest_tv);
      if (podLatestTv == null) {
        break missingId;
      }

      missingId = "strainUsageRemovalTv";
      UnderlineTextView removalTv = rootView.findViewById(R.id.strain_usage_removal_tv);
      if (removalTv == null) {
        break missingId;
      }

      missingId = "strainUsageTitleTv";
      TextView titleTv = rootView.findViewById(R.id.strain_usage_title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is passed on as given; when reached through inflate, it is the caller's parent.
      return new StrainUsageBinding(rootView, strainUsageOutline, podCountLabelTv, podCountTv,
          podFirstLabelTv, podFirstTv, podLatestLabelTv, podLatestTv, removalTv, titleTv);
    }
    // Reached only through a break, so missingId always holds a name set by the failing step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
