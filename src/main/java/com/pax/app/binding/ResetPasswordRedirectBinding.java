/*
 * Binds the views of R.layout.fragment_reset_password_redirect to typed fields. inflate creates
 * the tree and hands its root to bind. bind requires nine ids to resolve in a fixed nested order
 * and throws NullPointerException naming the first one it cannot find. Only the root, the back
 * arrow, the reset button text and the subtitle are kept as fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class ResetPasswordRedirectBinding {
    public final ImageView redirectBackArrowIv;
    public final TextView redirectResetPasswordBtnTv;
    public final TextView redirectSubtitleTv;
    /**
     * The inflated root, obtained by casting the view given to bind. A root that is not a
     * ConstraintLayout makes bind throw ClassCastException.
     */
    private final ConstraintLayout rootView;

    private ResetPasswordRedirectBinding(ConstraintLayout rootView, ImageView redirectBackArrowIv, ImageView redirectBackgroundHandEraIv, ImageView redirectBackgroundHandPaxIv, TextView redirectOfflineBannerTv, CardView redirectPanelBg, ImageView redirectPaxLogoIv, TextView redirectResetPasswordBtnTv, TextView redirectSubtitleTv, TextView redirectTitleTv) {
        this.rootView = rootView;
        this.redirectBackArrowIv = redirectBackArrowIv;
        this.redirectResetPasswordBtnTv = redirectResetPasswordBtnTv;
        this.redirectSubtitleTv = redirectSubtitleTv;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static ResetPasswordRedirectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated layout as the view passed to bind, while a
        // non-null parent still provides layout parameters. attachToParent true with a null parent
        // throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.fragment_reset_password_redirect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ResetPasswordRedirectBinding bind(View rootView) {
        // Records the field-style name of the first id that fails. The nine lookups go in this
        // order: back arrow, two background images, offline banner, panel background, logo, reset
        // button, subtitle, title. Nothing after a failure is searched.
        String missingId;
        ImageView redirectBackArrowIv = (ImageView) rootView.findViewById(R.id.redirect_back_arrow_iv);
        if (redirectBackArrowIv != null) {
            ImageView redirectBackgroundHandEraIv = (ImageView) rootView.findViewById(R.id.redirect_background_hand_era_iv);
            if (redirectBackgroundHandEraIv != null) {
                ImageView redirectBackgroundHandPaxIv = (ImageView) rootView.findViewById(R.id.redirect_background_hand_pax_iv);
                if (redirectBackgroundHandPaxIv != null) {
                    TextView redirectOfflineBannerTv = (TextView) rootView.findViewById(R.id.redirect_offline_banner_tv);
                    if (redirectOfflineBannerTv != null) {
                        // The panel background is looked up as a CardView. A view with this id of
                        // another type makes the cast throw ClassCastException rather than
                        // producing the missing-view error.
                        CardView redirectPanelBg = (CardView) rootView.findViewById(R.id.redirect_panel_bg);
                        if (redirectPanelBg != null) {
                            ImageView redirectPaxLogoIv = (ImageView) rootView.findViewById(R.id.redirect_pax_logo_iv);
                            if (redirectPaxLogoIv != null) {
                                TextView redirectResetPasswordBtnTv = (TextView) rootView.findViewById(R.id.redirect_reset_password_btn_tv);
                                if (redirectResetPasswordBtnTv != null) {
                                    TextView redirectSubtitleTv = (TextView) rootView.findViewById(R.id.redirect_subtitle_tv);
                                    if (redirectSubtitleTv != null) {
                                        TextView redirectTitleTv = (TextView) rootView.findViewById(R.id.redirect_title_tv);
                                        if (redirectTitleTv != null) {
                                            // Reached only when all nine lookups are non-null. The
                                            // root is cast here, so the ClassCastException for a
                                            // wrong root type comes after all child lookups have
                                            // succeeded.
                                            return new ResetPasswordRedirectBinding((ConstraintLayout) rootView, redirectBackArrowIv, redirectBackgroundHandEraIv, redirectBackgroundHandPaxIv, redirectOfflineBannerTv, redirectPanelBg, redirectPaxLogoIv, redirectResetPasswordBtnTv, redirectSubtitleTv, redirectTitleTv);
                                        }
                                        missingId = "redirectTitleTv";
                                    } else {
                                        missingId = "redirectSubtitleTv";
                                    }
                                } else {
                                    missingId = "redirectResetPasswordBtnTv";
                                }
                            } else {
                                missingId = "redirectPaxLogoIv";
                            }
                        } else {
                            missingId = "redirectPanelBg";
                        }
                    } else {
                        missingId = "redirectOfflineBannerTv";
                    }
                } else {
                    missingId = "redirectBackgroundHandPaxIv";
                }
            } else {
                missingId = "redirectBackgroundHandEraIv";
            }
        } else {
            missingId = "redirectBackArrowIv";
        }
        // If both the subtitle and the title are missing, the message names redirectSubtitleTv,
        // because the subtitle is checked before the title.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
