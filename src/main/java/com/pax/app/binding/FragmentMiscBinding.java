/*
 * Holds typed references to the text views of the fragment_misc layout, so callers do not have to
 * repeat findViewById. inflate builds the view tree and passes its root to bind. bind looks up
 * four required children in a fixed order and throws with the name of the first one it cannot
 * find. Otherwise bind wraps the ConstraintLayout root and the views in an immutable holder, and
 * getRootView hands that root back for display.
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

public final class FragmentMiscBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView helpText;

  private FragmentMiscBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView miscAboutTv, @NonNull TextView miscFeedbackTv,
      @NonNull TextView miscHelpTv, @NonNull TextView miscTitleTv) {
    this.rootView = rootView;
    this.aboutText = miscAboutTv;
    this.feedbackText = miscFeedbackTv;
    this.helpText = miscHelpTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentMiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view, and addView below attaches it only when asked. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_misc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiscBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Labelled block: any failed lookup breaks out to the throw below with missingId still naming
    // that view, and reaching the return means all four were found. If several views are missing,
    // only the first in order is reported, for example miscAboutTv.
    missingId: {
      missingId = "miscAboutTv";
      TextView miscAboutTv = rootView.findViewById(R.id.misc_about_tv);
      if (miscAboutTv == null) {
        break missingId;
      }

      missingId = "miscFeedbackTv";
      TextView miscFeedbackTv = rootView.findViewById(R.id.misc_feedback_tv);
      if (miscFeedbackTv == null) {
        break missingId;
      }

      missingId = "miscHelpTv";
      TextView miscHelpTv = rootView.findViewById(R.id.misc_help_tv);
      if (miscHelpTv == null) {
        break missingId;
      }

      missingId = "miscTitleTv";
      TextView miscTitleTv = rootView.findViewById(R.id.misc_title_tv);
      if (miscTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMiscBinding((ConstraintLayout) rootView, miscAboutTv, miscFeedbackTv,
          miscHelpTv, miscTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
