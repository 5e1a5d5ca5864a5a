/*
 * Shows a five-star review prompt with a close icon that is inert until setListeners wires it. A
 * star tap cancels pending timers in the shared CompositeDisposable, then lights the stars up to
 * the tapped one in sequence on the main thread. It then slides the view down, and only after the
 * slide ends does it pass the 1-based rating to onClick.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.StrainReviewPromptBinding
import com.pax.peace.util.addTo
import com.pax.app.ui.sheets.RatingStarView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

class StrainReviewPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Holds the pending star timers; clearing it at the start of animateStars lets a second tap
     * cancel the first tap's unfinished reveals.
     */
    private val disposables = CompositeDisposable()

    private lateinit var binding: StrainReviewPromptBinding

    init {
        binding = StrainReviewPromptBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setListeners(onClick: (Int) -> Unit, onClose: () -> Unit) {
        binding.closeIcon.setOnClickListener(CloseClickListener(onClose))
        // Every star starts unrated whenever listeners are set, so a reused prompt shows no
        // earlier rating.
        binding.ratingStar1.setRated(false, false, false)
        binding.ratingStar2.setRated(false, false, false)
        binding.ratingStar3.setRated(false, false, false)
        binding.ratingStar4.setRated(false, false, false)
        binding.ratingStar5.setRated(false, false, false)
        val ratingCallback = RatingCallbackAdapter(onClick)
        binding.ratingStar1.setOnClickListener { animateStars(1) { ratingCallback(1) } }
        binding.ratingStar2.setOnClickListener { animateStars(2) { ratingCallback(2) } }
        binding.ratingStar3.setOnClickListener { animateStars(3) { ratingCallback(3) } }
        binding.ratingStar4.setOnClickListener { animateStars(4) { ratingCallback(4) } }
        binding.ratingStar5.setOnClickListener { animateStars(5) { ratingCallback(5) } }
    }

    /**
     * index is the 1-based rating tapped; endAction runs once the slide-out finishes, and nothing
     * runs if it is null.
     */
    private fun animateStars(index: Int, endAction: (() -> Unit)?) {
        val duration = resources.getInteger(R.integer.star_animation_offset)
        val stars = arrayOf(
            binding.ratingStar1,
            binding.ratingStar2,
            binding.ratingStar3,
            binding.ratingStar4,
            binding.ratingStar5
        )
        disposables.apply {
            clear()
            stars.forEachIndexed { starIndex, star ->
                // Stars up to the selected one light up one after another; the rest update at once
                val delayFactor: Int = if (starIndex <= index - 1) {
                    starIndex + 1
                } else {
                    -2
                }
                Flowable.timer((delayFactor * duration).toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StarRevealAction(star, starIndex, this@StrainReviewPromptView, 0, index, duration))
                    .addTo(this)
            }
        }

        // The slide starts two offsets after the last star lights (500 ms in that example) and
        // moves 105% of the height over three offsets.
        animate().translationYBy(height * 1.05f)
            .setDuration(duration.toLong() * 3)
            .setStartDelay((index + 2) * duration.toLong())
            .withEndAction(EndActionRunnable(endAction))
            .start()

        performHapticFeedback(16)
    }

    private class CloseClickListener(val onClose: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            onClose()
        }
    }

    private class RatingCallbackAdapter(val onClick: (Int) -> Unit) : (Int) -> Unit {
        fun dispatchValue(value: Int) {
            onClick(value)
        }

        override fun invoke(ratingValue: Int) {
            dispatchValue(ratingValue)
        }
    }

    private class StarRevealAction(
        val star: RatingStarView,
        val index: Int,
        parent: StrainReviewPromptView,
        unused: Int,
        val count: Int,
        offset: Int
    ) : Consumer<Long> {
        override fun accept(time: Long) {
            // The third flag is true only for the last star within the chosen count.
            star.setRated(index < count, true, index == count - 1)
        }
    }

    private class EndActionRunnable(val action: (() -> Unit)?) : Runnable {
        override fun run() {
            // A null action lets the slide end without reporting a rating.
            action?.invoke()
        }
    }
}
