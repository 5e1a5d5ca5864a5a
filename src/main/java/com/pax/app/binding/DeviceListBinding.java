/*
 * Holds typed references to the views in R.layout.fragment_device_list, so callers do not repeat
 * id lookups. inflate builds the view tree and passes its root to bind. bind looks up each
 * required child in a fixed order and stops at the first one that is absent. If all are found, it
 * wraps the root and the found views in a new instance. The fields are final, so a binding always
 * points at the views that existed when bind ran.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;
import com.pax.app.ui.view.AuthPromptView;
import com.pax.app.ui.view.fmp.FmpFeatureAlertView;

public final class DeviceListBinding {
    public final ImageView accountDeviceListHeaderIv;
    public final TextView accountDeviceListHeaderTv;
    public final RecyclerView accountDeviceListRv;
    public final AuthPromptView deviceListAuthPrompt;
    public final FmpFeatureAlertView deviceListFmpUpsell;
    /**
     * The inflated root itself. bind casts the given view to ConstraintLayout, so a root of any
     * other type fails with ClassCastException before the constructor is reached.
     */
    private final ConstraintLayout rootView;

    private DeviceListBinding(ConstraintLayout rootView, ImageView accountDeviceListHeaderIv, TextView accountDeviceListHeaderTv, RecyclerView accountDeviceListRv, AuthPromptView deviceListAuthPrompt, FmpFeatureAlertView deviceListFmpUpsell) {
        this.rootView = rootView;
        this.accountDeviceListHeaderIv = accountDeviceListHeaderIv;
        this.accountDeviceListHeaderTv = accountDeviceListHeaderTv;
        this.accountDeviceListRv = accountDeviceListRv;
        this.deviceListAuthPrompt = deviceListAuthPrompt;
        this.deviceListFmpUpsell = deviceListFmpUpsell;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static DeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout parameters.
        // Attaching is done separately below, so the view handed to bind is always the inflated
        // layout and not the parent. With attachToParent true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceListBinding bind(View rootView) {
        // Ends up naming the first view in lookup order that findViewById did not find. Later
        // views are never searched once one is missing. If both the header text and the list are
        // absent, the message names accountDeviceListHeaderTv, because it is checked first.
        String missingId;
        ImageView accountDeviceListHeaderIv = (ImageView) rootView.findViewById(R.id.account_device_list_header_iv);
        if (accountDeviceListHeaderIv != null) {
            TextView accountDeviceListHeaderTv = (TextView) rootView.findViewById(R.id.account_device_list_header_tv);
            if (accountDeviceListHeaderTv != null) {
                RecyclerView accountDeviceListRv = (RecyclerView) rootView.findViewById(R.id.account_device_list_rv);
                if (accountDeviceListRv != null) {
                    AuthPromptView deviceListAuthPrompt = (AuthPromptView) rootView.findViewById(R.id.device_list_auth_prompt);
                    if (deviceListAuthPrompt != null) {
                        FmpFeatureAlertView deviceListFmpUpsell = (FmpFeatureAlertView) rootView.findViewById(R.id.device_list_fmp_upsell);
                        if (deviceListFmpUpsell != null) {
                            return new DeviceListBinding((ConstraintLayout) rootView, accountDeviceListHeaderIv, accountDeviceListHeaderTv, accountDeviceListRv, deviceListAuthPrompt, deviceListFmpUpsell);
                        }
                        missingId = "deviceListFmpUpsell";
                    } else {
                        missingId = "deviceListAuthPrompt";
                    }
                } else {
                    missingId = "accountDeviceListRv";
                }
            } else {
                missingId = "accountDeviceListHeaderTv";
            }
        } else {
            missingId = "accountDeviceListHeaderIv";
        }
        // The message uses the field-style name rather than the resource id, so a missing
        // R.id.account_device_list_rv is reported as accountDeviceListRv.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
