/*
 * Lets through only account overviews that carry an email awaiting verification, meaning
 * emailForVerification is not null.
 */
package com.pax.app.fragments.account

import com.pax.app.activity.vms.UserVM
import com.pax.app.activity.vms.UserViewModel
import io.reactivex.rxjava3.functions.Predicate

internal val NotificationPresentFilter = Predicate<UserViewModel.AccountOverview> {
    it.emailForVerification != null
}
