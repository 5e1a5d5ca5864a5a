/*
 * Wraps the chip_search_results layout and exposes its search_results_chip view as a typed Chip.
 * inflate builds the view tree and passes it to bind. bind finds the chip, casts the root to
 * CoordinatorLayout and throws if the chip is absent.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.chip.Chip;
import com.pax.app.R;

public final class ChipSearchResultsBinding {
  @NonNull
  public final Chip searchResultsChip;

  private ChipSearchResultsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Chip searchResultsChip) {
    this.searchResultsChip = searchResultsChip;
  }

  @NonNull
  public static ChipSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so a non-null parent only supplies layout parameters and the
    // addView below attaches the view. A null parent with attachToParent true throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.chip_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipSearchResultsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingId;
    missingId: {
      missingId = "searchResultsChip";
      Chip searchResultsChip = rootView.findViewById(R.id.search_results_chip);
      if (searchResultsChip == null) {
        break missingId;
      }

      return new ChipSearchResultsBinding((CoordinatorLayout) rootView, searchResultsChip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
