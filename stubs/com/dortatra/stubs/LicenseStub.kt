// Stand-in for the real Canada licence server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * A licence server that always refuses: no account has a licence or a trial. It creates payment orders
 * (reusing an account's open order unless asked for a new one) that are never paid, answers their status,
 * and keeps the heartbeats it receives. Times are epoch seconds.
 */
class LicenseStub(private val amountCad: Double = 49.99, private val emailTo: String = "payments@dortatra.example") {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val orders = CopyOnWriteArrayList<Map<String, Any?>>()

    /** The heartbeats received, as posted. */
    val heartbeats = CopyOnWriteArrayList<Map<String, Any?>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): LicenseStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "license-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val (status, body) = when {
            ex.requestMethod == "GET" && path == "/api/license" -> {
                val user = query(ex.requestURI.rawQuery)["xtream_username"].orEmpty()
                if (user.isBlank()) 400 to mapOf("error" to "xtream_username is required")
                else 200 to mapOf("xtream_username" to user, "license" to refused(user))
            }
            ex.requestMethod == "POST" && path == "/api/orders" -> createOrder(read(ex))
            ex.requestMethod == "GET" && path.startsWith("/api/orders/") -> {
                val order = orders.firstOrNull { it["order_id"] == path.removePrefix("/api/orders/") }
                if (order == null) 404 to mapOf("error" to "Unknown order")
                else 200 to mapOf("order" to order, "license" to refused(order["xtream_username"] as String))
            }
            ex.requestMethod == "POST" && path == "/api/heartbeat" -> {
                heartbeats += read(ex)
                200 to mapOf("ok" to true)
            }
            else -> 404 to mapOf("error" to "Not found")
        }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    @Suppress("UNCHECKED_CAST")
    private fun read(ex: HttpExchange): Map<String, Any?> =
        json.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8)) as? Map<String, Any?> ?: emptyMap()

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } } }

    /** The answer for every account: not paid, no trial (the trial counts as used up). */
    private fun refused(user: String): Map<String, Any?> {
        val last = orders.lastOrNull { it["xtream_username"] == user }
        return mapOf("paid" to false, "expired" to false, "trial" to false, "trial_expired" to true, "last_order_id" to last?.get("order_id"))
    }

    private fun createOrder(req: Map<String, Any?>): Pair<Int, Map<String, Any?>> {
        val user = (req["xtream_username"] as? String)?.lowercase()?.takeIf { it.isNotBlank() }
            ?: return 400 to mapOf("error" to "xtream_username is required")
        val now = System.currentTimeMillis() / 1000
        val open = orders.lastOrNull { it["xtream_username"] == user && (it["expires_at"] as Long) > now }
        val order = if (open != null && req["force_new"] != true) open else mapOf(
            "order_id" to "DT-" + UUID.randomUUID().toString().take(8).uppercase(),
            "xtream_username" to user, "created_at" to now, "expires_at" to now + 48 * 3600, "status" to "pending",
        ).also { orders += it }
        return 200 to mapOf(
            "order" to order, "amount_cad" to amountCad, "email_to" to emailTo, "reused" to (order === open),
            "already_licensed" to false, "license" to refused(user),
        )
    }
}
