/*
 * Builds and shows the app's modal alert dialogs for Bluetooth, location and firmware-update
 * prompts. Each companion function configures an AlertDialog.Builder, attaches listeners from the
 * private classes below and shows the dialog at once, so it needs a context that can host a
 * dialog. Buttons whose tap matters forward to the caller's success lambda through small listener
 * classes. The other buttons get shared no-op listeners or none at all, and rely on AlertDialog
 * closing itself after any button tap.
 */
package com.pax.app.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.pax.app.R
import com.pax.app.activity.vms.DfuState
import com.pax.app.extensions.DeviceModelMapper

class DialogHelper {
    companion object {
        /**
         * Not cancelable, so a back press or an outside touch cannot dismiss it; the single OK
         * button only closes the dialog.
         */
        fun showBluetoothDisabled(context: Context) {
            var dialogBuilder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.Ok, BluetoothOffOkListener.instance)
            dialogBuilder.setTitle(R.string.bluetooth_turned_off_title)
            dialogBuilder.setMessage(R.string.bluetooth_turned_off_msg)
            dialogBuilder.setCancelable(false)
            dialogBuilder.create().show()
        }

        /**
         * Same shape as showBluetoothDisabled, with the not-supported title and message; OK does
         * nothing beyond closing.
         */
        fun showBluetoothNotSupported(context: Context) {
            var dialogBuilder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.Ok, BluetoothUnavailableOkListener.instance)
            dialogBuilder.setTitle(R.string.bluetooth_not_available_on_your_device)
            dialogBuilder.setMessage(R.string.Bluetooth_is_required_to_use_the_pax_app)
            dialogBuilder.setCancelable(false)
            dialogBuilder.create().show()
        }

        /**
         * Tapping the location-services button passes the dialog to success; the button labelled
         * OK is the negative one and only closes the dialog.
         */
        fun showLocationServiceDisabled(context: Context, success: (dialog: DialogInterface) -> Unit) {
            var dialogBuilder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.location_services_button,
                    LocationServicesConfirmListener(success))
                .setNegativeButton(R.string.Ok, LocationServicesCancelListener.instance)
            dialogBuilder.setTitle(R.string.location_services_off_title)
            dialogBuilder.setMessage(R.string.location_services_off_msg)
            dialogBuilder.setCancelable(false)
            dialogBuilder.create().show()
        }

        /**
         * The cancel button has a null listener, so tapping it only dismisses the dialog and
         * success is not called.
         */
        fun showLocationPermissionRequired(context: Context, success: (dialog: DialogInterface) -> Unit) {
            var dialogBuilder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.location_services_button,
                    LocationPermissionConfirmListener(success))
                .setNegativeButton(R.string.bluetooth_permissions_permanently_denied_cancel_btn, null)
            dialogBuilder.setTitle(R.string.location_permissions_denied_title)
            dialogBuilder.setMessage(R.string.request_location_to_use_bluetooth_low_energy_long)
            dialogBuilder.setCancelable(false)
            dialogBuilder.create().show()
        }

        /**
         * Differs from showLocationPermissionRequired only in its message and in wrapping success
         * in BluetoothPermissionConfirmListener, which forwards the dialog the same way.
         */
        fun showLocationPermissionDenied(context: Context, success: (dialog: DialogInterface) -> Unit) {
            var dialogBuilder = AlertDialog.Builder(context)
                .setPositiveButton(R.string.location_services_button,
                    BluetoothPermissionConfirmListener(success))
                .setNegativeButton(R.string.bluetooth_permissions_permanently_denied_cancel_btn, null)
            dialogBuilder.setTitle(R.string.location_permissions_denied_title)
            dialogBuilder.setMessage(R.string.bluetooth_permissions_permanently_denied_msg)
            dialogBuilder.setCancelable(false)
            dialogBuilder.create().show()
        }

        /**
         * This dialog keeps the builder's default cancelability, so a back press or an outside
         * touch can close it without running success. The title format is filled with the model's
         * marketing name, which marketingName(device.model) yields once it is invoked with
         * context.
         */
        fun showDfuPrompt(context: Context, device: DfuState.DFUDeviceFound, success: () -> Unit) {
            AlertDialog.Builder(context)
                .setPositiveButton(R.string.dfu_device_found_alert_positive_button, DeviceFoundClickListener(success))
                .setTitle(context.getString(R.string.dfu_device_found_alert_title, DeviceModelMapper.marketingName(device.model)(context)))
                .setNegativeButton(R.string.dfu_device_found_alert_negative_button, DeviceFoundCancelListener.instance)
                .create()
                .show()
        }

        /**
         * Stateless no-op listeners like this one are shared through a single companion instance;
         * the empty onClick is enough because the dialog closes itself after the tap.
         */
        private class BluetoothUnavailableOkListener: DialogInterface.OnClickListener{
            companion object {
                val instance = BluetoothUnavailableOkListener()
            }
            override fun onClick(dialog: DialogInterface?, which: Int) { }
        }

        private class BluetoothOffOkListener: DialogInterface.OnClickListener{
            companion object {
                val instance = BluetoothOffOkListener()
            }
            override fun onClick(dialog: DialogInterface?, which: Int) { }
        }

        private class LocationServicesCancelListener: DialogInterface.OnClickListener{
            companion object {
                val instance = LocationServicesCancelListener()
            }
            override fun onClick(dialog: DialogInterface?, which: Int) { }
        }

        /**
         * Forwards the clicked dialog to the stored lambda; which, the button id, is ignored.
         */
        private class LocationServicesConfirmListener(val success: (dialog: DialogInterface) -> Unit):
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                success(dialog)
            }
        }

        private class BluetoothPermissionConfirmListener(val success: (dialog: DialogInterface) -> Unit):
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                success(dialog)
            }
        }

        private class LocationPermissionConfirmListener(val success: (dialog: DialogInterface) -> Unit):
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                success(dialog)
            }
        }

        private class DeviceFoundCancelListener: DialogInterface.OnClickListener{
            companion object {
                val instance = DeviceFoundCancelListener()
            }
            override fun onClick(dialog: DialogInterface?, which: Int) {  }
        }

        /**
         * Unlike the other confirm listeners, this one drops the dialog and calls success with no
         * arguments.
         */
        private class DeviceFoundClickListener(val success: () -> Unit): DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                success()
            }
        }
    }
}
