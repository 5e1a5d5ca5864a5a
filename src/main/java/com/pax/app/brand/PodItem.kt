package com.pax.app.brand

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.pax.app.R
import com.pax.app.data.model.PodData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt

/**
 * A pod as the pod lists and cards show it: the strain, its brand, ratings and the user's
 * favourite, review and usage of it.
 */
data class PodItem(
    val id: String,
    val brandId: String,
    val strainName: String,
    val brandName: String,
    val strainType: StrainClassification,
    val imageUrl: String?,
    val brandLogoUrl: String?,
    val averageRating: Double,
    val ratingCount: Int,
    val favoriteState: FavoriteState,
    val userRating: Int? = null,
    val recentUse: String? = null,
    val isLowPod: Boolean = false,
    val podSerials: List<String> = emptyList()
) {
    val strainId: String
        get() = id

    /** Rating count and average, null while the strain has no ratings. */
    val rating: Pair<Int, Double>?
        get() = if (ratingCount > 0) Pair(ratingCount, averageRating) else null

    val ratingSummary: Pair<Int, Double>?
        get() = rating

    /** A pod read from a device (with a serial number) rather than picked by hand. */
    val isSmart: Boolean
        get() = podSerials.isNotEmpty()

    @get:ColorRes
    val colorResId: Int
        get() = strainType.primaryColorInt()

    enum class FavoriteState(val isFavorited: Boolean, val visibility: Int, @ColorRes val tint: Int?, @DrawableRes val resId: Int?) {
        FAVORITED(true, View.VISIBLE, null, R.drawable.ic_heart_filled),
        NOT_FAVORITED(false, View.VISIBLE, null, R.drawable.ic_heart_outlined),
        FAVORITED_TOGGLEABLE(true, View.VISIBLE, null, R.drawable.ic_heart_filled);

        fun toggle(): FavoriteState = if (isFavorited) NOT_FAVORITED else FAVORITED_TOGGLEABLE
    }

    companion object {
        fun create(data: PodData) = map(data, FavoriteState.NOT_FAVORITED)

        fun map(
            data: PodData,
            favoriteState: FavoriteState,
            userRating: Int? = null,
            recentUse: String? = null,
            isLowPod: Boolean = false,
            podSerials: List<String> = emptyList()
        ) = PodItem(
            data.id, data.brand.id, data.name, data.brand.name, data.strainClassification,
            data.logoUrl ?: data.brand.logoUrl, data.brand.logoUrl, data.averageRating, data.numRatings,
            favoriteState, userRating, recentUse, isLowPod, podSerials
        )
    }
}
