/*
 * Holds the fixed content of the Hush+ pages: the pillars as emoji-and-text pairs and the add-ons
 * as HushAddon values. The TV page reads both lists and renders them in the order given here, one
 * row per entry. Nothing here changes at run time.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.ui.graphics.Color

/** What the Hush+ pages (TV and phone) list: the pillars of the app (emoji, name) and its add-ons. */
internal object HushPlusContent {
    /**
     * Each pair is emoji first, then the line of text. The TV page passes the two halves to
     * PillarRow in that order.
     */
    val pillars: List<Pair<String, String>> = listOf(
        "📺" to "Live TV with the full guide",
        "🎬" to "Movies and series with cast, trailers and collections",
        "👥" to "Profiles, each with its own history and list",
        "🔤" to "Subtitles in your language",
        "🔒" to "PIN locks for categories",
    )

    /**
     * Every accent is an opaque ARGB colour (alpha FF); the TV row uses it for the dot, the tag
     * text and a 15% tint behind the tag. Each key is a distinct hyphenated string. All four
     * entries have a null heroImageUrl.
     */
    val addons: List<HushAddon> = listOf(
        HushAddon(
            key = "cloud-dvr", name = "Cloud DVR", tagline = "20 hours per profile",
            description = "Record live TV in the cloud and watch it on any screen.",
            features = listOf("Record now", "Scheduled recordings", "Season passes"),
            heroImageUrl = null, accent = Color(0xFFEF4444), eyebrow = "RECORD",
        ),
        HushAddon(
            key = "sports", name = "Sports & PPV", tagline = "Every game and its channels",
            description = "Leagues, fixtures and pay-per-view events, each with the channels that carry it.",
            features = listOf("League schedules", "PPV events", "Channel finder"),
            heroImageUrl = null, accent = Color(0xFF22C55E), eyebrow = "LIVE",
        ),
        HushAddon(
            key = "requests", name = "Content requests", tagline = "Ask for what's missing",
            description = "Request a movie or series and follow it until it is added.",
            features = listOf("Movies and series", "Status updates"),
            heroImageUrl = null, accent = Color(0xFFF59E0B), eyebrow = "ASK",
        ),
        HushAddon(
            key = "theme-packs", name = "Theme packs", tagline = "Curated catalogues",
            description = "Hand-picked lists matched against your library.",
            features = listOf("Themed lists", "Decades"),
            heroImageUrl = null, accent = Color(0xFFA855F7), eyebrow = "CURATED",
        ),
    )
}
