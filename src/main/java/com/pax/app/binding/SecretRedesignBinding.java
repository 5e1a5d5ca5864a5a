/*
 * Looks up the views of the activity_secret_redesign layout by ID and holds typed references to
 * them, so callers get the root ScrollView and a few child views without calling findViewById
 * again. Control enters through either inflate overload, which builds the view tree and hands its
 * root to bind, or directly through bind for a tree inflated elsewhere. bind checks every required
 * ID in a fixed order and fails fast with the name of the first one it cannot find. Only when all
 * lookups succeed does it call the private constructor, which sets the final fields once.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pax.app.R;
import com.pax.app.ui.view.PotencyProgressBarView;
import com.pax.app.widgets.StrainClassificationView;
import com.pax.app.widgets.TooltipView;
import com.pax.app.widgets.UnderlineTextView;

/**
 * Instances come only from bind, because the constructor is private, so each instance is tied to
 * the single view tree that was passed to bind.
 */
public final class SecretRedesignBinding {
  /**
   * The top of the inflated layout, returned by getRoot. bind casts the root it receives to
   * ScrollView, so a layout with a different root type fails inside bind rather than anywhere
   * later.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under demo_effect_bottom_sheet1 and demo_effect_bottom_sheet2. Both are non-null
   * whenever an instance exists, because bind throws before construction if either one is absent.
   */
  @NonNull
  public final TextView demoEffectBottomSheet1;

  @NonNull
  public final TextView demoEffectBottomSheet2;

  /**
   * Looked up from potency_bar_1 through potency_bar_5 in ascending order, so when several are
   * missing the error names the lowest-numbered one.
   */
  @NonNull
  public final PotencyProgressBarView potencyBar1;

  @NonNull
  public final PotencyProgressBarView potencyBar2;

  @NonNull
  public final PotencyProgressBarView potencyBar3;

  @NonNull
  public final PotencyProgressBarView potencyBar4;

  @NonNull
  public final PotencyProgressBarView potencyBar5;

  /**
   * Called only from bind, after every lookup has returned a non-null view, which is what the
   * NonNull annotations on the stored fields rely on.
   */
  private SecretRedesignBinding(@NonNull ScrollView rootView,
      @NonNull TextView demoEffectBottomSheet1, @NonNull TextView demoEffectBottomSheet2,
      @NonNull PotencyProgressBarView potencyBar1, @NonNull PotencyProgressBarView potencyBar2,
      @NonNull PotencyProgressBarView potencyBar3, @NonNull PotencyProgressBarView potencyBar4,
      @NonNull PotencyProgressBarView potencyBar5, @NonNull LinearLayout colorDisplayColorCool,
      @NonNull LinearLayout colorDisplayColorCoolBlack,
      @NonNull LinearLayout colorDisplayColorWarm,
      @NonNull LinearLayout colorDisplayColorWarmBlack, @NonNull LinearLayout colorDisplayGrey,
      @NonNull LinearLayout colorDisplayGreyBlack, @NonNull LinearLayout colorDisplayText,
      @NonNull CheckBox secretRedesignCheckbox, @NonNull CheckBox secretRedesignCheckboxChecked,
      @NonNull LinearLayout elevationGroup, @NonNull TextView sampleButton,
      @NonNull TextView sampleButtonDisabled, @NonNull View sampleGap12,
      @NonNull TextView sampleGap12Label, @NonNull View sampleGap16,
      @NonNull TextView sampleGap16Label, @NonNull View sampleGap24,
      @NonNull TextView sampleGap24Label, @NonNull View sampleGap32,
      @NonNull TextView sampleGap32Label, @NonNull View sampleGap4, @NonNull View sampleGap48,
      @NonNull TextView sampleGap48Label, @NonNull TextView sampleGap4Label,
      @NonNull View sampleGap8, @NonNull TextView sampleGap8Label,
      @NonNull TextView sampleTextT0, @NonNull TextView sampleTextT1,
      @NonNull TextView sampleTextT2, @NonNull TextView sampleTextT2Light,
      @NonNull TextView sampleTextT3, @NonNull TextView sampleTextT4,
      @NonNull TextView sampleTextT4Italic, @NonNull TextView sampleTextT5,
      @NonNull TextView sampleTextT5Italic, @NonNull TextView sampleTextT6,
      @NonNull TextView sampleTextT7, @NonNull StrainClassificationView strainCbd,
      @NonNull StrainClassificationView strainHybrid,
      @NonNull StrainClassificationView strainIndica,
      @NonNull StrainClassificationView strainSativa, @NonNull TooltipView tooltipLine,
      @NonNull UnderlineTextView underlineText,
      @NonNull UnderlineTextView underlineTextDisabled) {
    // Plain reference assignments, so each field is the same view object the tree holds, and
    // changes made through a field are changes to that view.
    this.rootView = rootView;
    this.demoEffectBottomSheet1 = demoEffectBottomSheet1;
    this.demoEffectBottomSheet2 = demoEffectBottomSheet2;
    this.potencyBar1 = potencyBar1;
    this.potencyBar2 = potencyBar2;
    this.potencyBar3 = potencyBar3;
    this.potencyBar4 = potencyBar4;
    this.potencyBar5 = potencyBar5;
  }

  /**
   * Returns the ScrollView reference that was passed to bind. Calling it repeatedly never
   * re-inflates or re-binds.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a standalone tree. A null parent with attachToParent false means nothing is attached
   * and the root's layout attributes have no parent container to be resolved against.
   */
  @NonNull
  public static SecretRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent, because parent.addView is then called
   * directly. With false, parent may be null.
   */
  @NonNull
  public static SecretRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent instead of the new root when it attaches. Passing parent still lets layout parameters
    // be generated for that container type.
    View root = inflater.inflate(R.layout.activity_secret_redesign, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own root, which bind
    // needs in order to cast it to ScrollView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so a missing view still throws even though the new tree has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree whose root is a ScrollView and which contains every required
   * ID somewhere beneath it, since findViewById searches the root and all its descendants.
   */
  @NonNull
  public static SecretRedesignBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so that a missing view can be reported.
    String missingId;
    // The labeled block turns every failed lookup into a jump to the throw after the block. The
    // block cannot be left by falling through, because its last statement returns.
    missingId: {
      // missingId is overwritten before each lookup, so at a break it holds the name of the lookup
      // that just failed. For example, if demo_effect_bottom_sheet1 exists but
      // demo_effect_bottom_sheet2 does not, the break at the second check leaves missingId as
      // demoEffectBottomSheet2.
      missingId = "demoEffectBottomSheet1";
      TextView demoEffectBottomSheet1 = rootView.findViewById(R.id.demo_effect_bottom_sheet1);
      if (demoEffectBottomSheet1 == null) {
        break missingId;
      }

      missingId = "demoEffectBottomSheet2";
      TextView demoEffectBottomSheet2 = rootView.findViewById(R.id.demo_effect_bottom_sheet2);
      if (demoEffectBottomSheet2 == null) {
        break missingId;
      }

      missingId = "potencyBar1";
      PotencyProgressBarView potencyBar1 = rootView.findViewById(R.id.potency_bar_1);
      if (potencyBar1 == null) {
        break missingId;
      }

      missingId = "potencyBar2";
      PotencyProgressBarView potencyBar2 = rootView.findViewById(R.id.potency_bar_2);
      if (potencyBar2 == null) {
        break missingId;
      }

      missingId = "potencyBar3";
      PotencyProgressBarView potencyBar3 = rootView.findViewById(R.id.potency_bar_3);
      if (potencyBar3 == null) {
        break missingId;
      }

      missingId = "potencyBar4";
      PotencyProgressBarView potencyBar4 = rootView.findViewById(R.id.potency_bar_4);
      if (potencyBar4 == null) {
        break missingId;
      }

      missingId = "potencyBar5";
      PotencyProgressBarView potencyBar5 = rootView.findViewById(R.id.potency_bar_5);
      if (potencyBar5 == null) {
        break missingId;
      }

      // Every recorded name is the camel-case form of the resource ID looked up right after it,
      // not the local variable name. For example, the colorDisplayColorCool lookup is reported as
      // secredRedesignColorDisplayColorCool, so search the layout for that form.
      missingId = "secredRedesignColorDisplayColorCool";
      LinearLayout colorDisplayColorCool = rootView.findViewById(R.id.secred_redesign_color_display_color_cool);
      if (colorDisplayColorCool == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayColorCoolBlack";
      LinearLayout colorDisplayColorCoolBlack = rootView.findViewById(R.id.secred_redesign_color_display_color_cool_black);
      if (colorDisplayColorCoolBlack == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayColorWarm";
      LinearLayout colorDisplayColorWarm = rootView.findViewById(R.id.secred_redesign_color_display_color_warm);
      if (colorDisplayColorWarm == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayColorWarmBlack";
      LinearLayout colorDisplayColorWarmBlack = rootView.findViewById(R.id.secred_redesign_color_display_color_warm_black);
      if (colorDisplayColorWarmBlack == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayGrey";
      LinearLayout colorDisplayGrey = rootView.findViewById(R.id.secred_redesign_color_display_grey);
      if (colorDisplayGrey == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayGreyBlack";
      LinearLayout colorDisplayGreyBlack = rootView.findViewById(R.id.secred_redesign_color_display_grey_black);
      if (colorDisplayGreyBlack == null) {
        break missingId;
      }

      missingId = "secredRedesignColorDisplayText";
      LinearLayout colorDisplayText = rootView.findViewById(R.id.secred_redesign_color_display_text);
      if (colorDisplayText == null) {
        break missingId;
      }

      missingId = "secretRedesignCheckbox";
      CheckBox secretRedesignCheckbox = rootView.findViewById(R.id.secret_redesign_checkbox);
      if (secretRedesignCheckbox == null) {
        break missingId;
      }

      missingId = "secretRedesignCheckboxChecked";
      CheckBox secretRedesignCheckboxChecked = rootView.findViewById(R.id.secret_redesign_checkbox_checked);
      if (secretRedesignCheckboxChecked == null) {
        break missingId;
      }

      missingId = "secretRedesignElevationGroup";
      LinearLayout elevationGroup = rootView.findViewById(R.id.secret_redesign_elevation_group);
      if (elevationGroup == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleButton";
      TextView sampleButton = rootView.findViewById(R.id.secret_redesign_sample_button);
      if (sampleButton == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleButtonDisabled";
      TextView sampleButtonDisabled = rootView.findViewById(R.id.secret_redesign_sample_button_disabled);
      if (sampleButtonDisabled == null) {
        break missingId;
      }

      // Each spacer view is checked just before its label. A tree that has the gap view but lacks
      // its label therefore reports the label's name, e.g. secretRedesignSampleGap12Label.
      missingId = "secretRedesignSampleGap12";
      View sampleGap12 = rootView.findViewById(R.id.secret_redesign_sample_gap_12);
      if (sampleGap12 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap12Label";
      TextView sampleGap12Label = rootView.findViewById(R.id.secret_redesign_sample_gap_12_label);
      if (sampleGap12Label == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap16";
      View sampleGap16 = rootView.findViewById(R.id.secret_redesign_sample_gap_16);
      if (sampleGap16 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap16Label";
      TextView sampleGap16Label = rootView.findViewById(R.id.secret_redesign_sample_gap_16_label);
      if (sampleGap16Label == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap24";
      View sampleGap24 = rootView.findViewById(R.id.secret_redesign_sample_gap_24);
      if (sampleGap24 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap24Label";
      TextView sampleGap24Label = rootView.findViewById(R.id.secret_redesign_sample_gap_24_label);
      if (sampleGap24Label == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap32";
      View sampleGap32 = rootView.findViewById(R.id.secret_redesign_sample_gap_32);
      if (sampleGap32 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap32Label";
      TextView sampleGap32Label = rootView.findViewById(R.id.secret_redesign_sample_gap_32_label);
      if (sampleGap32Label == null) {
        break missingId;
      }

      // The 4 and 48 gaps are checked in the order 4, 48, 48Label, 4Label rather than in pairs. If
      // both labels are missing, the reported name is secretRedesignSampleGap48Label, because that
      // check comes first.
      missingId = "secretRedesignSampleGap4";
      View sampleGap4 = rootView.findViewById(R.id.secret_redesign_sample_gap_4);
      if (sampleGap4 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap48";
      View sampleGap48 = rootView.findViewById(R.id.secret_redesign_sample_gap_48);
      if (sampleGap48 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap48Label";
      TextView sampleGap48Label = rootView.findViewById(R.id.secret_redesign_sample_gap_48_label);
      if (sampleGap48Label == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap4Label";
      TextView sampleGap4Label = rootView.findViewById(R.id.secret_redesign_sample_gap_4_label);
      if (sampleGap4Label == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap8";
      View sampleGap8 = rootView.findViewById(R.id.secret_redesign_sample_gap_8);
      if (sampleGap8 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleGap8Label";
      TextView sampleGap8Label = rootView.findViewById(R.id.secret_redesign_sample_gap_8_label);
      if (sampleGap8Label == null) {
        break missingId;
      }

      // Text samples are checked by tier from t0 to t7, with each light or italic variant checked
      // right after its base tier.
      missingId = "secretRedesignSampleTextT0";
      TextView sampleTextT0 = rootView.findViewById(R.id.secret_redesign_sample_text_t0);
      if (sampleTextT0 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT1";
      TextView sampleTextT1 = rootView.findViewById(R.id.secret_redesign_sample_text_t1);
      if (sampleTextT1 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT2";
      TextView sampleTextT2 = rootView.findViewById(R.id.secret_redesign_sample_text_t2);
      if (sampleTextT2 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT2Light";
      TextView sampleTextT2Light = rootView.findViewById(R.id.secret_redesign_sample_text_t2_light);
      if (sampleTextT2Light == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT3";
      TextView sampleTextT3 = rootView.findViewById(R.id.secret_redesign_sample_text_t3);
      if (sampleTextT3 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT4";
      TextView sampleTextT4 = rootView.findViewById(R.id.secret_redesign_sample_text_t4);
      if (sampleTextT4 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT4Italic";
      TextView sampleTextT4Italic = rootView.findViewById(R.id.secret_redesign_sample_text_t4_italic);
      if (sampleTextT4Italic == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT5";
      TextView sampleTextT5 = rootView.findViewById(R.id.secret_redesign_sample_text_t5);
      if (sampleTextT5 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT5Italic";
      TextView sampleTextT5Italic = rootView.findViewById(R.id.secret_redesign_sample_text_t5_italic);
      if (sampleTextT5Italic == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT6";
      TextView sampleTextT6 = rootView.findViewById(R.id.secret_redesign_sample_text_t6);
      if (sampleTextT6 == null) {
        break missingId;
      }

      missingId = "secretRedesignSampleTextT7";
      TextView sampleTextT7 = rootView.findViewById(R.id.secret_redesign_sample_text_t7);
      if (sampleTextT7 == null) {
        break missingId;
      }

      // findViewById is generic, so the assignment to a typed local inserts a cast. A view of a
      // different class under one of these IDs throws ClassCastException at the assignment instead
      // of producing the missing-view error.
      missingId = "secretRedesignStrainCbd";
      StrainClassificationView strainCbd = rootView.findViewById(R.id.secret_redesign_strain_cbd);
      if (strainCbd == null) {
        break missingId;
      }

      missingId = "secretRedesignStrainHybrid";
      StrainClassificationView strainHybrid = rootView.findViewById(R.id.secret_redesign_strain_hybrid);
      if (strainHybrid == null) {
        break missingId;
      }

      missingId = "secretRedesignStrainIndica";
      StrainClassificationView strainIndica = rootView.findViewById(R.id.secret_redesign_strain_indica);
      if (strainIndica == null) {
        break missingId;
      }

      missingId = "secretRedesignStrainSativa";
      StrainClassificationView strainSativa = rootView.findViewById(R.id.secret_redesign_strain_sativa);
      if (strainSativa == null) {
        break missingId;
      }

      missingId = "secretRedesignTooltipLine";
      TooltipView tooltipLine = rootView.findViewById(R.id.secret_redesign_tooltip_line);
      if (tooltipLine == null) {
        break missingId;
      }

      missingId = "secretRedesignUnderlineText";
      UnderlineTextView underlineText = rootView.findViewById(R.id.secret_redesign_underline_text);
      if (underlineText == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every earlier lookup also found its
      // view.
      missingId = "secretRedesignUnderlineTextDisabled";
      UnderlineTextView underlineTextDisabled = rootView.findViewById(R.id.secret_redesign_underline_text_disabled);
      if (underlineTextDisabled == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every lookup. A tree with the wrong root type
      // but all IDs present therefore throws ClassCastException here, while a tree with a missing
      // ID throws the NullPointerException below first.
      return new SecretRedesignBinding((ScrollView) rootView, demoEffectBottomSheet1,
          demoEffectBottomSheet2, potencyBar1, potencyBar2, potencyBar3, potencyBar4, potencyBar5,
          colorDisplayColorCool, colorDisplayColorCoolBlack, colorDisplayColorWarm,
          colorDisplayColorWarmBlack, colorDisplayGrey, colorDisplayGreyBlack, colorDisplayText,
          secretRedesignCheckbox, secretRedesignCheckboxChecked, elevationGroup, sampleButton,
          sampleButtonDisabled, sampleGap12, sampleGap12Label, sampleGap16, sampleGap16Label,
          sampleGap24, sampleGap24Label, sampleGap32, sampleGap32Label, sampleGap4, sampleGap48,
          sampleGap48Label, sampleGap4Label, sampleGap8, sampleGap8Label, sampleTextT0,
          sampleTextT1, sampleTextT2, sampleTextT2Light, sampleTextT3, sampleTextT4,
          sampleTextT4Italic, sampleTextT5, sampleTextT5Italic, sampleTextT6, sampleTextT7,
          strainCbd, strainHybrid, strainIndica, strainSativa, tooltipLine, underlineText,
          underlineTextDisabled);
    }
    // Reached only through a break, with missingId appended to the message. For example, if
    // potency_bar_1 through potency_bar_3 exist and potency_bar_4 is absent, the message reads
    // "Missing required view with ID: potencyBar4".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
