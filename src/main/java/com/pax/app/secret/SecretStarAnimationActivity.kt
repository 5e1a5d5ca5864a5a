/*
 * Demo screen where each tap on the star swaps in a fill or empty animated vector and plays it,
 * then plays a tap circle animation on a second view. starFilled records the star's resulting
 * state, so successive taps alternate.
 */
package com.pax.app.secret

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.SecretStarAnimationBinding

class SecretStarAnimationActivity : AppCompatActivity() {

    private lateinit var binding: SecretStarAnimationBinding

    /**
     * This is false at start, so the first tap plays the fill animation.
     */
    private var starFilled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SecretStarAnimationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.starAnimationIv.setOnClickListener {
            toggleStar()
            playTapAnimation()
        }
    }

    private fun toggleStar() {
        val drawableRes = if (starFilled) R.drawable.avd_star_empty else R.drawable.avd_star_fill
        // The cast throws ClassCastException if the resource does not inflate to an
        // AnimatedVectorDrawable.
        val avd = ContextCompat.getDrawable(this, drawableRes) as AnimatedVectorDrawable
        binding.starAnimationIv.setImageDrawable(avd)
        avd.start()

        // The flag is flipped after the animation starts, so the next tap picks the opposite
        // drawable.
        starFilled = !starFilled
    }

    private fun playTapAnimation() {
        val avd = ContextCompat.getDrawable(this, R.drawable.avd_tap_circle) as AnimatedVectorDrawable
        binding.tapCircleAnimationIv.setImageDrawable(avd)
        avd.start()
    }
}
