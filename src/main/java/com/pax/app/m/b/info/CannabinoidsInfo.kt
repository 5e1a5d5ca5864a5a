/*
 * An info dialog that only passes its header string, analytics icon and cannabinoids layout to
 * BaseInfoDialog.
 */
package com.pax.app.m.b.info

import android.content.Context
import com.pax.app.R
import com.pax.app.dialog2.BaseInfoDialog

class CannabinoidsInfo(context: Context) : BaseInfoDialog(context, R.string.coa_cannabinoids_header, R.drawable.ic_analytics, R.layout.view_info_cannabinoids) {

}
