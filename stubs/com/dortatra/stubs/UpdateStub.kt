// Stand-in for the real update server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * An update server offering one version newer than the build (code [versionCode]) to every flavour:
 * `/<flavour>/version.json` is the version manifest, `/<flavour>/dortatra-<version>.apk` its APK, a small zip
 * made at start. Other paths answer 404.
 */
class UpdateStub(private val versionCode: Int = 585, private val versionName: String = "1.44.185") {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** The APK every flavour is offered. */
    val apk: ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("DortaTra $versionName ($versionCode)".repeat(2_000).toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): UpdateStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "update-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.path.trim('/').split('/')
        val flavour = parts.first()
        val (status, type, body) = when {
            ex.requestMethod != "GET" || parts.size != 2 || flavour.isEmpty() -> Triple(404, "text/plain", "Not found".toByteArray())
            parts[1] == "version.json" -> Triple(200, "application/json", json.toJson(manifest(flavour)).toByteArray())
            parts[1] == apkName() -> Triple(200, "application/vnd.android.package-archive", apk)
            else -> Triple(404, "text/plain", "Not found".toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun apkName() = "dortatra-$versionName.apk"

    private fun manifest(flavour: String): Map<String, Any?> = mapOf(
        "versionCode" to versionCode,
        "versionName" to versionName,
        "apkUrl" to "$baseUrl/$flavour/${apkName()}",
        "changelog" to listOf("Faster channel switching", "Fixes for the $flavour build"),
        "mandatory" to false,
        "releasedAt" to "2026-12-01",
    )
}
