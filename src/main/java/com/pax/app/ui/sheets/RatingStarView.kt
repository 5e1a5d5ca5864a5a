/*
 * Draws a star that can be set filled or outlined, either at once or through an animated vector,
 * with an optional circle animation behind it. The constructor inflates the layout, reads two
 * colour resources from attributes and tints the star and dot with them. setRated picks between an
 * immediate drawable swap and an animation using the animate flag and the current filled state.
 * While a star animation runs, an internal flag set by its callbacks blocks immediate swaps, and
 * filled is updated after every call.
 */
package com.pax.app.ui.sheets

import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.RatingStarBinding
import com.pax.app.extensions.setTint

class RatingStarView : ConstraintLayout {
	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
		binding = RatingStarBinding.inflate(
			LayoutInflater.from(
				context
			),
			this
		)
		// Index 0 and 1 follow the attribute order in the styleable, and a missing attribute falls
		// back to the default colour resource.
		val ta = context.obtainStyledAttributes(attrs, R.styleable.RatingStarView, 0, 0)
		primaryColorRes = ta.getResourceId(0, R.color.colorPrimary)
		accentColorRes = ta.getResourceId(1, R.color.colorAccent)
		ta.recycle()

		binding.apply {
			animatedStar.setTint(accentColorRes)
			blockDot.setTint(primaryColorRes)
		}
	}

	private val primaryColorRes: Int
	private val accentColorRes: Int

	private lateinit var binding: RatingStarBinding

	/**
	 * This is true from the start callback to the end callback of a star animation.
	 */
	private var animating: Boolean = false
	var filled: Boolean = false
		private set

	/**
	 * Set star rating state
	 *
	 * @param activated Should star be filled?
	 * @param animate Animate the change of state; otherwise the state is set immediately
	 * @param showTapAnim Show animation of the circle behind the star
	 */
	fun setRated(
		activated: Boolean,
		animate: Boolean = false,
		showTapAnim: Boolean = false
	) {
		val ctx = context ?: return
		binding.animatedStar.apply {
			setTint(accentColorRes)
			// In the immediate path no swap happens while the star animates, but filled is still
			// set to the new value at the end.
			if (!animate && !activated) {
				// A running star animation is left to finish
				if (!animating) {
					setImageDrawable(
						AppCompatResources.getDrawable(
							ctx,
							R.drawable.ic_star_outlined
						)
					)
					alpha = 1f
				}
			} else if (!animate && activated) {
				if (!animating) {
					setImageDrawable(
						AppCompatResources.getDrawable(
							ctx,
							R.drawable.ic_star_filled
						)
					)
					alpha = 1f
				}
			} else if (activated != filled) {
				alpha = 1f
				playStarAnimation(ctx)
				if (showTapAnim) {
					playTapAnimation(ctx)
				}
			} else if (showTapAnim) {
				playTapAnimation(ctx)
			}
		}
		filled = activated
	}

	private fun playStarAnimation(ctx: Context) {
		// The choice uses filled before setRated updates it, so false picks the fill animation and
		// true picks the empty one.
		val drawable = AppCompatResources.getDrawable(
			ctx,
			if (filled) R.drawable.avd_star_empty else R.drawable.avd_star_fill
		) as AnimatedVectorDrawable
		binding.animatedStar.apply {
			setImageDrawable(drawable)
		}
		drawable.apply {
			// Each call builds a fresh drawable, so each callback tracks only its own run.
			registerAnimationCallback(object : Animatable2.AnimationCallback() {
				override fun onAnimationEnd(drawable: Drawable?) {
					animating = false
					super.onAnimationEnd(drawable)
				}

				override fun onAnimationStart(drawable: Drawable?) {
					animating = true
					super.onAnimationStart(drawable)
				}
			})
			start()
		}
	}

	private fun playTapAnimation(ctx: Context) {
		// This animation does not touch the animating flag, so it never blocks immediate star
		// swaps.
		val drawable = AppCompatResources.getDrawable(
			ctx,
			R.drawable.avd_tap_circle
		) as AnimatedVectorDrawable
		binding.tapCircleAnimated.apply {
			setImageDrawable(drawable)
		}
		drawable.apply {
			start()
		}
	}
}
