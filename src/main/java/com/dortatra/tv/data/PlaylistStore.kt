package com.dortatra.tv.data

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.UUID

/** The saved Xtream accounts (playlists), kept as one JSON list in SharedPreferences. */
object PlaylistStore {
    private const val PREFS = "dortatra_playlists"
    private const val KEY_LIST = "playlists"

    private val adapter = Moshi.Builder().build()
        .adapter<List<Playlist>>(Types.newParameterizedType(List::class.java, Playlist::class.java))

    fun newId(): String = UUID.randomUUID().toString()

    fun getAll(ctx: Context): List<Playlist> {
        val raw = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LIST, null) ?: return emptyList()
        return runCatching { adapter.fromJson(raw) }.getOrNull().orEmpty()
    }

    fun find(ctx: Context, id: String): Playlist? = getAll(ctx).firstOrNull { it.id == id }

    /** Adds the playlist, replacing a saved one with the same id. */
    fun add(ctx: Context, playlist: Playlist) {
        val list = getAll(ctx).filterNot { it.id == playlist.id } + playlist
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LIST, adapter.toJson(list)).apply()
    }
}
