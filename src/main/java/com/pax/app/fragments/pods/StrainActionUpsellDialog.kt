package com.pax.app.fragments.pods

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.StrainActionUpsellDialogBinding
import com.pax.app.dialog2.BaseInfoDialog

/**
 * A dialog offering to sign up or log in for an action on a pod,
 * such as favoriting or reviewing it.
 *
 * @param context The context.
 * @param podName The name of the pod shown in the message.
 * @param onSignUpClick Callback to invoke when the "Sign Up" button is clicked.
 * @param onLoginClick Callback to invoke when the "Log In" button is clicked.
 * @param actionType Defines the context of the dialog (Favorite vs. Review).
 */
class StrainActionUpsellDialog(
  context: Context,
  private val podName: String,
  private val onSignUpClick: () -> Unit,
  private val onLoginClick: () -> Unit,
  private val actionType: UpsellActionType
) : BaseInfoDialog(
  context,
  actionType.titleResId,
  actionType.titleDrawableResId,
  R.layout.dialog_strain_action_upsell
) {

  /**
   * Assigned only in inflateLayout. Any read before that call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var subBinding: StrainActionUpsellDialogBinding

  /**
   * Both buttons run their callback before dismiss(), so each callback runs while the dialog is
   * still showing.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Set the dialog message using the string resource mapped via actionType
    val message = when (actionType) {
      // podName fills the format argument of the chosen message string.
      UpsellActionType.FAVORITE -> context.getString(R.string.favorite_upsell_msg, podName)
      UpsellActionType.REVIEW -> context.getString(R.string.review_upsell_msg, podName)
    }
    subBinding.message.text = message

    // Handle Sign Up
    subBinding.signUpButton.setOnClickListener { onSignUpClick(); dismiss() }

    // Handle Log In
    subBinding.logInButton.setOnClickListener { onLoginClick(); dismiss() }
  }

  override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
    // With attachToParent set to true, the inflated views are added to parent directly. The
    // binding's root is still returned.
    subBinding = StrainActionUpsellDialogBinding.inflate(
      LayoutInflater.from(context), parent, true)
    return subBinding.rootView
  }

  /**
   * titleDrawableResId defaults to null, but both current types supply an icon.
   */
  enum class UpsellActionType(val titleResId: Int, val titleDrawableResId: Int? = null) {
    FAVORITE(R.string.favorite_upsell_title, R.drawable.ic_heart_outlined),
    REVIEW(R.string.review_upsell_title, R.drawable.ic_star_outlined)
  }
}
