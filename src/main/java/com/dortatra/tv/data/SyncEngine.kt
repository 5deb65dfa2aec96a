package com.dortatra.tv.data

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Keeps the active profile's continue watching, favourites and last channel the same on every TV signed in
 * to the same Xtream account: while the activity lives, now and every few minutes, it reads the profile's copy
 * from the sync server, merges it with this TV's, keeps the result here and sends it back.
 *
 * Per entry, the merge keeps
 *  - continue watching (`dortatra_watch_progress`): the entry watched last;
 *  - last channel (`dortatra_last_channel`): the one tuned last (its timestamp);
 *  - favourites (`dortatra_favorites`, a list per playlist): this TV's list when it changed here since the
 *    last sync, otherwise the server's.
 */
object SyncEngine {
    private const val TAG = "SyncEngine"
    private const val INTERVAL_MS = 2 * 60_000L
    private const val PREFS = "dortatra_sync"
    private val SECTIONS = listOf(
        "watch_progress" to "dortatra_watch_progress",
        "favorites" to "dortatra_favorites",
        "last_channel" to "dortatra_last_channel",
    )
    private val JSON = "application/json; charset=utf-8".toMediaType()

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun start(ctx: Context, scope: CoroutineScope) {
        val app = ctx.applicationContext
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                runCatching { syncOnce(app) }.onFailure { Log.w(TAG, "sync failed: ${it.message}") }
                delay(INTERVAL_MS)
            }
        }
    }

    /** One round for the active profile; false without a profile or account, or when the server refused. */
    private fun syncOnce(ctx: Context): Boolean {
        val profile = ActiveProfile.get() ?: return false
        val account = LastProfileStore.load(ctx)?.let { PlaylistStore.find(ctx, it) }?.username ?: return false
        val prefix = ActiveProfile.keyPrefix()
        val url = "${Servers.sync}/v1/sync/${Uri.encode(account.lowercase().trim())}/${Uri.encode(profile.id)}"
        val remote = client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            when {
                resp.code == 404 -> JSONObject()
                resp.isSuccessful -> JSONObject(resp.body?.string() ?: "{}")
                else -> return false
            }
        }
        val syncPrefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val base = JSONObject(syncPrefs.getString("favorites_$prefix", null) ?: "{}")
        val merged = merge(snapshot(ctx, prefix), remote, base)
        write(ctx, prefix, merged)
        val put = Request.Builder().url(url).put(merged.toString().toRequestBody(JSON)).build()
        val ok = client.newCall(put).execute().use { it.isSuccessful }
        if (ok) syncPrefs.edit().putString("favorites_$prefix", merged.getJSONObject("favorites").toString()).apply()
        return ok
    }

    /** Merges this TV's [local] copy with the server's [remote] one; [base] holds the favourites of the last sync. */
    internal fun merge(local: JSONObject, remote: JSONObject, base: JSONObject): JSONObject {
        fun section(o: JSONObject, name: String) = o.optJSONObject(name) ?: JSONObject()
        fun keys(a: JSONObject, b: JSONObject) = (a.keys().asSequence() + b.keys().asSequence()).toSet()
        fun watchedAt(entry: String) = entry.split("|").getOrNull(4)?.toLongOrNull() ?: 0L

        val (lw, rw) = section(local, "watch_progress") to section(remote, "watch_progress")
        val watch = JSONObject()
        keys(lw, rw).forEach { k ->
            val l = lw.optString(k).ifEmpty { null }
            val r = rw.optString(k).ifEmpty { null }
            watch.put(k, if (r == null || (l != null && watchedAt(l) >= watchedAt(r))) l else r)
        }
        val (lf, rf) = section(local, "favorites") to section(remote, "favorites")
        val favorites = JSONObject()
        keys(lf, rf).forEach { k ->
            val l = lf.optString(k).ifEmpty { null }
            val changedHere = l != null && l != base.optString(k).ifEmpty { null }
            favorites.put(k, if (changedHere || !rf.has(k)) l else rf.getString(k))
        }
        val (lc, rc) = section(local, "last_channel") to section(remote, "last_channel")
        val lastChannel = if (lc.optLong("timestamp") >= rc.optLong("timestamp")) lc else rc
        return JSONObject().put("watch_progress", watch).put("favorites", favorites).put("last_channel", lastChannel)
    }

    /** This TV's entries of the profile ([prefix]), per section, keys without the prefix. */
    private fun snapshot(ctx: Context, prefix: String): JSONObject {
        val out = JSONObject()
        for ((name, file) in SECTIONS) {
            val section = JSONObject()
            ctx.getSharedPreferences(file, Context.MODE_PRIVATE).all.forEach { (k, v) ->
                if (k.startsWith(prefix) && v != null) section.put(k.removePrefix(prefix), v)
            }
            out.put(name, section)
        }
        return out
    }

    private fun write(ctx: Context, prefix: String, merged: JSONObject) {
        for ((name, file) in SECTIONS) {
            val section = merged.optJSONObject(name) ?: continue
            val edit = ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
            section.keys().forEach { k ->
                when (val v = section.get(k)) {
                    is Number -> edit.putLong(prefix + k, v.toLong())
                    else -> edit.putString(prefix + k, v.toString())
                }
            }
            edit.apply()
        }
    }
}
