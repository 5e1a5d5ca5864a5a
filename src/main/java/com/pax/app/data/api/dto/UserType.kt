/*
 * Account kinds, which Gson serializes under their constant names, e.g. ANONYMOUS.
 */
package com.pax.app.data.api.dto

enum class UserType {
    ANONYMOUS,
    REGISTERED,
    PROGRAMMATIC,
}
