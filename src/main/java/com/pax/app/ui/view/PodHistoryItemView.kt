/*
 * Renders one pod row in a history list: bind fills the name, recent use, strain indicator, star
 * rating, favorite icon and a circular brand logo from a pod item. It picks between a favorites
 * layout (average rating, rating count and a tappable favorite toggle) and the default layout (the
 * user's own stars). The favorite state is kept in a field, so the icon's click handler always
 * toggles the latest value rather than the one captured at bind time. The last logo load target is
 * stored so that the next bind can clear it before starting a new load.
 */
package com.pax.app.ui.view

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.ViewStrainHistoryBinding
import com.pax.app.brand.PodItem
import com.pax.app.extensions.setTint
import com.pax.app.fragments.account.MyPodsFragment
import com.pax.app.widgets.CircleBitmapTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.dip

class PodHistoryItemView(context: Context): FrameLayout(context) {

    /**
     * Current favorite state. Both bind and each toggle tap update it, so repeated taps flip from
     * the most recent value.
     */
    private var favoriteState: PodItem.FavoriteState? = null
    /**
     * Glide target of the previous logo load. The next bind clears it.
     */
    private var brandLogoTarget: CircleBitmapTransformation? = null

    private var binding: ViewStrainHistoryBinding

    init {
        binding = ViewStrainHistoryBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Visibility is always applied, but tint and icon are applied only when they are non-null. A
     * null tint or resId leaves the icon's earlier tint or image in place.
     */
    private fun setFavoriteState(favoriteState: PodItem.FavoriteState) {
        binding.favoriteIv.visibility = favoriteState.visibility

        favoriteState.tint?.let {
            binding.favoriteIv.setTint(it)
        }

        favoriteState.resId?.let {
            binding.favoriteIv.setImageResource(it)
        }
    }

    fun bind(
        podItem: PodItem,
        podType: MyPodsFragment.PodType,
        onClickCallback: () -> Unit,
        onFavoriteToggle: ((Boolean) -> Unit)?,
    ) {
        with(binding) {
            root.setOnClickListener { onClickCallback() }

            strainTypeIndicator.setStrainType(podItem.strainType, true)
            strainNameTv.text = podItem.strainName
            recentUseTv.text = podItem.recentUse

            // Visible by default; the favorites branch hides it again.
            recentUseTv.isVisible = true
            favoriteState = podItem.favoriteState
            setFavoriteState(podItem.favoriteState)

            // Favorites show the average rating and the rating count. Other pod types show the
            // user's own stars, treat a missing rating as 0, and hide the count.
            if(podType == MyPodsFragment.PodType.FAVORITE) {
                ratingCountTv.isVisible = true
                recentUseTv.isVisible = false

                val summary = podItem.ratingSummary
                if(summary != null) {
                    ratingView.setRating(podItem.averageRating)
                    // The count text is the first element of the summary pair.
                    ratingCountTv.text = summary.first.toString()
                } else {
                    ratingView.setRating(0.0)
                    ratingCountTv.text = ""
                }

                if(onFavoriteToggle != null) {
                    binding.favoriteIv.setOnClickListener {
                        // The toggled state replaces the stored one before the callback and the
                        // icon update run. A null result from toggle changes nothing.
                        favoriteState?.toggle()?.let {
                            favoriteState = it
                            onFavoriteToggle.invoke(it.isFavorited)
                            setFavoriteState(it)
                        }
                    }
                }
            } else {
                ratingView.setStars(podItem.userRating ?: 0)
                ratingCountTv.isVisible = false
            }

            lowPodTv.isVisible = podItem.isLowPod

            // This runs after setFavoriteState, so a low pod hides the favorite icon whatever
            // visibility its favorite state asked for.
            if (podItem.isLowPod) {
                favoriteIv.isVisible = false
            }

            val color = ContextCompat.getColor(context, podItem.colorResId)
            // Converts 2 dp to pixels, for example 4 px at a density of 2.0.
            val borderWidth = context.dip(2).toFloat()

            val resources = resources
            val theme = context.theme
            // mutate keeps the border tint below from changing other drawables loaded from the
            // same resource.
            val layerDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_brand_logo_placeholder_layers, theme)?.mutate() as LayerDrawable

            // Tints the border layer with the pod color, so the placeholder and error image match
            // the logo's border color.
            val circleBorderDrawable = layerDrawable.getDrawable(layerDrawable.findIndexByLayerId(R.id.it_placeholder_border))
            circleBorderDrawable.setTint(color)

            // Clear the previous logo request before starting a new one
            Glide.with(context)
                .clear(brandLogoTarget)

            val url = podItem.brandLogoUrl
            val circleTransform = CircleBitmapTransformation(
                imageView = brandLogoIv,
                borderWidth = borderWidth,
                borderColor = color,
                true,
            )

            val request = Glide.with(context)
                .asBitmap()
            request.load(url)
            request.centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(layerDrawable)
                .error(layerDrawable)
                .into(circleTransform)

            brandLogoTarget = circleTransform
        }
    }
}
