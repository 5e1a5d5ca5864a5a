/*
 * Wraps the disconnected-device fragment layout, whose one required child is a
 * DrawerDisconnectedView, in a typed binding. inflate builds the layout and passes its root to
 * bind, which finds that child or throws with its name.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.drawer.DrawerDisconnectedView;

public final class DisconnectedDeviceBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DrawerDisconnectedView disconnectedDevice;

    private DisconnectedDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull DrawerDisconnectedView disconnectedDevice) {
        this.rootView = rootView;
        this.disconnectedDevice = disconnectedDevice;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisconnectedDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets parent-derived layout
        // params. parent must be non-null when attachToParent is true, since addView is then
        // called on it.
        View root = inflater.inflate(R.layout.fragment_disconnected_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisconnectedDeviceBinding bind(@NonNull View rootView) {
        // Name of the view being looked up, reported if it is missing.
        String missingId;
        missingId: {
            missingId = "disconnectedDevice";
            // The cast requires the view under this ID to be a DrawerDisconnectedView. A view of
            // another class throws ClassCastException instead of the missing-view error.
            DrawerDisconnectedView disconnectedDevice = (DrawerDisconnectedView) rootView.findViewById(R.id.disconnected_device);
            if (disconnectedDevice == null) {
                break missingId;
            }

            // rootView is cast here, so a root that is not a ConstraintLayout fails even after the
            // child was found.
            return new DisconnectedDeviceBinding((ConstraintLayout) rootView, disconnectedDevice);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
