/*
 * Groups the settings contract by app area: launch, onboarding, devices, notification toggles,
 * announcement flags, e-mail capture, and rating and retention. Most keys come as a read/write
 * pair. A few are only read, only written, or changed through a dedicated call.
 */
package com.pax.app.dialog

import com.pax.app.data.model.DialogAction
import com.pax.app.fragments.account.SignUpFragment
import com.pax.peace.models.Model
import java.util.Date

/**
 * Persisted app settings and session state, read and written through typed accessors. Each stored
 * key has one name: getX/isX reads it and setX writes it.
 */
interface PreferenceStore {
    // Launch
    fun getNumberOfRuns(): Int
    /**
     * No setter is declared for the run count, so this increment is the only way it changes.
     */
    fun incrementNumberOfRuns()
    fun getVersionNameLaunched(): String?
    fun setVersionNameLaunched(versionName: String?)
    /**
     * Non-null, unlike the launched version name, so an implementation must return a value even
     * when none has been set.
     */
    fun getCdnUrl(): String
    fun setCdnUrl(url: String)
    /**
     * Dark mode is read-only in this interface because no setter is declared.
     */
    fun getDarkMode(): Int
    /**
     * The user identifier has no setter here, and setAppSessionId has no matching getter.
     */
    fun getUserIdentifier(): String
    fun setAppSessionId(value: String)

    // Onboarding
    fun isIntroSeen(): Boolean
    fun setIntroSeen(firstRun: Boolean)
    fun isAgeGatePassed(): Boolean
    fun setAgeGatePassed(enabled: Boolean)
    fun isPolicySeen(): Boolean
    fun setPolicySeen(enabled: Boolean)
    fun isTrackUsage(): Boolean
    fun setTrackUsage(enabled: Boolean)
    fun getDefaultRegion(): SignUpFragment.Country?
    fun setDefaultRegion(value: SignUpFragment.Country?)

    // Devices
    fun getUserModel(): Model?
    fun setUserModel(model: Model?)
    fun getLastViewedSerialNumber(): String?
    fun setLastViewedSerialNumber(value: String?)
    /**
     * Each device serial number keys one Long slot and one Int slot. The interface does not fix
     * what those values mean.
     */
    fun getLongValue(serialNumber: String): Long
    fun putLongValue(serialNumber: String, timestamp: Long)
    fun getIntValue(serialNumber: String): Int
    fun putIntValue(serialNumber: String, position: Int)

    // Android notifications
    fun isEraSessionInfoEnabled(): Boolean
    fun setEraSessionInfoEnabled(enabled: Boolean)
    fun isLockDeviceEnabled(): Boolean
    fun setLockDeviceEnabled(enabled: Boolean)
    fun isPodReviewEnabled(): Boolean
    fun setPodReviewEnabled(enabled: Boolean)
    fun isLowBatteryEnabled(): Boolean
    fun setLowBatteryEnabled(enabled: Boolean)
    fun isFullyChargedEnabled(): Boolean
    fun setFullyChargedEnabled(value: Boolean)
    fun isPax3OvenReadyEnabled(): Boolean
    fun setPax3OvenReadyEnabled(enabled: Boolean)
    fun isAlarm420Enabled(): Boolean
    fun setAlarm420Enabled(enabled: Boolean)
    fun isAboutNotificationsSeen(): Boolean
    fun setAboutNotificationsSeen(enabled: Boolean)

    // Announcements and upsells
    fun isFmpDeviceUpsellSeen(): Boolean
    fun setFmpDeviceUpsellSeen(enabled: Boolean)
    fun isFmpGpsUpsellSeen(): Boolean
    fun setFmpGpsUpsellSeen(enabled: Boolean)
    fun isFmpLockUnfoundSeen(): Boolean
    fun setFmpLockUnfoundSeen(enabled: Boolean)
    fun isFmpOnboardingSeen(): Boolean
    fun setFmpOnboardingSeen(enabled: Boolean)
    fun isFmpSignedInUpsellSeen(): Boolean
    fun setFmpSignedInUpsellSeen(enabled: Boolean)
    fun isFuelGageAnnouncementSeen(): Boolean
    fun setFuelGageAnnouncementSeen(enabled: Boolean)

    // E-mail capture
    fun isNeverShowEmailCaptureAgain(): Boolean
    fun setNeverShowEmailCaptureAgain(enabled: Boolean)
    /**
     * Acceptance and address are write-only here. Of the e-mail capture keys, only the never-show
     * flag can be read back.
     */
    fun setEmailCaptureAccepted(value: Boolean)
    fun setEmailCaptureAddress(sessionId: String?)

    // Rating and retention
    fun isRatingPromptDue(): Boolean
    /**
     * Non-null return, so an implementation needs a default DialogAction when nothing has been
     * stored.
     */
    fun getLastRatingAction(): DialogAction
    fun setLastRatingAction(value: DialogAction)
    fun getLastRatingActionTime(): Long
    fun setLastRatingActionTime(value: Long)
    fun isRetentionTestComplete(): Boolean
    fun setRetentionTestComplete(enabled: Boolean)
    /**
     * Nullable, so callers must handle getting no start date back.
     */
    fun getRetentionTestStartDate(): Date?
    fun setRetentionTestStartDate(lastSync: Date?)
    fun getPromptedStrainIds(): Set<String>
    /**
     * Returns a Set, unlike the other writers, which return Unit. Being a Set, it holds each
     * strain id at most once.
     */
    fun addPromptedStrainId(strainId: String): Set<String>
}
