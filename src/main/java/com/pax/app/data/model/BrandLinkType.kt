/*
 * Kinds of external brand link, from company website to social networks.
 */
package com.pax.app.data.model

enum class BrandLinkType {
    COMPANY_WEBSITE,
    FACEBOOK,
    TWITTER,
    TUMBLR,
    INSTAGRAM
}
