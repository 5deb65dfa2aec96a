package com.dortatra.tv.ui.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.dortatra.tv.BuildConfig
import com.dortatra.tv.data.CrashLogStore
import com.dortatra.tv.data.DeviceClass
import com.dortatra.tv.data.EventLog
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** One titled group of facts on the diagnostics screens. */
internal class FactSection(val title: String, val facts: List<Pair<String, String>>)

/**
 * What the diagnostics screens (TV and phone) show and send: the device, the build, the network, the account's
 * Xtream server (asked once, with its answer time) and the last crash of [CrashLogStore].
 */
internal object DiagnosticsReport {

    fun device(ctx: Context) = FactSection(
        "Device",
        listOf(
            "Model" to "${Build.MANUFACTURER} ${Build.MODEL}",
            "Android" to "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
            "Memory tier" to DeviceClass.tier(ctx).name.lowercase(),
        ),
    )

    fun build() = FactSection(
        "Build",
        listOf(
            "Version" to "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})",
            "Flavour" to BuildConfig.FLAVOR,
        ),
    )

    fun network(ctx: Context): FactSection {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val caps = cm?.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        val type = when {
            caps == null -> "Offline"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile data"
            else -> "Other"
        }
        val facts = mutableListOf("Connection" to type)
        if (caps != null) {
            facts += "Internet" to if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) "Yes" else "No"
            facts += "Metered" to if (cm?.isActiveNetworkMetered == true) "Yes" else "No"
        }
        return FactSection("Network", facts)
    }

    /** The last account's Xtream server: its address, then what its sign-in answers and how long it took. */
    suspend fun server(ctx: Context): FactSection {
        val p = LastProfileStore.load(ctx)?.let { PlaylistStore.find(ctx, it) }
            ?: return FactSection("Server", listOf("Account" to "None"))
        val facts = mutableListOf("Host" to p.host, "User" to p.username)
        val start = System.currentTimeMillis()
        runCatching { XtreamApi.authenticate(p.host, p.username, p.password) }
            .onSuccess { auth ->
                facts += "Response" to "${System.currentTimeMillis() - start} ms"
                facts += "Status" to (auth.user_info?.status ?: "Unknown")
                auth.user_info?.max_connections?.let { facts += "Connections" to "${auth.user_info.active_cons ?: "0"} of $it" }
                auth.server_info?.timezone?.let { facts += "Time zone" to it }
            }
            .onFailure { facts += "Status" to "Unreachable: ${it.message ?: it.javaClass.simpleName}" }
        return FactSection("Server", facts)
    }

    /** The last entry of the crash log (it starts with a `=====` header line), or null when there is none. */
    fun lastCrash(ctx: Context): String? {
        val log = CrashLogStore.read(ctx).trim()
        if (log.isEmpty()) return null
        return log.substring(log.lastIndexOf("===== DortaTra").coerceAtLeast(0))
    }

    /** Posts the facts, recent events and crash log to the reports collector as `kind="diagnostics"`; answers "sent" or "failed". */
    suspend fun send(ctx: Context, sections: List<FactSection>, onResult: (String) -> Unit) {
        val json = JSONObject().put("kind", "diagnostics").put("app_version", BuildConfig.VERSION_NAME).put("app_channel", BuildConfig.FLAVOR)
        sections.forEach { s -> s.facts.forEach { (k, v) -> json.put("${s.title}.$k".lowercase().replace(' ', '_'), v) } }
        json.put("events", EventLog.snapshot()).put("trace", CrashLogStore.read(ctx))
        onResult(if (post(json.toString())) "sent" else "failed")
    }

    /** Posts the crash log as `kind="crash"` and clears it once delivered; answers the line to show. */
    suspend fun sendCrashLog(ctx: Context, onResult: (String) -> Unit) {
        val json = JSONObject().put("kind", "crash").put("app_version", BuildConfig.VERSION_NAME).put("app_channel", BuildConfig.FLAVOR)
            .put("trace", CrashLogStore.read(ctx))
        if (post(json.toString())) {
            CrashLogStore.clear(ctx)
            onResult("Crash log sent")
        } else {
            onResult("Couldn't send the crash log")
        }
    }

    private suspend fun post(body: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val conn = URL(Servers.crashReports).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.connectTimeout = 10_000
                conn.readTimeout = 15_000
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                conn.responseCode == 200
            } finally {
                conn.disconnect()
            }
        }.getOrDefault(false)
    }
}
