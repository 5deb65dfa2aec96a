package com.dortatra.tv.data

/**
 * Base addresses of the outside servers, read here and nowhere else. Each is the address the app was built
 * with unless the JVM property `dortatra.<name>` is set; a device never sets one, the start driver and the
 * tests point them at the local stand-ins.
 */
object Servers {
    private fun setting(name: String, default: String): String = System.getProperty("dortatra.$name") ?: default

    /** The Xtream provider that the TV add-account screen signs in to. */
    val xtream: String get() = setting("xtream", "https://iptv-portal.example:443")

    /** The Canada licence server (licences, orders, heartbeats); the code names no address for it. */
    val license: String get() = setting("license", "https://license.dortatra.example")

    /** The cloud DVR server (recordings, schedules, season passes, quota, events). */
    val dvr: String get() = setting("dvr", "http://203.0.113.10")

    /** The update server (canada and mate builds): a version manifest and the APKs per flavour; the code names no address for it. */
    val update: String get() = setting("update", "https://updates.dortatra.example")

    /** Where crash, boot-death and exit-info reports are posted. */
    val crashReports: String get() = setting("crash", "https://crash-reports.example/crash/submit/YOUR_SUBMIT_TOKEN")

    /** Where demo recordings are uploaded: the same reports collector; the code names no address for it. */
    val demoUpload: String get() = setting("demo", "https://crash-reports.example/demo/submit/YOUR_SUBMIT_TOKEN")

    /** TMDB's API (movie, series, people and collection data); the code's URLs are `<tmdb>/3/...`. */
    val tmdb: String get() = setting("tmdb", "https://api.themoviedb.org")

    /** The profile sync server (continue watching, favourites, last channel); the code names no address for it. */
    val sync: String get() = setting("sync", "https://sync.dortatra.example")

    /** Where the theme pack (`/themes_pack.json`, the curated themed lists) is fetched from. */
    val themePack: String get() = setting("themepack", "https://streambox.example")

    /** The OpenSubtitles REST API (subtitle search and download); the code names no address for it. */
    val openSubtitles: String get() = setting("opensubtitles", "https://api.opensubtitles.com/api/v1")

    /** The sports server (home, leagues, PPV, a game's channels); the code names no address for it. */
    val sports: String get() = setting("sports", "https://sports.dortatra.example")
    /** The content-request server (the user's requests for missing titles and their status); the code names no address for it. */
    val requests: String get() = setting("requests", "https://requests.dortatra.example")
    /** The speed-test server (`/download?bytes=N` answers N bytes); the code names no address for it. */
    val speedTest: String get() = setting("speedtest", "https://speedtest.dortatra.example")
}
