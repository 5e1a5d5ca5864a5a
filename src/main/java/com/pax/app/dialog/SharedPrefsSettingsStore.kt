/*
 * Keeps app settings and small pieces of state in the default SharedPreferences of the given
 * Context, as the PreferenceStore implementation. Each getter fetches the preferences and reads
 * one key with a fixed fallback. Each setter opens an editor, writes its keys and calls apply(),
 * so later reads here see the new value at once while the disk write finishes in the background.
 * Getters and setters are paired through shared string keys, so changing a key on one side alone
 * breaks the round trip and makes the getter return its fallback. Apart from the context no state
 * is held, and a few methods combine several stored values, above all the rating prompt check that
 * uses the run count, the last rating action and its time.
 */
package com.pax.app.dialog

import android.content.Context
import android.preference.PreferenceManager
import com.pax.app.data.model.DialogAction
import com.pax.app.fragments.account.SignUpFragment
import com.pax.peace.models.Model
import java.util.Date
import java.util.UUID

/**
 * Only the Context is kept, and every method asks PreferenceManager for the default preferences
 * again instead of holding a reference.
 */
class SharedPrefsSettingsStore(private val context: Context) : PreferenceStore {
    /**
     * Reads false until setIntroSeen stores a value, so a fresh install reports the intro as not
     * seen.
     */
    override fun isIntroSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_INTRO_SEEN", false)
    }

    /**
     * The notification toggles differ in their unset default. This one, pod review, fully charged,
     * low battery and oven ready read true until written, while the alarm and lock device toggles
     * read false.
     */
    override fun isEraSessionInfoEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_ERA_SESSION", true)
    }

    /**
     * Unset reads as false, so the age gate counts as not passed until setAgeGatePassed(true)
     * runs.
     */
    override fun isAgeGatePassed(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_AGE_GATE_PASSED", false)
    }

    override fun isPodReviewEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_POD_REVIEW", true)
    }

    override fun isFmpSignedInUpsellSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FMP_SIGNED_IN_UPSELL_SEEN", false)
    }

    /**
     * Stores the enum constant's name rather than the object. A null model writes null, and
     * getUserModel then finds no match and returns null.
     */
    override fun setUserModel(model: Model?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_LAST_CONNECTED_DEVICE", model?.name)
        edit.apply()
    }

    override fun setLockDeviceEnabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_LOCK_DEVICE", enabled)
        edit.apply()
    }

    /**
     * The key has the serial number appended, so each device keeps its own log timestamp. A serial
     * never written by putLongValue reads 0.
     */
    override fun getLongValue(serialNumber: String): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("KEY_LAST_DEVICE_LOG_TIMESTAMP_$serialNumber", 0)
    }

    /**
     * Uses the same per-serial key scheme as getLongValue, here for the log offset written by
     * putIntValue, and reads 0 when unset.
     */
    override fun getIntValue(serialNumber: String): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("KEY_LAST_DEVICE_LOG_OFFSET_$serialNumber", 0)
    }

    override fun setLastViewedSerialNumber(value: String?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_LAST_VIEWED_SERIAL_NUMBER", value)
        edit.apply()
    }

    override fun setPolicySeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("POLICY_SEEN_5_29_2018", enabled)
        edit.apply()
    }

    /**
     * The value passed is stored as the flag isIntroSeen reads.
     */
    override fun setIntroSeen(firstRun: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_INTRO_SEEN", firstRun)
        edit.apply()
    }

    override fun setEmailCaptureAddress(sessionId: String?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_EMAIL_CAPTURE_ADDRESS", sessionId)
        edit.apply()
    }

    override fun setAlarm420Enabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_ALARM_420", enabled)
        edit.apply()
    }

    override fun isAlarm420Enabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_ALARM_420", false)
    }

    override fun isPolicySeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("POLICY_SEEN_5_29_2018", false)
    }

    /**
     * Returns 1 when no value has been stored under the key.
     */
    override fun getDarkMode(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("KEY_DARK_MODE", 1)
    }

    override fun setLowBatteryEnabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_LOW_BATTERY", enabled)
        edit.apply()
    }

    override fun setRetentionTestComplete(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_USER_RETENTION_TEST_COMPLETE", enabled)
        edit.apply()
    }

    /**
     * Shares its key with setTrackUsage and reads false until that setter runs.
     */
    override fun isTrackUsage(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("TRACK_USAGE_5_29_2018", false)
    }

    override fun isFmpLockUnfoundSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FMP_LOCK_UNFOUND_SEEN_2", false)
    }

    /**
     * Reads the current count through getNumberOfRuns and writes that value plus one. For example,
     * a stored 2 becomes 3, which is the count isRatingPromptDue needs before it can return true.
     * An unset count reads 0, so the first call stores 1.
     */
    override fun incrementNumberOfRuns() {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()

        edit.putInt("NUMBER_OF_RUNS", getNumberOfRuns() + 1)
        edit.apply()
    }

    /**
     * Stores the constant's position, not its name, so getLastRatingAction depends on DialogAction
     * keeping the same constants in the same order. Reordering them changes which action an
     * already stored number maps to.
     */
    override fun setLastRatingAction(value: DialogAction) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putInt("LAST_RATING_ACTION", value.ordinal)
        edit.apply()
    }

    override fun setPax3OvenReadyEnabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_OVEN_READY", enabled)
        edit.apply()
    }

    /**
     * Compares the stored string with each Model constant's name. It returns null both when
     * nothing was stored and when the stored name matches no current constant.
     */
    override fun getUserModel(): Model? {
        val modelName = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_LAST_CONNECTED_DEVICE", null)
        return Model.values().find { it.name == modelName }
    }

    override fun isFmpGpsUpsellSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FMP_GPS_UPSELL_SEEN_2", false)
    }

    override fun setFmpLockUnfoundSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FMP_LOCK_UNFOUND_SEEN_2", enabled)
        edit.apply()
    }

    override fun setTrackUsage(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("TRACK_USAGE_5_29_2018", enabled)
        edit.apply()
    }

    override fun setAboutNotificationsSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_ABOUT_NOTIFICATIONS_SEEN", enabled)
        edit.apply()
    }

    override fun getNumberOfRuns(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("NUMBER_OF_RUNS", 0)
    }

    override fun getVersionNameLaunched(): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("KEY_LAST_VERSION_NAME_LAUNCHED", null)
    }

    override fun setEraSessionInfoEnabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_ERA_SESSION", enabled)
        edit.apply()
    }

    override fun setNeverShowEmailCaptureAgain(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NEVER_SHOW_EMAIL_CAPTURE_AGAIN", enabled)
        edit.apply()
    }

    /**
     * Creates the identifier lazily on first use and returns the stored one afterwards.
     */
    override fun getUserIdentifier(): String {
        var userIdentifier = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("KEY_USER_IDENTIFIER", null)
        // When the key is absent, a random UUID string is generated, written with apply() and
        // returned. Later calls read that stored value back, so the identifier stays the same
        // until the preferences are cleared.
        if (userIdentifier == null) {
            userIdentifier = UUID.randomUUID().toString()
            val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
            edit.putString("KEY_USER_IDENTIFIER", userIdentifier)
            edit.apply()
        }
        return userIdentifier
    }

    /**
     * Writes serverValue.name, which is the string getDefaultRegion matches against, rather than
     * the Country constant's own name. A null Country writes null.
     */
    override fun setDefaultRegion(value: SignUpFragment.Country?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_DEFAULT_REGION", value?.serverValue?.name)
        edit.apply()
    }

    override fun isFullyChargedEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_FULLY_CHARGED", true)
    }

    override fun isPax3OvenReadyEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_OVEN_READY", true)
    }

    /**
     * Both writes go through one editor and are applied together. Starting a new session therefore
     * also empties the prompted strain id set that getPromptedStrainIds reads and
     * addPromptedStrainId extends.
     */
    override fun setAppSessionId(value: String) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putStringSet("KEY_APP_PROMPTED_STRAIN_IDS_FOR_REVIEW", emptySet())
        edit.putString("KEY_APP_CURRENT_APP_SESSION_ID", value)
        edit.apply()
    }

    /**
     * Writes the per-serial offset that getIntValue reads back, under the same serial-suffixed
     * key.
     */
    override fun putIntValue(serialNumber: String, position: Int) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putInt("KEY_LAST_DEVICE_LOG_OFFSET_$serialNumber", position)
        edit.apply()
    }

    /**
     * Writes the per-serial timestamp that getLongValue reads back, under the same serial-suffixed
     * key.
     */
    override fun putLongValue(serialNumber: String, timestamp: Long) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putLong("KEY_LAST_DEVICE_LOG_TIMESTAMP_$serialNumber", timestamp)
        edit.apply()

    }

    override fun isFmpDeviceUpsellSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FMP_DEVICE_UPSELL_SEEN", false)
    }

    override fun setFmpOnboardingSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FMP_ONBOARDING_SEEN_3", enabled)
        edit.apply()
    }

    override fun isRetentionTestComplete(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_USER_RETENTION_TEST_COMPLETE", false)
    }

    override fun isFuelGageAnnouncementSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FUEL_GAGE_ANNOUNCEMENT_SEEN", false)
    }

    override fun setFuelGageAnnouncementSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FUEL_GAGE_ANNOUNCEMENT_SEEN", enabled)
        edit.apply()
    }

    override fun setFmpDeviceUpsellSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FMP_DEVICE_UPSELL_SEEN", enabled)
        edit.apply()
    }

    override fun setAgeGatePassed(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_AGE_GATE_PASSED", enabled)
        edit.apply()
    }

    override fun setCdnUrl(url: String) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_CDN_URL", url)
        edit.apply()
    }

    override fun getLastViewedSerialNumber(): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("KEY_LAST_VIEWED_SERIAL_NUMBER", null)
    }

    /**
     * Indexes DialogAction.values() with the stored ordinal. With nothing stored it falls back to
     * CANCELED's ordinal, so a user who never answered the rating dialog is handled in
     * isRatingPromptDue like one who dismissed it.
     */
    override fun getLastRatingAction(): DialogAction {
        return DialogAction.values()[PreferenceManager.getDefaultSharedPreferences(context).getInt("LAST_RATING_ACTION", DialogAction.CANCELED.ordinal)]
    }

    override fun isNeverShowEmailCaptureAgain(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NEVER_SHOW_EMAIL_CAPTURE_AGAIN", false)
    }

    /**
     * Returns 0 until setLastRatingActionTime is called. That makes the elapsed day count in
     * isRatingPromptDue equal the days since the epoch, which is far above both thresholds.
     */
    override fun getLastRatingActionTime(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("LAST_RATING_ACTION_TIME", 0).toLong()
    }

    override fun setVersionNameLaunched(versionName: String?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("KEY_LAST_VERSION_NAME_LAUNCHED", versionName)
        edit.apply()
    }

    override fun isFmpOnboardingSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_FMP_ONBOARDING_SEEN_3", false)
    }

    override fun setFmpSignedInUpsellSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FMP_SIGNED_IN_UPSELL_SEEN", enabled)
        edit.apply()
    }

    override fun setPodReviewEnabled(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_POD_REVIEW", enabled)
        edit.apply()
    }

    override fun isLowBatteryEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_LOW_BATTERY", true)
    }

    override fun isAboutNotificationsSeen(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_ABOUT_NOTIFICATIONS_SEEN", false)
    }

    /**
     * The elvis fallback turns a null result into an empty set, so callers get a non-null set when
     * nothing is stored.
     */
    override fun getPromptedStrainIds(): Set<String> {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getStringSet("KEY_APP_PROMPTED_STRAIN_IDS_FOR_REVIEW", emptySet()) ?: emptySet()
    }

    /**
     * Returns the set it just wrote, so callers can use the updated contents without another read.
     */
    override fun addPromptedStrainId(strainId: String): Set<String> {
        // Builds a new set rather than changing the one getPromptedStrainIds returned. Adding an id
        // already present writes the same contents.
        val set = getPromptedStrainIds() + setOf(strainId)

        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putStringSet("KEY_APP_PROMPTED_STRAIN_IDS_FOR_REVIEW", set)
        edit.apply()

        return set
    }

    /**
     * Returns null when no region was stored or when no Country has a serverValue whose name
     * equals the stored string.
     */
    override fun getDefaultRegion(): SignUpFragment.Country? {
        val modelName = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_DEFAULT_REGION", null)
        // Matches on serverValue.name, the same string setDefaultRegion writes, not on the Country
        // constant's own name.
        return modelName?.let { name -> SignUpFragment.Country.values().find { it.serverValue.name == name } }
    }

    fun isFeatureDisabled(): Boolean {
        return false
    }

    /**
     * isRatingPromptDue measures days from this value together with the action stored by
     * setLastRatingAction. Writing only one of the two pairs a new action with an old time, or an
     * old action with a new time.
     */
    override fun setLastRatingActionTime(value: Long) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putLong("LAST_RATING_ACTION_TIME", value)
        edit.apply()
    }

    // After at least 3 runs: never again once accepted, after 60 days if declined, after 7 days if dismissed.
    override fun isRatingPromptDue(): Boolean {
        // Subtracts the stored time from the current time and divides by 86,400,000, the
        // milliseconds in a day. The arithmetic is in Long and truncates to whole days. For
        // example, an action 59.9 days ago gives 59, so a declined prompt stays hidden until a
        // full 60 days have passed.
        val lastRatingActionPeriod = (System.currentTimeMillis() - getLastRatingActionTime()) / (1000 * 60 * 60 * 24)
        // The run check comes first and && short-circuits, so the action only matters once the
        // count is at least 3. The when has no else branch, so it must cover every DialogAction
        // constant, and a new constant needs its own branch here. Worked case: no action ever
        // stored gives CANCELED with time 0, the period is well past 7, and the result is true on
        // the third run.
        return getNumberOfRuns() >= 3 && when (getLastRatingAction()) {
            DialogAction.POSITIVE_BUTTON -> false
            DialogAction.NEGATIVE_BUTTON -> lastRatingActionPeriod >= 60
            DialogAction.CANCELED -> lastRatingActionPeriod >= 7
        }
    }

    /**
     * Falls back to the built-in address when no CDN URL was stored. The elvis covers a null
     * result from getString.
     */
    override fun getCdnUrl(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("KEY_CDN_URL", "https://cdn.example/mobileapp/") ?:  "https://cdn.example/mobileapp/"
    }

    override fun setFmpGpsUpsellSeen(enabled: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_FMP_GPS_UPSELL_SEEN_2", enabled)
        edit.apply()
    }

    /**
     * A stored 0 means unset and yields null. Any other value becomes a Date with that many
     * milliseconds since the epoch.
     */
    override fun getRetentionTestStartDate(): Date? {
        val date = PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("KEY_USER_RETENTION_TEST_START_DATE", 0)
        return if (date == 0L) null else Date(date)
    }

    override fun setRetentionTestStartDate(lastSync: Date?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // A null date is stored as 0, which getRetentionTestStartDate reads as null.
        edit.putLong("KEY_USER_RETENTION_TEST_START_DATE", lastSync?.time ?: 0)
        edit.apply()
    }

    /**
     * Shares its key with isFullyChargedEnabled, whose unset default is true, so the toggle counts
     * as on until this stores false.
     */
    override fun setFullyChargedEnabled(value: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_NOTIFICATION_FULLY_CHARGED", value)
        edit.apply()
    }

    override fun setEmailCaptureAccepted(value: Boolean) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putBoolean("KEY_USER_ACCEPTED_EMAIL_CAPTURE", value)
        edit.apply()
    }

    /**
     * Reads false when unset, unlike most notification toggles here. It is written by
     * setLockDeviceEnabled.
     */
    override fun isLockDeviceEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("KEY_NOTIFICATION_LOCK_DEVICE", false)
    }
}
