package com.dortatra.tv.data

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The theme pack: curated lists of movies, fetched from [Servers.themePack] by [fetchRemoteThemePack] and kept in
 * the prefs `dortatra_theme_pack` (`blob_v2`). The pack is slim JSON,
 *
 *     {"version": 3, "themes": [{"slug": "heist-night", "name": "Heist Night",
 *                                "movies": [{"title": "Heat", "year": 1995}, …]}, …]}
 *
 * and [derive] turns each theme into a [ThemedList] dressed by [PackThemeMetadata]. [derived] is state the
 * screens read.
 */
object ThemePackLoader {

    data class SlimTheme(val slug: String, val name: String, val movies: List<ThemedMovieRef>)

    data class SlimPack(val version: Int, val themes: List<SlimTheme>)

    /** The pack in use. */
    @Volatile
    var cached: SlimPack? = null

    /** The themed lists of [cached]. */
    var derived: List<ThemedList> by mutableStateOf(emptyList())

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /** The body of [url]; null when it cannot be fetched. */
    suspend fun httpGet(url: String): String? = withContext(Dispatchers.IO) {
        runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
        }.getOrNull()
    }

    /** The pack in [json]; null when it is not a pack. Themes without a slug or a name are left out. */
    fun parseSlim(json: String): SlimPack? = runCatching {
        val root = JSONObject(json)
        val themes = root.optJSONArray("themes") ?: return null
        SlimPack(
            root.optInt("version", 0),
            (0 until themes.length()).mapNotNull { i ->
                val t = themes.getJSONObject(i)
                val slug = t.optString("slug").ifBlank { return@mapNotNull null }
                val name = t.optString("name").ifBlank { return@mapNotNull null }
                val movies = t.optJSONArray("movies")
                SlimTheme(slug, name, (0 until (movies?.length() ?: 0)).mapNotNull { j ->
                    val m = movies!!.getJSONObject(j)
                    m.optString("title").takeIf { it.isNotBlank() }?.let { ThemedMovieRef(it, m.optInt("year").takeIf { y -> y > 0 }) }
                })
            },
        )
    }.getOrNull()

    /** A themed list per theme of [pack] that names movies. */
    fun derive(pack: SlimPack): List<ThemedList> = pack.themes.filter { it.movies.isNotEmpty() }.map { t ->
        val meta = PackThemeMetadata.metaFor(t.slug, t.name)
        ThemedList(t.slug, t.name, meta.subtitle, meta.section, meta.accent, meta.glyph, t.movies, meta.heroBackdropUrl)
    }

    /** Takes the pack kept in the prefs when none is in use yet. */
    fun restore(ctx: Context) {
        if (cached != null) return
        val json = ctx.getSharedPreferences("dortatra_theme_pack", Context.MODE_PRIVATE).getString("blob_v2", null) ?: return
        val pack = parseSlim(json) ?: return
        cached = pack
        derived = derive(pack)
    }
}
