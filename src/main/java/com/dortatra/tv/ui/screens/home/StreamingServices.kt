package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

/**
 * The streaming services of the Home services pages, each with its TMDB watch-provider id and the word its
 * categories carry in a provider's category names.
 */
val StreamingServices = listOf(
    StreamingService("netflix", "Netflix", "netflix", 8, Color(0xFF831010), Color(0xFF141414), Color(0xFFE50914)),
    StreamingService("prime", "Prime Video", "prime", 9, Color(0xFF0F4C75), Color(0xFF0F171E), Color(0xFF00A8E1)),
    StreamingService("disney", "Disney+", "disney", 337, Color(0xFF0B3D91), Color(0xFF040714), Color(0xFF3E8EDE)),
    StreamingService("appletv", "Apple TV+", "apple", 350, Color(0xFF3A3A3C), Color(0xFF000000), Color(0xFFF5F5F7)),
    StreamingService("max", "Max", "hbo", 1899, Color(0xFF002BE7), Color(0xFF000A3C), Color(0xFF5C7CFF)),
    StreamingService("paramount", "Paramount+", "paramount", 531, Color(0xFF0064FF), Color(0xFF001A4D), Color(0xFF4D9BFF)),
    StreamingService("crave", "Crave", "crave", 230, Color(0xFF1B1464), Color(0xFF05080F), Color(0xFF0AB2E7)),
)

/**
 * [StreamingServices] with the provider's category of [kind] ("movie" or "series") that names each, when one
 * does (the first category whose name holds the service's search keyword).
 */
@Composable
fun rememberStreamingServices(playlist: Playlist?, kind: String): List<StreamingService> {
    val services = remember(playlist?.id, kind) { mutableStateOf(StreamingServices) }
    LaunchedEffect(playlist?.id, kind) {
        val p = playlist ?: return@LaunchedEffect
        val cats = runCatching { XtreamApi.getCategories(p.host, p.username, p.password, kind) }.getOrNull()
            ?: return@LaunchedEffect
        services.value = StreamingServices.map { s ->
            val catId = cats.firstOrNull { it.category_name.contains(s.searchKeyword, ignoreCase = true) }?.category_id
            if (kind == "series") s.copy(xtreamSeriesCategoryId = catId) else s.copy(xtreamMovieCategoryId = catId)
        }
    }
    return services.value
}
