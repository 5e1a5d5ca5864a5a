package com.pax.app.brand

import android.view.View
import com.pax.app.R
import com.pax.app.data.model.PodData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt

data class PodItem(
    val strainId: String,
    val brandId: String,
    val strainName: String,
    val brandName: String,
    val brandLogoUrl: String?,
    val strainType: StrainClassification,
    val favoriteState: FavoriteState,
    val rating: Pair<Int, Float>?,
    val averageRating: Double,
    val userRating: Int?,
    val recentUse: String?,
    val isLowPod: Boolean,
    val podSerials: List<String>,
) {
    val imageUrl: String? get() = brandLogoUrl
    val ratingSummary: Pair<Int, Float>? get() = rating
    val colorResId: Int get() = strainType.primaryColorInt()
    val isFavorited: Boolean get() = favoriteState.isFavorited

    enum class FavoriteState(val visibility: Int, val resId: Int?, val tint: Int?) {
        FAVORITED(View.VISIBLE, R.drawable.ic_heart_filled, null),
        NOT_FAVORITED(View.GONE, null, null),
        FAVORITED_TOGGLEABLE(View.VISIBLE, R.drawable.ic_heart_filled, null),
        NOT_FAVORITED_TOGGLEABLE(View.VISIBLE, R.drawable.ic_heart_outlined, null);

        val isFavorited: Boolean get() = this == FAVORITED || this == FAVORITED_TOGGLEABLE

        fun toggle(): FavoriteState? = when (this) {
            FAVORITED_TOGGLEABLE -> NOT_FAVORITED_TOGGLEABLE
            NOT_FAVORITED_TOGGLEABLE -> FAVORITED_TOGGLEABLE
            else -> null
        }
    }

    companion object {
        fun map(
            data: PodData,
            favoriteState: FavoriteState,
            userRating: Int? = null,
            recentUse: String? = null,
            isLowPod: Boolean = false,
            podSerials: List<String> = emptyList(),
        ) = PodItem(
            data.id, data.brand.id, data.name, data.brand.name, data.brand.logoUrl, data.strainClassification,
            favoriteState, if (data.numRatings > 0) Pair(data.numRatings, data.averageRating.toFloat()) else null,
            data.averageRating, userRating, recentUse, isLowPod, podSerials
        )

        fun create(data: PodData) = map(data, FavoriteState.NOT_FAVORITED)
    }
}
