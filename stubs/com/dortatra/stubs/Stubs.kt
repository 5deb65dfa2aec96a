// Stand-ins for the real outside servers, for runs and tests only: the app on a device never talks to them.
package com.dortatra.stubs

import java.io.File

/**
 * Starts every stand-in once, in this process, on a free port of 127.0.0.1, and points the app's setting at it:
 * the JVM property `dortatra.<name>` that data/Servers.kt reads. Paths are relative to the project root (Maven's
 * working directory for the tests and the start driver).
 */
object Stubs {
    /** Each stand-in: the name of its setting, and how to start it (answers its base URL). */
    private val all: List<Pair<String, () -> String>> = listOf(
        "xtream" to { XtreamStub(File("stubs/xtream-data.json")).start().baseUrl },
        "license" to { license.start().baseUrl },
        "dvr" to { DvrStub().start().baseUrl },
        "update" to { update.start().baseUrl },
        "crash" to { collector.start().baseUrl + "/crash/submit/stub-token" },
        "demo" to { collector.baseUrl + "/demo/submit/stub-token" },
        "sync" to { sync.start().baseUrl },
        "tmdb" to { TmdbStub(File("stubs/tmdb-data.json")).start().baseUrl },
        "opensubtitles" to { OpenSubtitlesStub().start().baseUrl + "/api/v1" },
        "sports" to { SportsStub().start().baseUrl },
        "requests" to { requests.start().baseUrl },
        "themepack" to { ThemePackStub().start().baseUrl },
        "speedtest" to { SpeedTestStub().start().baseUrl },
    )

    /** The licence stand-in, whose heartbeats a test may read. */
    val license = LicenseStub()

    /** The update stand-in, whose APK a test may compare. */
    val update = UpdateStub()

    /** The reports collector, whose posts a test may read. */
    val collector = CollectorStub()

    /** The sync stand-in, whose documents a test may read and seed. */
    val sync = SyncStub()

    /** The content-request stand-in, whose requests a test may read and answer as the team. */
    val requests = ContentRequestStub()

    private var urls: List<Pair<String, String>>? = null

    /**
     * Starts the stand-ins on the first call; every call points the settings at them again, since another
     * copy of this object (Robolectric loads one per sandbox) may have pointed them at its own.
     */
    @Synchronized
    fun startAll() {
        val started = urls ?: all.map { (name, start) -> name to start() }.also { urls = it }
        started.forEach { (name, url) -> System.setProperty("dortatra.$name", url) }
    }
}
