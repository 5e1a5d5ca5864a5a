/*
 * Binds the four views of R.layout.view_drawer_control_dial, which is inflated straight into a
 * required parent. bind then searches from that parent. Each id is checked in turn. The first one
 * missing aborts with NullPointerException, and otherwise the found views populate the final
 * fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pax.app.R;
import com.pax.app.widgets.RadialControlsLayout;

public final class DrawerControlDialBinding {
    public final ImageView drawerControlBrandLogoIv;
    public final TextView drawerControlBrandLogoOverlayTv;
    public final ImageButton drawerControlBrandLogoPodControlImgBtn;
    public final RadialControlsLayout drawerControlRadialDial;

    private DrawerControlDialBinding(View rootView, ImageView drawerControlBrandLogoIv, TextView drawerControlBrandLogoOverlayTv, ImageButton drawerControlBrandLogoPodControlImgBtn, RadialControlsLayout drawerControlRadialDial) {
        this.drawerControlBrandLogoIv = drawerControlBrandLogoIv;
        this.drawerControlBrandLogoOverlayTv = drawerControlBrandLogoOverlayTv;
        this.drawerControlBrandLogoPodControlImgBtn = drawerControlBrandLogoPodControlImgBtn;
        this.drawerControlRadialDial = drawerControlRadialDial;
    }

    /**
     * Needs a parent because the two-argument LayoutInflater.inflate attaches the inflated views
     * to it. The binding is built from the parent rather than from a standalone root.
     */
    public static DrawerControlDialBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Fails fast with the message parent, before any inflation work is done.
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_drawer_control_dial, parent);
        // Searching from parent means the parent's existing children are included. A duplicate id
        // already under it could be matched instead of the newly inflated view.
        return bind(parent);
    }

    /**
     * Accepts any View without casting, so it also works on a container where this layout was
     * inflated earlier. The lookup order is logo, logo overlay text, pod control button, radial
     * dial.
     */
    public static DrawerControlDialBinding bind(View rootView) {
        String missingId;
        ImageView drawerControlBrandLogoIv = (ImageView) rootView.findViewById(R.id.drawer_control_brand_logo_iv);
        if (drawerControlBrandLogoIv != null) {
            TextView drawerControlBrandLogoOverlayTv = (TextView) rootView.findViewById(R.id.drawer_control_brand_logo_overlay_tv);
            if (drawerControlBrandLogoOverlayTv != null) {
                ImageButton drawerControlBrandLogoPodControlImgBtn = (ImageButton) rootView.findViewById(R.id.drawer_control_brand_logo_pod_control_img_btn);
                if (drawerControlBrandLogoPodControlImgBtn != null) {
                    RadialControlsLayout drawerControlRadialDial = (RadialControlsLayout) rootView.findViewById(R.id.drawer_control_radial_dial);
                    if (drawerControlRadialDial != null) {
                        return new DrawerControlDialBinding(rootView, drawerControlBrandLogoIv, drawerControlBrandLogoOverlayTv, drawerControlBrandLogoPodControlImgBtn, drawerControlRadialDial);
                    }
                    missingId = "drawerControlRadialDial";
                } else {
                    missingId = "drawerControlBrandLogoPodControlImgBtn";
                }
            } else {
                missingId = "drawerControlBrandLogoOverlayTv";
            }
        } else {
            missingId = "drawerControlBrandLogoIv";
        }
        // If only the radial dial is absent, the message is Missing required view with ID:
        // drawerControlRadialDial.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
