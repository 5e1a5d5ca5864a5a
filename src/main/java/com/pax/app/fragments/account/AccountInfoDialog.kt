/*
 * Shows a dialog built on BaseInfoDialog that displays the user's email and a link. Tapping the
 * link runs the caller's onChangeInfoClicked callback and then closes the dialog. The base class
 * receives the title, icon and layout ids. inflateLayout creates the binding that onCreate later
 * fills.
 */
package com.pax.app.fragments.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.DialogEditAccountInfoBinding
import com.pax.app.dialog2.BaseInfoDialog

class AccountInfoDialog(
    context: Context,
    private val userEmail: String,
    private val onChangeInfoClicked: () -> Unit) :
    BaseInfoDialog(
        context,
        R.string.user_accounts_account_info_title,
        R.drawable.ic_edit,
        R.layout.dialog_edit_account_info) {

    private lateinit var subBinding : DialogEditAccountInfoBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This needs inflateLayout to have run inside super.onCreate, or reading the lateinit
        // binding throws UninitializedPropertyAccessException.
        subBinding.userEmailTv.text = userEmail

        subBinding.changeAccountInfoTv.setOnClickListener{
            onChangeInfoClicked.invoke()
            dismiss()
        }
    }

    override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
        subBinding = DialogEditAccountInfoBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }
}
