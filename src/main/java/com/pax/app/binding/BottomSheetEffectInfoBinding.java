/*
 * Binds the views of the effect-info bottom sheet layout into one object of typed references, so
 * callers can skip repeated lookups. A caller either uses inflate, which builds the layout and
 * passes its root to bind, or calls bind on a view tree it already holds. bind looks up each
 * required ID under that root in a fixed order and throws on the first one that is absent, so a
 * returned binding never holds a null view. All fields are final, so a binding stays tied to the
 * tree it was built from, and a new tree needs a new binding.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pax.app.R;

public final class BottomSheetEffectInfoBinding {
    /**
     * The layout root, exposed through getRoot. bind casts the passed root to ConstraintLayout, so
     * a root of any other class fails with a ClassCastException when the binding is constructed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View effectBpBar;

    @NonNull
    public final ImageView effectBpLogoIv;

    @NonNull
    public final TextView effectBpSelectionTv;

    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references at
     * once.
     */
    @NonNull
    public final Group effectCommunityGroup;

    @NonNull
    public final ProgressBar effectCommunityRatingBar;

    @NonNull
    public final TextView effectCommunityRatingTv;

    @NonNull
    public final TextView effectCommunityTv;

    @NonNull
    public final TextView effectDescTv;

    @NonNull
    public final TextView effectNameTv;

    @NonNull
    public final Group effectPartnerGroup;

    @NonNull
    public final ImageView effectsCloseIv;

    /**
     * Private, so bind is the only way to build one, and bind calls it only after every lookup has
     * returned a non-null view.
     */
    private BottomSheetEffectInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull View effectBpBar, @NonNull ImageView effectBpLogoCheckmarkBackgroundIv,
            @NonNull ImageView effectBpLogoCheckmarkIv, @NonNull ImageView effectBpLogoIv,
            @NonNull TextView effectBpSelectionTv, @NonNull View effectCommunityBar,
            @NonNull Group effectCommunityGroup, @NonNull ProgressBar effectCommunityRatingBar,
            @NonNull TextView effectCommunityRatingTv, @NonNull TextView effectCommunityTv,
            @NonNull TextView effectDescTv, @NonNull TextView effectNameTv,
            @NonNull Group effectPartnerGroup, @NonNull ImageView effectsCloseIv,
            @NonNull TextView effectsCommunityTitleTv, @NonNull TextView effectsDescTitleTv,
            @NonNull TextView effectsPartnerTitleTv, @NonNull View effectsTitleBar,
            @NonNull View tempBottomBuffer) {
        this.rootView = rootView;
        this.effectBpBar = effectBpBar;
        this.effectBpLogoIv = effectBpLogoIv;
        this.effectBpSelectionTv = effectBpSelectionTv;
        this.effectCommunityGroup = effectCommunityGroup;
        this.effectCommunityRatingBar = effectCommunityRatingBar;
        this.effectCommunityRatingTv = effectCommunityRatingTv;
        this.effectCommunityTv = effectCommunityTv;
        this.effectDescTv = effectDescTv;
        this.effectNameTv = effectNameTv;
        this.effectPartnerGroup = effectPartnerGroup;
        this.effectsCloseIv = effectsCloseIv;
    }

    /**
     * Returns the view that inflate or bind received. After inflate with attachToParent false, the
     * caller must add this view to a parent itself.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no parent-derived layout params
     * until the caller places getRoot() somewhere.
     */
    @NonNull
    public static BottomSheetEffectInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetEffectInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for the root from parent
        // without attaching it, and the attach is done by hand below. parent must be non-null
        // whenever attachToParent is true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.bottom_sheet_effect_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root, not on parent, so lookups search only this layout's own
        // tree.
        return bind(root);
    }

    /**
     * The labelled block acts as a jump target. Any lookup that returns null breaks out to the
     * throw at the end, and only running through the whole block constructs the binding.
     */
    @NonNull
    public static BottomSheetEffectInfoBinding bind(@NonNull View rootView) {
        // Name of the view being looked up, reported if it is missing.
        String missingId;
        missingId: {
            // Set before each lookup, so a break leaves the name of the check that just failed.
            // For example, if effect_bp_logo_iv is absent, the first three checks pass, the fourth
            // breaks, and the message ends with effectBpLogoIv.
            missingId = "effectBpBar";
            // findViewById searches rootView and its descendants. A view that exists but lies
            // outside this tree counts as missing.
            View effectBpBar = rootView.findViewById(R.id.effect_bp_bar);
            if (effectBpBar == null) {
                break missingId;
            }

            missingId = "effectBpLogoCheckmarkBackgroundIv";
            // The cast requires the view under this ID to be an ImageView. A view of another class
            // here throws ClassCastException rather than the missing-view error.
            ImageView effectBpLogoCheckmarkBackgroundIv = (ImageView) rootView.findViewById(R.id.effect_bp_logo_checkmark_background_iv);
            if (effectBpLogoCheckmarkBackgroundIv == null) {
                break missingId;
            }

            missingId = "effectBpLogoCheckmarkIv";
            ImageView effectBpLogoCheckmarkIv = (ImageView) rootView.findViewById(R.id.effect_bp_logo_checkmark_iv);
            if (effectBpLogoCheckmarkIv == null) {
                break missingId;
            }

            missingId = "effectBpLogoIv";
            ImageView effectBpLogoIv = (ImageView) rootView.findViewById(R.id.effect_bp_logo_iv);
            if (effectBpLogoIv == null) {
                break missingId;
            }

            missingId = "effectBpSelectionTv";
            TextView effectBpSelectionTv = (TextView) rootView.findViewById(R.id.effect_bp_selection_tv);
            if (effectBpSelectionTv == null) {
                break missingId;
            }

            missingId = "effectCommunityBar";
            View effectCommunityBar = rootView.findViewById(R.id.effect_community_bar);
            if (effectCommunityBar == null) {
                break missingId;
            }

            missingId = "effectCommunityGroup";
            // The cast to Group means the ID must name a ConstraintLayout Group, not an ordinary
            // container.
            Group effectCommunityGroup = (Group) rootView.findViewById(R.id.effect_community_group);
            if (effectCommunityGroup == null) {
                break missingId;
            }

            missingId = "effectCommunityRatingBar";
            ProgressBar effectCommunityRatingBar = (ProgressBar) rootView.findViewById(R.id.effect_community_rating_bar);
            if (effectCommunityRatingBar == null) {
                break missingId;
            }

            missingId = "effectCommunityRatingTv";
            TextView effectCommunityRatingTv = (TextView) rootView.findViewById(R.id.effect_community_rating_tv);
            if (effectCommunityRatingTv == null) {
                break missingId;
            }

            missingId = "effectCommunityTv";
            TextView effectCommunityTv = (TextView) rootView.findViewById(R.id.effect_community_tv);
            if (effectCommunityTv == null) {
                break missingId;
            }

            missingId = "effectDescTv";
            TextView effectDescTv = (TextView) rootView.findViewById(R.id.effect_desc_tv);
            if (effectDescTv == null) {
                break missingId;
            }

            missingId = "effectNameTv";
            TextView effectNameTv = (TextView) rootView.findViewById(R.id.effect_name_tv);
            if (effectNameTv == null) {
                break missingId;
            }

            missingId = "effectPartnerGroup";
            Group effectPartnerGroup = (Group) rootView.findViewById(R.id.effect_partner_group);
            if (effectPartnerGroup == null) {
                break missingId;
            }

            missingId = "effectsCloseIv";
            ImageView effectsCloseIv = (ImageView) rootView.findViewById(R.id.effects_close_iv);
            if (effectsCloseIv == null) {
                break missingId;
            }

            missingId = "effectsCommunityTitleTv";
            TextView effectsCommunityTitleTv = (TextView) rootView.findViewById(R.id.effects_community_title_tv);
            if (effectsCommunityTitleTv == null) {
                break missingId;
            }

            missingId = "effectsDescTitleTv";
            TextView effectsDescTitleTv = (TextView) rootView.findViewById(R.id.effects_desc_title_tv);
            if (effectsDescTitleTv == null) {
                break missingId;
            }

            missingId = "effectsPartnerTitleTv";
            TextView effectsPartnerTitleTv = (TextView) rootView.findViewById(R.id.effects_partner_title_tv);
            if (effectsPartnerTitleTv == null) {
                break missingId;
            }

            missingId = "effectsTitleBar";
            View effectsTitleBar = rootView.findViewById(R.id.effects_title_bar);
            if (effectsTitleBar == null) {
                break missingId;
            }

            missingId = "tempBottomBuffer";
            View tempBottomBuffer = rootView.findViewById(R.id.temp_bottom_buffer);
            if (tempBottomBuffer == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed. Arguments follow the constructor's
            // parameter order, and because many share a type, swapping two would still compile but
            // bind the wrong views.
            return new BottomSheetEffectInfoBinding((ConstraintLayout) rootView, effectBpBar,
                    effectBpLogoCheckmarkBackgroundIv, effectBpLogoCheckmarkIv, effectBpLogoIv,
                    effectBpSelectionTv, effectCommunityBar, effectCommunityGroup,
                    effectCommunityRatingBar, effectCommunityRatingTv, effectCommunityTv, effectDescTv,
                    effectNameTv, effectPartnerGroup, effectsCloseIv, effectsCommunityTitleTv,
                    effectsDescTitleTv, effectsPartnerTitleTv, effectsTitleBar, tempBottomBuffer);
        }
        // Only the first absent view is reported, because later IDs are never checked once the
        // block is left.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
