package com.dortatra.tv.data

import androidx.compose.ui.graphics.Color

/**
 * Theme layer for pack tiles: every pack gets a glyph, accent color,
 * hero backdrop and section.
 *
 * Keyed by pack slug so a given pack reliably looks the same. Everything
 * is static; no network calls.
 */
internal object PackThemeMetadata {

    data class Meta(
        val accent: Color,
        val glyph: String,
        val subtitle: String,
        val section: ThemedList.Section,
        val heroBackdropUrl: String,
    )

    /** Derives a deterministic accent, section and glyph from the slug hash;
     *  the hero backdrop comes from [HERO_OVERRIDES] or the fallback. */
    fun metaFor(slug: String, name: String): Meta {
        val i = (slug.hashCode() and 0x7fff_ffff)
        val accent = PALETTE[i % PALETTE.size]
        val section = SECTIONS.let { it[i % it.size] }
        val glyph = listOf("★", "◆", "●", "▲")[i % 4]
        val heroOverride = HERO_OVERRIDES[slug]
        val heroUrl = heroOverride ?: FALLBACK_HERO
        val subtitle = shortSubtitle(name)
        return Meta(accent, glyph, subtitle, section, heroUrl)
    }

    private val PALETTE = listOf(
        Color(0xFFF59E0B), Color(0xFF06B6D4), Color(0xFF8B5CF6), Color(0xFF10B981),
        Color(0xFFF43F5E), Color(0xFF3B82F6), Color(0xFFEAB308), Color(0xFFDC2626),
        Color(0xFF14B8A6), Color(0xFF6366F1), Color(0xFFFB7185), Color(0xFFA3E635),
    )

    private val SECTIONS = ThemedList.Section.entries.toTypedArray()

    private fun shortSubtitle(name: String): String = name.lowercase()

    /** Backdrop used when a pack has no hero override. */
    private const val FALLBACK_HERO =
        "https://image.tmdb.org/t/p/original/9BBTo63ANSmhC4e6r62OJFuK2GL.jpg"

    /** Per-slug hero backdrop overrides; currently empty, so every pack
     *  uses the fallback. */
    val HERO_OVERRIDES = emptyMap<String, String>()
}
