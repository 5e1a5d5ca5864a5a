// Stand-in for the Anko library (org.jetbrains.anko:anko-commons), which no registry this build can use serves;
// only the members the app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Builds a framework AlertDialog. */
class AlertBuilder<out D : DialogInterface>(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    /**
     * Reading title, message or their resource ids gives back the last value set, whereas Anko's
     * getters for these throw.
     */
    var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }
    var titleResource: Int = 0
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence = ""
        set(value) { field = value; builder.setMessage(value) }
    var messageResource: Int = 0
        set(value) { field = value; builder.setMessage(value) }

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun okButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)

    @Suppress("UNCHECKED_CAST")
    fun build(): D = builder.create() as D

    fun show(): D = build().also { (it as AlertDialog).show() }
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AlertBuilder<DialogInterface>(this).apply(init)
