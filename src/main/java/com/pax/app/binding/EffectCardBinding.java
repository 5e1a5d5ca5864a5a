/*
 * Gives typed access to the views of the view_effect_card layout, whose root is a CardView.
 * inflate builds the tree and passes it to bind. bind requires six child image and text views
 * before it builds the binding, and throws a NullPointerException naming the first one it misses.
 * No reference to the root is kept, so callers that need the card itself must hold on to the view
 * they passed in or got back from inflation.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pax.app.R;

public final class EffectCardBinding {
  @NonNull
  public final ImageView bpLogo;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ImageView effectIcon;

  @NonNull
  public final TextView effect;

  @NonNull
  public final TextView percentUsers;

  /**
   * The root and the chevron image are accepted here but not stored; only five views become
   * fields.
   */
  private EffectCardBinding(@NonNull CardView rootView, @NonNull ImageView bpLogoIv,
      @NonNull ImageView checkmarkIv, @NonNull ImageView chevronIv,
      @NonNull ImageView effectIconIv, @NonNull TextView effectTv,
      @NonNull TextView percentUsersTv) {
    this.bpLogo = bpLogoIv;
    this.checkmark = checkmarkIv;
    this.effectIcon = effectIconIv;
    this.effect = effectTv;
    this.percentUsers = percentUsersTv;
  }

  @NonNull
  public static EffectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching happens in
    // the next step, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_effect_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffectCardBinding bind(@NonNull View rootView) {
    // The lookup order is logo, checkmark, chevron, icon, effect text, percent text. If both the
    // chevron and the percent text are absent, the message names chevronIv.
    ImageView bpLogo = rootView.findViewById(R.id.bp_logo_iv);
    String missingId;
    if (bpLogo != null) {
      ImageView checkmark = rootView.findViewById(R.id.checkmark_iv);
      if (checkmark != null) {
        ImageView chevron = rootView.findViewById(R.id.chevron_iv);
        if (chevron != null) {
          ImageView effectIcon = rootView.findViewById(R.id.effect_icon_iv);
          if (effectIcon != null) {
            TextView effect = rootView.findViewById(R.id.effect_tv);
            if (effect != null) {
              TextView percentUsers = rootView.findViewById(R.id.percent_users_tv);
              if (percentUsers != null) {
                // The cast to CardView still checks the root type, so a different root fails with
                // ClassCastException even though the result does not keep it.
                return new EffectCardBinding((CardView) rootView, bpLogo, checkmark, chevron, effectIcon, effect, percentUsers);
              } else {
                missingId = "percentUsersTv";
              }
            } else {
              missingId = "effectTv";
            }
          } else {
            missingId = "effectIconIv";
          }
        } else {
          missingId = "chevronIv";
        }
      } else {
        missingId = "checkmarkIv";
      }
    } else {
      missingId = "bpLogoIv";
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
