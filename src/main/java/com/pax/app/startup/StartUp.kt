package com.pax.app.startup

import com.pax.app.data.api.dto.StartUpResponse

data class StartUp(
    val cdnUrl: String,
    val forceUpdate: Boolean
) {

    /**
     * Takes only the two fields the app uses from the response's data wrapper; a missing wrapper
     * or URL gives "" and no forced update.
     */
    constructor(response: StartUpResponse) : this(
        cdnUrl = response.wrapper?.cdnUrl ?: "",
        forceUpdate = response.wrapper?.forceUpdate ?: false
    )
}
