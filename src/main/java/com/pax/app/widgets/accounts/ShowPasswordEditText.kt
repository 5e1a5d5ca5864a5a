/*
 * Wraps an inflated password field and a toggle button in one frame. The field starts masked; each
 * tap flips shown and swaps the transformation method, while text, editor actions and tints are
 * passed through to the inner field.
 */
package com.pax.app.widgets.accounts

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.pax.app.binding.ShowPasswordEditTextBinding

/** Password field with a button that shows or hides the typed text. */
class ShowPasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ShowPasswordEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Matches the masked method set in init; false means dots.
     */
    private var shown = false

    init {
        binding.passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
        binding.showPasswordButton.setOnClickListener {
            shown = !shown
            binding.passwordEditText.transformationMethod =
                if (shown) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Puts the cursor after the last character, e.g. at 8 for an eight-character password,
            // once the method is swapped.
            binding.passwordEditText.setSelection(binding.passwordEditText.length())
        }
    }

    /**
     * The inner field's live Editable, so reads see what is typed now.
     */
    val text: Editable
        get() = binding.passwordEditText.text

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordEditText.setOnEditorActionListener(listener)
    }

    fun setTintColor(@ColorRes color: Int) = setUnderlineColorRes(color)

    fun setUnderlineColorRes(@ColorRes color: Int) {
        // Expects a colour resource id, not a colour value.
        binding.passwordEditText.backgroundTintList = ContextCompat.getColorStateList(context, color)
    }

    override fun setBackgroundTintList(tint: ColorStateList?) {
        // Called by View's constructor before binding exists when the XML sets a background tint.
        @Suppress("SENSELESS_COMPARISON")
        if (binding == null) return super.setBackgroundTintList(tint)
        // Tints the inner field rather than this frame once the binding exists.
        binding.passwordEditText.backgroundTintList = tint
    }
}
