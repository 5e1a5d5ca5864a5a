/*
 * Captures start-up flags (last known device, age gate, policy, intro, usage tracking, email
 * prompt and location) and carries them between Android components as a Parcelable. The secondary
 * constructor reads every flag except location from a PreferenceStore and inverts the
 * never-show-email setting. writeToParcel and createFromParcel must keep the same field order,
 * because values are read back by position.
 */
package com.pax.app.welcome

import android.os.Parcel
import android.os.Parcelable
import com.pax.app.data.model.KnownDevice
import com.pax.app.dialog.PreferenceStore

data class LaunchState(
        val lastKnownDevice: KnownDevice?,
        val hasSetAge: Boolean,
        val hasSeenPolicy: Boolean,
        val hasSeenIntro: Boolean,
        val allowedToTrackUsage: Boolean,
        val allowedToShowEmailPrompt: Boolean,
        val locationEnabled: Boolean
) : Parcelable {
    constructor(device: KnownDevice?, locationEnabled: Boolean, preferences: PreferenceStore) : this(
            device,
            preferences.isAgeGatePassed(),
            preferences.isPolicySeen(),
            preferences.isIntroSeen(),
            preferences.isTrackUsage(),
            !preferences.isNeverShowEmailCaptureAgain(),
            locationEnabled
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 or 0 marker goes before the device, so the reader knows whether KnownDevice data
        // follows.
        if (lastKnownDevice != null) {
            parcel.writeInt(1)
            lastKnownDevice.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Booleans are written as 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (hasSetAge) 1 else 0)
        parcel.writeInt(if (hasSeenPolicy) 1 else 0)
        parcel.writeInt(if (hasSeenIntro) 1 else 0)
        parcel.writeInt(if (allowedToTrackUsage) 1 else 0)
        parcel.writeInt(if (allowedToShowEmailPrompt) 1 else 0)
        parcel.writeInt(if (locationEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LaunchState> {
        override fun createFromParcel(parcel: Parcel): LaunchState {
            // Arguments are evaluated in order, so each readInt here matches one writeInt above.
            return LaunchState(
                    if (parcel.readInt() != 0) KnownDevice.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        /**
         * Parcelable.Creator needs this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<LaunchState?> {
            return arrayOfNulls(size)
        }
    }
}
