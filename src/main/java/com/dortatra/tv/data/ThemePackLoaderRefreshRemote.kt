package com.dortatra.tv.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the remote theme pack at most once every six hours, stores it when it is not older
 * than the cached one and matches every derived list against the library.
 */
internal suspend fun fetchRemoteThemePack(ctx: Context): Boolean {
    if (DevBundleCache.isActive()) return false
    val prefs = ctx.getSharedPreferences("dortatra_theme_pack", Context.MODE_PRIVATE)
    val now = System.currentTimeMillis()
    if (now - prefs.getLong("fetched_at", 0L) < 21_600_000L) return false
    val json = ThemePackLoader.httpGet("${Servers.themePack}/themes_pack.json") ?: return false
    val parsed = ThemePackLoader.parseSlim(json) ?: return false
    val currentVersion = ThemePackLoader.cached?.version ?: 0
    if (parsed.version < currentVersion) return false
    ThemePackLoader.cached = parsed
    val themes = ThemePackLoader.derive(parsed)
    ThemePackLoader.derived = themes
    prefs.edit().putString("blob_v2", json).putLong("fetched_at", now).apply()
    if (themes.isEmpty()) return true
    for (t in themes) {
        val matches = try {
            HushThemedLists.matchAgainstLibrary(t)
        } catch (e: Throwable) { emptyList() }
        withContext(Dispatchers.Main) {
            HushThemedLists.applyMatches(t, matches)
        }
    }
    return true
}
