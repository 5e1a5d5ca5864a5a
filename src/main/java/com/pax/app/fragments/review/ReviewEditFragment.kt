/*
 * Drives a review screen for one strain. Arguments from newInstance give the strain ID, the
 * source, the edit state and an optional starting rating, and onCreateView asks the
 * activity-scoped ReviewVM to look up the strain and renders each review state it emits. An
 * existing review is shown filled in and editable at once. A new review is revealed step by step:
 * a star tap animates the rating, then shows the effect checkboxes, then the submit button and the
 * notes field. All view access goes through the nullable binding, and star animations are timers
 * held in disposables, so a new tap or a view teardown cancels them.
 */
package com.pax.app.fragments.review

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import com.bugsnag.android.Bugsnag
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.activity.vms.ReviewVM.EditState
import com.pax.app.activity.vms.ReviewVM.ReviewAction.LookUpStrain
import com.pax.app.activity.vms.ReviewVM.ReviewState.ExistingReview
import com.pax.app.activity.vms.ReviewVM.ReviewState.NewReview
import com.pax.app.activity.vms.ReviewVM.ReviewState.RequiresAuth
import com.pax.app.binding.StrainReviewEditBinding
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.iconResId
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ReviewEditFragment: Fragment(R.layout.fragment_strain_review_edit),
    ReviewSection {

    companion object {
        /**
         * rating is stored only when non-null, so onCreateView reads a missing rating through its
         * -1 default as null.
         */
        fun newInstance(source: String, strainId: String, editState: EditState, rating: Int?) = ReviewEditFragment().apply {
            arguments = Bundle().apply {
                putString("review strain ID arg", strainId)
                putSerializable("review source arg", source)
                putSerializable("review edit state arg", editState)
                rating?.let { putInt("review rating arg", it) }
            }
        }
    }

    override val strainId: String?
        get() = arguments?.getString("review strain ID arg")
    /**
     * onCreateView overwrites this argument with each emitted state, so after the first emission
     * it holds the view model's latest state rather than the value passed to newInstance.
     */
    override val editState: EditState?
        get() = arguments?.getSerializable("review edit state arg") as EditState?
    val source: String?
        get() = arguments?.getString("review source arg")

    private val disposables = CompositeDisposable()

    private var binding: StrainReviewEditBinding? = null

    /**
     * Rebuilt from the binding on every access, so after onDestroyView every value is null and
     * reads or writes through it do nothing.
     */
    private val effectCheckBoxes
        get() = mapOf(
            StrainEffect.REST to binding?.restCb,
            StrainEffect.UNWIND to binding?.unwindCb,
            StrainEffect.RELIEF to binding?.reliefCb,
            StrainEffect.FOCUS to binding?.focusCb,
            StrainEffect.UPLIFTED to binding?.upliftCb,
            StrainEffect.ENERGIZED to binding?.energizeCb
        )

    private val ratingViews
        get() = listOf(
            binding?.ratingStar1,
            binding?.ratingStar2,
            binding?.ratingStar3,
            binding?.ratingStar4,
            binding?.ratingStar5
        )
    private val selectedEffects
        get() = effectCheckBoxes.filterValues { it?.isChecked == true }.keys.toList()
    /**
     * Highest filled star position. For example, stars 1 to 3 filled gives [1, 2, 3, 0, 0] and so
     * 3, and no filled star gives 0.
     */
    private val selectedRating
        get() = ratingViews.mapIndexed { index, ratingView ->
            if (ratingView?.filled == true) index+1 else 0
        }.max()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StrainReviewEditBinding.inflate(inflater, container, false)
        val vm = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)
        val strainId = strainId
        val editState = editState
        // A stored -1 is treated the same as no rating.
        val rating = arguments?.getInt("review rating arg", -1)?.let { if (it != -1) it else null }
        if (strainId != null && editState != null) {
            // Each emission writes its state back into the arguments before rendering.
            // RequiresAuth is only reported, which leaves the view as it is set up below.
            vm.reviewState.toLiveData().observe(viewLifecycleOwner, Observer { reviewState ->
                arguments?.putSerializable("review edit state arg", reviewState.state)
                when (reviewState) {
                    is ExistingReview -> bindEditState(strainId, reviewState, editState)
                    is NewReview -> bindRatedState(strainId, reviewState, rating)
                    is RequiresAuth -> Bugsnag.notify(IllegalStateException("Edit Fragment Requires Auth"))
                }
            })
            vm.dispatch(LookUpStrain(strainId, editState))
            // 2 is the same limit that bindEffectCheckBoxes enforces on checked effects.
            binding?.effectDetailsTv?.text = resources.getString(R.string.review_effect_selection_details, 2)
            // Stars start empty, so selectedRating is 0 until a state or a tap fills them.
            binding?.ratingStar1?.setRated(false)
            binding?.ratingStar2?.setRated(false)
            binding?.ratingStar3?.setRated(false)
            binding?.ratingStar4?.setRated(false)
            binding?.ratingStar5?.setRated(false)
        }
        return binding!!.rootView
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable when the view is recreated, and it
        // cancels star timers whose callbacks would otherwise touch views.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    private fun bindEditState(strainId: String?, existingReview: ExistingReview, editState: EditState) {
        binding?.lastUsedView?.bind(existingReview.strainInfo) {}
        binding?.effectsGroup?.visibility = View.VISIBLE
        // A review without notes shows the add-note prompt instead of the notes field.
        if (existingReview.notes == null) {
            binding?.notesGroup?.visibility = View.GONE
            binding?.postEffectActionTv?.setText(R.string.review_add_note_prompt)
            binding?.postEffectActionTv?.visibility = View.VISIBLE
        } else {
            binding?.notesGroup?.visibility = View.VISIBLE
            binding?.postEffectActionTv?.visibility = View.GONE
            binding?.notesEt?.setText(existingReview.notes)
        }
        binding?.submitTv?.visibility = View.VISIBLE
        binding?.submitTv?.setText(R.string.review_update_review_button)
        binding?.submitTv?.setOnClickListener { submitReview() }
        setSelectedEffects(existingReview.effects)
        // These star clicks animate without a completion, so a tap here only changes the stars and
        // never starts the new-review effect flow.
        setRatingStars(existingReview.rating)
        showRatingReaction(existingReview.rating)
        if (editState == EditState.EDIT_NOTES) {
            // Posted so that focus and the keyboard are requested after the field has been laid
            // out.
            binding?.notesEt?.post {
                binding?.notesEt?.requestFocus()
                activity?.let { ActivityUtils.showKeyboard(it) }
            }
        }
    }

    private fun showRatingReaction(rating: Int) {
        // Any rating other than 1 to 4, including 0, shows the fifth reaction.
        when(rating) {
            1 -> binding?.ratingPromptTv?.setText(R.string.review_star_rating_reaction_1)
            2 -> binding?.ratingPromptTv?.setText(R.string.review_star_rating_reaction_2)
            3 -> binding?.ratingPromptTv?.setText(R.string.review_star_rating_reaction_3)
            4 -> binding?.ratingPromptTv?.setText(R.string.review_star_rating_reaction_4)
            else -> binding?.ratingPromptTv?.setText(R.string.review_star_rating_reaction_5)
        }
    }

    private fun setSelectedEffects(selectedEffects: List<StrainEffect>) {
        // All boxes are cleared first, so an effect missing from the list ends up unchecked. The
        // states are set before this round's listeners are attached.
        effectCheckBoxes.values.forEach { it?.isChecked = false }
        selectedEffects.forEach { effectCheckBoxes[it]?.isChecked = true }
        bindEffectCheckBoxes()
    }

    private fun bindEffectCheckBoxes(completion: (() -> Unit)? = null) {
        // The map is captured once, so every listener counts the same views.
        val checkBoxes = effectCheckBoxes
        checkBoxes.forEach {  entry ->
            entry.value?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(entry.key.iconResId(), 0, 0, 0)
                it.setOnCheckedChangeListener { buttonView, _ ->
                    if (checkBoxes.values.filter { it?.isChecked == true}.size > 2) {
                        buttonView.isChecked = false
                        checkBoxes.values.filter { it?.isChecked == false }.forEach { it?.isClickable = false }
                    } else {
                        checkBoxes.values.forEach { it?.isClickable = true }
                    }
                    // Runs after every change, including one that was undone.
                    completion?.invoke()
                }
            }
        }
    }

    private fun bindRatedState(strainId: String?, reviewState: NewReview, rating: Int?) {
        binding?.lastUsedView?.bind(reviewState.strainInfo) {}
        binding?.ratingPromptTv?.setText(R.string.review_rating_prompt)
        binding?.effectsGroup?.visibility = View.GONE
        binding?.notesGroup?.visibility = View.GONE
        binding?.submitTv?.visibility = View.GONE
        binding?.submitTv?.setText(R.string.review_submit_review_button)
        bindRatingClicks()
        // A preset rating replays a tap on that star, which runs the same animation and effect
        // flow. Values outside 1 to 5 find no star and do nothing.
        rating?.let {
            ratingViews.getOrNull(it-1)?.callOnClick()
        }
        val notes = binding?.notesEt?.text
        // Notes already typed into the field open the notes section straight away.
        if (notes?.isNotBlank() == true) {
            bindSubmitButton(true)
        }
    }

    private fun setRatingStars(rating: Int) {
        ratingViews.forEachIndexed { index, ratingView ->
            ratingView?.setRated(index < rating)
            ratingView?.setOnClickListener { animateRating(index + 1) }
        }
    }

    private fun setupEffectSection() {
        binding?.effectsGroup?.visibility = View.VISIBLE
        // From here on, any checkbox change reveals the submit button.
        bindEffectCheckBoxes {
            bindSubmitButton()
        }
        // With nothing selected, the action text offers to skip. Tapping it reveals the submit
        // button, which then rebinds this text to the add-note action.
        if (selectedEffects.isEmpty()) {
            binding?.postEffectActionTv?.setText(R.string.review_skip_effects_prompt)
        } else {
            bindSubmitButton()
        }
        binding?.postEffectActionTv?.setOnClickListener {
            bindSubmitButton()
        }
        binding?.postEffectActionTv?.visibility = View.VISIBLE
    }

    private fun bindRatingClicks() {
        ratingViews.forEachIndexed { index, ratingView ->
            ratingView?.setOnClickListener {
                animateRating(index+1) {
                    setupEffectSection()
                }
            }
        }
    }

    private fun bindSubmitButton(triggerNoteClick: Boolean = false) {
        binding?.submitTv?.visibility = View.VISIBLE
        binding?.submitTv?.setText(R.string.review_submit_review_button)
        binding?.submitTv?.setOnClickListener { submitReview() }
        // The action text is reused: from here on its tap opens the notes field instead.
        binding?.postEffectActionTv?.setText(R.string.review_add_note_prompt)
        binding?.postEffectActionTv?.setOnClickListener {
            binding?.notesGroup?.visibility = View.VISIBLE
            binding?.postEffectActionTv?.visibility = View.GONE
            binding?.notesEt?.post {
                binding?.notesEt?.requestFocus()
            }
        }
        // Simulates that tap, so the notes field opens immediately.
        if (triggerNoteClick) {
            binding?.postEffectActionTv?.callOnClick()
        }
    }

    private fun submitReview() {
        val rating = selectedRating ?: return
        val strainId = strainId ?: return
        // source falls back to "unknown" when the argument is absent.
        val action =
            ReviewVM.ReviewAction.SaveReview(
                strainId,
                rating,
                selectedEffects,
                binding?.notesEt?.text?.toString(),
                source ?: "unknown"
            )
        (activity as AppCompatActivity).run {
            // This is the same activity-scoped view model instance that onCreateView observes.
            val vm = ViewModelProvider(this).get(ReviewVM::class.java)
            vm.dispatch(action)
        }
    }

    private fun animateRating(newRating: Int, completion: (() -> Unit)? = null) {
        // The current rating is read from the stars themselves, so an interrupted animation counts
        // whatever stars it had filled so far.
        val oldRating = selectedRating ?: 0
        // Tapping the current rating skips the animation but still shows the reaction and runs the
        // completion.
        if (oldRating == newRating) {
            showRatingReaction(newRating)
            completion?.invoke()
            return
        }
        // Milliseconds between two animation steps.
        val delay = resources.getInteger(R.integer.star_animation_offset)
        val increase = newRating > oldRating
        // cancel the timers of any animation still running
        disposables.clear()

        ratingViews.forEachIndexed { index, view ->
            // delay step of this star's animation
            val offset = when {
                increase && index < oldRating - 1 -> -1
                increase && index > newRating - 1 -> -2
                increase -> index - oldRating + 1
                !increase && index > oldRating - 1 -> -3
                !increase && index < newRating - 1 -> -4
                else -> oldRating - newRating - index
            }
            // Each star is set to its final state, rated when its index is below newRating, and
            // the top star of the new rating is flagged by the third argument.
            Flowable.timer((offset * delay).toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.setRated(index < newRating, true, index == newRating - 1) }
                .addTo(disposables)
        }

        // The reaction and the completion wait for all steps. For example, 1 to 4 gives 5 steps
        // and 4 to 1 gives 3 steps.
        val totalSteps = (if (increase) newRating - oldRating + 2 else oldRating - newRating)
        val totalDuration = totalSteps.toLong() * delay

        Flowable.timer(totalDuration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showRatingReaction(newRating)
                completion?.invoke()
            }
            .addTo(disposables)
        // view is the fragment's root view, and the feedback fires at the tap, before the
        // animation ends.
        view?.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }
}
