/*
 * Inflates a layout straight into a caller's parent and collects typed references from it, keeping
 * only the announcement text view. inflate needs a non-null parent, attaches the new content to
 * it, and then searches the whole parent. bind throws a NullPointerException naming the first of
 * three IDs it cannot find.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class FmpFeatureAlertBinding {
  @NonNull
  public final TextView announcementTv;

  private FmpFeatureAlertBinding(@NonNull View rootView, @NonNull View announcementBox,
      @NonNull ImageView announcementIv, @NonNull TextView announcementTv) {
    this.announcementTv = announcementTv;
  }

  @NonNull
  public static FmpFeatureAlertBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check fails fast with the
    // message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind is then given parent
    // itself and finds the IDs anywhere in its subtree.
    inflater.inflate(R.layout.view_fmp_feature_alert, parent);
    return bind(parent);
  }

  @NonNull
  public static FmpFeatureAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    missingId: {
      name = "fmpAnnouncementBox";
      View announcementBox = rootView.findViewById(R.id.fmp_announcement_box);
      if (announcementBox == null) {
        break missingId;
      }

      name = "fmpAnnouncementIv";
      ImageView announcementIv = rootView.findViewById(R.id.fmp_announcement_iv);
      if (announcementIv == null) {
        break missingId;
      }

      name = "fmpAnnouncementTv";
      TextView announcementTv = rootView.findViewById(R.id.fmp_announcement_tv);
      if (announcementTv == null) {
        break missingId;
      }

      return new FmpFeatureAlertBinding(rootView, announcementBox, announcementIv, announcementTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
