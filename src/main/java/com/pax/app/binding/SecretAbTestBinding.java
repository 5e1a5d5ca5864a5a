/*
 * Binds a screen layout holding a RecyclerView list, a summary text and a title text under a
 * ConstraintLayout root. Both inflate overloads build the layout detached and hand its root to
 * bind. bind requires all three IDs and otherwise throws a NullPointerException naming the first
 * missing one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;

public final class SecretAbTestBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView summaryTv;

  private SecretAbTestBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull TextView summaryTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.list = list;
    this.summaryTv = summaryTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecretAbTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's XML layout parameters are not resolved
    // against any container until the root is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretAbTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true requires a non-null parent, since the root is added by
    // parent.addView below.
    View root = inflater.inflate(R.layout.activity_secret_ab_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretAbTestBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // Lookups run list, summary, title, so a layout missing both texts reports
      // "secretAbSummary".
      missingId = "secretAbList";
      RecyclerView list = rootView.findViewById(R.id.secret_ab_list);
      if (list == null) {
        break missingId;
      }

      missingId = "secretAbSummary";
      TextView summaryTv = rootView.findViewById(R.id.secret_ab_summary);
      if (summaryTv == null) {
        break missingId;
      }

      missingId = "secretAbTitle";
      TextView titleTv = rootView.findViewById(R.id.secret_ab_title);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new SecretAbTestBinding((ConstraintLayout) rootView, list, summaryTv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
