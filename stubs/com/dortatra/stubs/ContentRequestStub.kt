// Stand-in for the real content-request server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors

/**
 * The content-request server under /api/requests, keeping each user's requests (by email) in memory:
 * `GET ?email&limit` lists them newest update first, `POST` files a new one as "pending" and answers its id.
 * The team's side is [setStatus], which a test calls as the team would act on a request.
 */
class ContentRequestStub {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val byUser = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private var nextId = 1

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): ContentRequestStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "requests-stub").apply { isDaemon = true } }
        server.createContext("/api/requests") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    /** Every request of every user, as stored. */
    @Synchronized
    fun all(): List<Map<String, Any?>> = byUser.values.flatten().map { it.toMap() }

    /** The team's answer: request [id] moves to [status] ("added", "not_found", …) with an optional note. */
    @Synchronized
    fun setStatus(id: String, status: String, adminResponse: String? = null) {
        val r = byUser.values.flatten().first { it["id"] == id }
        r["status"] = status
        r["adminResponse"] = adminResponse
        r["updatedDate"] = now()
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val (status, answer) = when (ex.requestMethod) {
            "GET" -> {
                val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
                    .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it[1] } }
                val email = q["email"].orEmpty().lowercase()
                if (email.isBlank()) 400 to mapOf("error" to "email is required")
                else 200 to mapOf("requests" to byUser[email].orEmpty().sortedByDescending { it["updatedDate"] as String }
                    .take(q["limit"]?.toIntOrNull() ?: 50))
            }
            "POST" -> submit(runCatching { json.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8)) as? Map<*, *> }.getOrNull())
            else -> 405 to mapOf("error" to "Method not allowed")
        }
        val bytes = json.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun submit(b: Map<*, *>?): Pair<Int, Any> {
        val email = (b?.get("email") as? String).orEmpty().lowercase()
        val type = b?.get("type") as? String
        val title = (b?.get("title") as? String).orEmpty().trim()
        return when {
            email.isBlank() || (b?.get("name") as? String).isNullOrBlank() -> 400 to mapOf("error" to "Name and email are required.")
            type != "movie" && type != "series" -> 400 to mapOf("error" to "type must be movie or series.")
            title.isEmpty() -> 400 to mapOf("error" to "A title is required.")
            else -> {
                val now = now()
                val r = mutableMapOf<String, Any?>(
                    "id" to "req-${nextId++}", "type" to type, "title" to title, "status" to "pending",
                    "additionalInfo" to b["additionalInfo"], "adminResponse" to null,
                    "seriesScope" to if (type == "series") b["seriesScope"] else null,
                    "seasons" to if (type == "series") b["seasons"] else null,
                    "episodes" to if (type == "series") b["episodes"] else null,
                    "createdDate" to now, "updatedDate" to now,
                )
                byUser.getOrPut(email) { mutableListOf() } += r
                201 to mapOf("id" to r["id"])
            }
        }
    }

    private fun now(): String = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
}
