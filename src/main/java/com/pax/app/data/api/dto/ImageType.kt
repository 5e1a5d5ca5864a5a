package com.pax.app.data.api.dto

/**
 * Written through EnumTypeAdapter, MOBILE_BANNER appears as "mobile_banner".
 */
enum class ImageType {
    DESKTOP_BANNER,
    MOBILE_BANNER,
    THUMBNAIL
}
