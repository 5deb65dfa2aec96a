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
    )

    /** The licence stand-in, whose heartbeats a test may read. */
    val license = LicenseStub()

    private var started = false

    @Synchronized
    fun startAll() {
        if (started) return
        all.forEach { (name, start) -> System.setProperty("dortatra.$name", start()) }
        started = true
    }
}
