package com.pax.app.dialog

import com.pax.app.fragments.account.SignUpFragment
import com.pax.peace.models.Model
import java.util.Date

/**
 * Persisted app settings and session state, read and written through typed accessors.
 */
interface PreferenceStore {
    /**
     * Token
     */
    fun getToken(): String
    fun setToken(token: String)

    fun getSessionId(): String
    fun setSessionId(sessionId: String)

    /**
     * User
     */
    fun getUserModel(): Model
    /**
     * Accepts null, while getUserModel always returns a non-null Model.
     */
    fun setUserModel(user: Model?)

    fun getSignUpStep(): SignUpFragment.Step

    fun setSignUpStep(step: SignUpFragment.Step)

    fun isRegistered(): Boolean

    fun isOnboardingDone(): Boolean
    fun setOnboardingDone(done: Boolean)

    fun isFirstRun(): Boolean
    fun setFirstRun(firstRun: Boolean)

    fun isReadOnly(): Boolean

    /**
     * Misc
     */
    fun setDeviceId(deviceId: String)

    fun isSupported(): Boolean
    fun isTermsAccepted(): Boolean
    fun setTermsAccepted(accepted: Boolean)

    fun isOffline(): Boolean
    fun isUpdateAvailable(): Boolean

    // Preferences
    fun isDarkModeEnabled(): Boolean
    fun setDarkModeEnabled(enabled: Boolean)

    fun setNotificationsEnabled(enabled: Boolean)
    fun isNotificationsEnabled(): Boolean

    fun isVibrate(): Boolean
    fun setVibrate(vibrate: Boolean)

    fun getDeviceName(): String

    fun getRegion(): String
    fun setRegion(region: String)

    // Sync
    fun isSyncPending(): Boolean

    /**
     * Nullable, so callers must handle no sync date having been stored.
     */
    fun getLastSyncDate(): Date?
    fun setLastSyncDate(date: Date)

    fun getRetryCount(): Int

    fun isAutoSyncEnabled(): Boolean
    fun setAutoSyncEnabled(enabled: Boolean)


    /**
     * Keyed accessors for values that have no dedicated getter or setter; the caller owns the key
     * names.
     */
    fun getStringSet(setId: String): Set<String>
    fun putIntValue(valueId: String, value: Int)
    fun getIntValue(valueId: String): Int

    /**
     * Longs use their own keys and methods, separate from the Int ones.
     */
    fun putLongValue(valueId: String, value: Long)
    fun getLongValue(valueId: String): Long

    fun setLanguage(language: String)

    fun setRetryEnabled(enabled: Boolean)

    fun setLocationEnabled(locationEnabled: Boolean)

    fun setCrashReporting(crashReportingEnabled: Boolean)
    fun isCrashReportingEnabled(): Boolean

    fun setPrintEnabled(printEnabled: Boolean)
    fun isPrintEnabled(): Boolean

    fun isDebugMode(): Boolean
    fun setDebugMode(debugMode: Boolean)

    fun isPinSet(): Boolean
    fun isPinRequired(): Boolean
    fun setPinRequired(pinRequired: Boolean)

    fun setSoundEnabled(soundEnabled: Boolean)

    fun isCameraAllowed(): Boolean
    fun setCameraAllowed(cameraAllowed: Boolean)

    fun isTutorialShown(): Boolean
    fun setTutorialShown(tutorialShown: Boolean)

    /**
     * Favorites
     */
    fun getFavoriteIds(): Set<String>


    fun isBiometricEnabled(): Boolean
    fun setBiometricEnabled(enabled: Boolean)



    fun setSyncPending(value: Boolean)

    fun setAnalytics(analyticsEnabled: Boolean)

    fun clear()

    fun setMigrated(migrated: Boolean)

    fun getSyncCount(): Int
}
