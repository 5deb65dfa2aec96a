// Stand-in for the real theme pack server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/**
 * The theme pack server: `GET /themes_pack.json` answers the slim pack built from [themes] (slug, name, then each
 * movie as "Title|year"), naming movies of the Xtream stand-in's library and a few it does not hold. Other
 * requests answer 404.
 */
class ThemePackStub(private val version: Int = 3) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    private val themes = listOf(
        Triple("heist-night", "Heist Night", listOf("Heat|1995", "Steel Harbor|", "Night Runner|", "Ocean's Eleven|2001")),
        Triple("mind-benders", "Mind Benders", listOf("The Matrix|1999", "Inception|2010", "Pulp Fiction|1994")),
        Triple("feel-good", "Feel Good", listOf("Forrest Gump|1994", "The Lost Luggage|", "Office Pranks|", "Paddington|2014")),
    )

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): ThemePackStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "themepack-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val found = ex.requestMethod == "GET" && ex.requestURI.path == "/themes_pack.json"
        val body = if (found) json.toJson(pack()).toByteArray() else "Not found".toByteArray()
        ex.responseHeaders.add("Content-Type", if (found) "application/json" else "text/plain")
        ex.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun pack(): Map<String, Any?> = mapOf(
        "version" to version,
        "themes" to themes.map { (slug, name, movies) ->
            mapOf(
                "slug" to slug,
                "name" to name,
                "movies" to movies.map { m ->
                    val (title, year) = m.split('|')
                    mapOf("title" to title, "year" to year.toIntOrNull())
                },
            )
        },
    )
}
