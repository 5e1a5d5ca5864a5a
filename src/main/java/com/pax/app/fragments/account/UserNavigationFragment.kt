/*
 * Serves as a routing stop: it reads an optional User target from its navigation arguments and
 * forwards to the matching destination, falling back to UserOverview when no target is given.
 * Routing runs in onCreate and again in every onResume, each time with the same arguments, so
 * returning to this fragment forwards again.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.pax.app.extensions.safeNav
import com.pax.peace.util.exhaustive
import kotlinx.parcelize.Parcelize

class UserNavigationFragment : Fragment() {
    private val navArgs: UserNavigationFragmentArgs by navArgs()

    private fun navigate() {
        // The when is used as an expression on a sealed type, so every User subtype needs a branch
        // or the code does not compile.
        when (val user = navArgs.user ?: User.UserOverview) {
            is User.ManageDevice -> {
                // ManageDevice is the only target that carries data; its serial number is passed
                // on as the destination argument.
                safeNav(
                    UserNavigationFragmentDirections.actionUserNavigationToManageDevice.manageDevice(
                        user.deviceSerialNumber,
                    ),
                )
            }
            User.DeviceList -> safeNav(
                UserNavigationFragmentDirections.actionUserNavigationToManageDevice.deviceList(),
            )
            User.UserOverview -> safeNav(
                UserNavigationFragmentDirections.actionUserNavigationToManageDevice.userOverview(),
            )
            User.AccountSettings -> safeNav(
                UserNavigationFragmentDirections.actionUserNavigationToManageDevice.accountSettings(),
            )

            User.AndroidNotifications -> safeNav(
                UserNavigationFragmentDirections.actionUserNavigationToManageDevice.androidNotifications(),
            )
            User.MyPods -> safeNav(
                UserNavigationFragmentDirections.actionUserNavigationToManageDevice.myPods(),
            )
        }.exhaustive
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigate()
    }

    override fun onResume() {
        super.onResume()
        // Routes again on each resume, using the same navigation arguments as on creation.
        navigate()
    }

    /**
     * Parcelable so a target can be passed as a navigation argument; Keep stops code shrinking
     * from removing or renaming the subclasses, and the object cases are matched by equality while
     * ManageDevice is matched by type.
     */
    @Parcelize
    sealed class User : Parcelable {
        @Keep
        @Parcelize
        object UserOverview : User()

        @Keep
        @Parcelize
        data class ManageDevice(val deviceSerialNumber: String) : User()

        @Keep
        @Parcelize
        object DeviceList : User()

        @Keep
        @Parcelize
        object AccountSettings : User()

        @Keep
        @Parcelize
        object AndroidNotifications : User()

        @Keep
        @Parcelize
        object MyPods : User()
    }
}
