/*
 * Binds the views of R.layout.bottom_sheet_dfu to typed fields. The one-argument inflate delegates
 * to the three-argument form, which inflates the layout and optionally attaches it before calling
 * bind. bind checks seven ids in a fixed nested order and returns a binding only when every one
 * resolves. Otherwise it throws NullPointerException naming the first id it failed to find. The
 * fields never change after construction.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class DfuBottomSheetBinding {
    public final TextView dfuBottomSheetContinueBtn;
    public final ImageView dfuBottomSheetDeviceImageIv;
    public final ProgressBar dfuBottomSheetProgressBar;
    public final TextView dfuBottomSheetProgressTv;
    public final TextView dfuBottomSheetSubtitleTv;
    public final TextView dfuBottomSheetTitleTv;
    /**
     * Set from the view passed to bind, after a cast to ConstraintLayout. A root of another type
     * throws ClassCastException in bind.
     */
    private final ConstraintLayout rootView;

    private DfuBottomSheetBinding(ConstraintLayout rootView, TextView dfuBottomSheetContinueBtn, ImageView dfuBottomSheetDeviceImageIv, Guideline dfuBottomSheetGuideline, ProgressBar dfuBottomSheetProgressBar, TextView dfuBottomSheetProgressTv, TextView dfuBottomSheetSubtitleTv, TextView dfuBottomSheetTitleTv) {
        this.rootView = rootView;
        this.dfuBottomSheetContinueBtn = dfuBottomSheetContinueBtn;
        this.dfuBottomSheetDeviceImageIv = dfuBottomSheetDeviceImageIv;
        this.dfuBottomSheetProgressBar = dfuBottomSheetProgressBar;
        this.dfuBottomSheetProgressTv = dfuBottomSheetProgressTv;
        this.dfuBottomSheetSubtitleTv = dfuBottomSheetSubtitleTv;
        this.dfuBottomSheetTitleTv = dfuBottomSheetTitleTv;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static DfuBottomSheetBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false. No parent supplies layout parameters and nothing is
        // attached, so the caller must place the returned root itself, for example as a dialog's
        // content.
        return inflate(inflater, null, false);
    }

    public static DfuBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that bind receives the inflated root. Adding it to
        // parent happens afterwards and only on request. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.bottom_sheet_dfu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DfuBottomSheetBinding bind(View rootView) {
        // Each lookup runs only if the one before it succeeded, so the reported id is the earliest
        // missing one in this order: continue button, device image, guideline, progress bar,
        // progress text, subtitle, title.
        String missingId;
        TextView dfuBottomSheetContinueBtn = (TextView) rootView.findViewById(R.id.dfu_bottom_sheet_continue_btn);
        if (dfuBottomSheetContinueBtn != null) {
            ImageView dfuBottomSheetDeviceImageIv = (ImageView) rootView.findViewById(R.id.dfu_bottom_sheet_device_image_iv);
            if (dfuBottomSheetDeviceImageIv != null) {
                // The Guideline is a required view like the others. A layout without
                // R.id.dfu_bottom_sheet_guideline fails binding even if every other view is
                // present.
                Guideline dfuBottomSheetGuideline = (Guideline) rootView.findViewById(R.id.dfu_bottom_sheet_guideline);
                if (dfuBottomSheetGuideline != null) {
                    ProgressBar dfuBottomSheetProgressBar = (ProgressBar) rootView.findViewById(R.id.dfu_bottom_sheet_progress_bar);
                    if (dfuBottomSheetProgressBar != null) {
                        TextView dfuBottomSheetProgressTv = (TextView) rootView.findViewById(R.id.dfu_bottom_sheet_progress_tv);
                        if (dfuBottomSheetProgressTv != null) {
                            TextView dfuBottomSheetSubtitleTv = (TextView) rootView.findViewById(R.id.dfu_bottom_sheet_subtitle_tv);
                            if (dfuBottomSheetSubtitleTv != null) {
                                TextView dfuBottomSheetTitleTv = (TextView) rootView.findViewById(R.id.dfu_bottom_sheet_title_tv);
                                if (dfuBottomSheetTitleTv != null) {
                                    return new DfuBottomSheetBinding((ConstraintLayout) rootView, dfuBottomSheetContinueBtn, dfuBottomSheetDeviceImageIv, dfuBottomSheetGuideline, dfuBottomSheetProgressBar, dfuBottomSheetProgressTv, dfuBottomSheetSubtitleTv, dfuBottomSheetTitleTv);
                                }
                                missingId = "dfuBottomSheetTitleTv";
                            } else {
                                missingId = "dfuBottomSheetSubtitleTv";
                            }
                        } else {
                            missingId = "dfuBottomSheetProgressTv";
                        }
                    } else {
                        missingId = "dfuBottomSheetProgressBar";
                    }
                } else {
                    missingId = "dfuBottomSheetGuideline";
                }
            } else {
                missingId = "dfuBottomSheetDeviceImageIv";
            }
        } else {
            missingId = "dfuBottomSheetContinueBtn";
        }
        // If only the title is missing, the thrown message ends with dfuBottomSheetTitleTv,
        // because all six earlier lookups have succeeded.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
