/*
 * Lets review screens report their edit state and strain ID.
 */
package com.pax.app.fragments.review

import com.pax.app.activity.vms.ReviewVM

interface ReviewSection {
    val editState: ReviewVM.EditState?

    val strainId: String?
}
