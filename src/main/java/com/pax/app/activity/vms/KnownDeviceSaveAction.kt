/*
 * RxJava action that, when run, converts the known device it was built with into a database record
 * and inserts it through the view model's known-device DAO.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.PropertyChangeHandler
import com.pax.app.data.database.Converters
import com.pax.app.data.model.KnownDevice
import io.reactivex.rxjava3.functions.Action

internal class KnownDeviceSaveAction(
    private val knownDevice: KnownDevice,
    private val handler: PropertyChangeHandler
) : Action {

    override fun run() {
        handler.viewModel.getKnownDeviceDao()
            .insert(Converters.knownDeviceToRecord(knownDevice))
    }
}
