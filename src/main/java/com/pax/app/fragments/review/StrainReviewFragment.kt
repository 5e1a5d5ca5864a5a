/*
 * Shows a saved strain review read-only. It looks up the strain from the arguments on the
 * activity-shared ReviewVM in NOT_EDITING mode. Each ExistingReview it emits is rendered as a
 * rating, up to three effects and quoted notes. When effects or notes are missing, placeholder
 * texts appear instead. Tapping a placeholder dispatches a new lookup with EDIT_EFFECTS or
 * EDIT_NOTES.
 */
package com.pax.app.fragments.review

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pax.app.extensions.toLiveData
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.binding.StrainReviewViewBinding
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.iconResId
import com.pax.app.data.model.stringResId
import timber.log.Timber

class StrainReviewFragment : Fragment(R.layout.fragment_strain_review_view), ReviewSection {
    companion object {
        /**
         * Uses the same argument keys as ReviewConclusionFragment, and the key here must match the
         * strainId getter.
         */
        fun create(source: String, strainId: String): StrainReviewFragment {
            return StrainReviewFragment().apply {
                arguments = Bundle().apply {
                    putString("review strain ID arg", strainId)
                    putString("review source arg", source)
                }
            }
        }
    }

    override val strainId: String?
        get() = arguments?.getString("review strain ID arg")

    override val editState: ReviewVM.EditState
        get() = ReviewVM.EditState.NOT_EDITING

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = StrainReviewViewBinding.inflate(inflater, container, false)

        val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)

        // The lookup, both placeholder listeners and the state observer are set up only when a
        // strain ID exists; otherwise the view stays as inflated.
        strainId?.let { strainID ->
            vm.dispatch(ReviewVM.ReviewAction.LookUpStrain(strainID, ReviewVM.EditState.NOT_EDITING))

            // The notes placeholder is visible only when notes are null or blank, so this tap
            // re-requests the strain in EDIT_NOTES mode.
            binding.missingNoteTv.setOnClickListener {
                vm.dispatch(ReviewVM.ReviewAction.LookUpStrain(strainID, ReviewVM.EditState.EDIT_NOTES))
            }

            binding.missingEffectsTv.setOnClickListener {
                vm.dispatch(ReviewVM.ReviewAction.LookUpStrain(strainID, ReviewVM.EditState.EDIT_EFFECTS))
            }

            // Bound to viewLifecycleOwner, so a recreated view does not keep stale observers;
            // non-ExistingReview states are only logged.
            vm.reviewState.toLiveData().observe(viewLifecycleOwner) { reviewState ->
                if (reviewState is ReviewVM.ReviewState.ExistingReview) {
                    bindReview(binding, reviewState)
                } else {
                    Timber.e("Error!! Why are we here morgan : $reviewState")
                }
            }

        }

        return binding.root
    }

    private fun bindReview(binding: StrainReviewViewBinding, reviewState: ReviewVM.ReviewState.ExistingReview) {
        // When the fragment is detached, nothing is updated.
        context?.let { context ->
            binding.lastUsedView.bind(reviewState.strainInfo) {}
            binding.lastUsedView.visibility = View.VISIBLE
            binding.ratingBar.rating = reviewState.rating.toFloat()

            // With two effects, the placeholder and effect3 are GONE, while effect1 and effect2
            // are shown and bound; any effects past the third are ignored.
            binding.missingEffectsTv.visibility = if (reviewState.effects.isEmpty()) View.VISIBLE else View.GONE

            binding.effect1Tv.visibility = if (reviewState.effects.isNotEmpty()) View.VISIBLE else View.GONE
            binding.effect2Tv.visibility = if (reviewState.effects.size >= 2) View.VISIBLE else View.GONE
            binding.effect3Tv.visibility = if (reviewState.effects.size >= 3) View.VISIBLE else View.GONE

            reviewState.effects.getOrNull(0)?.let { bindEffect(it, binding.effect1Tv, context) }
            reviewState.effects.getOrNull(1)?.let { bindEffect(it, binding.effect2Tv, context) }
            reviewState.effects.getOrNull(2)?.let { bindEffect(it, binding.effect3Tv, context) }

            val notesText = reviewState.notes

            // Null or blank notes show the placeholder and hide the review text.
            binding.missingNoteTv.visibility = if (notesText.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.reviewTv.visibility = if (notesText.isNullOrBlank()) View.GONE else View.VISIBLE

            // Blank but non-null notes are still written into the hidden view; the text is wrapped
            // by the review_quoted_content format.
            notesText?.let { binding.reviewTv.text = resources.getString(R.string.review_quoted_content, it) }

        }
    }

    /**
     * Puts the effect's icon at the left of the text at its intrinsic size and sets the effect's
     * label from its string resource.
     */
    private fun bindEffect(effect: StrainEffect, tv: TextView, context: Context) {
        tv.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, effect.iconResId()),
            null,
            null,
            null
        )
        tv.text = context.getString(effect.stringResId())
    }

}
