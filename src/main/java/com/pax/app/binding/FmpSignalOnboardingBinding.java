/*
 * Connects the dialog_fmp_signal_onboarding layout to typed fields for a button text, an image, a
 * SignalStrengthView and a text view. Both inflate overloads create the tree and defer to bind.
 * bind must find all four views by ID, in a fixed order, or it throws naming the first one that is
 * absent. The ConstraintLayout root is kept and returned by getRoot, so the caller can place the
 * whole layout wherever it is shown.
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

import com.pax.app.R;
import com.pax.app.ui.view.fmp.SignalStrengthView;

public final class FmpSignalOnboardingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView signalOnboardingIv;

  @NonNull
  public final SignalStrengthView signalStrengthView;

  @NonNull
  public final TextView signalOnboardingTv;

  @NonNull
  public final TextView fmpSignalOnboardingBtn;

  /**
   * Parameters arrive in bind's lookup order. They map onto fields whose names drop the fmp
   * prefix, except fmpSignalOnboardingBtn, which keeps it.
   */
  private FmpSignalOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fmpSignalOnboardingBtn, @NonNull ImageView fmpSignalOnboardingIv,
      @NonNull SignalStrengthView fmpSignalOnboardingSignalView,
      @NonNull TextView fmpSignalOnboardingTv) {
    this.rootView = rootView;
    this.signalOnboardingIv = fmpSignalOnboardingIv;
    this.signalStrengthView = fmpSignalOnboardingSignalView;
    this.signalOnboardingTv = fmpSignalOnboardingTv;
    this.fmpSignalOnboardingBtn = fmpSignalOnboardingBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmpSignalOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is not attached anywhere. Because the inflater has no
    // parent, it does not create layout params from the root element's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmpSignalOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fmp_signal_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmpSignalOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records the name of its view first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "fmpSignalOnboardingBtn";
      TextView fmpSignalOnboardingBtn = rootView.findViewById(R.id.fmp_signal_onboarding_btn);
      if (fmpSignalOnboardingBtn == null) {
        break missingId;
      }

      missingId = "fmpSignalOnboardingIv";
      ImageView fmpSignalOnboardingIv = rootView.findViewById(R.id.fmp_signal_onboarding_iv);
      if (fmpSignalOnboardingIv == null) {
        break missingId;
      }

      missingId = "fmpSignalOnboardingSignalView";
      SignalStrengthView fmpSignalOnboardingSignalView =
          rootView.findViewById(R.id.fmp_signal_onboarding_signal_view);
      if (fmpSignalOnboardingSignalView == null) {
        break missingId;
      }

      missingId = "fmpSignalOnboardingTv";
      TextView fmpSignalOnboardingTv = rootView.findViewById(R.id.fmp_signal_onboarding_tv);
      if (fmpSignalOnboardingTv == null) {
        break missingId;
      }

      return new FmpSignalOnboardingBinding((ConstraintLayout) rootView, fmpSignalOnboardingBtn,
          fmpSignalOnboardingIv, fmpSignalOnboardingSignalView, fmpSignalOnboardingTv);
    }
    // Example: if fmp_signal_onboarding_iv is absent, missingId was last set to
    // fmpSignalOnboardingIv. The message then reads "Missing required view with ID:
    // fmpSignalOnboardingIv", and the signal and text views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
