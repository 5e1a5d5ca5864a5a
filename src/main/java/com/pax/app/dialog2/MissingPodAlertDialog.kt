/*
 * Info dialog whose content is the missing strain reported layout.
 */
package com.pax.app.dialog2

import android.content.Context
import com.pax.app.R

class MissingPodAlertDialog(context: Context) : BaseInfoDialog(context, R.string.missing_pod_alert_title, null, R.layout.view_missing_strain_reported)
