/*
 * Binds a screen layout whose ConstraintLayout root contains a single required header view.
 * inflate creates the root detached, adds it to parent only when asked, and passes it to bind.
 * bind returns the binding, or throws a NullPointerException naming "legalHeader" if that ID is
 * missing.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

public final class LegalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxHeader2 header;

  private LegalBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 header) {
    this.rootView = rootView;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LegalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that attaching is left to attachToParent. With attachToParent true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "legalHeader";
      PaxHeader2 header = rootView.findViewById(R.id.legal_header);
      if (header == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new LegalBinding((ConstraintLayout) rootView, header);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
