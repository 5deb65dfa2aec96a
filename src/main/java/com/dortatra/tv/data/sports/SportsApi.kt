package com.dortatra.tv.data.sports

import android.content.Context
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.XtreamApi
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client of the sports server: the sports page's home (hero, PPV, leagues), a league's games, the PPV events,
 * and the channels showing a game. For the last, and to warm its guide, the server gets the user's Xtream
 * account (host, user, password) and looks in that account's own channels.
 */
object SportsApi {

    sealed class GameChannelsResult {
        /** The channels of the user's playlist showing the game; empty when none does. */
        data class Success(val matches: List<SportsGameChannel>) : GameChannelsResult()
        data class Failure(val reason: String) : GameChannelsResult()
    }

    private val base: String get() = Servers.sports.trimEnd('/')
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    private val moshi = Moshi.Builder().build()

    private fun url(path: String, vararg params: Pair<String, String>): HttpUrl =
        "$base/api/sports/$path".toHttpUrl().newBuilder()
            .apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()

    private fun creds(host: String, username: String, password: String) =
        arrayOf("host" to host, "username" to username, "password" to password)

    private suspend fun <T : Any> get(url: HttpUrl, type: Class<T>): T = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            moshi.adapter(type).fromJson(resp.body?.string().orEmpty()) ?: throw IOException("Empty answer")
        }
    }

    suspend fun home(): SportsHomeResponse = get(url("home"), SportsHomeResponse::class.java)

    /** The games of league [slug] from now to [days] days ahead. */
    suspend fun league(slug: String, days: Int): SportsLeagueResponse =
        get(url("league/$slug", "days" to days.toString()), SportsLeagueResponse::class.java)

    suspend fun ppv(): SportsPpvListResponse = get(url("ppv"), SportsPpvListResponse::class.java)

    /** The channels of the Xtream account showing game [gameId], blacklisted ones left out. */
    suspend fun gameChannels(gameId: Int, host: String, username: String, password: String): GameChannelsResult = try {
        val r = get(url("game/$gameId/channels", *creds(host, username, password)), SportsGameChannelsResponse::class.java)
        if (r.ok) GameChannelsResult.Success(r.matches.orEmpty().filterNot { SportsChannelBlacklist.isBlocked(it.channel_name) })
        else GameChannelsResult.Failure(r.reason ?: "The sports server found no guide for your playlist.")
    } catch (e: Exception) {
        GameChannelsResult.Failure("The sports server can't be reached — try again.")
    }

    /** Asks the server to load the account's guide now, so a game's channels come quickly; answers nobody waits for. */
    fun warmEpg(host: String, username: String, password: String) {
        val req = Request.Builder().url(url("epg/warm", *creds(host, username, password))).post(ByteArray(0).toRequestBody()).build()
        client.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    /**
     * The stream id of the live channel named [name] in playlist [playlistId], or null. Reads the playlist's live
     * channels through XtreamApi, which keeps them a few minutes: the sports page has just loaded them.
     */
    fun findStreamIdByName(ctx: Context, playlistId: String, name: String): Int? {
        val p = PlaylistStore.find(ctx, playlistId) ?: return null
        val live = runCatching { runBlocking { XtreamApi.getAllStreams(p.host, p.username, p.password, "live") } }
            .getOrNull() ?: return null
        return SportsChannelMatcher.match(name, SportsChannelMatcher.ChannelIndex(live))?.streamId
    }
}
