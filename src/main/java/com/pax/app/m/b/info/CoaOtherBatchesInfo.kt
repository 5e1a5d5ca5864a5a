/*
 * An info dialog with no icon that passes only its header string and content layout to
 * BaseInfoDialog.
 */
package com.pax.app.m.b.info

import android.content.Context
import com.pax.app.R
import com.pax.app.dialog2.BaseInfoDialog

class CoaOtherBatchesInfo(context: Context) : BaseInfoDialog(context, R.string.coa_batch_others, null, R.layout.view_info_coa_other_batches) {

}
