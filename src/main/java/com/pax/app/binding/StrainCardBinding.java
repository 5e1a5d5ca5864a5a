/*
 * Binds the views of R.layout.view_strain_card, which is inflated directly into a required parent.
 * inflate adds the layout's views under the parent and runs bind on the parent, so the parent
 * becomes this binding's root. bind checks eleven ids in a fixed nested order, from the brand logo
 * through the three cards. The first one missing throws NullPointerException. When all are
 * present, the root and ten of the views are stored in final fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.pax.app.R;
import com.pax.app.ui.view.StrainTypeIndicatorView;
import com.pax.app.widgets.podfeedback.StarRatingDisplayView;

public final class StrainCardBinding {
    public final ImageView listItemPodBrandLogoIv;
    public final TextView listItemPodBrandNameTv;
    public final ImageView listItemPodFavoriteIv;
    public final TextView listItemPodRatingCountTv;
    public final StarRatingDisplayView listItemPodRatingView;
    public final TextView listItemPodStrainNameTv;
    public final StrainTypeIndicatorView listItemPodStrainTypeIndicator;
    /**
     * One of three MaterialCardViews exposed together, along with strainCardError and
     * strainCardLoading. All three must exist in the tree for bind to succeed.
     */
    public final MaterialCardView strainCardDetails;
    public final MaterialCardView strainCardError;
    public final MaterialCardView strainCardLoading;
    /**
     * Stored without a cast, so the root may be any View. Through inflate it is always the parent
     * the layout was inflated into.
     */
    private final View rootView;

    private StrainCardBinding(View rootView, ImageView listItemPodBrandLogoIv, RelativeLayout listItemPodBrandLogoRl, TextView listItemPodBrandNameTv, ImageView listItemPodFavoriteIv, TextView listItemPodRatingCountTv, StarRatingDisplayView listItemPodRatingView, TextView listItemPodStrainNameTv, StrainTypeIndicatorView listItemPodStrainTypeIndicator, MaterialCardView strainCardDetails, MaterialCardView strainCardError, MaterialCardView strainCardLoading) {
        this.rootView = rootView;
        this.listItemPodBrandLogoIv = listItemPodBrandLogoIv;
        this.listItemPodBrandNameTv = listItemPodBrandNameTv;
        this.listItemPodFavoriteIv = listItemPodFavoriteIv;
        this.listItemPodRatingCountTv = listItemPodRatingCountTv;
        this.listItemPodRatingView = listItemPodRatingView;
        this.listItemPodStrainNameTv = listItemPodStrainNameTv;
        this.listItemPodStrainTypeIndicator = listItemPodStrainTypeIndicator;
        this.strainCardDetails = strainCardDetails;
        this.strainCardError = strainCardError;
        this.strainCardLoading = strainCardLoading;
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Needs a parent because the two-argument LayoutInflater.inflate attaches the inflated views
     * to it. There is no detached variant for this layout.
     */
    public static StrainCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // A null parent is rejected up front with the message parent, before inflation is
            // attempted.
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_strain_card, parent);
        // The binding is built from parent, so getRootView returns the caller's container, not a
        // view created here. Ids already present under that parent are searched too, and the first
        // match found is bound.
        return bind(parent);
    }

    /**
     * Unlike the ConstraintLayout-rooted bindings, the view is not cast, so binding to a container
     * of any type works as long as all eleven ids resolve beneath it.
     */
    public static StrainCardBinding bind(View rootView) {
        String missingId;
        ImageView listItemPodBrandLogoIv = (ImageView) rootView.findViewById(R.id.list_item_pod_brand_logo_iv);
        if (listItemPodBrandLogoIv != null) {
            // The brand logo container must be a RelativeLayout. A view with this id of another
            // type throws ClassCastException instead of the missing-view error.
            RelativeLayout listItemPodBrandLogoRl = (RelativeLayout) rootView.findViewById(R.id.list_item_pod_brand_logo_rl);
            if (listItemPodBrandLogoRl != null) {
                TextView listItemPodBrandNameTv = (TextView) rootView.findViewById(R.id.list_item_pod_brand_name_tv);
                if (listItemPodBrandNameTv != null) {
                    ImageView listItemPodFavoriteIv = (ImageView) rootView.findViewById(R.id.list_item_pod_favorite_iv);
                    if (listItemPodFavoriteIv != null) {
                        TextView listItemPodRatingCountTv = (TextView) rootView.findViewById(R.id.list_item_pod_rating_count_tv);
                        if (listItemPodRatingCountTv != null) {
                            StarRatingDisplayView listItemPodRatingView = (StarRatingDisplayView) rootView.findViewById(R.id.list_item_pod_rating_view);
                            if (listItemPodRatingView != null) {
                                TextView listItemPodStrainNameTv = (TextView) rootView.findViewById(R.id.list_item_pod_strain_name_tv);
                                if (listItemPodStrainNameTv != null) {
                                    StrainTypeIndicatorView listItemPodStrainTypeIndicator = (StrainTypeIndicatorView) rootView.findViewById(R.id.list_item_pod_strain_type_indicator);
                                    if (listItemPodStrainTypeIndicator != null) {
                                        // The details, error and loading cards are checked last. A
                                        // layout missing only these fails after all eight pod
                                        // views have been found.
                                        MaterialCardView strainCardDetails = (MaterialCardView) rootView.findViewById(R.id.strain_card_details);
                                        if (strainCardDetails != null) {
                                            MaterialCardView strainCardError = (MaterialCardView) rootView.findViewById(R.id.strain_card_error);
                                            if (strainCardError != null) {
                                                MaterialCardView strainCardLoading = (MaterialCardView) rootView.findViewById(R.id.strain_card_loading);
                                                if (strainCardLoading != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null. The same parent passed to bind is kept
                                                    // as the root.
                                                    return new StrainCardBinding(rootView, listItemPodBrandLogoIv, listItemPodBrandLogoRl, listItemPodBrandNameTv, listItemPodFavoriteIv, listItemPodRatingCountTv, listItemPodRatingView, listItemPodStrainNameTv, listItemPodStrainTypeIndicator, strainCardDetails, strainCardError, strainCardLoading);
                                                }
                                                missingId = "strainCardLoading";
                                            } else {
                                                missingId = "strainCardError";
                                            }
                                        } else {
                                            missingId = "strainCardDetails";
                                        }
                                    } else {
                                        missingId = "listItemPodStrainTypeIndicator";
                                    }
                                } else {
                                    missingId = "listItemPodStrainNameTv";
                                }
                            } else {
                                missingId = "listItemPodRatingView";
                            }
                        } else {
                            missingId = "listItemPodRatingCountTv";
                        }
                    } else {
                        missingId = "listItemPodFavoriteIv";
                    }
                } else {
                    missingId = "listItemPodBrandNameTv";
                }
            } else {
                missingId = "listItemPodBrandLogoRl";
            }
        } else {
            missingId = "listItemPodBrandLogoIv";
        }
        // Reports the earliest failure in lookup order. If the favorite icon and the loading card
        // are both absent, the message names listItemPodFavoriteIv, because it is checked fifth
        // while the loading card is checked eleventh.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
