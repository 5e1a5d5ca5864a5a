/*
 * Shows the final step of a strain review. It reads the ReviewVM shared through the hosting
 * activity and asks it to look up the strain named in the arguments, passing EDIT_DONE. The view
 * model's review state fills the last-usage view, and its suggestion events drive a loading
 * indicator and up to two recommendation cards. The submit text, the last-usage callback and each
 * recommendation callback all dispatch NavigateTo to that same view model. A recommendation
 * callback also reports an analytics event. The host must be an AppCompatActivity, because each
 * view-model lookup casts to it.
 */
package com.pax.app.fragments.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pax.app.extensions.toLiveData
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.ReviewConclusionBinding
import com.pax.app.data.api.dto.StrainRecommendationType
import com.pax.app.extensions.lazyNone
import timber.log.Timber

class ReviewConclusionFragment : Fragment(R.layout.fragment_review_conclusion), ReviewSection {


    companion object {
        /**
         * Stores the strain ID under the same key that the strainId getter reads, so the two
         * strings must stay identical.
         */
        fun create(source: String, strainId: String): ReviewConclusionFragment {
            return ReviewConclusionFragment().apply {
                arguments = Bundle().apply {
                    putString("review strain ID arg", strainId)
                    putString("review source arg", source)
                }
            }
        }
    }

    /**
     * Resolved through lazyNone and null when no context is attached; in that case the analytics
     * calls below are skipped.
     */
    private val presenter: AnalyticsTracker? by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    /**
     * This section always reports EDIT_DONE, and that value is what goes with LookUpStrain in
     * onCreateView.
     */
    override val editState: ReviewVM.EditState
        get() = ReviewVM.EditState.EDIT_DONE

    /**
     * Null when the fragment was built without create's arguments, and then every strain-dependent
     * step below is skipped.
     */
    override val strainId: String?
        get() = arguments?.getString("review strain ID arg")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding = ReviewConclusionBinding.inflate(inflater, container, false)

        // Scoping to the activity gives every fragment in it the same ReviewVM instance; the cast
        // fails if the fragment is detached or the host is not an AppCompatActivity.
        val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)

        // Tied to viewLifecycleOwner, so observers stop when the view is destroyed and do not pile
        // up when it is recreated; only ExistingReview is rendered, and any other state is just
        // logged.
        vm.reviewState.toLiveData().observe(viewLifecycleOwner) { reviewState ->
            if (reviewState is ReviewVM.ReviewState.ExistingReview) {
                strainId?.let { showSelectDialog(it, binding, reviewState) }
            } else {
                Timber.e("Error!! Why are we here morgan : $reviewState")
            }
        }

        vm.suggestionEvents.toLiveData().observe(viewLifecycleOwner) { event ->
            bindRecommendations(event, binding)
        }

        strainId?.let { vm.dispatch(ReviewVM.ReviewAction.LookUpStrain(it, editState)) }

        // Without a strain ID, the submit text gets no click listener at all.
        strainId?.let { id -> binding.strainReviewSubmitTv.setOnClickListener { vm.dispatch(ReviewVM.ReviewAction.NavigateTo(id)) } }

        return binding.rootView

    }


    /**
     * Fills the last-usage view with the review's strain info and gives it a callback that
     * dispatches NavigateTo for this strain; the view model is fetched again inside the callback
     * rather than captured.
     */
    private fun showSelectDialog(
        strainId: String,
        binding: ReviewConclusionBinding,
        existingReview: ReviewVM.ReviewState.ExistingReview
    ) {
        binding.strainReviewLastUsage.bind(existingReview.strainInfo) {
            val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)
            vm.dispatch(ReviewVM.ReviewAction.NavigateTo(strainId))
        }
    }

    private fun bindRecommendations(
        event: ReviewVM.SuggestionEvent,
        binding: ReviewConclusionBinding
    ) {
        // Visibility comes from the event type. Title and reason appear only for Suggestions, and
        // each card appears only when the list is long enough. INVISIBLE keeps the layout space.
        val showSuggestions = event is ReviewVM.SuggestionEvent.Suggestions
        binding.strainReviewRecommendationTitleTv.visibility = if (showSuggestions) View.VISIBLE else View.INVISIBLE
        binding.strainReviewRecommendationReasonTv.visibility = if (showSuggestions) View.VISIBLE else View.INVISIBLE
        binding.strainReviewRecommendation1.visibility = if (showSuggestions && (event as? ReviewVM.SuggestionEvent.Suggestions)?.suggestions?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
        // Elvis binds tighter than the comparison, so a non-Suggestions event counts as size 0.
        // For example, one suggestion shows card 1 and hides card 2.
        binding.strainReviewRecommendation2.visibility = if (showSuggestions && (event as? ReviewVM.SuggestionEvent.Suggestions)?.suggestions?.size ?: 0 > 1) View.VISIBLE else View.INVISIBLE

        if (showSuggestions) {
            // This cast cannot fail, because showSuggestions was checked just above; it also
            // smart-casts event for the suggestionType read below.
            val eventPod = (event as ReviewVM.SuggestionEvent.Suggestions)

            // SIMILAR_STRAINS gets a message that names the base strain, and every other type gets
            // the generic message; the text is null when detached.
            binding.strainReviewRecommendationReasonTv.text = when (event.suggestionType) {
                StrainRecommendationType.SIMILAR_STRAINS -> context?.getString(
                    R.string.strain_review_rec_similar_msg,
                    eventPod.baseStrainName
                )
                else -> context?.getString(R.string.strain_review_rec_diff_msg)
            }

            // getOrNull binds a card only if its entry exists. The callback navigates to the
            // suggested strain and logs the base strain, partner, chosen strain, rating and
            // suggestion type.
            eventPod.suggestions.getOrNull(0)?.let { pod ->
                binding.strainReviewRecommendation1.bindSearchResult(pod) {
                    val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)
                    vm.dispatch(ReviewVM.ReviewAction.NavigateTo(pod.strainId))

                    presenter?.onEventReceived(
                        AnalyticEvent.recommendedPod(
                            eventPod.strainId,
                            eventPod.partnerId,
                            eventPod.suggestions[0].strainId,
                            eventPod.rating,
                            true,
                            eventPod.suggestionType
                        )
                    )

                }
            }
            // Same as the first card, but for index 1; the analytics call reads suggestions[1],
            // which exists because getOrNull(1) returned it.
            eventPod.suggestions.getOrNull(1)?.let { pod ->
                binding.strainReviewRecommendation2.bindSearchResult(pod) {
                    val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)
                    vm.dispatch(ReviewVM.ReviewAction.NavigateTo(pod.strainId))

                    presenter?.onEventReceived(
                        AnalyticEvent.recommendedPod(
                            eventPod.strainId,
                            eventPod.partnerId,
                            eventPod.suggestions[1].strainId,
                            eventPod.rating,
                            true,
                            eventPod.suggestionType
                        )
                    )
                }
            }
        }
        // Unlike the cards, the loading dots use GONE, so they take no space unless the event is
        // Loading.
        binding.strainReviewLoadingDots.visibility = if (event is ReviewVM.SuggestionEvent.Loading) View.VISIBLE else View.GONE
    }

}
