/*
 * Binds the view_drawer_session_complete layout after inflating it straight into a caller-supplied
 * container. bind requires a guideline, a logo and a title under that container and exposes only
 * the title. A missing id throws a NullPointerException naming it.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class ViewDrawerSessionCompleteBinding {
    @NonNull
    public final TextView titleTv;

    private ViewDrawerSessionCompleteBinding(@NonNull View rootView,
            @NonNull Guideline guideline, @NonNull ImageView logoIv, @NonNull TextView titleTv) {
        this.titleTv = titleTv;
    }

    @NonNull
    @SuppressLint("InflateParams")
    public static ViewDrawerSessionCompleteBinding inflate(@NonNull LayoutInflater inflater,
                                                           @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, so a null parent is rejected here before it
        // reaches the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag adds the layout to parent, and bind then
        // searches from parent, not from a separate layout root.
        inflater.inflate(R.layout.view_drawer_session_complete, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewDrawerSessionCompleteBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // missingId is set before each of the three lookups, so a break reports the one that
        // failed. For example, with no logo the message ends in drawerSessionCompleteLogoIv.
        missingId: {
            missingId = "drawerSessionCompleteGuideline";
            Guideline guideline = rootView.findViewById(R.id.drawer_session_complete_guideline);
            if (guideline == null) {
                break missingId;
            }

            missingId = "drawerSessionCompleteLogoIv";
            ImageView logoIv = rootView.findViewById(R.id.drawer_session_complete_logo_iv);
            if (logoIv == null) {
                break missingId;
            }

            missingId = "drawerSessionCompleteTitleTv";
            TextView titleTv = rootView.findViewById(R.id.drawer_session_complete_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            return new ViewDrawerSessionCompleteBinding(rootView, guideline, logoIv, titleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
