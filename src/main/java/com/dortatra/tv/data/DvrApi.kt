/*
 * Talks to the cloud DVR server over HTTP, using one shared OkHttp client and Moshi adapters built
 * once. Creations (record now, schedule, season pass) go through post, which returns a Result
 * whose failure carries a message for the user; each caller maps it into its own sealed result.
 * Deletions go through remove and report only success or failure. The list, quota, watched and
 * events calls return an empty list, null, false or the old cursor on any failure. Every call
 * names the user by a user id; userIdFor builds that id per profile, so one playlist under
 * different profiles sees separate data.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client of the cloud DVR: the server records live channels for each user (an Xtream account, per profile),
 * 20 hours each. Recordings, scheduled programmes, season passes, the quota and status events live there;
 * recordings play back from [streamUrl]. Times are epoch seconds.
 */
object DvrApi {

    /**
     * Only rec_id and user_id are required. Every other field has a default, so the server may
     * leave any of them out.
     */
    @JsonClass(generateAdapter = true)
    data class Recording(
        val rec_id: String,
        val user_id: String,
        val channel_name: String = "",
        val show_title: String = "",
        val started_at_epoch: Long = 0L,
        val ended_at_epoch: Long = 0L,
        val duration_s: Int = 0,
        val status: String = "",
        val exit_code: Int = 0,
        val size_bytes: Long = 0L,
        val kind: String = "",
        val fail_reason: String = "",
        val watched: Boolean = false,
        val watched_at_epoch: Long = 0L,
    )

    /**
     * An envelope without "recordings" parses to an empty list instead of failing.
     */
    @JsonClass(generateAdapter = true)
    data class RecordingsEnvelope(val recordings: List<Recording> = emptyList())

    /**
     * As with Recording, only sched_id and user_id are required. season_pass_id and rec_id stay ""
     * when the server leaves them out.
     */
    @JsonClass(generateAdapter = true)
    data class Scheduled(
        val sched_id: String,
        val user_id: String,
        val channel_name: String = "",
        val channel_url: String = "",
        val show_title: String = "",
        val poster: String = "",
        val start_at_epoch: Long = 0L,
        val end_at_epoch: Long = 0L,
        val epg_id: String = "",
        val season_pass_id: String = "",
        val status: String = "",
        val skip_reason: String = "",
        val rec_id: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class ScheduledEnvelope(val scheduled: List<Scheduled> = emptyList())

    /**
     * pass_id, user_id and series_title are required. The two counts default to 0.
     */
    @JsonClass(generateAdapter = true)
    data class SeasonPass(
        val pass_id: String,
        val user_id: String,
        val series_title: String,
        val poster: String = "",
        val channel_id: Int = 0,
        val channel_name: String = "",
        val channel_url: String = "",
        val created_at_epoch: Long = 0L,
        val last_refresh_epoch: Long = 0L,
        val scheduled_count: Int = 0,
        val skipped_count: Int = 0,
    )

    /**
     * The JSON key is "season_passes"; when it is absent the list is empty.
     */
    @JsonClass(generateAdapter = true)
    data class PassesEnvelope(val season_passes: List<SeasonPass> = emptyList())

    /** The user's IPTV account and channel, so the server can record from the provider itself. */
    @JsonClass(generateAdapter = true)
    data class XtreamCreds(val host: String, val username: String, val password: String, val stream_id: Int)

    /**
     * epg_id may be left out, in which case it defaults to "".
     */
    @JsonClass(generateAdapter = true)
    data class SeasonPassProgram(val title: String, val start_at_epoch: Long, val end_at_epoch: Long, val epg_id: String = "")

    /** A status change of a recording or a scheduled programme, at [ts]. */
    @JsonClass(generateAdapter = true)
    data class Event(
        val kind: String = "",
        val rec_id: String = "",
        val sched_id: String = "",
        val show_title: String = "",
        val channel_name: String = "",
        val reason: String = "",
        val fail_reason: String = "",
        val ts: Long = 0L,
    )

    @JsonClass(generateAdapter = true)
    data class EventsEnvelope(val events: List<Event> = emptyList(), val now: Long = 0L)

    /**
     * All four fields are required, so a partial reply makes quota return null.
     */
    @JsonClass(generateAdapter = true)
    data class Quota(val user_id: String, val quota_s: Int, val used_s: Int, val available_s: Int)

    /**
     * Carries both the programme's end and the fallback duration. recordNow always sends
     * FALLBACK_DURATION_S, which is 3600 seconds.
     */
    @JsonClass(generateAdapter = true)
    data class RecordNowBody(
        val user_id: String,
        val channel_url: String,
        val channel_name: String,
        val show_title: String,
        val show_ends_at_epoch: Long,
        val fallback_duration_s: Int,
    )

    /**
     * schedule always sends poster as "". Moshi leaves a null xtream out of the JSON, so creds
     * travel only when given.
     */
    @JsonClass(generateAdapter = true)
    data class ScheduleBody(
        val user_id: String,
        val channel_url: String,
        val channel_name: String,
        val show_title: String,
        val poster: String,
        val start_at_epoch: Long,
        val end_at_epoch: Long,
        val epg_id: String,
        val xtream: XtreamCreds? = null,
    )

    /**
     * createSeasonPass likewise sends poster as "" and includes xtream only when creds are given.
     */
    @JsonClass(generateAdapter = true)
    data class SeasonPassBody(
        val user_id: String,
        val series_title: String,
        val poster: String,
        val channel_id: Int,
        val channel_name: String,
        val channel_url: String,
        val upcoming_programs: List<SeasonPassProgram>,
        val xtream: XtreamCreds? = null,
    )

    /**
     * Error holds text ready to show: the server's own "error", a message with the HTTP status, or
     * UNREACHABLE.
     */
    sealed class RecordNowResult {
        data class Success(val recording: Recording) : RecordNowResult()
        data class Error(val message: String) : RecordNowResult()
    }

    sealed class ScheduleResult {
        data class Success(val scheduled: Scheduled) : ScheduleResult()
        data class Error(val message: String) : ScheduleResult()
    }

    sealed class SeasonPassResult {
        data class Success(val pass: SeasonPass) : SeasonPassResult()
        data class Error(val message: String) : SeasonPassResult()
    }

    /** How long a record-now runs when the guide gives no end for the programme. */
    private const val FALLBACK_DURATION_S = 60 * 60

    /**
     * Read from Servers.dvr on every access, with the trailing slash trimmed before "/api/dvr" is
     * appended.
     */
    private val base: String get() = Servers.dvr.trimEnd('/')
    /**
     * Internal so the list, quota, watched and events calls share it: 10 seconds to connect, 20 to
     * read.
     */
    internal val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    internal val jsonMedia = "application/json; charset=utf-8".toMediaType()
    private val moshi = Moshi.Builder().build()
    /**
     * These adapters are built once here rather than on every call.
     */
    internal val recordingsAdapter: JsonAdapter<RecordingsEnvelope> = moshi.adapter(RecordingsEnvelope::class.java)
    internal val scheduledEnvelopeAdapter: JsonAdapter<ScheduledEnvelope> = moshi.adapter(ScheduledEnvelope::class.java)
    internal val passesEnvelopeAdapter: JsonAdapter<PassesEnvelope> = moshi.adapter(PassesEnvelope::class.java)
    internal val eventsEnvelopeAdapter: JsonAdapter<EventsEnvelope> = moshi.adapter(EventsEnvelope::class.java)
    internal val quotaAdapter: JsonAdapter<Quota> = moshi.adapter(Quota::class.java)

    /**
     * The DVR user of [playlist]: its Xtream user name, and while a profile is picked that profile's id too,
     * so each profile keeps its own recordings and hours.
     */
    fun userIdFor(playlist: Playlist): String {
        // For example, username " Bob " with a picked profile whose id is p1 gives "bob-p1";
        // without a profile it gives just "bob".
        val user = playlist.username.trim().lowercase()
        return ActiveProfile.get()?.let { "$user-${it.id}" } ?: user
    }

    /** Where the player streams recording [recId] from. */
    fun streamUrl(userId: String, recId: String): String = "$base/api/dvr/recordings/$recId/stream?user_id=$userId"

    /** Starts recording [channelUrl] now, until [showEndsAtEpoch] (or [FALLBACK_DURATION_S] without one). */
    suspend fun recordNow(
        userId: String,
        channelUrl: String,
        channelName: String,
        showTitle: String,
        showEndsAtEpoch: Long,
    ): RecordNowResult {
        val body = RecordNowBody(userId, channelUrl, channelName, showTitle, showEndsAtEpoch, FALLBACK_DURATION_S)
        // A failure from post already holds the user-facing text. The UNREACHABLE default only
        // covers one with no message.
        return post("recordings", moshi.adapter(RecordNowBody::class.java).toJson(body), Recording::class.java)
            .fold({ RecordNowResult.Success(it) }, { RecordNowResult.Error(it.message ?: UNREACHABLE) })
    }

    /** Asks the server to record a programme of the guide; [creds] let it record from the provider itself. */
    suspend fun schedule(
        userId: String,
        channelUrl: String,
        channelName: String,
        showTitle: String,
        startAtEpoch: Long,
        endAtEpoch: Long,
        epgId: String,
        creds: XtreamCreds? = null,
    ): ScheduleResult {
        // poster is sent empty, and creds ride in the optional xtream field.
        val body = ScheduleBody(userId, channelUrl, channelName, showTitle, "", startAtEpoch, endAtEpoch, epgId, creds)
        return post("scheduled", moshi.adapter(ScheduleBody::class.java).toJson(body), Scheduled::class.java)
            .fold({ ScheduleResult.Success(it) }, { ScheduleResult.Error(it.message ?: UNREACHABLE) })
    }

    /** Records every coming episode of [seriesTitle] on the channel; [upcoming] are those the guide knows now. */
    suspend fun createSeasonPass(
        userId: String,
        seriesTitle: String,
        channelId: Int,
        channelName: String,
        channelUrl: String,
        upcoming: List<SeasonPassProgram>,
        creds: XtreamCreds? = null,
    ): SeasonPassResult {
        val body = SeasonPassBody(userId, seriesTitle, "", channelId, channelName, channelUrl, upcoming, creds)
        return post("season-passes", moshi.adapter(SeasonPassBody::class.java).toJson(body), SeasonPass::class.java)
            .fold({ SeasonPassResult.Success(it) }, { SeasonPassResult.Error(it.message ?: UNREACHABLE) })
    }

    /** Deletes a recording; one still running stops. */
    suspend fun delete(userId: String, recId: String): Boolean = remove("recordings/$recId?user_id=$userId")

    /**
     * true only on a 2xx reply; a network failure also gives false.
     */
    suspend fun cancelScheduled(userId: String, schedId: String): Boolean = remove("scheduled/$schedId?user_id=$userId")

    /** Deletes a season pass and the episodes it scheduled. */
    suspend fun deleteSeasonPass(userId: String, passId: String): Boolean = remove("season-passes/$passId?user_id=$userId")

    /** The recording running now on [channelName], if any. */
    suspend fun findActive(userId: String, channelName: String): Recording? =
        list(userId).firstOrNull { ActiveRecordingFilter(it) && it.channel_name == channelName }

    private const val UNREACHABLE = "The DVR server can't be reached — try again."

    /** POSTs [json] to [path]: the server's answer, or a failure carrying what to tell the user. */
    private suspend fun <T : Any> post(path: String, json: String, type: Class<T>): Result<T> = withContext(Dispatchers.IO) {
        try {
            // path is relative, so "recordings" becomes "<base>/api/dvr/recordings".
            val req = Request.Builder().url("$base/api/dvr/$path").post(json.toRequestBody(jsonMedia)).build()
            client.newCall(req).execute().use { resp ->
                val body = resp.body?.string().orEmpty()
                // If fromJson returns null (for a body of "null"), !! throws, and the catch below
                // turns that into UNREACHABLE.
                if (resp.isSuccessful) Result.success(moshi.adapter(type).fromJson(body)!!)
                else Result.failure(IOException(serverMessage(body) ?: "The DVR server refused (HTTP ${resp.code})."))
            }
        } catch (e: Exception) {
            // Network errors, parse errors and the !! above all end here, with the original
            // exception kept as the cause.
            Result.failure(IOException(UNREACHABLE, e))
        }
    }

    /**
     * Sends DELETE to the relative path. Every caller has already put user_id in the query string.
     */
    private suspend fun remove(path: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            client.newCall(Request.Builder().url("$base/api/dvr/$path").delete().build()).execute().use { it.isSuccessful }
        }.getOrDefault(false)
    }

    /**
     * A non-JSON body, or a missing or blank "error", gives null, so post falls back to the status
     * message.
     */
    private fun serverMessage(body: String): String? =
        runCatching { org.json.JSONObject(body).optString("error").takeIf { it.isNotBlank() } }.getOrNull()

    // --- lists, quota, watched flag and events

    internal suspend fun list(userId: String): List<DvrApi.Recording> = withContext(Dispatchers.IO) {
        // A refused reply, an empty body, bad JSON and a network error all give an empty list. An
        // outage therefore looks the same as having no recordings, and findActive returns null.
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/recordings?user_id=$userId")
                .build()
            DvrApi.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use emptyList<DvrApi.Recording>()
                val body = resp.body?.string() ?: return@use emptyList<DvrApi.Recording>()
                DvrApi.recordingsAdapter.fromJson(body)?.recordings ?: emptyList()
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Same rule as list: any failure gives an empty list.
     */
    internal suspend fun listScheduled(userId: String): List<DvrApi.Scheduled> = withContext(Dispatchers.IO) {
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/scheduled?user_id=$userId")
                .build()
            DvrApi.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use emptyList<DvrApi.Scheduled>()
                val body = resp.body?.string() ?: return@use emptyList<DvrApi.Scheduled>()
                DvrApi.scheduledEnvelopeAdapter.fromJson(body)?.scheduled ?: emptyList()
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Same rule as list: any failure gives an empty list.
     */
    internal suspend fun listSeasonPasses(userId: String): List<DvrApi.SeasonPass> = withContext(Dispatchers.IO) {
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/season-passes?user_id=$userId")
                .build()
            DvrApi.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use emptyList<DvrApi.SeasonPass>()
                val body = resp.body?.string() ?: return@use emptyList<DvrApi.SeasonPass>()
                DvrApi.passesEnvelopeAdapter.fromJson(body)?.season_passes ?: emptyList()
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Any failure gives null, including a reply that is missing one of Quota's required fields.
     */
    internal suspend fun quota(userId: String): DvrApi.Quota? = withContext(Dispatchers.IO) {
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/quota?user_id=$userId")
                .build()
            DvrApi.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use null
                val body = resp.body?.string() ?: return@use null
                DvrApi.quotaAdapter.fromJson(body)
            }
        }.getOrNull()
    }

    /**
     * user_id and the flag go in the query string. The empty JSON body is there because OkHttp's
     * post requires a body.
     */
    internal suspend fun markWatched(
        recId: String,
        userId: String,
        watched: Boolean,
    ): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/recordings/$recId/watched?user_id=$userId&watched=$watched")
                .post("".toRequestBody(DvrApi.jsonMedia))
                .build()
            // true only on a 2xx reply.
            DvrApi.client.newCall(req).execute().use { resp -> resp.isSuccessful }
        }.getOrDefault(false)
    }

    /**
     * Poll for status changes since `sinceEpoch`. Returns the returned events
     * + the server's `now`; falls back to `sinceEpoch` if the server is
     * unreachable or sends nothing usable, so callers keep their cursor.
     */
    internal suspend fun events(
        userId: String,
        sinceEpoch: Long,
    ): Pair<List<DvrApi.Event>, Long> = withContext(Dispatchers.IO) {
        // For example, called with since=100, a reply with now=160 makes 160 the next since. A
        // failure returns 100 and no events.
        runCatching {
            val req = Request.Builder()
                .url("$base/api/dvr/events?user_id=$userId&since=$sinceEpoch")
                .build()
            DvrApi.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@use (emptyList<DvrApi.Event>() to sinceEpoch)
                val body = resp.body?.string() ?: return@use (emptyList<DvrApi.Event>() to sinceEpoch)
                val parsed = DvrApi.eventsEnvelopeAdapter.fromJson(body)
                (parsed?.events ?: emptyList()) to (parsed?.now ?: sinceEpoch)
            }
        }.getOrDefault(emptyList<DvrApi.Event>() to sinceEpoch)
    }
}
