/*
 * Shows an info dialog with a title and user icon, offering two buttons, sign up and log in, that
 * each run their own callback and then dismiss the dialog. The body comes from a binding inflated
 * in inflateLayout, and onCreate needs that binding to exist before it wires the listeners.
 */
package com.pax.app.dialog.upsell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.MyPodsUpsellBinding
import com.pax.app.dialog2.BaseInfoDialog

class MyPodsUpsellDialog(
    context: Context,
    private val onSignUpClick: () -> Unit,
    private val onLoginClick: () -> Unit
) : BaseInfoDialog(
    context,
    R.string.my_pods_upsell_title,
    R.drawable.ic_bottom_nav_user,
    R.layout.dialog_my_pods_upsell
) {
    private lateinit var subBinding: MyPodsUpsellBinding

    override fun inflateLayout(baseLayout: Int, parent: ViewGroup): View {
        // The binding is attached to parent here and kept so onCreate can find both buttons.
        subBinding = MyPodsUpsellBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each listener calls its callback first, then dismiss, so a tap runs exactly one of the
        // two actions.
        subBinding.signUpBtnTv.setOnClickListener {
            onSignUpClick.invoke()
            dismiss()
        }
        subBinding.logInBtnTv.setOnClickListener {
            onLoginClick.invoke()
            dismiss()
        }
    }
}
