package com.pax.app.startup

import com.pax.app.data.api.dto.StartUpResponse

data class StartUp(
    val cdnUrl: String,
    val forceUpdate: Boolean
) {

    /**
     * Takes only the two fields the app uses from the response's data wrapper.
     */
    constructor(response: StartUpResponse) : this(
        cdnUrl = response.data.cdnUrl,
        forceUpdate = response.data.forceUpdate
    )
}
