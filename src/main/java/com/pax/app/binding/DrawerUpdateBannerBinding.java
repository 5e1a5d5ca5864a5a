/*
 * Inflates the drawer update banner layout straight into a given parent and looks up its two text
 * views there, failing with a NullPointerException that names the first view not found. The
 * binding is made against the parent itself, so there is no separate root view to return.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class DrawerUpdateBannerBinding {
    @NonNull
    public final TextView messageText;

    private DrawerUpdateBannerBinding(@NonNull View rootView, @NonNull TextView messageText,
                                      @NonNull TextView updateTv) {
        // Only the message text is kept as a field, though bind must also find the update view
        // before it builds the instance.
        this.messageText = messageText;
    }

    @NonNull
    public static DrawerUpdateBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, so bind searches parent's whole
        // subtree and takes the first view it finds with each ID.
        inflater.inflate(R.layout.view_drawer_update_banner, parent);
        return bind(parent);
    }

    @NonNull
    public static DrawerUpdateBannerBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        missingId: {
            missingId = "drawerUpdateBannerMsgTv";
            TextView messageText = rootView.findViewById(R.id.drawer_update_banner_msg_tv);
            if (messageText == null) {
                break missingId;
            }

            missingId = "drawerUpdateBannerUpdateTv";
            TextView updateTv = rootView.findViewById(R.id.drawer_update_banner_update_tv);
            if (updateTv == null) {
                break missingId;
            }

            return new DrawerUpdateBannerBinding(rootView, messageText, updateTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
