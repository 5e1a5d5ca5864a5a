/*
 * Dialog button handler for a failed package download; it only dismisses the dialog.
 */
package com.pax.app.dfu

import android.content.DialogInterface

internal object FetchErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
