/*
 * Binds the views of R.layout.view_drawer_disconnected, which is always inflated directly into a
 * caller-supplied parent. inflate adds the layout's views under that parent and then runs bind on
 * the parent itself. bind searches that parent's tree for six ids in a fixed order. It throws on
 * the first one missing and otherwise builds the binding. No root view is kept, so callers reach
 * the container through the parent they passed in.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class DisconnectedDrawerBinding {
    public final ImageView disconnectedDrawerDeviceImageIv;
    public final TextView disconnectedDrawerExpandedNameTv;
    public final TextView disconnectedDrawerForgetDeviceBtn;
    public final TextView disconnectedDrawerInstructionsTv;
    public final UnderlineTextView disconnectedDrawerManageDevicesBtn;

    private DisconnectedDrawerBinding(View rootView, ImageView disconnectedDrawerDeviceImageIv, TextView disconnectedDrawerExpandedNameTv, TextView disconnectedDrawerForgetDeviceBtn, TextView disconnectedDrawerInstructionsTv, UnderlineTextView disconnectedDrawerManageDevicesBtn, TextView disconnectedDrawerStatusTv) {
        this.disconnectedDrawerDeviceImageIv = disconnectedDrawerDeviceImageIv;
        this.disconnectedDrawerExpandedNameTv = disconnectedDrawerExpandedNameTv;
        this.disconnectedDrawerForgetDeviceBtn = disconnectedDrawerForgetDeviceBtn;
        this.disconnectedDrawerInstructionsTv = disconnectedDrawerInstructionsTv;
        this.disconnectedDrawerManageDevicesBtn = disconnectedDrawerManageDevicesBtn;
    }

    /**
     * The parent is mandatory. LayoutInflater.inflate(resource, root) with a non-null root adds
     * the inflated views to it, and this binding has no detached form.
     */
    public static DisconnectedDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // A null parent is rejected before inflating, with a NullPointerException whose
            // message is just parent.
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_drawer_disconnected, parent);
        // bind gets the parent, not the value returned by inflate, so findViewById searches the
        // parent and everything under it. If the parent already contains another view with one of
        // these ids, whichever view findViewById reaches first is the one bound.
        return bind(parent);
    }

    /**
     * Unlike the ConstraintLayout-rooted bindings, the view is not cast, so any container holding
     * these views can be bound. Each lookup runs only after the previous one succeeded.
     */
    public static DisconnectedDrawerBinding bind(View rootView) {
        String missingId;
        ImageView disconnectedDrawerDeviceImageIv = (ImageView) rootView.findViewById(R.id.disconnected_drawer_device_image_iv);
        if (disconnectedDrawerDeviceImageIv != null) {
            TextView disconnectedDrawerExpandedNameTv = (TextView) rootView.findViewById(R.id.disconnected_drawer_expanded_name_tv);
            if (disconnectedDrawerExpandedNameTv != null) {
                TextView disconnectedDrawerForgetDeviceBtn = (TextView) rootView.findViewById(R.id.disconnected_drawer_forget_device_btn);
                if (disconnectedDrawerForgetDeviceBtn != null) {
                    TextView disconnectedDrawerInstructionsTv = (TextView) rootView.findViewById(R.id.disconnected_drawer_instructions_tv);
                    if (disconnectedDrawerInstructionsTv != null) {
                        UnderlineTextView disconnectedDrawerManageDevicesBtn = (UnderlineTextView) rootView.findViewById(R.id.disconnected_drawer_manage_devices_btn);
                        if (disconnectedDrawerManageDevicesBtn != null) {
                            TextView disconnectedDrawerStatusTv = (TextView) rootView.findViewById(R.id.disconnected_drawer_status_tv);
                            if (disconnectedDrawerStatusTv != null) {
                                return new DisconnectedDrawerBinding(rootView, disconnectedDrawerDeviceImageIv, disconnectedDrawerExpandedNameTv, disconnectedDrawerForgetDeviceBtn, disconnectedDrawerInstructionsTv, disconnectedDrawerManageDevicesBtn, disconnectedDrawerStatusTv);
                            }
                            missingId = "disconnectedDrawerStatusTv";
                        } else {
                            missingId = "disconnectedDrawerManageDevicesBtn";
                        }
                    } else {
                        missingId = "disconnectedDrawerInstructionsTv";
                    }
                } else {
                    missingId = "disconnectedDrawerForgetDeviceBtn";
                }
            } else {
                missingId = "disconnectedDrawerExpandedNameTv";
            }
        } else {
            missingId = "disconnectedDrawerDeviceImageIv";
        }
        // Reports the first missing view in lookup order. If the device image is absent, the
        // message names disconnectedDrawerDeviceImageIv whatever else is missing, because that
        // lookup comes first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
