/*
 * An info dialog that passes its terpene header, terpene icon and content layout to BaseInfoDialog
 * and adds nothing else.
 */
package com.pax.app.m.b.info

import android.content.Context
import com.pax.app.R
import com.pax.app.dialog2.BaseInfoDialog

class TerpenesInfo(context: Context) : BaseInfoDialog(context, R.string.terpene_info_header, R.drawable.ic_terpene, R.layout.view_info_terpenes) {
}
