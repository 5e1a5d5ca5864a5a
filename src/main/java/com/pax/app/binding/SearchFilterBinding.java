/*
 * Binds the search-filter fragment layout, a ConstraintLayout holding radio buttons in a
 * RadioGroup, a PaxSpinner, many check boxes, a Group, two text actions and a ScrollView, into
 * typed references. inflate builds the layout and passes its root to bind. bind resolves each
 * required ID under that root, in alphabetical order of the reported names, and throws on the
 * first one absent, so a returned binding never carries a null view. Callers read and change
 * filter state directly through the public final fields, and the binding holds nothing beyond
 * these references.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pax.app.R;
import com.pax.app.widgets.PaxSpinner;

public final class SearchFilterBinding {
    /**
     * The layout root. bind casts the passed view to ConstraintLayout, so any other root class
     * fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton alphByBrandBtn;

    @NonNull
    public final RadioButton alphByStrainBtn;

    /**
     * Typed as the app's PaxSpinner, so the cast in bind requires the view under brand_spinner to
     * be that class or a subclass.
     */
    @NonNull
    public final PaxSpinner brandSpinner;

    @NonNull
    public final CheckBox cbdCb;

    /**
     * A ConstraintLayout Group, so a visibility change on it applies to all the views it
     * references together.
     */
    @NonNull
    public final Group effectsHiddenGroup;

    @NonNull
    public final CheckBox energizeCb;

    @NonNull
    public final CheckBox focusCb;

    @NonNull
    public final RadioButton highestRatedBtn;

    @NonNull
    public final CheckBox hybridCb;

    @NonNull
    public final CheckBox indicaCb;

    @NonNull
    public final CheckBox mildCb;

    @NonNull
    public final CheckBox moderateCb;

    @NonNull
    public final CheckBox moreLessCb;

    @NonNull
    public final RadioButton newestBtn;

    @NonNull
    public final RadioButton relevanceBtn;

    @NonNull
    public final CheckBox reliefCb;

    @NonNull
    public final CheckBox restCb;

    @NonNull
    public final CheckBox sativaCb;

    @NonNull
    public final TextView searchFilterApplyTv;

    @NonNull
    public final TextView searchFilterResetTv;

    @NonNull
    public final ScrollView searchFilterSv;

    @NonNull
    public final CheckBox strongCb;

    @NonNull
    public final CheckBox unwindCb;

    @NonNull
    public final CheckBox upliftCb;

    @NonNull
    public final CheckBox veryStrongCb;

    /**
     * Private; only bind calls it, after every lookup has returned non-null, which is what makes
     * the NonNull annotations on the fields hold.
     */
    private SearchFilterBinding(@NonNull ConstraintLayout rootView, @NonNull View aboveButtonsDivider,
            @NonNull RadioButton alphByBrandBtn, @NonNull RadioButton alphByStrainBtn,
            @NonNull PaxSpinner brandSpinner, @NonNull View brandStrainTypeDivider,
            @NonNull TextView brandTv, @NonNull CheckBox cbdCb, @NonNull TextView effectTv,
            @NonNull Group effectsHiddenGroup, @NonNull CheckBox energizeCb, @NonNull CheckBox focusCb,
            @NonNull RadioButton highestRatedBtn, @NonNull CheckBox hybridCb, @NonNull CheckBox indicaCb,
            @NonNull CheckBox mildCb, @NonNull CheckBox moderateCb, @NonNull CheckBox moreLessCb,
            @NonNull RadioButton newestBtn, @NonNull View potencyEffectDivider,
            @NonNull TextView potencyTv, @NonNull RadioButton relevanceBtn, @NonNull CheckBox reliefCb,
            @NonNull CheckBox restCb, @NonNull CheckBox sativaCb, @NonNull TextView searchFilterApplyTv,
            @NonNull TextView searchFilterResetTv, @NonNull ScrollView searchFilterSv,
            @NonNull View sortByBrandDivider, @NonNull RadioGroup sortByGroup, @NonNull TextView sortByTv,
            @NonNull View strainTypePotencyDivider, @NonNull TextView strainTypeTv,
            @NonNull CheckBox strongCb, @NonNull CheckBox unwindCb, @NonNull CheckBox upliftCb,
            @NonNull CheckBox veryStrongCb) {
        this.rootView = rootView;
        // Each field takes the parameter of the same name. With long runs of CheckBox and
        // RadioButton parameters, a mismatched name here would still compile.
        this.alphByBrandBtn = alphByBrandBtn;
        this.alphByStrainBtn = alphByStrainBtn;
        this.brandSpinner = brandSpinner;
        this.cbdCb = cbdCb;
        this.effectsHiddenGroup = effectsHiddenGroup;
        this.energizeCb = energizeCb;
        this.focusCb = focusCb;
        this.highestRatedBtn = highestRatedBtn;
        this.hybridCb = hybridCb;
        this.indicaCb = indicaCb;
        this.mildCb = mildCb;
        this.moderateCb = moderateCb;
        this.moreLessCb = moreLessCb;
        this.newestBtn = newestBtn;
        this.relevanceBtn = relevanceBtn;
        this.reliefCb = reliefCb;
        this.restCb = restCb;
        this.sativaCb = sativaCb;
        this.searchFilterApplyTv = searchFilterApplyTv;
        this.searchFilterResetTv = searchFilterResetTv;
        this.searchFilterSv = searchFilterSv;
        this.strongCb = strongCb;
        this.unwindCb = unwindCb;
        this.upliftCb = upliftCb;
        this.veryStrongCb = veryStrongCb;
    }

    /**
     * Returns the view that inflate or bind received. After inflate without attaching, the caller
     * adds this view to a container itself.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root has no parent-derived layout
        // params until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from parent while
        // leaving the attach to the line below. parent must be non-null whenever attachToParent is
        // true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root, so lookups stay inside this layout's tree even when it
        // has been added to parent.
        return bind(root);
    }

    /**
     * The labelled block is a jump target. Any lookup that returns null breaks straight to the
     * throw, and the binding is built only if control reaches the end of the block.
     */
    @NonNull
    public static SearchFilterBinding bind(@NonNull View rootView) {
        // Name of the view being looked up, reported if it is missing.
        String missingId;
        missingId: {
            // Set before each lookup, so after a break it holds the name of the check that failed.
            // If cbd_cb is absent, the first six checks pass, the seventh breaks, and the message
            // reads "Missing required view with ID: cbdCb".
            missingId = "aboveButtonsDivider";
            // findViewById searches rootView and its descendants. A plain View lookup has no cast,
            // so only absence fails here.
            View aboveButtonsDivider = rootView.findViewById(R.id.above_buttons_divider);
            if (aboveButtonsDivider == null) {
                break missingId;
            }

            missingId = "alphByBrandBtn";
            // The cast requires a RadioButton under this ID. A view of another class throws
            // ClassCastException rather than the missing-view error.
            RadioButton alphByBrandBtn = (RadioButton) rootView.findViewById(R.id.alph_by_brand_btn);
            if (alphByBrandBtn == null) {
                break missingId;
            }

            missingId = "alphByStrainBtn";
            RadioButton alphByStrainBtn = (RadioButton) rootView.findViewById(R.id.alph_by_strain_btn);
            if (alphByStrainBtn == null) {
                break missingId;
            }

            missingId = "brandSpinner";
            // The cast to PaxSpinner fails with ClassCastException if the layout puts another
            // spinner class under brand_spinner.
            PaxSpinner brandSpinner = (PaxSpinner) rootView.findViewById(R.id.brand_spinner);
            if (brandSpinner == null) {
                break missingId;
            }

            missingId = "brandStrainTypeDivider";
            View brandStrainTypeDivider = rootView.findViewById(R.id.brand_strain_type_divider);
            if (brandStrainTypeDivider == null) {
                break missingId;
            }

            missingId = "brandTv";
            TextView brandTv = (TextView) rootView.findViewById(R.id.brand_tv);
            if (brandTv == null) {
                break missingId;
            }

            missingId = "cbdCb";
            CheckBox cbdCb = (CheckBox) rootView.findViewById(R.id.cbd_cb);
            if (cbdCb == null) {
                break missingId;
            }

            missingId = "effectTv";
            TextView effectTv = (TextView) rootView.findViewById(R.id.effect_tv);
            if (effectTv == null) {
                break missingId;
            }

            missingId = "effectsHiddenGroup";
            // The ID must name a ConstraintLayout Group. A plain container under this ID fails the
            // cast.
            Group effectsHiddenGroup = (Group) rootView.findViewById(R.id.effects_hidden_group);
            if (effectsHiddenGroup == null) {
                break missingId;
            }

            missingId = "energizeCb";
            CheckBox energizeCb = (CheckBox) rootView.findViewById(R.id.energize_cb);
            if (energizeCb == null) {
                break missingId;
            }

            missingId = "focusCb";
            CheckBox focusCb = (CheckBox) rootView.findViewById(R.id.focus_cb);
            if (focusCb == null) {
                break missingId;
            }

            missingId = "highestRatedBtn";
            RadioButton highestRatedBtn = (RadioButton) rootView.findViewById(R.id.highest_rated_btn);
            if (highestRatedBtn == null) {
                break missingId;
            }

            missingId = "hybridCb";
            CheckBox hybridCb = (CheckBox) rootView.findViewById(R.id.hybrid_cb);
            if (hybridCb == null) {
                break missingId;
            }

            missingId = "indicaCb";
            CheckBox indicaCb = (CheckBox) rootView.findViewById(R.id.indica_cb);
            if (indicaCb == null) {
                break missingId;
            }

            missingId = "mildCb";
            CheckBox mildCb = (CheckBox) rootView.findViewById(R.id.mild_cb);
            if (mildCb == null) {
                break missingId;
            }

            missingId = "moderateCb";
            CheckBox moderateCb = (CheckBox) rootView.findViewById(R.id.moderate_cb);
            if (moderateCb == null) {
                break missingId;
            }

            missingId = "moreLessCb";
            // A CheckBox like the filter options around it, so any view class other than CheckBox
            // under more_less_cb fails the cast.
            CheckBox moreLessCb = (CheckBox) rootView.findViewById(R.id.more_less_cb);
            if (moreLessCb == null) {
                break missingId;
            }

            missingId = "newestBtn";
            RadioButton newestBtn = (RadioButton) rootView.findViewById(R.id.newest_btn);
            if (newestBtn == null) {
                break missingId;
            }

            missingId = "potencyEffectDivider";
            View potencyEffectDivider = rootView.findViewById(R.id.potency_effect_divider);
            if (potencyEffectDivider == null) {
                break missingId;
            }

            missingId = "potencyTv";
            TextView potencyTv = (TextView) rootView.findViewById(R.id.potency_tv);
            if (potencyTv == null) {
                break missingId;
            }

            missingId = "relevanceBtn";
            RadioButton relevanceBtn = (RadioButton) rootView.findViewById(R.id.relevance_btn);
            if (relevanceBtn == null) {
                break missingId;
            }

            missingId = "reliefCb";
            CheckBox reliefCb = (CheckBox) rootView.findViewById(R.id.relief_cb);
            if (reliefCb == null) {
                break missingId;
            }

            missingId = "restCb";
            CheckBox restCb = (CheckBox) rootView.findViewById(R.id.rest_cb);
            if (restCb == null) {
                break missingId;
            }

            missingId = "sativaCb";
            CheckBox sativaCb = (CheckBox) rootView.findViewById(R.id.sativa_cb);
            if (sativaCb == null) {
                break missingId;
            }

            missingId = "searchFilterApplyTv";
            TextView searchFilterApplyTv = (TextView) rootView.findViewById(R.id.search_filter_apply_tv);
            if (searchFilterApplyTv == null) {
                break missingId;
            }

            missingId = "searchFilterResetTv";
            TextView searchFilterResetTv = (TextView) rootView.findViewById(R.id.search_filter_reset_tv);
            if (searchFilterResetTv == null) {
                break missingId;
            }

            missingId = "searchFilterSv";
            // The cast requires a ScrollView, so a view of another scrolling class under
            // search_filter_sv fails here.
            ScrollView searchFilterSv = (ScrollView) rootView.findViewById(R.id.search_filter_sv);
            if (searchFilterSv == null) {
                break missingId;
            }

            missingId = "sortByBrandDivider";
            View sortByBrandDivider = rootView.findViewById(R.id.sort_by_brand_divider);
            if (sortByBrandDivider == null) {
                break missingId;
            }

            missingId = "sortByGroup";
            // Required like every other ID, so a layout that lacks sort_by_group fails here even
            // if all the radio buttons were found.
            RadioGroup sortByGroup = (RadioGroup) rootView.findViewById(R.id.sort_by_group);
            if (sortByGroup == null) {
                break missingId;
            }

            missingId = "sortByTv";
            TextView sortByTv = (TextView) rootView.findViewById(R.id.sort_by_tv);
            if (sortByTv == null) {
                break missingId;
            }

            missingId = "strainTypePotencyDivider";
            View strainTypePotencyDivider = rootView.findViewById(R.id.strain_type_potency_divider);
            if (strainTypePotencyDivider == null) {
                break missingId;
            }

            missingId = "strainTypeTv";
            TextView strainTypeTv = (TextView) rootView.findViewById(R.id.strain_type_tv);
            if (strainTypeTv == null) {
                break missingId;
            }

            missingId = "strongCb";
            CheckBox strongCb = (CheckBox) rootView.findViewById(R.id.strong_cb);
            if (strongCb == null) {
                break missingId;
            }

            missingId = "unwindCb";
            CheckBox unwindCb = (CheckBox) rootView.findViewById(R.id.unwind_cb);
            if (unwindCb == null) {
                break missingId;
            }

            missingId = "upliftCb";
            CheckBox upliftCb = (CheckBox) rootView.findViewById(R.id.uplift_cb);
            if (upliftCb == null) {
                break missingId;
            }

            missingId = "veryStrongCb";
            CheckBox veryStrongCb = (CheckBox) rootView.findViewById(R.id.very_strong_cb);
            if (veryStrongCb == null) {
                break missingId;
            }

            // Reached only after all 36 lookups succeed. The 37 arguments, root first, must match
            // the constructor's parameter order. Many share a type, so a swap would compile but
            // bind the wrong views.
            return new SearchFilterBinding((ConstraintLayout) rootView, aboveButtonsDivider,
                    alphByBrandBtn, alphByStrainBtn, brandSpinner, brandStrainTypeDivider, brandTv,
                    cbdCb, effectTv, effectsHiddenGroup, energizeCb, focusCb, highestRatedBtn,
                    hybridCb, indicaCb, mildCb, moderateCb, moreLessCb, newestBtn, potencyEffectDivider,
                    potencyTv, relevanceBtn, reliefCb, restCb, sativaCb, searchFilterApplyTv,
                    searchFilterResetTv, searchFilterSv, sortByBrandDivider, sortByGroup, sortByTv,
                    strainTypePotencyDivider, strainTypeTv, strongCb, unwindCb, upliftCb, veryStrongCb);
        }
        // Only the first absent view is reported, since later IDs are not checked once the block
        // is left.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
