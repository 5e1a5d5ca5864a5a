/*
 * Wraps the licenses layout, whose root must be a ConstraintLayout, with typed fields for its
 * header and list text. inflate builds the layout against an optional parent and attaches it only
 * when asked. It then passes the new root to bind. bind finds both required views and reports the
 * first one missing by its ID name.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

/**
 * View binding for {@link R.layout#fragment_cc_licenses}.
 */
public final class CcLicensesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxHeader2 header;

  @NonNull
  public final TextView listText;

  private CcLicensesBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 header,
      @NonNull TextView listText) {
    this.rootView = rootView;
    this.header = header;
    this.listText = listText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout parameters, while attachment waits for the
    // explicit addView below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cc_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcLicensesBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.cc_header;
      PaxHeader2 header = (PaxHeader2) rootView.findViewById(id);
      if (header == null) {
        missingId = "ccHeader";
        break missing;
      }
      id = R.id.cc_list_tv;
      TextView listText = (TextView) rootView.findViewById(id);
      if (listText == null) {
        missingId = "ccListTv";
        break missing;
      }
      // This cast runs only after both lookups succeed. A root of another type therefore throws
      // ClassCastException rather than the missing-view error.
      return new CcLicensesBinding((ConstraintLayout) rootView, header, listText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
