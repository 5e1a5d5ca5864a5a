/*
 * Builds a dialog that can't be dismissed by back or outside taps, with title, message and buttons
 * from the provider's resolved state. The positive button runs its action and then the caller's
 * callback; the negative button runs only its action.
 */
package com.pax.app.device

import android.content.Context
import androidx.appcompat.app.AlertDialog

internal fun createFirmwareAlertDialog(
    provider: FirmwareUpdateDialogProvider,
    context: Context,
    onPositiveButtonClick: () -> Unit,
) = AlertDialog.Builder(context)
    .setTitle(provider.resolveState().getTitle(context))
    .setMessage(provider.resolveState().getMessage(context)).apply {
        setCancelable(false)

        // A null action leaves that button off the dialog.
        provider.resolveState().getPositiveAction()?.let { (textResId, action) ->
            setPositiveButton(textResId) { _, _ ->
                action(context)
                onPositiveButtonClick.invoke()
            }
        }
        provider.resolveState().getNegativeAction()?.let { (textResId, action) ->
            setNegativeButton(textResId) { _, _ ->
                action(context)
            }
        }
    }
