/*
 * Base for the app's card-style info dialogs. onCreate inflates a shared frame and fills in the
 * title, an optional icon and optional content, which subclasses can supply by overriding
 * inflateLayout. onAttachedToWindow makes the window transparent and full width so that only the
 * card is visible.
 */
package com.pax.app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.PaxDialogBinding
import org.jetbrains.anko.dip

open class BaseInfoDialog(context: Context,
                          private val title: Int,
                          private val iconRes: Int?,
                          private val contentRes: Int?)
  : Dialog(context) {

  /**
   * Set in onCreate, so getBinding throws if it is called earlier.
   */
  private lateinit var binding: PaxDialogBinding

  protected fun getBinding() : PaxDialogBinding {
    return binding
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // A transparent window background leaves the card_background drawable set on the root as the
    // visible shape.
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = PaxDialogBinding.inflate(layoutInflater)

    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    // Margin around the dialog card
    val margin = context.dip(20)
    params.setMargins(margin, margin, margin, margin)
    setContentView(binding.root, params)

    binding.root.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background))
    binding.closeBtn.setOnClickListener { cancel() }

    binding.titleTv.setText(title)

    iconRes?.let {
      val drawable = ContextCompat.getDrawable(context, it)
      binding.iconIv.setImageDrawable(drawable)
      binding.circleIv.setVisibility(View.VISIBLE)
    }

    // With a null contentRes, inflateLayout is never called, so subclasses that set a lateinit
    // binding there need a non-null layout.
    contentRes?.let {
      inflateLayout(it, binding.contentView)
    }
  }

  /**
   * By default this attaches the layout to parent, and onCreate ignores the returned view.
   */
  open fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
    return View.inflate(context, layoutId, parent)
  }
}
