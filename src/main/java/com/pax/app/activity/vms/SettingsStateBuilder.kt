/*
 * Builds the account overview from one user, a connectivity flag and the theme assets, as an
 * RxJava three-way combiner. Thumbnails with a usable URL become theme options, the one matching
 * the user's theme id is active, and that id then picks the banner asset.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.UserViewModel.AccountOverview
import com.pax.app.activity.vms.UserViewModel.ThemeOption
import com.pax.app.data.database.entity.ThemeServerAsset
import com.pax.app.data.database.entity.ThemeServerAsset.ThemeAssetType
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function3

object SettingsStateBuilder: Function3<UserRecord, Boolean, List<ThemeServerAsset>, AccountOverview> {
  override fun apply(
      user: UserRecord,
      connected: Boolean,
      availableThemes: List<ThemeServerAsset>
  ): AccountOverview {
    val themesResources = availableThemes
        .filter {
          // Elvis binds tighter than &&, so a null URL counts as false, and only thumbnails with a
          // non-blank URL are kept.
          it.downloadUrl?.isNotBlank() ?: false && it.type == ThemeAssetType.THUMBNAIL.name
        }
    val themeOptions = themesResources
        .map { theme ->
          ThemeOption(
              theme.profileThemeId,
              theme.downloadUrl ?: "",
              user.profileThemeId == theme.profileThemeId
          )
        }
    // If several thumbnails share the user's theme id, the first one is active; if none matches,
    // this is null.
    val activeThemeOption = themeOptions.firstOrNull { it.isSelected }
    // Email is shown only to unverified, non-anonymous users while online.
    val showEmail = !user.verifiedEmail && !user.isAnonymous && connected
    val activeBannerUrl = availableThemes.firstOrNull {
      it.type == ThemeAssetType.BANNER.name &&
      activeThemeOption?.profileThemeId == it.profileThemeId
    }?.downloadUrl

    return AccountOverview(
        hasInternetConnectivity = connected,
        isAnonymous = user.isAnonymous,
        themeBannerUrl = activeBannerUrl,
        themeId = activeThemeOption?.profileThemeId,
        // Theme choices are only offered to registered users without a selected theme
        themeOptions = if (activeThemeOption == null && !user.isAnonymous) {
          // Example: a registered user whose theme id matches no thumbnail sees every option; once
          // one matches, the list becomes null.
          themeOptions
        } else {
          null
        },
        emailForVerification = if (showEmail) user.email else null,
        uuid = user.uuid)
  }
}
