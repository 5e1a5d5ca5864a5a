/*
 * Builds the navigation requests that leave the connected-device screen. Each companion factory
 * wraps its arguments in a private NavDirections class. That class reports a fixed action id and
 * packs the arguments into a Bundle under string keys when the navigation library asks for them.
 * Callers see only the NavDirections interface, so the concrete classes can be created only
 * through the companion methods. Object arguments are stored as Parcelable when their declared
 * type implements it and as Serializable otherwise. Building the Bundle throws if the type is
 * neither.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.ShellColor

class ConnectedDeviceEraFragmentDirections {
    /**
     * The Bundle key has to match the name the destination reads.
     * ConnectedDevicePAXFragmentArgs.fromBundle, for example, reads this same "deviceSerialNumber"
     * key and throws when it is missing, so renaming the key on one side only breaks navigation at
     * runtime.
     */
    private data class ActionConnectedDeviceEraFragmentToConnectedDeviceSettingsFragment(
        private val deviceSerialNumber: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_connectedDeviceEraFragment_to_connectedDeviceSettingsFragment

        /**
         * A new Bundle is built on every call, so whatever the navigation library does with the
         * returned Bundle never touches this object's fields.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("deviceSerialNumber", this.deviceSerialNumber)
            return result
        }
    }

    /**
     * The factory that creates this class is named actionToConnectedDevice, but the action id
     * points at the disconnected-device destination. startScanning is stored as a primitive
     * boolean, so the Bundle holds an explicit true or false.
     */
    private data class ActionConnectedDeviceEraFragmentToDisconnectedDeviceFragment(
        private val deviceSerialNumber: String,
        private val startScanning: Boolean
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_connectedDeviceEraFragment_to_disconnectedDeviceFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("deviceSerialNumber", this.deviceSerialNumber)
            result.putBoolean("startScanning", this.startScanning)
            return result
        }
    }

    private data class ActionConnectedDeviceEraFragmentToProduct(
        private val product: Product
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_connectedDeviceEraFragment_to_product

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check uses the declared class Product, not the runtime object, so the same
            // branch is taken on every call. Parcelable wins when a type implements both
            // interfaces. If Product implements neither, the exception comes when the library asks
            // for the arguments, not when the factory builds this object.
            if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
                result.putParcelable("product", this.product as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(Product::class.java)) {
                result.putSerializable("product", this.product as java.io.Serializable)
            } else {
                throw UnsupportedOperationException(Product::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * Three arguments are each checked separately, in the same Parcelable-then-Serializable order.
     * If any one of them fits neither interface, the whole Bundle is abandoned with an exception.
     */
    private data class ActionConnectedDeviceEraFragmentToFirmwareFragment(
        private val device: PAXDevice,
        private val shellColor: ShellColor,
        private val firmwareDetails: FirmwareDetails
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_connectedDeviceEraFragment_to_firmwareFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PAXDevice::class.java)) {
                result.putParcelable("device", this.device as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(PAXDevice::class.java)) {
                result.putSerializable("device", this.device as java.io.Serializable)
            } else {
                throw UnsupportedOperationException(PAXDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Kotlin enum classes implement java.io.Serializable, so an enum type that is not
            // Parcelable falls into the putSerializable branch rather than the exception.
            if (Parcelable::class.java.isAssignableFrom(ShellColor::class.java)) {
                result.putParcelable("shellColor", this.shellColor as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(ShellColor::class.java)) {
                result.putSerializable("shellColor", this.shellColor as java.io.Serializable)
            } else {
                throw UnsupportedOperationException(ShellColor::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
                result.putParcelable("firmwareDetails", this.firmwareDetails as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
                result.putSerializable(
                    "firmwareDetails",
                    this.firmwareDetails as java.io.Serializable
                )
            } else {
                throw UnsupportedOperationException(FirmwareDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * The factory that creates this class is actionToUserNavigation, while the action id names the
     * manage-device destination. The single argument travels under the key "user".
     */
    private data class ActionConnectedDeviceEraFragmentToManageDeviceFragment(
        private val user: User
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_connectedDeviceEraFragment_to_manageDeviceFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
                result.putParcelable("user", this.user as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(User::class.java)) {
                result.putSerializable("user", this.user as java.io.Serializable)
            } else {
                throw UnsupportedOperationException(User::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * Same single-object pattern as the product action, with the value stored under the key
     * "authentication".
     */
    private data class ActionConnectedDeviceEraFragmentToAuthentication(
        private val authentication: Authentication
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_connectedDeviceEraFragment_to_authentication

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Authentication::class.java)) {
                result.putParcelable("authentication", this.authentication as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(Authentication::class.java)) {
                result.putSerializable(
                    "authentication",
                    this.authentication as java.io.Serializable
                )
            } else {
                throw UnsupportedOperationException(Authentication::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * These factories are the only way to get the directions above, because the classes are
     * private. Each call returns a new instance, and because the classes are data classes, two
     * calls with equal arguments produce equal directions.
     */
    companion object {
        fun actionToDeviceSettings(deviceSerialNumber: String): NavDirections =
            ActionConnectedDeviceEraFragmentToConnectedDeviceSettingsFragment(
                deviceSerialNumber
            )

        fun actionToConnectedDevice(
            deviceSerialNumber: String,
            startScanning: Boolean
        ): NavDirections = ActionConnectedDeviceEraFragmentToDisconnectedDeviceFragment(
            deviceSerialNumber,
            startScanning
        )

        fun actionToProductNavigation(product: Product): NavDirections =
            ActionConnectedDeviceEraFragmentToProduct(product)

        fun actionToFirmwareUpdate(
            device: PAXDevice,
            shellColor: ShellColor,
            firmwareDetails: FirmwareDetails
        ): NavDirections = ActionConnectedDeviceEraFragmentToFirmwareFragment(
            device,
            shellColor,
            firmwareDetails
        )

        /**
         * This action carries no arguments, so the library's ActionOnlyNavDirections with just the
         * action id is enough and its Bundle is empty.
         */
        fun actionToNotifications(): NavDirections =
            ActionOnlyNavDirections(R.id.action_connectedDeviceEraFragment_to_notificationsFragment)

        fun actionToUserNavigation(user: User): NavDirections =
            ActionConnectedDeviceEraFragmentToManageDeviceFragment(user)

        fun actionToAuthNavigation(authentication: Authentication): NavDirections =
            ActionConnectedDeviceEraFragmentToAuthentication(authentication)
    }
}
