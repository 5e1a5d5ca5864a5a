package com.pax.app.activity.vms

import com.pax.app.activity.vms.UserVM.EmailVerificationState
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function3

object UserFlagStateMapper: Function3<EmailVerificationState, Boolean, UserRecord, EmailVerificationState> {
  override fun apply(state: EmailVerificationState,
                     errable: Boolean,
                     user: UserRecord): EmailVerificationState {
    // Only hasError and isTalkingToServer change; all other fields carry over from the given
    // state.
    return state.copy(hasError = errable, isTalkingToServer = user.isVerifiedEmail)
  }
}
