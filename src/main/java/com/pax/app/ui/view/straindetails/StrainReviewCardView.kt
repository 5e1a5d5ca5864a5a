/*
 * Displays one strain review as a card by filling an inflated layout with the review's date, star
 * rating, notes and effect chips. The layout is inflated once at construction, and bindReview may
 * be called again on the same view. On each call it clears both effect containers and rebuilds
 * them, so earlier effects are replaced rather than appended. Card and notes taps go to onClick,
 * and the edit control goes to onEdit.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.ViewStrainReviewCardBinding
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.iconResId
import com.pax.app.data.model.stringResId
import com.pax.app.util.DateFormatter
import com.pax.app.widgets.setTruncatedText
import java.util.Date

class StrainReviewCardView : ConstraintLayout {

    /**
     * Set in the two-argument constructor, which the one-argument constructor also reaches, so it
     * is always initialised before bindReview runs.
     */
    private lateinit var binding: ViewStrainReviewCardBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = ViewStrainReviewCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindReview(date: Date?, rating: Int, notes: String?, effects: List<StrainEffect>,
                   onClick: () -> Unit, onEdit: () -> Unit) {
        date?.let { binding.podReviewDateTv.text = context.getString(R.string.reviewed_on, DateFormatter.getShortDate(it)) }
        binding.ratingStars.setStars(rating)
        val visibility = if (notes == null || notes.isBlank()) View.GONE else View.VISIBLE
        binding.notesTv.visibility = visibility
        notes?.let { binding.notesTv.setTruncatedText(notes, 2, true) }
        val effectsVisibility = if (effects.isEmpty()) View.GONE else View.VISIBLE
        binding.effectLayout.visibility = effectsVisibility
        // Both containers are emptied before the loop adds views, so a repeated bind shows only
        // the new effects.
        binding.effectLayout.removeAllViews()
        binding.additionalEffectsLayout.removeAllViews()
        // The first two effects are shown inline, any further ones go to the additional layout
        effects.forEachIndexed { idx, effect ->
            val textView = TextView(context, null, 0, R.style.EffectDisplayButton).apply {
                text = context.getString(effect.stringResId())
                setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, effect.iconResId()), null, null, null)
                gravity = Gravity.CENTER_VERTICAL
            }
            // Every iteration writes the extra layout's visibility, so the last index decides it.
            // For example, with three effects, indices 0 and 1 set GONE and index 2 sets VISIBLE,
            // so the extra layout shows only when there are at least three effects.
            if (idx < 2) {
                binding.additionalEffectsLayout.visibility = View.GONE
                binding.effectLayout.addView(textView)
            } else {
                binding.additionalEffectsLayout.visibility = View.VISIBLE
                binding.additionalEffectsLayout.addView(textView)
            }
        }

        // Taps on the card body and on the notes both route to onClick, and only editTv triggers
        // onEdit.
        binding.rootView.setOnClickListener { onClick() }
        binding.notesTv.setOnClickListener { onClick() }
        binding.editTv.setOnClickListener { onEdit() }
    }

}
