/*
 * Shows a five-star rating prompt for a named strain and turns a tap on star N into an animated
 * fill followed by a callback with N. bindPrompt sets the message and resets every star, then
 * wires each star's click to animateStars. animateStars schedules one RxJava timer per star, plus
 * a final timer for the caller's callback. All pending timers share the disposables set, and each
 * tap clears it first, so only the latest tap's animation and callback run.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.InlineReviewPromptBinding
import com.pax.peace.util.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class InlineReviewPrompt : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val binding = InlineReviewPromptBinding.inflate(LayoutInflater.from(context), this)

    fun bindPrompt(
        strainName: String,
        onClick: (Int) -> Unit
    ) {
        binding.msgTv.text = resources.getString(R.string.inline_review_prompt_msg2, strainName)
        binding.ratingStar1.setRated(false, false, false)
        binding.ratingStar2.setRated(false, false, false)
        binding.ratingStar3.setRated(false, false, false)
        binding.ratingStar4.setRated(false, false, false)
        binding.ratingStar5.setRated(false, false, false)
        binding.ratingStar1.setOnClickListener {
            animateStars(1) { onClick(1) }
        }
        binding.ratingStar2.setOnClickListener {
            animateStars(2) { onClick(2) }
        }
        binding.ratingStar3.setOnClickListener {
            animateStars(3) { onClick(3) }
        }
        binding.ratingStar4.setOnClickListener {
            animateStars(4) { onClick(4) }
        }
        binding.ratingStar5.setOnClickListener {
            animateStars(5) { onClick(5) }
        }
    }

    private val disposables = CompositeDisposable()

    private fun animateStars(value: Int, onDoneCallback: (() -> Unit)?) {
        val offset = resources.getInteger(R.integer.star_animation_offset)
        val stars = listOf(
            binding.ratingStar1, binding.ratingStar2, binding.ratingStar3, binding.ratingStar4, binding.ratingStar5
        )

        // Cancels timers left from an earlier tap, so they cannot repaint stars or fire a stale
        // callback.
        disposables.clear()

        stars.forEachIndexed { index, star ->

            // Stars up to the chosen one light up one after another; the others reset at once
            val pos = when {
                index < -1 -> -1
                index > value - 1 -> -2
                else -> index + 1
            }

            // For value 3, stars at index 0, 1 and 2 get delays of one, two and three offsets and
            // are marked rated, and only index 2 gets the last flag as the chosen star. Stars 3
            // and 4 get pos -2 and are marked unrated. The callback timer below waits (3 + 1)
            // offsets, one step after the last star lights.
            Flowable.timer((pos * offset).toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    star.setRated(index < value, true, index == value - 1)
                }
                .addTo(disposables)
        }

        Flowable.timer((value + 1).toLong() * offset, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onDoneCallback?.invoke()
            }
            .addTo(disposables)

        performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }
}
