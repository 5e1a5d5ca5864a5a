// Stand-in for the app's API server (not available here): its in-memory users, tokens and
// per-user data, and the catalogue read from catalogue.json on the class path.
package com.pax.stubs.server

import com.google.gson.Gson
import java.util.UUID

class Usage(val serials: MutableSet<String> = linkedSetOf(), val first: String?, var last: String? = first, var wasScanned: Boolean = false)

class User(val uuid: String, var type: String, val peripheralId: String, var location: Map<String, Any?>) {
    var email: String? = null
    var password: String? = null
    var hasVerifiedEmail = false
    var mustResetPassword = false
    val profile = linkedMapOf<String, Any?>()
    val devices = linkedMapOf<String, MutableMap<String, Any?>>()
    val favorites = linkedMapOf<String, String?>()
    val reviews = linkedMapOf<String, MutableMap<String, Any?>>()
    val usage = linkedMapOf<String, Usage>()
    val recentlyViewed = mutableListOf<String>()
    val recentSearches = mutableListOf<String>()
    val announcementsViewed = mutableSetOf<String>()
    val experimentEvents = mutableListOf<String>()

    /** A sign-up or log-in from an anonymous user carries its pods, devices and history over. */
    fun takeOver(other: User) {
        other.devices.forEach { (k, v) -> devices.putIfAbsent(k, v) }
        other.favorites.forEach { (k, v) -> favorites.putIfAbsent(k, v) }
        other.reviews.forEach { (k, v) -> reviews.putIfAbsent(k, v) }
        other.usage.forEach { (k, v) -> usage.putIfAbsent(k, v) }
        recentlyViewed += other.recentlyViewed.filter { it !in recentlyViewed }
    }
}

@Suppress("UNCHECKED_CAST")
class Catalogue(private val root: Map<String, Any?>) {
    private fun list(key: String) = (root[key] as? List<Map<String, Any?>>).orEmpty()
    val config = root["config"] as? Map<String, Any?> ?: emptyMap()
    val brands = list("brands")
    val strains = list("strains")
    val batches = list("batches")
    val themes = list("themes")
    val locations = list("locations")
    val podBatches = root["podBatches"] as? Map<String, String> ?: emptyMap()
    val suggestedSearches = root["suggestedSearches"] as? List<String> ?: emptyList()
    val announcements = root["announcements"] as? List<String> ?: emptyList()
    val experiments = root["experiments"] as? Map<String, List<String>> ?: emptyMap()

    fun brand(id: String) = brands.firstOrNull { it["id"] == id }
    fun strain(id: String) = strains.firstOrNull { it["id"] == id }

    companion object {
        fun load(): Catalogue = Catalogue(Catalogue::class.java.getResourceAsStream("catalogue.json")!!.reader().use {
            Gson().fromJson<Map<String, Any?>>(it, Map::class.java)
        })
    }
}

class Store(val catalogue: Catalogue) {
    val users = linkedMapOf<String, User>()
    val tokens = mutableMapOf<String, String>()
    val mail = mutableListOf<Pair<String, Map<String, Any?>>>()
    /** Firmware: the newest version per model, the image paths downloaded, and images made unavailable. */
    val firmware = linkedMapOf("ERA" to "2.1.0", "PAX3" to "3.1.0", "PAX35" to "3.1.0", "INTERNAL" to "4.2.0")
    val downloads = mutableListOf<String>()
    val withdrawnFiles = mutableSetOf<String>()

    fun createUser(type: String) = User(UUID.randomUUID().toString(), type, UUID.randomUUID().toString(), defaultLocation())
        .also { users[it.uuid] = it }

    fun defaultLocation(): Map<String, Any?> = (catalogue.locations.firstOrNull() ?: emptyMap()) + ("isOverridden" to false)

    fun issueToken(user: User) = UUID.randomUUID().toString().also { tokens[it] = user.uuid }

    fun userOf(token: String?) = token?.let { tokens[it] }?.let { users[it] }

    /** Stable per user: the variation is picked from the uuid and the experiment code. */
    fun variation(user: User, code: String): String? = catalogue.experiments[code]?.let { it[Math.floorMod((user.uuid + code).hashCode(), it.size)] }

    fun mergeProfile(user: User, profile: Map<*, *>) {
        profile.forEach { (k, v) ->
            if (v == null) return@forEach
            user.profile[k as String] = if (k == "theme") catalogue.themes.firstOrNull { it["id"] == (v as Map<*, *>)["id"] } ?: v else v
        }
    }

    fun view(user: User): Map<String, Any?> = linkedMapOf(
        "uuid" to user.uuid, "peripheralId" to user.peripheralId, "type" to user.type,
        "devices" to user.devices.values.toList(),
        "recentlyViewedPods" to user.recentlyViewed.mapNotNull { catalogue.strain(it) }.map { strainView(it, user) },
        "recentSearches" to user.recentSearches.toList(), "email" to user.email, "location" to user.location,
        "anonymousUsageHistory" to emptyList<String>(), "hasVerifiedEmail" to user.hasVerifiedEmail,
        "profile" to if (user.type == "REGISTERED") user.profile else null)

    /** A strain with its partner, the user's favourite flag and ratings that include all stored reviews. */
    fun strainView(strain: Map<String, Any?>, user: User?): Map<String, Any?> {
        val id = strain["id"]
        val ratings = users.values.mapNotNull { it.reviews[id]?.get("rating") as? Int }
        val seedCount = (strain["numRatings"] as? Number)?.toInt() ?: 0
        val seedAverage = (strain["averageRating"] as? Number)?.toDouble() ?: 0.0
        val count = seedCount + ratings.size
        return strain - "partnerId" + mapOf(
            "partner" to catalogue.brand(strain["partnerId"] as String),
            "isFavorited" to (user?.favorites?.containsKey(id) ?: false),
            "numRatings" to count,
            "averageRating" to if (count == 0) 0.0 else (seedAverage * seedCount + ratings.sum()) / count)
    }
}
