/*
 * Info dialog showing the session control layout under the dose control title.
 */
package com.pax.app.dialog2

import android.content.Context
import com.pax.app.R

class SessionControlDialog(context: Context) : BaseInfoDialog(context, R.string.dose_control, null, R.layout.layout_session_control_info)
