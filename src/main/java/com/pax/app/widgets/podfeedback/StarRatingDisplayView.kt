/*
 * A ConstraintLayout that inflates a star-rating bar into itself and shows either a fractional
 * rating or a whole-star count, hiding the bar when the value is zero.
 */
package com.pax.app.widgets.podfeedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.binding.StarRatingDisplayBinding

class StarRatingDisplayView: ConstraintLayout {

    private val binding: StarRatingDisplayBinding

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor delegates here with defStyleAttr 0; inflating with attach true
     * makes the bar a child of this view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = StarRatingDisplayBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setRating(rating: Double) {
        // The range is inclusive, so 0.0, 3.5 and 5.0 pass while -0.1 or 5.1 throw; NaN fails
        // every comparison and throws too.
        if(rating !in 0.0..5.0) throw IllegalStateException("ratings should only be 1-5, or 0 for not enough ratings to " +
                "surface, not $rating")

        binding.ratingBar.rating = rating.toFloat()
        // INVISIBLE rather than GONE keeps the bar's space, so a rating of 0.0 hides it without
        // shifting neighbouring views.
        binding.ratingBar.visibility = if(rating > 0) {View.VISIBLE} else {View.INVISIBLE}
    }

    fun setStars(stars: Int) {
        if(stars !in 0..5) throw IllegalStateException("ratings should only be 1-5, or 0 for not yet rated, not $stars")

        binding.ratingBar.visibility = if(stars > 0) {View.VISIBLE} else {View.INVISIBLE}
        binding.ratingBar.rating = stars.toFloat()
    }
}
