/*
 * Dialog button handler for startDownloadFor's fetch failure; it only dismisses the dialog.
 */
package com.pax.app.dfu

import android.content.DialogInterface

internal object InstallErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
