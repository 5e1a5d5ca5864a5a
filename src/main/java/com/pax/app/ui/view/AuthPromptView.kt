package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.binding.AuthPromptBinding

/** Prompt asking an anonymous user to log in or sign up. */
class AuthPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AuthPromptBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        showPrompt: Boolean,
        @StringRes messageRes: Int? = null,
        onLoginClick: () -> Unit,
        onSignUpClick: () -> Unit
    ) {
        binding.signupDetailsTv.isVisible = showPrompt
        messageRes?.let { binding.signupDetailsTv.setText(it) }
        binding.loginBtnTv.setOnClickListener { onLoginClick() }
        binding.signUpBtnTv.setOnClickListener { onSignUpClick() }
    }

    fun bind(hasInternetConnectivity: Boolean, onSignIn: () -> Unit, onSignUp: () -> Unit) {
        binding.loginBtnTv.isEnabled = hasInternetConnectivity
        binding.signUpBtnTv.isEnabled = hasInternetConnectivity
        bind(showPrompt = true, onLoginClick = onSignIn, onSignUpClick = onSignUp)
    }
}
