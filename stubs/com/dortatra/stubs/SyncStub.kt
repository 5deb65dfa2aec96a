// Stand-in for the real profile sync server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The profile sync server: one JSON document per Xtream account and profile at `/v1/sync/<account>/<profile>`;
 * GET answers the stored document (404 before the first PUT), PUT replaces it with the body and answers it.
 */
class SyncStub {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** The stored documents, by "<account>/<profile>". */
    val docs = ConcurrentHashMap<String, Any>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): SyncStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "sync-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
        val key = if (parts.size == 4 && parts[0] == "v1" && parts[1] == "sync") "${parts[2]}/${parts[3]}" else null
        val (status, body) = when {
            key == null -> 404 to mapOf("error" to "Not found")
            ex.requestMethod == "GET" -> docs[key]?.let { 200 to it } ?: (404 to mapOf("error" to "No document"))
            ex.requestMethod == "PUT" -> {
                val doc = json.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                if (doc is Map<*, *>) 200 to doc.also { docs[key] = it } else 400 to mapOf("error" to "A JSON object is required")
            }
            else -> 405 to mapOf("error" to "Method not allowed")
        }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
