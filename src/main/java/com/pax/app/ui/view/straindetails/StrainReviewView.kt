/*
 * Picks one of three child views for a strain's review area and hides the other two. The review
 * card is used when reviewInfo exists. The inline rating prompt is used when there is usage info
 * and the pod state is Data. Otherwise the unused view is shown. Each branch reports its state
 * through titleTv and routes taps to onClick, onEdit or onUpsell, with isAuthed deciding between
 * click and upsell.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.binding.ViewStrainReviewBinding
import com.pax.app.pods.PodDetailsState

class StrainReviewView : ConstraintLayout {

    /**
     * sourceName is a descriptive string carried by each state. This class passes the enum values
     * to callbacks but never reads sourceName itself.
     */
    enum class ReviewState(val sourceName: String) {
        UNUSED("unused strain review prompt"),
        USED("inline strain review prompt"),
        REVIEWED("strain review card")
    }

    private lateinit var binding: ViewStrainReviewBinding

    /**
     * Both constructors inflate the binding separately instead of delegating, so neither path
     * leaves binding uninitialised.
     */
    constructor(context: Context) : super(context) {
        binding = ViewStrainReviewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewStrainReviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindInfo(info: PodViewModel.StrainDetailsState,
                 titleTv: (state: ReviewState) -> Unit,
                 onClick: (reviewState: ReviewState, rating: Int) -> Unit,
                 onEdit: () -> Unit,
                 onUpsell: (source: ReviewState)-> Unit) {
        // A non-null reviewInfo always wins, whatever isAuthed is. The card offers no rating
        // input, so its click reports a rating of 0.
        info.reviewInfo?.let { reviewInfo ->
            titleTv(ReviewState.REVIEWED)
            binding.inlineReviewPrompt.visibility = View.GONE
            binding.unusedView.visibility = View.GONE
            binding.reviewCardView.visibility = View.VISIBLE
            binding.reviewCardView.bindReview(reviewInfo.date, reviewInfo.rating, reviewInfo.notes, reviewInfo.effects,
                onClick = { onClick(ReviewState.REVIEWED,0) }, onEdit = onEdit)
            // Each branch returns early so that a later branch cannot change the visibility it
            // just set.
            return
        }
        // titleTv receives USED before the prompt condition is checked. When the code falls
        // through to the unused case, titleTv is called twice, first with USED and then with
        // UNUSED.
        titleTv(ReviewState.USED)
        binding.reviewCardView.visibility = View.GONE
        binding.unusedView.visibility = View.GONE
        // The inline prompt needs the strain name, which only PodDetailsState.Data provides.
        if (info.usageInfo != null && info.podInfo is PodDetailsState.Data) {
            binding.inlineReviewPrompt.visibility = View.VISIBLE
            // The rating chosen in the prompt reaches onClick only for authenticated users.
            // Otherwise onUpsell is called and the rating is dropped.
            binding.inlineReviewPrompt.bindPrompt((info.podInfo as PodDetailsState.Data).podDetails.name) { rating ->
                if (!info.isAuthed) onUpsell(ReviewState.USED) else onClick(ReviewState.USED, rating)
            }
            return
        }
        titleTv(ReviewState.UNUSED)
        binding.inlineReviewPrompt.visibility = View.GONE
        binding.unusedView.visibility = View.VISIBLE
        // Unauthenticated users get the upsell. Without PodDetailsState.Data, no listener is set here.
        if (!info.isAuthed && info.podInfo is PodDetailsState.Data) {
            binding.unusedView.setOnClickListener { onUpsell(ReviewState.UNUSED) }
        } else if (info.podInfo is PodDetailsState.Data) {
            // Authenticated taps on the unused view report a rating of 0, because that view
            // collects no rating.
            binding.unusedView.setOnClickListener { onClick(ReviewState.UNUSED, 0) }
        }
    }

}
