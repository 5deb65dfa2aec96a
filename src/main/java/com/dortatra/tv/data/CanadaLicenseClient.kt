/*
 * Talks to the Canada licence server and keeps the order being paid on the device. Every HTTP
 * exchange goes through call, which runs synchronously and turns a non-2xx reply into an
 * IOException carrying the server's "error" text or the status code. Each public method catches
 * that and reports it its own way: as LicenseState.error, as CreateOrderResult.Failure, as a null
 * order, or not at all for the heartbeat. The pending order lives in SharedPreferences under a
 * lowercased username key, so saving, reading and clearing agree whatever the username's case.
 */
package com.dortatra.tv.data

import android.content.Context
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client of the Canada licence server: the licence (paid or trial) of an Xtream account, orders paid by
 * e-mail transfer, and the device heartbeat. Times are epoch seconds.
 */
object CanadaLicenseClient {

    /**
     * Field names are the JSON keys exactly as sent, snake_case included. Every field has a
     * default, so a reply missing any of them still parses.
     */
    @JsonClass(generateAdapter = true)
    data class LicenseDto(
        val paid: Boolean = false,
        val expires_at: Long? = null,
        val paid_at: Long? = null,
        val days_remaining: Long? = null,
        val last_order_id: String? = null,
        val expired: Boolean? = null,
        val trial: Boolean? = null,
        val trial_started_at: Long? = null,
        val trial_expires_at: Long? = null,
        val trial_expired: Boolean? = null,
    )

    @JsonClass(generateAdapter = true)
    data class LicenseResp(val xtream_username: String, val license: LicenseDto)

    /**
     * Unlike LicenseDto, every field except paid_at is required, so a reply missing one fails to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class OrderDto(
        val order_id: String,
        val xtream_username: String,
        val created_at: Long,
        val expires_at: Long,
        val status: String,
        val paid_at: Long? = null,
    )

    @JsonClass(generateAdapter = true)
    data class OrderStatusResp(val order: OrderDto, val license: LicenseDto? = null)

    /**
     * force_new is sent as true when createOrderResult runs in renew mode.
     */
    @JsonClass(generateAdapter = true)
    data class CreateOrderReq(val xtream_username: String, val force_new: Boolean = false)

    @JsonClass(generateAdapter = true)
    data class CreateOrderResp(
        val order: OrderDto? = null,
        val amount_cad: Double? = null,
        val email_to: String? = null,
        val reused: Boolean? = null,
        val already_licensed: Boolean? = null,
        val license: LicenseDto? = null,
    )

    @JsonClass(generateAdapter = true)
    data class HeartbeatReq(
        val xtream_username: String,
        val device_id: String,
        val app_version: String? = null,
        val platform: String? = null,
        val model: String? = null,
    )

    /** What the server said of an account's licence; [error] when it could not be asked. */
    data class LicenseState(val account: String, val license: LicenseDto?, val error: String? = null) {
        // A null expired counts as not expired. paid=true with expired=null is active; paid=true
        // with expired=true is not.
        val paidActive: Boolean get() = license?.paid == true && license.expired != true
        val trialActive: Boolean get() = license?.trial == true && license.trial_expired != true
        // With no license at all, as after a failed fetch, both flags are false and the account
        // stays locked.
        val unlocked: Boolean get() = paidActive || trialActive
    }

    sealed class CreateOrderResult {
        data class Success(val data: CreateOrderResp) : CreateOrderResult()
        data class Failure(val message: String) : CreateOrderResult()
    }

    private const val PREFS = "dortatra_canada_license"

    /**
     * Read from Servers on every access. The trailing slash is trimmed so paths such as
     * "/api/orders" join with a single slash.
     */
    private val baseUrl: String get() = Servers.license.trimEnd('/')
    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    private val moshi = Moshi.Builder().build()
    private val json = "application/json".toMediaType()

    /**
     * execute blocks the calling thread. fetchLicense moves to Dispatchers.IO first, while
     * createOrderResult, pollOrder and sendHeartbeat run on whatever thread calls them.
     */
    private fun call(request: Request): String = client.newCall(request).execute().use { resp ->
        val body = resp.body?.string().orEmpty()
        if (!resp.isSuccessful) throw IOException(serverMessage(body) ?: "HTTP ${resp.code}")
        body
    }

    /**
     * A body that isn't JSON, or whose "error" is missing or blank, yields null, so call falls
     * back to "HTTP <code>".
     */
    private fun serverMessage(body: String): String? =
        runCatching { org.json.JSONObject(body).optString("error").takeIf { it.isNotBlank() } }.getOrNull()

    /**
     * The reified type lets Moshi pick the adapter for the body's class, for example HeartbeatReq
     * for the heartbeat.
     */
    private inline fun <reified T> post(path: String, body: T): String =
        call(Request.Builder().url("$baseUrl$path").post(moshi.adapter(T::class.java).toJson(body).toRequestBody(json)).build())

    suspend fun fetchLicense(ctx: Context, account: String): LicenseState = withContext(Dispatchers.IO) {
        try {
            val url = "$baseUrl/api/license".toHttpUrl().newBuilder().addQueryParameter("xtream_username", account).build()
            // A reply body of literal JSON null gives a state with no license and no error.
            val resp = moshi.adapter(LicenseResp::class.java).fromJson(call(Request.Builder().url(url).build()))
            LicenseState(account, resp?.license)
        } catch (e: Exception) {
            // Network failures, non-2xx replies and parse errors all land here, keeping the
            // account name together with the message to show.
            LicenseState(account, null, e.message ?: "Licence server unreachable")
        }
    }

    /** Creates (or, unless [renewMode], reuses) the payment order of [username]. */
    fun createOrderResult(username: String, renewMode: Boolean): CreateOrderResult = try {
        val resp = moshi.adapter(CreateOrderResp::class.java).fromJson(post("/api/orders", CreateOrderReq(username, renewMode)))
        if (resp == null) CreateOrderResult.Failure("Empty answer") else CreateOrderResult.Success(resp)
    } catch (e: Exception) {
        CreateOrderResult.Failure(e.message ?: "Could not create the order")
    }

    /**
     * Any failure, from the network to parsing, gives null, the same result as an empty answer.
     */
    fun pollOrder(orderId: String): OrderStatusResp? = runCatching {
        moshi.adapter(OrderStatusResp::class.java).fromJson(call(Request.Builder().url("$baseUrl/api/orders/$orderId").build()))
    }.getOrNull()

    fun sendHeartbeat(user: String, deviceId: String, version: String, platform: String, model: String) {
        // The reply and any failure are both ignored.
        runCatching { post("/api/heartbeat", HeartbeatReq(user, deviceId, version, platform, model)) }
    }

    /** Keeps the order being paid, so the lock screen finds it again until it expires. */
    fun savePendingOrder(ctx: Context, username: String, orderId: String, expiresAt: Long) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("pending:${username.lowercase()}", "$orderId|$expiresAt").apply()
    }

    /** The pending order id of [username], if one is kept and has not expired. */
    fun pendingOrder(ctx: Context, username: String): String? {
        val raw = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("pending:${username.lowercase()}", null)
            ?: return null
        // The value is stored as "id|expiresAt". With no "|" or a non-numeric expiry, the expiry
        // is null and the id counts as still valid.
        val (id, expires) = raw.split('|').let { it[0] to it.getOrNull(1)?.toLongOrNull() }
        // Expiry is in epoch seconds, so the current time is divided down from milliseconds. For
        // example, "o1|100" checked at second 150 returns null.
        return id.takeIf { expires == null || expires > System.currentTimeMillis() / 1000 }
    }

    fun clearPendingOrder(ctx: Context, username: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("pending:${username.lowercase()}").apply()
    }
}
