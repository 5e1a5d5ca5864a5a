/*
 * Describes the navigation actions that leave the notifications screen and packs their arguments
 * into a Bundle. Callers get a NavDirections from the companion factory, and navigation then reads
 * getActionId for the route and getArguments for the data. Each argument is stored as Parcelable
 * if its declared class implements that interface, otherwise as Serializable. If the class
 * implements neither, getArguments throws instead. equals and hashCode compare only the carried
 * values, so two directions built from equal arguments count as the same.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.ShellColor
import java.io.Serializable

/**
 * The constructor is private, so this outer class is never instantiated and serves only as a
 * namespace for the actions and their factory.
 */
class ActionNotificationsFragmentDirections private constructor() {
    /**
     * Carries three required, non-null arguments, stored under the keys "device", "shellColor" and
     * "firmwareDetails"; the receiving screen must read the same keys.
     */
    private class ActionToFirmwareFragment(private val device: PAXDevice, private val shellColor: ShellColor, private val firmwareDetails: FirmwareDetails) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_notificationsFragment_to_firmwareFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The test is on the declared class, not the runtime object, so the branch taken is
            // the same for every call; a type with neither interface fails only here, when the
            // Bundle is built, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(PAXDevice::class.java)) {
                result.putParcelable("device", this.device as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(PAXDevice::class.java)) {
                    throw UnsupportedOperationException(PAXDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("device", this.device as Serializable)
            }

            if (Parcelable::class.java.isAssignableFrom(ShellColor::class.java)) {
                result.putParcelable("shellColor", this.shellColor as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(ShellColor::class.java)) {
                    throw UnsupportedOperationException(ShellColor::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("shellColor", this.shellColor as Serializable)
            }

            if (Parcelable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
                result.putParcelable("firmwareDetails", this.firmwareDetails as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
                    throw UnsupportedOperationException(FirmwareDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("firmwareDetails", this.firmwareDetails as Serializable)
            }

            return result
        }

        /**
         * Combines the three hashes in the same order equals compares them; for example hashes 1,
         * 2 and 3 give (31*1+2)*31+3 = 1026.
         */
        override fun hashCode(): Int {
            var result = this.device.hashCode()
            result = 31 * result + this.shellColor.hashCode()
            result = 31 * result + this.firmwareDetails.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else {
                // Only another instance of this same action can be equal; a different action type
                // carrying the same values is not.
                if (other is ActionNotificationsFragmentDirections.ActionToFirmwareFragment) {
                    if (this.device == other.device && this.shellColor == other.shellColor && this.firmwareDetails == other.firmwareDetails) {
                        return true
                    }
                }

                return false
            }
        }

        override fun toString(): String {
            return "ActionNotificationsFragmentToFirmwareFragment(device=" + this.device + ", shellColor=" + this.shellColor + ", firmwareDetails=" + this.firmwareDetails + ")"
        }
    }

    /**
     * Carries one required argument, stored under the key "authentication".
     */
    private class ActionToAuthentication(private val authentication: Authentication) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_notificationsFragment_to_authentication
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Same choice as above: Parcelable first, then Serializable, else the Bundle cannot be
            // built.
            if (Parcelable::class.java.isAssignableFrom(Authentication::class.java)) {
                result.putParcelable("authentication", this.authentication as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(Authentication::class.java)) {
                    throw UnsupportedOperationException(Authentication::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("authentication", this.authentication as Serializable)
            }

            return result
        }

        override fun hashCode(): Int {
            return this.authentication.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else {
                if (other is ActionNotificationsFragmentDirections.ActionToAuthentication) {
                    if (this.authentication == other.authentication) {
                        return true
                    }
                }

                return false
            }
        }

        override fun toString(): String {
            return "ActionNotificationsFragmentToAuthentication(authentication=" + this.authentication + ")"
        }
    }

    /**
     * The factory returns the plain NavDirections interface, so callers never see the private
     * action classes.
     */
    companion object factory {
        fun actionToAuthentication(authentication: Authentication): NavDirections {
            return ActionNotificationsFragmentDirections.ActionToAuthentication((authentication))
        }

        fun actionToFirmwareFragment(device: PAXDevice, shellColor: ShellColor, firmwareDetails: FirmwareDetails): NavDirections {
            return ActionNotificationsFragmentDirections.ActionToFirmwareFragment((device), (shellColor), (firmwareDetails))
        }

        /**
         * Builds no action of its own and hands off to the shared
         * MainNavDirections.userNavigation, so the action id and arguments come from there.
         */
        fun actionToUser(user: User): NavDirections {
            return MainNavDirections.userNavigation(user)
        }
    }
}
