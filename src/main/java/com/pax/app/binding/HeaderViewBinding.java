/*
 * Binds the four child views of a header layout that is inflated straight into a caller-supplied
 * container rather than under a root of its own. inflate adds the header layout's views to parent
 * and then resolves the back arrow, circle, icon and title views by searching parent. The holder
 * therefore keeps only those children and has no getRoot; the container stays with the caller.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class HeaderViewBinding {
    @NonNull
    public final ImageView backArrowIv;

    @NonNull
    public final ImageView circleIv;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final TextView titleTv;

    private HeaderViewBinding(@NonNull View rootView, @NonNull ImageView backArrowIv,
            @NonNull ImageView circleIv, @NonNull ImageView iconIv, @NonNull TextView titleTv) {
        this.backArrowIv = backArrowIv;
        this.circleIv = circleIv;
        this.iconIv = iconIv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the inflated views are attached to it and bind then searches
        // it. The explicit throw names the argument instead of failing later inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the result, so the header's views
        // become children of parent, where bind(parent) finds them.
        inflater.inflate(R.layout.view_pax_header, parent);
        return bind(parent);
    }

    @NonNull
    public static HeaderViewBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // A missing child breaks out with missingId naming it. If the icon view is absent, the
        // back arrow and circle resolve first and the message names the icon ID.
        missingId: {
            missingId = "paxHeaderBackArrowIv";
            ImageView backArrowIv = rootView.findViewById(R.id.pax_header_back_arrow_iv);
            if (backArrowIv == null) {
                break missingId;
            }

            missingId = "paxHeaderCircleIv";
            ImageView circleIv = rootView.findViewById(R.id.pax_header_circle_iv);
            if (circleIv == null) {
                break missingId;
            }

            missingId = "paxHeaderIconIv";
            ImageView iconIv = rootView.findViewById(R.id.pax_header_icon_iv);
            if (iconIv == null) {
                break missingId;
            }

            missingId = "paxHeaderTitleTv";
            TextView titleTv = rootView.findViewById(R.id.pax_header_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            return new HeaderViewBinding(rootView, backArrowIv, circleIv, iconIv, titleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
