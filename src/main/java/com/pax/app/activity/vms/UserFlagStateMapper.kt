package com.pax.app.activity.vms

import com.pax.app.activity.vms.UserViewModel.EmailVerificationState
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function3

object UserFlagStateMapper: Function3<EmailVerificationState, Boolean, UserRecord, EmailVerificationState> {
  override fun apply(state: EmailVerificationState,
                     connected: Boolean,
                     user: UserRecord): EmailVerificationState {
    // Only hasInternetConnectivity and isEmailVerified change; all other fields carry over from
    // the given state.
    return state.copy(hasInternetConnectivity = connected, isEmailVerified = user.verifiedEmail)
  }
}
