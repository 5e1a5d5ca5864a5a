/*
 * Pairs a numeric code with a server error message. Codes repeat across entries (400 twice, 422
 * three times, 409 three times), so only the message text tells those entries apart, and a lookup
 * by code alone matches more than one constant.
 */
package com.pax.app.data.api.dto

enum class ServerErrorCode(
    val code: Int,
    val serverError: String,
) {
    INVALID_EMAIL(
        code = 422,
        serverError = "email is not a valid email address",
    ),
    INVALID_EMAIL_AND_PASSWORD(
        code = 400,
        serverError = "The username or password is invalid",
    ),
    BAD_REQUEST(
        code = 400,
        serverError = "Unable to process JSON",
    ),
    EMPTY_PASSWORD(
        code = 422,
        serverError = "password may not be empty",
    ),
    INVALID_PASSWORD(
        code = 422,
        serverError = "password must be at least 8 characters long " +
            "and contain at least one upper case character, " +
            "one lower case character, one number, " +
            "and one symbol",
    ),
    EMAIL_ALREADY_TAKEN(
        code = 409,
        serverError = "email address already exists",
    ),
    PASSWORD_ALREADY_USED(
        code = 409,
        serverError = "password cannot be reused",
    ),
    REQUIRES_PASSWORD_RESET(
        code = 409,
        serverError = "This user must reset their password before logging in",
    ),
    BAD_AUTHENTICATION(
        code = 401,
        serverError = "Invalid authentication header",
    ),
    /**
     * OFFLINE and SERVER_ERROR share -1, which is not an HTTP status, so neither corresponds to a
     * status the server could return.
     */
    OFFLINE(
        code = -1,
        serverError = "",
    ),
    SERVER_ERROR(
        code = -1,
        serverError = "server error error encountered, please try again",
    ),
    INTERNAL_SERVER_ERROR(
        code = 500,
        serverError = "",
    ),
}
