/*
 * Hosts a strain review screen whose body is one of three child sections, picked from an edit
 * state, with a toolbar driven by an activity-scoped ReviewVM. onCreateView seeds editState from
 * the navigation arguments, subscribes to reviewState and navigationEvents, dispatches
 * LookUpStrain and shows the first section. Each emitted state goes through handleState, which
 * stores its edit state and then either refreshes the toolbar, sets plain listeners, or sends the
 * user to sign-up. The edit and back buttons dispatch LookUpStrain with a new edit state instead
 * of swapping sections themselves, so the swap happens when the next state arrives.
 */
package com.pax.app.fragments.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.activity.vms.ReviewVM.ReviewState
import com.pax.app.binding.StrainReviewBinding
import com.pax.app.extensions.safeNav
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.pods.ProductNavigationFragment

class BaseReviewFragment : Fragment(R.layout.fragment_strain_review) {


    companion object

    /**
     * Latest edit state, set from the arguments, from the buttons and from each emitted state;
     * showContent prefers it over navArgs.editState.
     */
    private var editState: ReviewVM.EditState? = null
    /**
     * Set in onCreateView and cleared in onDestroyView so the views are not held after they are
     * gone; every use is null-safe except the return in onCreateView.
     */
    private var binding: StrainReviewBinding? = null
    private val navArgs: BaseReviewFragmentArgs by navArgs()

    private fun handleState(state: ReviewState) {
        // Stored before branching so that showContent, reached through updateToolbar or
        // setupListeners, picks the section for this state.
        editState = state.state
        when (state) {
            is ReviewState.ExistingReview -> updateToolbar(state)
            is ReviewState.NewReview -> setupListeners()
            is ReviewState.RequiresAuth -> {
                // Rebuilds the pending review from the current arguments with EDITING_NEW, so it
                // travels with the sign-up request.
                val review = ProductNavigationFragment.Product.StrainReview(
                    navArgs.source,
                    navArgs.strainId,
                    navArgs.rating,
                    ReviewVM.EditState.EDITING_NEW
                )
                safeNav(
                    MainNavDirections.signUp(
                        AuthNavigationFragment.Authentication.SignUp(
                            state.anonymousUuid,
                            "Strain Review",
                            review
                        )
                    )
                )
            }
        }
    }

    private fun updateToolbar(state: ReviewState.ExistingReview) {
        val context = context ?: return
        val showEditor = state.editState.showEditor
        // True when the editor or the final page shows; it hides the edit button and swaps the
        // back icon for a close icon.
        val isEditing = showEditor || state.editState.showFinal

        binding?.title?.setText(
            when (state.editState) {
                // Any edit state not named in these two branches falls to the edit title.
                ReviewVM.EditState.EDITING_NEW -> R.string.review_viewing_title
                ReviewVM.EditState.NOT_EDITING, ReviewVM.EditState.EDIT_DONE -> R.string.strain_review_title
                else -> R.string.strain_review_edit_title
            }
        )

        binding?.backButton?.setOnClickListener {
            // Reads the state captured when this listener was set, not the field; while the editor
            // is open, back asks the view model for NOT_EDITING instead of leaving the screen.
            if (state.editState.showEditor) {
                editState = ReviewVM.EditState.NOT_EDITING
                val viewModel = ViewModelProvider(activity as AppCompatActivity).get(ReviewVM::class.java)
                viewModel.dispatch(
                    ReviewVM.ReviewAction.LookUpStrain(state.strainInfo.strainId, ReviewVM.EditState.NOT_EDITING)
                )
            } else {
                view?.let { Navigation.findNavController(it) }?.navigateUp()
            }
        }

        // The edit button is only offered while neither the editor nor the final page is shown
        binding?.editButton?.visibility = if (isEditing) View.GONE else View.VISIBLE

        binding?.backButton?.setImageDrawable(ContextCompat.getDrawable(context, if (isEditing) R.drawable.ic_close else R.drawable.ic_chevron_left))
        showContent()
    }

    private fun setupListeners() {
        binding?.backButton?.setOnClickListener {
            view?.let { Navigation.findNavController(it) }?.navigateUp()
        }
        binding?.editButton?.visibility = View.GONE
        showContent()
    }

    private fun showContent() {
        val currentFragment =
            childFragmentManager.findFragmentById(R.id.strain_review_content_fv) as ReviewSection?
        val editMode = editState ?: navArgs.editState
        // showFinal wins over showEditor; with neither, the plain review section is used.
        val newFragment = when {
            editMode.showFinal -> ReviewConclusionFragment.create(
                navArgs.source,
                navArgs.strainId
            )

            editMode.showEditor -> ReviewEditFragment.newInstance(
                navArgs.source,
                navArgs.strainId,
                editState ?: navArgs.editState,
                navArgs.rating,
            )

            else -> StrainReviewFragment.create(navArgs.source, navArgs.strainId)
        }
        // Skip the transaction when the same section is already shown for this strain
        if (currentFragment != null &&
            currentFragment.editState == newFragment.editState &&
            currentFragment.strainId == newFragment.strainId &&
            currentFragment::class == newFragment::class
        ) {
            // showContent runs for every emitted state, and replacing an identical section would
            // recreate it and drop its state.
            return
        }
        childFragmentManager.commit {
            replace(R.id.strain_review_content_fv, newFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = StrainReviewBinding.inflate(inflater, container, false)

        val parentActivity = activity as AppCompatActivity

        val viewModel = ViewModelProvider(parentActivity).get(ReviewVM::class.java)

        viewModel.reviewState.toLiveData().observe(viewLifecycleOwner) {
            handleState(it)
        }
        // Set before the showContent call at the end of this method, so the first section matches
        // the arguments before the view model answers.
        editState = navArgs.editState
        viewModel.dispatch(ReviewVM.ReviewAction.LookUpStrain(navArgs.strainId, navArgs.editState))
        viewModel.navigationEvents.toLiveData().observe(viewLifecycleOwner) {
            // The emitted value is passed as the strainId of the details action.
            safeNav(BaseReviewFragmentDirections.toStrainDetailsAction(it))
        }

        binding?.editButton?.setOnClickListener {
            // The section changes only when the resulting state comes back through handleState.
            editState = ReviewVM.EditState.EDITING
            viewModel.dispatch(ReviewVM.ReviewAction.LookUpStrain(navArgs.strainId, ReviewVM.EditState.EDITING))
        }

        showContent()
        // binding was assigned at the top of this method, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
