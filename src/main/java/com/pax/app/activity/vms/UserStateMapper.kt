/*
 * Combines the latest connectivity flag and user into an account-editing state; the copy replaces
 * only connectivity, token and email and keeps all other fields.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.UserViewModel.EditAccountInfoState
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function3

object UserStateMapper: Function3<EditAccountInfoState, Boolean, UserRecord, EditAccountInfoState> {
  override fun apply(
      state: EditAccountInfoState,
      connected: Boolean,
      user: UserRecord
  ): EditAccountInfoState {
    return state.copy(hasInternetConnectivity = connected,
                      token = user.token,
                      email = user.email)
  }
}
