package com.pax.app.data.api.dto

/**
 * Sent by constant name like the other API enums, e.g. "MOBILE_BANNER".
 */
enum class ImageType {
    DESKTOP_BANNER,
    MOBILE_BANNER,
    THUMBNAIL
}
