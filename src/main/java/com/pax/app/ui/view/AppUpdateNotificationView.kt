package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.AppUpdateBinding

/** Banner offering an in-app update; `ready` means the update is downloaded and can be installed. */
class AppUpdateNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AppUpdateBinding.inflate(LayoutInflater.from(context), this)

    fun show(ready: Boolean, onAccept: () -> Unit, onDecline: () -> Unit) {
        binding.messageText.setText(if (ready) R.string.update else R.string.new_update_available)
        binding.goButton.setText(R.string.update)
        binding.skipButton.setText(R.string.nevermind)
        binding.goButton.setOnClickListener {
            isVisible = false
            onAccept()
        }
        binding.skipButton.setOnClickListener {
            isVisible = false
            onDecline()
        }
        isVisible = true
    }
}
