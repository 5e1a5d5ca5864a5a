/*
 * Gson-mapped brand record from the API, converted into the app's BrandData model along with pod
 * records that the caller supplies separately.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.BrandData

/**
 * Every field is nullable with a null default, so absent JSON keys never fail deserialization;
 * note "partnerName" fills name and "photos" fills images.
 */
data class BrandResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("partnerName")
    val name: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("logo")
    val logo: BlobReferenceResponse? = null,
    @SerializedName("states")
    val stateStrings: List<String>? = null,
    @SerializedName("links")
    val links: List<Any>? = null,
    @SerializedName("videos")
    val videos: List<BrandVideoResponse>? = null,
    @SerializedName("photos")
    val images: List<BrandImageResponse>? = null,
) {
    data class BrandVideoResponse(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("downloadUrl")
        val url: String? = null,
    )

    data class BrandImageResponse(
        @SerializedName("downloadUrl")
        val url: String? = null,
    )

    /**
     * Nulls become empty values: missing id, name or logo URL become empty strings, missing media
     * lists become empty lists, and entries lacking a URL are dropped; city is always null and
     * pods come from the argument.
     */
    fun toBrandData(pods: List<PodResponse>) = BrandData(
        id = id.orEmpty(),
        logoUrl = logo?.url ?: "",
        city = null,
        states = StateList.parseStates(stateStrings.orEmpty()),
        name = name.orEmpty().trim(),
        description = description?.trim(),
        pods = pods.map { it.toPodData() },
        imageUrls = images?.mapNotNull { it.url } ?: emptyList(),
        videoUrls = videos?.mapNotNull { it.url } ?: emptyList(),
    )
}
