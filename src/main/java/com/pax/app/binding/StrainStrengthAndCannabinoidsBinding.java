/*
 * Binds the view_strain_strength_and_cannabinoids layout. inflate builds the layout and passes its
 * root to bind. bind requires eight views by ID, in a fixed order, and throws naming the first one
 * that is absent. The constructor maps seven of them onto public fields, several named differently
 * from their IDs. It keeps neither the root nor the view found at pod_strength_label_tv, so
 * callers needing those must find them through the view they passed to bind.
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
import com.pax.app.ui.view.PotencyProgressBarView;
import com.pax.app.widgets.UnderlineTextView;

public final class StrainStrengthAndCannabinoidsBinding {
  @NonNull
  public final PotencyProgressBarView potencyBar;

  @NonNull
  public final TextView podPotencyTv;

  @NonNull
  public final TextView cannibinoidDateTv;

  @NonNull
  public final RecyclerView cannabinoidRecycler;

  @NonNull
  public final UnderlineTextView showMoreTv;

  @NonNull
  public final View strengthLogo;

  @NonNull
  public final TextView strengthPotencyTv;

  /**
   * Parameters map to fields as follows: strengthCannibinoidDateTv to cannibinoidDateTv,
   * strengthCannibinoidRv to cannabinoidRecycler, strengthCannibinoidShowMoreTv to showMoreTv,
   * strainStrengthLogo to strengthLogo, and strainStrengthPotencyTv to strengthPotencyTv.
   * potencyBar and podPotencyTv keep their names.
   */
  private StrainStrengthAndCannabinoidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PotencyProgressBarView potencyBar, @NonNull TextView podPotencyTv,
      @NonNull TextView podStrengthLabelTv, @NonNull TextView strengthCannibinoidDateTv,
      @NonNull RecyclerView strengthCannibinoidRv, @NonNull UnderlineTextView strengthCannibinoidShowMoreTv,
      @NonNull View strainStrengthLogo, @NonNull TextView strainStrengthPotencyTv) {
    this.potencyBar = potencyBar;
    this.podPotencyTv = podPotencyTv;
    this.cannibinoidDateTv = strengthCannibinoidDateTv;
    this.cannabinoidRecycler = strengthCannibinoidRv;
    this.showMoreTv = strengthCannibinoidShowMoreTv;
    this.strengthLogo = strainStrengthLogo;
    this.strengthPotencyTv = strainStrengthPotencyTv;
  }

  @NonNull
  public static StrainStrengthAndCannabinoidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can derive the root's layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_strain_strength_and_cannabinoids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainStrengthAndCannabinoidsBinding bind(@NonNull View rootView) {
    // Each lookup records the name of its view first, so a missing view is reported by name.
    String missingId;
    missingId: {
      // The recorded name differs from the local and field name potencyBar. A missing
      // pod_potency_bar_view is therefore reported as podPotencyBarView, which is the string to
      // search for when tracing that error.
      missingId = "podPotencyBarView";
      PotencyProgressBarView potencyBar = rootView.findViewById(R.id.pod_potency_bar_view);
      if (potencyBar == null) {
        break missingId;
      }

      missingId = "podPotencyTv";
      TextView podPotencyTv = rootView.findViewById(R.id.pod_potency_tv);
      if (podPotencyTv == null) {
        break missingId;
      }

      missingId = "podStrengthLabelTv";
      TextView podStrengthLabelTv = rootView.findViewById(R.id.pod_strength_label_tv);
      if (podStrengthLabelTv == null) {
        break missingId;
      }

      missingId = "strainCannibinoidDateTv";
      // The error message uses the recorded name strainCannibinoidDateTv, not the local name
      // strengthCannibinoidDateTv.
      TextView strengthCannibinoidDateTv = rootView.findViewById(R.id.strain_cannibinoid_date_tv);
      if (strengthCannibinoidDateTv == null) {
        break missingId;
      }

      missingId = "strainCannibinoidRv";
      // The RecyclerView gets no adapter or layout manager in this class. Whoever holds the
      // binding must set both before the list can show items.
      RecyclerView strengthCannibinoidRv = rootView.findViewById(R.id.strain_cannibinoid_rv);
      if (strengthCannibinoidRv == null) {
        break missingId;
      }

      missingId = "strainCannibinoidShowMoreTv";
      UnderlineTextView strengthCannibinoidShowMoreTv =
          rootView.findViewById(R.id.strain_cannibinoid_show_more_tv);
      if (strengthCannibinoidShowMoreTv == null) {
        break missingId;
      }

      missingId = "strainStrengthLogo";
      // Declared as a plain View, so any widget type with this ID passes. The typed lookups, by
      // contrast, throw ClassCastException when the type does not match.
      View strainStrengthLogo = rootView.findViewById(R.id.strain_strength_logo);
      if (strainStrengthLogo == null) {
        break missingId;
      }

      missingId = "strainStrengthPotencyTv";
      TextView strainStrengthPotencyTv = rootView.findViewById(R.id.strain_strength_potency_tv);
      if (strainStrengthPotencyTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds. A root of another type
      // fails here with ClassCastException, after all views have been found.
      return new StrainStrengthAndCannabinoidsBinding((ConstraintLayout) rootView, potencyBar,
          podPotencyTv, podStrengthLabelTv, strengthCannibinoidDateTv, strengthCannibinoidRv,
          strengthCannibinoidShowMoreTv, strainStrengthLogo, strainStrengthPotencyTv);
    }
    // Example: with strain_cannibinoid_rv absent, the message reads "Missing required view with
    // ID: strainCannibinoidRv", and the remaining three views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
