/*
 * Builds account settings from the stored users, a connectivity flag and the theme assets, as an
 * RxJava three-way combiner. A registered user, if present, supplies the email, the registered
 * token and the theme choice; otherwise the anonymous user is used. The anonymous token is filled
 * whenever an anonymous user exists, even alongside a registered one.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.UserViewModel.AccountSettings
import com.pax.app.activity.vms.UserViewModel.ThemeOption
import com.pax.app.data.database.entity.ThemeServerAsset
import com.pax.app.data.database.entity.ThemeServerAsset.ThemeAssetType
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.TempMeasurement
import io.reactivex.rxjava3.functions.Function3

object UsersStateBuilder: Function3<List<UserRecord>, Boolean, List<ThemeServerAsset>, AccountSettings> {
  override fun apply(
      users: List<UserRecord>,
      connected: Boolean,
      availableThemes: List<ThemeServerAsset>
  ): AccountSettings {
    // Prefer a non-placeholder anonymous user, otherwise any anonymous user
    val anonUser = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
        ?: users.firstOrNull { it.isAnonymous }
    val registeredUser = users.firstOrNull { !it.isAnonymous }
    // Throws for an empty list; any non-empty list yields either a registered or an anonymous
    // user.
    val userVmUser = (registeredUser ?: anonUser)
        ?: throw IllegalStateException("Somehow lacking users in the UserVM")

    val themesResources = availableThemes
        .filter {
          val notBlank = it.downloadUrl?.isNotBlank() ?: false

          notBlank && it.type == ThemeAssetType.THUMBNAIL.name
        }
    val themeOptions = themesResources
        .map { theme ->
          ThemeOption(
              theme.profileThemeId,
              theme.downloadUrl ?: "",
              registeredUser?.profileThemeId == theme.profileThemeId
          )
        }
    val activeThemeOption = themeOptions.firstOrNull { it.isSelected }
    val activeBannerUrl = availableThemes.firstOrNull {
      it.type == ThemeAssetType.BANNER.name &&
      activeThemeOption?.profileThemeId == it.profileThemeId
    }?.downloadUrl
    // Matches the stored unit name exactly against the TempMeasurement constant names; an unknown
    // or missing name falls back to IMPERIAL.
    val measurementUnit = TempMeasurement
        .values()
        .find { it.name == userVmUser.preferredTemperatureUnit }
        ?: TempMeasurement.IMPERIAL

    return AccountSettings(
        email = registeredUser?.email ?: "",
        tempUnit = measurementUnit,
        hasInternetConnectivity = connected,
        isAnon = registeredUser == null,
        themeOptions = if (registeredUser != null) { themeOptions } else { null },
        themeId = activeThemeOption?.profileThemeId,
        themeBannerUrl = activeBannerUrl,
        uuid = userVmUser.uuid,
        registeredUserToken = registeredUser?.token ?: "",
        anonymousUserToken = anonUser?.token ?: ""
    )
  }
}
