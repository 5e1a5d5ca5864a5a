/*
 * Binds the drawer header's views, which are inflated straight into a parent supplied by the
 * caller rather than under a root of their own. inflate adds the layout's content to parent and
 * then runs bind on parent itself, so every lookup searches the whole parent tree. bind needs five
 * IDs in a fixed order and throws on the first one missing.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class DrawerHeaderBinding {
    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final ImageView notificationsIcon;

    @NonNull
    public final ImageView settingsIcon;

    private DrawerHeaderBinding(@NonNull View rootView, @NonNull ImageView batteryIcon,
            @NonNull TextView nameValue, @NonNull ImageView lockIcon,
            @NonNull ImageView notificationsIcon, @NonNull ImageView settingsIcon) {
        this.lockIcon = lockIcon;
        this.notificationsIcon = notificationsIcon;
        this.settingsIcon = settingsIcon;
    }

    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time, so this check turns a null parent into an
        // immediate NullPointerException with the message "parent", before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the layout's views become
        // children of parent.
        inflater.inflate(R.layout.view_drawer_header, parent);
        // Binding on parent means lookups cover all of parent's descendants, not just the views
        // this layout added.
        return bind(parent);
    }

    @NonNull
    public static DrawerHeaderBinding bind(@NonNull View rootView) {
        // Name of the view being looked up, reported if it is missing.
        String missingId;
        missingId: {
            // Reported names follow the layout IDs, not the local or field names. A missing
            // drawer_header_battery_iv is reported as drawerHeaderBatteryIv, even though its local
            // is batteryIcon.
            missingId = "drawerHeaderBatteryIv";
            ImageView batteryIcon = (ImageView) rootView.findViewById(R.id.drawer_header_battery_iv);
            if (batteryIcon == null) {
                break missingId;
            }

            missingId = "drawerHeaderDeviceNameTv";
            TextView nameValue = (TextView) rootView.findViewById(R.id.drawer_header_device_name_tv);
            if (nameValue == null) {
                break missingId;
            }

            missingId = "drawerHeaderLockIv";
            ImageView lockIcon = (ImageView) rootView.findViewById(R.id.drawer_header_lock_iv);
            if (lockIcon == null) {
                break missingId;
            }

            missingId = "drawerHeaderNotificationsIv";
            ImageView notificationsIcon = (ImageView) rootView.findViewById(R.id.drawer_header_notifications_iv);
            if (notificationsIcon == null) {
                break missingId;
            }

            missingId = "drawerHeaderSettingsIv";
            ImageView settingsIcon = (ImageView) rootView.findViewById(R.id.drawer_header_settings_iv);
            if (settingsIcon == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. rootView is whatever view was passed
            // in, which after inflate is the parent.
            return new DrawerHeaderBinding(rootView, batteryIcon, nameValue, lockIcon,
                    notificationsIcon, settingsIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
