// Stand-in for the app's API server (not available here): an in-process OkHttp MockWebServer on
// 127.0.0.1 that computes every answer from the request, the per-user data it keeps in memory and
// its catalogue (catalogue.json beside this class on the class path). Enums travel by constant name.
package com.pax.stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID

object ApiServer {
    const val URL_PROPERTY = "pax.api.url"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private var server: MockWebServer? = null
    lateinit var store: Store
        private set

    /** Starts the server once, sets the system property `pax.api.url` and returns the base URL. */
    @Synchronized
    fun start(): String {
        server?.let { return "http://127.0.0.1:${it.port}/" }
        store = Store(Catalogue.load())
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(store) { route(Call(request)) }
        }
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        server = s
        return "http://127.0.0.1:${s.port}/".also { System.setProperty(URL_PROPERTY, it) }
    }

    @Synchronized
    fun shutdown() {
        server?.shutdown()
        server = null
        System.clearProperty(URL_PROPERTY)
    }

    /** One request: its path below api/v1, query, JSON body and the user behind its token. */
    class Call(val request: RecordedRequest) {
        val url = request.requestUrl!!
        val path: List<String> = url.pathSegments.drop(2).filter { it.isNotEmpty() }
        val method: String = request.method!!
        val body: Map<String, Any?> by lazy {
            val text = request.body.readUtf8()
            if (text.isBlank()) emptyMap() else gson.fromJson<Map<String, Any?>>(text, Map::class.java)
        }
        val token: String? = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
        fun query(name: String): String? = url.queryParameter(name)
        fun queries(name: String): List<String> = url.queryParameterValues(name).filterNotNull()
    }

    private fun json(value: Any?, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun empty(code: Int = 204) = MockResponse().setResponseCode(code)

    /** Error bodies carry the message list the app matches against its ServerErrorCode texts; not-found ones the errorCode it reads. */
    private fun error(code: Int, message: String) = json(mapOf("message" to message, "errors" to listOf(message)) +
        if (code == 404) mapOf("errorCode" to "NO_SUCH_OBJECT") else emptyMap(), code)

    /** The password rule of sign-up and password change alike; null when [password] passes. */
    private fun passwordError(password: String) = when {
        password.isEmpty() -> error(422, "password may not be empty")
        password.length < 8 || password.none { it.isUpperCase() } || password.none { it.isLowerCase() } ||
            password.none { it.isDigit() } || password.all { it.isLetterOrDigit() } -> error(422,
            "password must be at least 8 characters long and contain at least one upper case character, " +
                "one lower case character, one number, and one symbol")
        else -> null
    }

    private fun route(call: Call): MockResponse {
        val p = call.path
        if (call.url.pathSegments.first() == "files") return firmwareFile(call.url.pathSegments.drop(1).joinToString("/"))
        if (call.url.pathSegments.take(2) != listOf("api", "v1") || p.isEmpty()) return error(404, "not found")
        val m = call.method
        return when {
            m == "GET" && p.size == 5 && p[0] == "apps" && p[4] == "config" -> startUpConfig(p[3].toIntOrNull() ?: 0)
            m == "POST" && p == listOf("anonymous-users") -> newSession(store.createUser("ANONYMOUS"))
            m == "POST" && p == listOf("anonymous-users", "login") ->
                store.users[call.body["uuid"]]?.takeIf { it.type == "ANONYMOUS" }?.let { newSession(it) } ?: error(404, "unknown user")
            m == "POST" && p == listOf("registered-users") -> register(call)
            m == "POST" && p == listOf("registered-users", "login") -> login(call)
            m == "POST" && p.size == 1 && p[0] in setOf("reset-password-request", "email-verification-requests", "missing-strain-reports") ->
                empty().also { store.mail += p[0] to call.body }
            p[0] in setOf("apps", "public", "suggested-searches", "states") -> catalogue(call, store.userOf(call.token))
            m == "GET" && p[0] == "models" && p.last() == "firmware" -> firmwareInfo(p[1], call.url.pathSegments[5], call)
            else -> store.userOf(call.token)?.let { authorised(call, it) } ?: error(401, "Invalid authentication header")
        }
    }

    /**
     * The firmware the server offers for a model, with the URL of its image below /files: the version asked for in
     * place of a serial number ("force_5_0_16" or "5.0.16", as the debug screen sends), else the newest.
     */
    private fun firmwareInfo(model: String, serialOrVersion: String, call: Call): MockResponse {
        val newest = store.firmware[model] ?: return error(404, "unknown model")
        val asked = serialOrVersion.removePrefix("force_").replace('_', '.')
        val version = if (Regex("\\d+(\\.\\d+)+").matches(asked)) asked else newest
        val extension = if (model == "INTERNAL") "bin" else "zip"
        val path = "firmware/${model.lowercase()}/$version.$extension"
        val base = call.url.newBuilder().encodedPath("/").query(null).build().toString()
        return json(mapOf("version" to version, "blob" to mapOf("fileId" to path, "downloadUrl" to "${base}files/$path"), "datePublished" to "2026-01-01"))
    }

    /** A firmware image (bytes derived from its path, a .bin with a header naming its version; a .zip holds them as a DFU package), unless it was withdrawn. */
    private fun firmwareFile(path: String): MockResponse {
        if (path in store.withdrawnFiles) return error(404, "no such file")
        store.downloads += path
        val image = ByteArray(1024) { (path.hashCode() + it).toByte() }
        if (path.endsWith(".bin")) { // an ERA Pro image starts with its header: magic, then from byte 20 the version (major, minor, revision)
            val (major, minor, revision) = path.substringAfterLast('/').removeSuffix(".bin").split('.').map { it.toInt() }
            java.nio.ByteBuffer.wrap(image).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0, 0x96f3b83d.toInt())
                .put(20, major.toByte()).put(21, minor.toByte()).putShort(22, revision.toShort())
        }
        val body = if (!path.endsWith(".zip")) image else java.io.ByteArrayOutputStream().also { out ->
            java.util.zip.ZipOutputStream(out).use { zip -> zip.putNextEntry(java.util.zip.ZipEntry("application.bin")); zip.write(image) }
        }.toByteArray()
        return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(okio.Buffer().write(body))
    }

    private fun startUpConfig(build: Int): MockResponse {
        val config = store.catalogue.config
        val minBuild = (config["minimumBuild"] as? Number)?.toInt() ?: 0
        return json(mapOf("data" to mapOf("cdnUrl" to config["cdnUrl"], "forceUpdate" to (build < minBuild),
            "storeUrl" to config["storeUrl"], "flags" to (config["flags"] ?: emptyList<Any>()))))
    }

    private fun newSession(user: User, code: Int = 200): MockResponse {
        val token = store.issueToken(user)
        return json(mapOf("user" to store.view(user), "credentials" to mapOf("token" to token), "token" to token), code)
    }

    private fun register(call: Call): MockResponse {
        val email = call.body["email"] as? String ?: ""
        val password = call.body["password"] as? String ?: ""
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return error(422, "email is not a valid email address")
        passwordError(password)?.let { return it }
        if (store.users.values.any { it.email.equals(email, true) }) return error(409, "email address already exists")
        val user = store.createUser("REGISTERED").also { it.email = email; it.password = password }
        store.users[call.body["anonymousUuid"]]?.let { user.takeOver(it) }
        (call.body["profile"] as? Map<*, *>)?.let { store.mergeProfile(user, it) }
        store.mail += "email-verification-requests" to mapOf("email" to email)
        return newSession(user, 201)
    }

    private fun login(call: Call): MockResponse {
        val user = store.users.values.firstOrNull {
            it.type == "REGISTERED" && it.email.equals(call.body["email"] as? String, true) && it.password == call.body["password"]
        } ?: return error(400, "The username or password is invalid")
        if (user.mustResetPassword) return error(409, "This user must reset their password before logging in")
        store.users[call.body["anonymousUuid"]]?.takeIf { it !== user }?.let { user.takeOver(it) }
        return newSession(user)
    }

    /** Public catalogue: partners, strains with filters and paging, states, suggestions. */
    private fun catalogue(call: Call, user: User?): MockResponse {
        val p = call.path
        val c = store.catalogue
        return when {
            p == listOf("suggested-searches") -> json(c.suggestedSearches)
            p == listOf("public", "states") -> json(mapOf("states" to c.strains.mapNotNull { it["geoState"] }.distinct()))
            p == listOf("public", "partners") -> page(call, c.brands)
            p.size == 3 && p[1] == "partners" -> c.brand(p[2])?.let { json(it) } ?: error(404, "unknown partner")
            p.size == 4 && p[1] == "partners" && p[3] == "strains" ->
                if (c.brand(p[2]) == null) error(404, "unknown partner")
                else page(call, c.strains.filter { it["partnerId"] == p[2] }.map { store.strainView(it, user) })
            p == listOf("public", "strains") -> page(call, search(call, user))
            p.size == 3 && p[1] == "strains" -> c.strain(p[2])?.let { strain ->
                user?.recentlyViewed?.apply { remove(p[2]); add(0, p[2]) }
                json(store.strainView(strain, user))
            } ?: error(404, "unknown strain")
            p.size == 3 && p[0] == "states" && p[2] == "top-strains" -> page(call, inState(p[1], user)
                .sortedByDescending { it["averageRating"] as Double })
            p.size == 4 && p[0] == "states" && p[3] == "recommended" -> page(call, inState(p[1], user)
                .filter { user == null || (it["id"] !in user.usage && it["id"] !in user.favorites) }
                .sortedByDescending { it["numRatings"] as Int })
            else -> error(404, "not found")
        }
    }

    private fun inState(iso: String, user: User?) = store.catalogue.strains
        .filter { (it["geoState"] as? String)?.removePrefix("US-")?.removePrefix("CA-") == iso.removePrefix("US-").removePrefix("CA-") }
        .map { store.strainView(it, user) }

    private fun search(call: Call, user: User?): List<Map<String, Any?>> {
        val text = call.query("search")?.trim()?.lowercase()
        if (!text.isNullOrEmpty() && user != null) user.recentSearches.apply { remove(text); add(0, text) }
        val classes = call.queries("strainClassifications")
        val effects = call.queries("desiredEffects")
        val potency = call.queries("potency")
        val minRating = call.query("minAvgRating")?.toDoubleOrNull()
        val region = call.query("region")
        var list = store.catalogue.strains.map { store.strainView(it, user) }.filter { s ->
            val brand = s["partner"] as Map<*, *>
            (classes.isEmpty() || s["classification"] in classes) &&
                (effects.isEmpty() || (s["desiredEffects"] as List<*>).any { it in effects }) &&
                (potency.isEmpty() || s["potency"] in potency) &&
                (call.query("state") == null || s["geoState"] == call.query("state")) &&
                (call.query("partnerId") == null || brand["id"] == call.query("partnerId")) &&
                (region == null || (brand["region"] as? String).equals(region, true)) &&
                (minRating == null || s["averageRating"] as Double >= minRating) &&
                (text.isNullOrEmpty() || listOf(s["name"], s["description"], brand["partnerName"])
                    .any { (it as? String)?.lowercase()?.contains(text) == true })
        }
        call.query("order_by")?.let { order ->
            val key = order.removePrefix("-")
            list = list.sortedWith(compareBy<Map<String, Any?>> { it[key] as? Comparable<Any> })
            if (order.startsWith("-")) list = list.reversed()
        }
        return list
    }

    /** Pages a list by `page`/`page_size`; `next` and `previous` are absolute URLs. */
    private fun page(call: Call, items: List<Any?>): MockResponse {
        val size = call.query("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val number = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        fun link(n: Int) = call.url.newBuilder().host("127.0.0.1").setQueryParameter("page", "$n").setQueryParameter("page_size", "$size").build().toString()
        val from = (number - 1) * size
        return json(mapOf("count" to items.size,
            "next" to if (from + size < items.size) link(number + 1) else null,
            "previous" to if (number > 1) link(number - 1) else null,
            "results" to items.drop(from).take(size)))
    }

    /** Endpoints that need a signed-in user. */
    private fun authorised(call: Call, user: User): MockResponse {
        val p = call.path
        val m = call.method
        val c = store.catalogue
        val now = call.body["clientTimestamp"] as? String
        fun strainOr404(id: String, block: (Map<String, Any?>) -> MockResponse) = c.strain(id)?.let(block) ?: error(404, "unknown strain")
        return when {
            p.last() == "logout" && m == "POST" -> empty().also { store.tokens.remove(call.token) }
            p.size == 3 && p[0] == "registered-users" && p[2] == "sessions" ->
                if (p[1] == user.uuid) newSession(user) else error(403, "forbidden")
            p == listOf("users", "me") && m == "GET" -> json(store.view(user))
            p == listOf("users", "me") && m == "PATCH" -> {
                val email = call.body["email"] as? String
                if (email != null && store.users.values.any { it !== user && it.email.equals(email, true) }) return error(409, "email address already exists")
                if (call.body["password"] != null && call.body["password"] == user.password) return error(409, "password cannot be reused")
                (call.body["password"] as? String)?.let { passwordError(it)?.let { e -> return e } }
                email?.let { user.email = it }
                (call.body["password"] as? String)?.let { user.password = it }
                (call.body["profile"] as? Map<*, *>)?.let { store.mergeProfile(user, it) }
                json(store.view(user))
            }
            p == listOf("users", "me", "location") -> when (m) {
                "GET" -> json(user.location)
                "DELETE" -> json(store.defaultLocation().also { user.location = it })
                else -> {
                    val zip = call.body["postalCode"] as? String
                    val query = (call.body["query"] as? String)?.lowercase()
                    c.locations.firstOrNull { l -> (zip != null && l["postalCode"] == zip) ||
                        (query != null && listOf(l["city"], l["displayName"], l["isoCode"]).any { (it as? String)?.lowercase()?.contains(query) == true }) }
                        ?.let { json((it + mapOf("isOverridden" to true, "postalCode" to (zip ?: it["postalCode"]))).also { l -> user.location = l }) }
                        ?: error(400, "location not found")
                }
            }
            p == listOf("profile-themes") -> json(mapOf("results" to c.themes))
            p == listOf("favorites") -> page(call, user.favorites.map { (id, ts) -> favourite(id, ts, user) })
            p.size == 3 && p[0] == "strains" && p[2] == "favorite" -> strainOr404(p[1]) {
                if (m == "DELETE") { if (user.favorites.remove(p[1]) != null) empty() else error(404, "not a favorite") }
                else { user.favorites[p[1]] = now; json(favourite(p[1], now, user), 201) }
            }
            p == listOf("reviews") -> page(call, user.reviews.values.map { review(it, user) })
            p.size >= 3 && p[0] == "strains" && p[2] == "reviews" -> strainOr404(p[1]) { strain ->
                val existing = user.reviews[p[1]]
                when {
                    p.size == 3 && m == "POST" -> {
                        val r = mutableMapOf<String, Any?>("id" to UUID.randomUUID().toString(), "strainId" to p[1], "effects" to strain["desiredEffects"])
                        user.reviews[p[1]] = r.also { it.putAll(reviewFields(call.body)) }
                        json(review(r, user), 201)
                    }
                    p.size == 4 && existing?.get("id") == p[3] ->
                        if (m == "PUT") json(review(existing.also { it.putAll(reviewFields(call.body)) }, user)) else json(review(existing, user))
                    else -> error(404, "unknown review")
                }
            }
            p.size == 3 && p[0] == "strains" && p[2] == "connected-pods" && m == "POST" -> strainOr404(p[1]) {
                val u = user.usage.getOrPut(p[1]) { Usage(first = now) }
                (call.body["podSerialNumber"] as? String)?.let { u.serials += it }
                u.last = now
                u.wasScanned = u.wasScanned || call.body["wasScanned"] == true
                json(store.view(user), 201)
            }
            p.size == 3 && p[0] == "strains" && p[2] in setOf("connected-pod", "connected-pods") && m == "DELETE" ->
                if (user.usage.remove(p[1]) != null) empty() else error(404, "no usage")
            p == listOf("connected-pods") -> page(call, user.usage.map { (id, u) ->
                mapOf("podSerialNumbers" to u.serials.toList(), "earliestClientTimestamp" to u.first, "latestClientTimestamp" to u.last,
                    "strain" to store.strainView(c.strain(id)!!, user), "latestReview" to user.reviews[id]?.let { review(it, user) },
                    "isLow" to false, "wasScanned" to u.wasScanned)
            })
            p.size == 3 && p[0] == "pods" && p[2] == "batch-results" ->
                c.podBatches[p[1]]?.let { b -> c.batches.firstOrNull { it["batchId"] == b } }?.let { json(it) } ?: error(404, "unknown pod")
            p.size == 3 && p[0] == "strains" && p[2] == "batch-results" -> strainOr404(p[1]) { page(call, c.batches.filter { it["strainId"] == p[1] }) }
            p.size == 3 && p[0] == "announcements" && p[2] == "views" && p[1] in c.announcements -> empty().also { user.announcementsViewed += p[1] }
            p.size == 2 && p[0] == "announcements" && p[1] in c.announcements -> json(mapOf("viewed" to (p[1] in user.announcementsViewed)))
            p == listOf("paired-devices") && m == "POST" -> {
                val device = (call.body["device"] as? Map<*, *>)?.let { LinkedHashMap(it as Map<String, Any?>) } ?: return error(400, "Unable to process JSON")
                val serial = device["serialNumber"] as? String ?: return error(400, "Unable to process JSON")
                // A paired device posted again (each connection, each log sync) is brought up to date.
                user.devices[serial]?.let { known -> device.forEach { (k, v) -> if (v != null) known[k] = v }; known["latestClientTimestamp"] = now; return json(known) }
                device["peripheralId"] = user.peripheralId
                device["earliestClientTimestamp"] = now
                device["latestClientTimestamp"] = now
                user.devices[serial] = device
                json(device, 201)
            }
            p.size == 2 && p[0] == "paired-devices" -> {
                val device = user.devices[p[1]] ?: return error(404, "unknown device")
                when (m) {
                    "DELETE" -> empty().also { user.devices.remove(p[1]) }
                    "PATCH" -> {
                        (call.body["device"] as? Map<*, *>)?.forEach { (k, v) -> if (v != null) device[k as String] = v }
                        @Suppress("UNCHECKED_CAST") (device["location"] as? MutableMap<String, Any?>)?.putIfAbsent("setAt", now) // when the location was set
                        device["latestClientTimestamp"] = now
                        json(device)
                    }
                    else -> json(device)
                }
            }
            p == listOf("experiments", "assigned-variations") -> json(mapOf("assignedVariations" to c.experiments.keys.map {
                mapOf("experimentCode" to it, "variationCode" to store.variation(user, it))
            }))
            p.size == 3 && p[0] == "experiments" && p[2] in setOf("views", "successes") ->
                if (p[1] !in c.experiments) error(404, "unknown experiment") else {
                    user.experimentEvents += "${p[1]}/${p[2]}/${store.variation(user, p[1])}"
                    json(mapOf("count" to c.experiments.size, "results" to c.experiments.map { (code, variations) ->
                        mapOf("code" to code, "isActive" to true, "variations" to variations) }))
                }
            p.size == 4 && p[0] == "mailing-lists" -> empty().also { store.mail += "mailing-list" to call.body }
            else -> error(404, "not found")
        }
    }

    private fun reviewFields(body: Map<String, Any?>) = mapOf("clientTimestamp" to body["clientTimestamp"],
        "rating" to (body["rating"] as? Number)?.toInt(), "selectedEffects" to body["selectedEffects"], "text" to body["text"])

    /** A review with up to three recommendations: similar strains for 4+ stars, others below. */
    private fun review(r: Map<String, Any?>, user: User): Map<String, Any?> {
        val strain = store.catalogue.strain(r["strainId"] as String)!!
        val similar = ((r["rating"] as? Int) ?: 0) >= 4
        val picks = store.catalogue.strains.filter { it !== strain && (it["classification"] == strain["classification"]) == similar }
            .map { store.strainView(it, user) }.sortedByDescending { it["averageRating"] as Double }.take(3)
        return r + mapOf("recommendedPods" to picks, "recommendationType" to if (similar) "SIMILAR_STRAINS" else "DISSIMILAR_STRAINS")
    }

    private fun favourite(id: String, ts: String?, user: User) =
        mapOf("strainId" to id, "strain" to store.strainView(store.catalogue.strain(id)!!, user), "clientTimestamp" to ts)
}
