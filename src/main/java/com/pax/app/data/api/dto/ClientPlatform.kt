/*
 * Gson writes these constants by name, e.g. ANDROID, so renaming one changes the JSON.
 */
package com.pax.app.data.api.dto

enum class ClientPlatform {
    ANDROID,
    WEB,
}
