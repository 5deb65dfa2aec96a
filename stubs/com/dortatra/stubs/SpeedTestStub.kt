// Stand-in for the real speed-test server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** The speed-test server: `GET /download?bytes=N` answers N bytes (at most 100 MB); anything else answers 404. */
class SpeedTestStub {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): SpeedTestStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "speedtest-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val bytes = ex.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("bytes=") }
            ?.substringAfter('=')?.toLongOrNull()?.coerceIn(0, 100L shl 20)
        if (ex.requestURI.path != "/download" || bytes == null) {
            ex.sendResponseHeaders(404, -1)
            return
        }
        ex.responseHeaders.add("Content-Type", "application/octet-stream")
        ex.sendResponseHeaders(200, bytes)
        val chunk = ByteArray(64 * 1024)
        var left = bytes
        while (left > 0) {
            val n = minOf(left, chunk.size.toLong()).toInt()
            ex.responseBody.write(chunk, 0, n)
            left -= n
        }
    }
}
