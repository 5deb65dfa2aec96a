/*
 * Lists and submits a user's content requests over HTTP. Both calls first look up the saved
 * contact and, when there is none, return the no-contact error without touching the network. Both
 * then run on Dispatchers.IO, report a non-2xx reply with the server's "error" text, and turn any
 * thrown exception into the unreachable message. parse converts each listed JSON object into a
 * Request, and blank or JSON-null optional fields become null.
 */
package com.dortatra.tv.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Client of the content-request server ([Servers.requests]): the user asks for a movie or series the library
 * lacks, and the team answers with a status and a note. Requests belong to the contact of [UserContactStore]
 * (its email). `GET /api/requests?email&limit` lists them newest first (`{"requests":[…]}`);
 * `POST /api/requests` submits one (`{"id":…}` back). A request's fields: id, type ("movie"/"series"), title,
 * status, additionalInfo, adminResponse, seriesScope ("entire_series"/"specific_episodes"), seasons, episodes,
 * createdDate and updatedDate (ISO-8601, UTC).
 */
object ContentRequestApi {

    enum class Status(val label: String, val emoji: String) {
        PENDING("Pending", "⏳"),
        IN_PROGRESS("In progress", "🔧"),
        ADDED("Added", "✅"),
        ALREADY_AVAILABLE("Already available", "📺"),
        NOT_FOUND("Not found", "❌");

        companion object {
            /**
             * Matches the enum name while ignoring case. "in_progress" gives IN_PROGRESS, while
             * "In progress" (the label, with a space), null, or an unknown word gives PENDING.
             */
            fun parse(s: String?): Status = entries.firstOrNull { it.name.equals(s, ignoreCase = true) } ?: PENDING
        }
    }

    data class Request(
        val id: String,
        val type: String,
        val title: String,
        val status: Status,
        val additionalInfo: String?,
        val adminResponse: String?,
        val seriesScope: String?,
        val seasons: String?,
        val episodes: String?,
        val createdDate: String,
        val updatedDate: String,
    )

    sealed class ListResult {
        data class Success(val requests: List<Request>) : ListResult()
        data class Error(val message: String) : ListResult()
    }

    sealed class SubmitResult {
        data class Success(val requestId: String) : SubmitResult()
        data class Error(val message: String) : SubmitResult()
    }

    private const val NO_CONTACT = "Add your name and email first."
    private const val UNREACHABLE = "Couldn't reach the request server. Try again later."

    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    /**
     * Rebuilt from Servers.requests on each access. Trimming the trailing slash avoids a double
     * slash before "/api".
     */
    private val url: String get() = Servers.requests.trimEnd('/') + "/api/requests"

    /** The user's latest [limit] requests. */
    suspend fun listRequests(ctx: Context, limit: Int): ListResult = withContext(Dispatchers.IO) {
        val contact = UserContactStore.get(ctx) ?: return@withContext ListResult.Error(NO_CONTACT)
        // HttpUrl encodes the query values, so an email containing "+" reaches the server intact.
        val u = url.toHttpUrl().newBuilder().addQueryParameter("email", contact.email)
            .addQueryParameter("limit", limit.toString()).build()
        runCatching {
            client.newCall(okhttp3.Request.Builder().url(u).build()).execute().use { resp ->
                val body = JSONObject(resp.body?.string().orEmpty().ifBlank { "{}" })
                if (!resp.isSuccessful) return@use ListResult.Error(body.optString("error").ifBlank { UNREACHABLE })
                val arr = body.optJSONArray("requests")
                // A missing "requests" array yields an empty success. If any element lacks an
                // "id", parse throws and the whole list fails as unreachable.
                ListResult.Success((0 until (arr?.length() ?: 0)).map { parse(arr!!.getJSONObject(it)) })
            }
        }.getOrElse { ListResult.Error(UNREACHABLE) }
    }

    /**
     * Submits a request for [title]; the series fields go only with a series. The [notes] and the TMDB
     * artwork of [tmdbMeta] travel in additionalInfo (the artwork as the tag [RequestMetaStore.parseTag] reads).
     */
    suspend fun submitRequest(
        ctx: Context,
        type: String,
        title: String,
        notes: String?,
        seriesScope: String?,
        seasons: String?,
        episodes: String?,
        tmdbMeta: RequestMetaStore.Meta? = null,
    ): SubmitResult = withContext(Dispatchers.IO) {
        val contact = UserContactStore.get(ctx) ?: return@withContext SubmitResult.Error(NO_CONTACT)
        // With posterPath "/a.jpg", releaseYear 1999 and no backdrop, the tag is "[tmdb
        // poster=/a.jpg year=1999]". A Meta with none of the three fields still gives "[tmdb ]".
        val tag = tmdbMeta?.let { m ->
            listOfNotNull(m.posterPath?.let { "poster=$it" }, m.backdropPath?.let { "backdrop=$it" }, m.releaseYear?.let { "year=$it" })
                .joinToString(" ", "[tmdb ", "]")
        }
        // org.json's put removes a key whose value is null, so null series fields are left out of
        // the body.
        val json = JSONObject()
            .put("name", contact.name).put("email", contact.email).put("type", type).put("title", title)
            .put("additionalInfo", listOfNotNull(notes, tag).joinToString("\n").ifBlank { null })
            .put("seriesScope", seriesScope).put("seasons", seasons).put("episodes", episodes)
        runCatching {
            val req = okhttp3.Request.Builder().url(url)
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
            client.newCall(req).execute().use { resp ->
                val body = JSONObject(resp.body?.string().orEmpty().ifBlank { "{}" })
                // If a success reply has no "id", getString throws, and getOrElse reports that as
                // unreachable.
                if (resp.isSuccessful) SubmitResult.Success(body.getString("id"))
                else SubmitResult.Error(body.optString("error").ifBlank { UNREACHABLE })
            }
        }.getOrElse { SubmitResult.Error(UNREACHABLE) }
    }

    private fun parse(o: JSONObject): Request {
        // isNull is also true for a missing key, so absent, JSON-null and blank values all become
        // null.
        fun opt(name: String) = if (o.isNull(name)) null else o.optString(name).ifBlank { null }
        // Only id is required. type defaults to "movie", and title and both dates default to "".
        return Request(
            id = o.getString("id"),
            type = o.optString("type", "movie"),
            title = o.optString("title"),
            status = Status.parse(opt("status")),
            additionalInfo = opt("additionalInfo"),
            adminResponse = opt("adminResponse"),
            seriesScope = opt("seriesScope"),
            seasons = opt("seasons"),
            episodes = opt("episodes"),
            createdDate = o.optString("createdDate"),
            updatedDate = o.optString("updatedDate"),
        )
    }
}
