/*
 * Binds a spectrum widget made of a background image, seven indicator images, and seven tick
 * images, each tick paired with its own guideline, plus calming and energizing labels. inflate
 * creates the layout unattached and adds it to parent only when asked. bind then resolves
 * twenty-four IDs in a fixed order and builds the binding from them. Only the fifteen image views
 * become fields; the labels and guidelines must be present for binding to succeed but are not
 * kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class SpectrumBarBinding {
  /**
   * indicator1 through indicator7 are bound to indicator_1 through indicator_7 in matching order.
   * They are separate fields rather than an array, so code that works with all seven must name
   * each one.
   */
  @NonNull
  public final ImageView indicator1;

  @NonNull
  public final ImageView indicator2;

  @NonNull
  public final ImageView indicator3;

  @NonNull
  public final ImageView indicator4;

  @NonNull
  public final ImageView indicator5;

  @NonNull
  public final ImageView indicator6;

  @NonNull
  public final ImageView indicator7;

  @NonNull
  public final ImageView spectrumBarBackground;

  /**
   * tick1 to tick7 come from tick_1 to tick_7, and each tick's guideline tick_N_gl is looked up
   * right after it.
   */
  @NonNull
  public final ImageView tick1;

  @NonNull
  public final ImageView tick2;

  @NonNull
  public final ImageView tick3;

  @NonNull
  public final ImageView tick4;

  @NonNull
  public final ImageView tick5;

  @NonNull
  public final ImageView tick6;

  @NonNull
  public final ImageView tick7;

  /**
   * Receives all twenty-four views in bind's lookup order. Ticks and guidelines alternate, so
   * inserting a parameter shifts every later position. The ImageView and Guideline types catch
   * many mix-ups but not all; swapping tick2 and tick3, for example, still compiles.
   */
  private SpectrumBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calmingTv, @NonNull TextView energizingTv,
      @NonNull ImageView indicator1, @NonNull ImageView indicator2, @NonNull ImageView indicator3,
      @NonNull ImageView indicator4, @NonNull ImageView indicator5, @NonNull ImageView indicator6,
      @NonNull ImageView indicator7, @NonNull ImageView spectrumBarBackground,
      @NonNull ImageView tick1, @NonNull Guideline tick1Gl, @NonNull ImageView tick2,
      @NonNull Guideline tick2Gl, @NonNull ImageView tick3, @NonNull Guideline tick3Gl,
      @NonNull ImageView tick4, @NonNull Guideline tick4Gl, @NonNull ImageView tick5,
      @NonNull Guideline tick5Gl, @NonNull ImageView tick6, @NonNull Guideline tick6Gl,
      @NonNull ImageView tick7, @NonNull Guideline tick7Gl) {
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.indicator4 = indicator4;
    this.indicator5 = indicator5;
    this.indicator6 = indicator6;
    this.indicator7 = indicator7;
    this.spectrumBarBackground = spectrumBarBackground;
    this.tick1 = tick1;
    this.tick2 = tick2;
    this.tick3 = tick3;
    this.tick4 = tick4;
    this.tick5 = tick5;
    this.tick6 = tick6;
    this.tick7 = tick7;
  }

  @NonNull
  public static SpectrumBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot false with a parent gives the root parent-based layout params without adding
    // it. The addView below then attaches it once, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.view_spectrum_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpectrumBarBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before every lookup, so the throw below reports the ID that failed.
    // Example: a layout with tick_5 but no tick_5_gl passes the first nineteen lookups and fails
    // with "Missing required view with ID: tick5Gl".
    missingId: {
      missingId = "calmingTv";
      TextView calmingTv = rootView.findViewById(R.id.calming_tv);
      if (calmingTv == null) {
        break missingId;
      }

      missingId = "energizingTv";
      TextView energizingTv = rootView.findViewById(R.id.energizing_tv);
      if (energizingTv == null) {
        break missingId;
      }

      missingId = "indicator1";
      ImageView indicator1 = rootView.findViewById(R.id.indicator_1);
      if (indicator1 == null) {
        break missingId;
      }

      missingId = "indicator2";
      ImageView indicator2 = rootView.findViewById(R.id.indicator_2);
      if (indicator2 == null) {
        break missingId;
      }

      missingId = "indicator3";
      ImageView indicator3 = rootView.findViewById(R.id.indicator_3);
      if (indicator3 == null) {
        break missingId;
      }

      missingId = "indicator4";
      ImageView indicator4 = rootView.findViewById(R.id.indicator_4);
      if (indicator4 == null) {
        break missingId;
      }

      missingId = "indicator5";
      ImageView indicator5 = rootView.findViewById(R.id.indicator_5);
      if (indicator5 == null) {
        break missingId;
      }

      missingId = "indicator6";
      ImageView indicator6 = rootView.findViewById(R.id.indicator_6);
      if (indicator6 == null) {
        break missingId;
      }

      missingId = "indicator7";
      ImageView indicator7 = rootView.findViewById(R.id.indicator_7);
      if (indicator7 == null) {
        break missingId;
      }

      // The background is looked up after all indicators and before any tick, so if both the
      // background and a tick are missing, the background is the one reported.
      missingId = "spectrumBarBackground";
      ImageView spectrumBarBackground = rootView.findViewById(R.id.spectrum_bar_background);
      if (spectrumBarBackground == null) {
        break missingId;
      }

      missingId = "tick1";
      ImageView tick1 = rootView.findViewById(R.id.tick_1);
      if (tick1 == null) {
        break missingId;
      }

      missingId = "tick1Gl";
      Guideline tick1Gl = rootView.findViewById(R.id.tick_1_gl);
      if (tick1Gl == null) {
        break missingId;
      }

      missingId = "tick2";
      ImageView tick2 = rootView.findViewById(R.id.tick_2);
      if (tick2 == null) {
        break missingId;
      }

      missingId = "tick2Gl";
      Guideline tick2Gl = rootView.findViewById(R.id.tick_2_gl);
      if (tick2Gl == null) {
        break missingId;
      }

      missingId = "tick3";
      ImageView tick3 = rootView.findViewById(R.id.tick_3);
      if (tick3 == null) {
        break missingId;
      }

      missingId = "tick3Gl";
      Guideline tick3Gl = rootView.findViewById(R.id.tick_3_gl);
      if (tick3Gl == null) {
        break missingId;
      }

      missingId = "tick4";
      ImageView tick4 = rootView.findViewById(R.id.tick_4);
      if (tick4 == null) {
        break missingId;
      }

      missingId = "tick4Gl";
      Guideline tick4Gl = rootView.findViewById(R.id.tick_4_gl);
      if (tick4Gl == null) {
        break missingId;
      }

      missingId = "tick5";
      ImageView tick5 = rootView.findViewById(R.id.tick_5);
      if (tick5 == null) {
        break missingId;
      }

      missingId = "tick5Gl";
      Guideline tick5Gl = rootView.findViewById(R.id.tick_5_gl);
      if (tick5Gl == null) {
        break missingId;
      }

      missingId = "tick6";
      ImageView tick6 = rootView.findViewById(R.id.tick_6);
      if (tick6 == null) {
        break missingId;
      }

      missingId = "tick6Gl";
      Guideline tick6Gl = rootView.findViewById(R.id.tick_6_gl);
      if (tick6Gl == null) {
        break missingId;
      }

      missingId = "tick7";
      ImageView tick7 = rootView.findViewById(R.id.tick_7);
      if (tick7 == null) {
        break missingId;
      }

      missingId = "tick7Gl";
      Guideline tick7Gl = rootView.findViewById(R.id.tick_7_gl);
      if (tick7Gl == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view. The cast requires the layout root
      // to be a ConstraintLayout.
      return new SpectrumBarBinding((ConstraintLayout) rootView, calmingTv, energizingTv,
          indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7,
          spectrumBarBackground, tick1, tick1Gl, tick2, tick2Gl, tick3, tick3Gl, tick4, tick4Gl,
          tick5, tick5Gl, tick6, tick6Gl, tick7, tick7Gl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
