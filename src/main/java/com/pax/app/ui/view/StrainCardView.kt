/*
 * Card that shows one pod's strain type, brand and strain names, rating, favorite icon and brand
 * logo, filled either from a PodItem by bindDetails or from a search result by bindSearchResult.
 * Both paths set the card click, choose which of the details, loading and error sections is
 * visible, and use a bundled logo from StrainCatalog when one exists, otherwise a remote image
 * loaded by Glide. The last favorite state and the last Glide target are kept in fields, so taps
 * toggle from the current state and a rebind can clear the previous load.
 */
package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.binding.StrainCardBinding
import com.pax.app.brand.PodItem
import com.pax.app.extensions.setTint
import com.pax.app.util.StrainCatalog
import com.pax.app.widgets.CircleBitmapTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.dip

class StrainCardView : FrameLayout {

    constructor(context: Context) : super(context){
        // Both constructors inflate, so binding is set before either bind method can run.
        binding = StrainCardBinding.inflate(LayoutInflater.from(context), this)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        binding = StrainCardBinding.inflate(LayoutInflater.from(context), this)
    }

    private lateinit var binding: StrainCardBinding
    /**
     * Current favorite state; the icon's click handler toggles from it, and bindDetails resets it
     * on every bind.
     */
    private var favorite: PodItem.FavoriteState? = null

    /**
     * Glide target of the last remote logo load, kept so the next bind can clear it before loading
     * again or showing a bundled logo.
     */
    private var logoTarget: CircleBitmapTransformation? = null

    /**
     * Only a non-null tint or resId is applied, so a state with null values leaves the icon's
     * previous tint or image in place.
     */
    private fun setFavoriteState(favoriteState: PodItem.FavoriteState){
        binding.listItemPodFavoriteIv.visibility = favoriteState.visibility

        favoriteState.tint?.let {
            binding.listItemPodFavoriteIv.setTint(it)
        }

        favoriteState.resId?.let {
            binding.listItemPodFavoriteIv.setImageResource(it)
        }
    }

    fun bindDetails(details: PodItem, onClickCallback: () -> Unit, onFavoriteChanged: ((isFavorited: Boolean) -> Unit)?) {
        binding.rootView.setOnClickListener {
            onClickCallback()
        }

        // A PodItem is always shown as loaded: details visible, loading and error hidden.
        binding.strainCardDetails.visibility = View.VISIBLE
        binding.strainCardLoading.visibility = View.GONE
        binding.strainCardError.visibility = View.GONE

        binding.listItemPodStrainTypeIndicator.setStrainType(details.strainType, false)
        binding.listItemPodBrandNameTv.text = details.brandName
        binding.listItemPodStrainNameTv.text = details.strainName
        if (details.rating != null) {
            // first is formatted into rating_count and second becomes the Double passed to the
            // rating view.
            binding.listItemPodRatingView.setRating(details.rating!!.second.toDouble())
            binding.listItemPodRatingCountTv.text = context.getString(R.string.rating_count, details.rating!!.first)
        } else {
            // With no rating, the view shows 0.0 and empty count text, which also clears values
            // left from a previous bind.
            binding.listItemPodRatingView.setRating(0.0)
            binding.listItemPodRatingCountTv.text = ""
        }

        favorite = details.favoriteState.also {
            setFavoriteState(it)
        }

        // When no callback is passed, the favorite icon's click listener is cleared here.
        binding.listItemPodFavoriteIv.setOnClickListener(null)
        // setOnClickListener marks the view clickable even when given null, so clickability is
        // turned off again right after.
        binding.listItemPodFavoriteIv.isClickable = false
        onFavoriteChanged?.let {
            binding.listItemPodFavoriteIv.setOnClickListener {
                // Toggles the stored favorite rather than the captured details, so repeated taps
                // flip back and forth; the new state is stored, reported, then drawn.
                favorite?.toggle()?.let {
                    favorite = it
                    onFavoriteChanged(it.isFavorited)
                    setFavoriteState(it)
                }
            }
        }

        val bgColor = ContextCompat.getColor(context, R.color.gray_4)
        // 2 dp converted to pixels, used as the border width of the circle target.
        val borderWidth = context.dip(2).toFloat()

        // Bundled logo for known brands, otherwise the remote image is loaded
        val brandLogo = StrainCatalog.lookup(details.brandId, details.strainId)

        if(brandLogo != null){
            // Clearing the old remote target first stops a pending load from replacing the bundled
            // logo after it is set.
            Glide.with(context).clear(logoTarget)
            binding.listItemPodBrandLogoIv.setImageResource(brandLogo)
            // A bundled logo fills the logo area; remote logos get the fixed dimension sizes set
            // below.
            binding.listItemPodBrandLogoIv.layoutParams.height = LayoutParams.MATCH_PARENT
            binding.listItemPodBrandLogoIv.layoutParams.width = LayoutParams.MATCH_PARENT
        } else {

            Glide.with(context).clear(logoTarget)

            val imgUrl = details.imageUrl

            logoTarget = CircleBitmapTransformation(binding.listItemPodBrandLogoIv, borderWidth, bgColor, true, false)

            Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_brand_logo_placeholder_layers)
                .error(R.drawable.ic_brand_logo_placeholder_layers)
                .into(logoTarget!!)

            // The dimension resources are Float pixels, truncated to Int for the layout params.
            binding.listItemPodBrandLogoIv.layoutParams.height = resources.getDimension(R.dimen.strain_card_view_bp_image_height).toInt()
            binding.listItemPodBrandLogoIv.layoutParams.width =  resources.getDimension(R.dimen.strain_card_view_bp_image_width).toInt()
        }
    }

    fun bindSearchResult(details: SearchVM.Result.Pod, onClickCallback: () -> Unit){
        binding.rootView.setOnClickListener {
            onClickCallback()
        }

        // Each section is visible only when the load state matches it.
        binding.strainCardDetails.visibility = if(details.loadState == SearchVM.Result.Pod.LoadState.VALID) View.VISIBLE else View.GONE
        binding.strainCardLoading.visibility = if(details.loadState == SearchVM.Result.Pod.LoadState.LOADING) View.VISIBLE else View.GONE
        binding.strainCardError.visibility = if(details.loadState == SearchVM.Result.Pod.LoadState.ERROR) View.VISIBLE else View.GONE

        if(details.loadState != SearchVM.Result.Pod.LoadState.VALID){
            // For any state but VALID the method returns here, so text, rating, favorite and logo
            // keep whatever a previous bind set.
            return
        }

        // Search results only carry a boolean, so it maps to the two fixed states. No favorite
        // click listener is kept on this path.
        binding.listItemPodFavoriteIv.setOnClickListener(null)
        binding.listItemPodFavoriteIv.isClickable = false
        // The favorite field is left unchanged here, since no click handler reads it on this path.
        setFavoriteState(if(details.isFavorited) PodItem.FavoriteState.FAVORITED else PodItem.FavoriteState.NOT_FAVORITED)

        binding.listItemPodBrandNameTv.text = details.brandName
        binding.listItemPodStrainTypeIndicator.setStrainType(details.type, false)
        binding.listItemPodStrainNameTv.text = details.strainName

        if(details.getRating() != null){
            // Same pair layout as in bindDetails: first fills rating_count, second becomes the
            // Double rating.
            binding.listItemPodRatingView.setRating(details.getRating()!!.second.toDouble())
            binding.listItemPodRatingCountTv.text = context.getString(R.string.rating_count, details.getRating()!!.first)
        } else {
            binding.listItemPodRatingView.setRating(0.0)
            binding.listItemPodRatingCountTv.text = ""
        }

        val bgColor = ContextCompat.getColor(context, R.color.gray_4)
        val borderWidth = context.dip(2).toFloat()

        // Bundled logo for known brands, otherwise the remote image is loaded
        val brandLogo = StrainCatalog.lookup(details.brandId, details.strainId)

        if(brandLogo != null){
            Glide.with(context).clear(logoTarget)
            binding.listItemPodBrandLogoIv.setImageResource(brandLogo)
            binding.listItemPodBrandLogoIv.layoutParams.height = LayoutParams.MATCH_PARENT
            binding.listItemPodBrandLogoIv.layoutParams.width = LayoutParams.MATCH_PARENT
        } else {

            Glide.with(context).clear(logoTarget)

            // Search results carry their remote logo URL in logo, not in imageUrl.
            val imgUrl = details.logo

            logoTarget = CircleBitmapTransformation(binding.listItemPodBrandLogoIv, borderWidth, bgColor, true, false)

            Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_brand_logo_placeholder_layers)
                .error(R.drawable.ic_brand_logo_placeholder_layers)
                .into(logoTarget!!)

            binding.listItemPodBrandLogoIv.layoutParams.height = resources.getDimension(R.dimen.strain_card_view_bp_image_height).toInt()
            binding.listItemPodBrandLogoIv.layoutParams.width =  resources.getDimension(R.dimen.strain_card_view_bp_image_width).toInt()
        }

    }
}
