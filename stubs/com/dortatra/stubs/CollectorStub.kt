// Stand-in for the real crash-report collector, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The reports collector: `POST /<kind>/submit/<token>` (crash, boot-death and exit-info reports under `crash`,
 * demo recordings under `demo`) keeps what is posted and answers 200; anything else answers 404.
 */
class CollectorStub {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** One post as received: the path's kind, its content type and body. */
    class Post(val kind: String, val type: String, val body: ByteArray)

    val posts = CopyOnWriteArrayList<Post>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): CollectorStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "collector-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    /** The JSON reports posted under [kind] (crash, boot_died and exit_info reports all come under "crash"). */
    @Suppress("UNCHECKED_CAST")
    fun reports(kind: String): List<Map<String, Any?>> =
        posts.filter { it.kind == kind && it.type.startsWith("application/json") }.map { json.fromJson(String(it.body)) as Map<String, Any?> }

    private fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.path.trim('/').split('/')
        val accepted = ex.requestMethod == "POST" && parts.size == 3 && parts[1] == "submit" && parts[2].isNotEmpty()
        if (accepted) posts += Post(parts[0], ex.requestHeaders.getFirst("Content-Type").orEmpty(), ex.requestBody.readBytes())
        val body = json.toJson(if (accepted) mapOf("ok" to true) else mapOf("error" to "Not found")).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(if (accepted) 200 else 404, body.size.toLong())
        ex.responseBody.write(body)
    }
}
