package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

/** Accents handed to the genres in turn. */
private val GenreAccents = listOf(
    Color(0xFF22D3EE), Color(0xFFF59E0B), Color(0xFF8B5CF6), Color(0xFFDC2626),
    Color(0xFF10B981), Color(0xFF3B82F6), Color(0xFFF97316), Color(0xFF14B8A6),
)

/**
 * The genres of the Home genres pages: the provider's categories of [kind] ("movie" or "series"),
 * in the provider's order, each opening its own category. Empty until loaded or without a playlist.
 */
@Composable
fun rememberGenres(playlist: Playlist?, kind: String): List<Genre> {
    val genres = remember(playlist?.id, kind) { mutableStateOf<List<Genre>>(emptyList()) }
    LaunchedEffect(playlist?.id, kind) {
        val p = playlist ?: return@LaunchedEffect
        val cats = runCatching { XtreamApi.getCategories(p.host, p.username, p.password, kind) }.getOrNull()
            ?: return@LaunchedEffect
        genres.value = cats.mapIndexed { i, c ->
            val accent = GenreAccents[i % GenreAccents.size]
            Genre(
                id = "$kind-${c.category_id}",
                displayName = c.category_name,
                tagline = if (kind == "series") "Series in ${c.category_name}" else "Movies in ${c.category_name}",
                accent = accent,
                gradientTop = accent.copy(alpha = 0.45f),
                gradientBottom = Color(0xFF05080F),
                xtreamCategoryId = c.category_id,
            )
        }
    }
    return genres.value
}
