/*
 * Measures download throughput and shows it live. measureDownload streams a fixed byte count from
 * the speed-test server on the IO dispatcher and reports a running bits-per-second rate about
 * every quarter second through its callback. The screen passes a PeakTracker built over the live
 * and peak states as that callback. An effect keyed on a run counter resets all state and starts a
 * test, and "Run again" bumps the counter to start another. The display shows the error, the final
 * average with its peak, or the live rate, in that order of precedence.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.diagnostics.PeakTracker
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Bytes the test downloads from the speed-test server. */
private const val TEST_BYTES = 20L * 1024 * 1024

/**
 * Shared by all runs; the 15 s read timeout applies to each read, not to the whole download.
 */
private val speedClient = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()

/**
 * Downloads [TEST_BYTES] from the speed-test server ([Servers.speedTest]), reporting the running rate in bits
 * per second to [onRate]; answers the average rate.
 */
private suspend fun measureDownload(onRate: (Float) -> Unit): Float = withContext(Dispatchers.IO) {
    val req = Request.Builder().url("${Servers.speedTest}/download?bytes=$TEST_BYTES").build()
    speedClient.newCall(req).execute().use { resp ->
        if (!resp.isSuccessful) error("HTTP ${resp.code}")
        val input = resp.body!!.byteStream()
        val buf = ByteArray(64 * 1024)
        val start = System.nanoTime()
        var total = 0L
        var lastReport = start
        while (true) {
            // Reads until end of stream; total counts the bytes actually received, so a shorter
            // body still yields the rate of what arrived.
            val n = input.read(buf)
            if (n < 0) break
            total += n
            val now = System.nanoTime()
            // Reports at most once per 250 ms. For example, 5 MiB (5,242,880 bytes) after 2 s
            // gives 41,943,040 / 2 = 20,971,520 bps, shown as "21.0 Mbps".
            if (now - lastReport > 250_000_000L) {
                onRate(total * 8f / ((now - start) / 1e9f))
                lastReport = now
            }
        }
        // The 1 ms floor avoids dividing by zero on an instant finish; the final average also goes
        // through onRate so the tracker sees it.
        val secs = ((System.nanoTime() - start) / 1e9f).coerceAtLeast(0.001f)
        (total * 8f / secs).also(onRate)
    }
}

/**
 * Decimal megabits, e.g. 20,971,520 bps gives "21.0 Mbps".
 */
private fun mbps(bps: Float) = "%.1f Mbps".format(bps / 1_000_000f)

/** Settings › Speed test: times a download from the speed-test server, live and peak rate, then the average. */
@Composable
fun TVSpeedTestScreen(navController: NavController) {
    val live = remember { mutableStateOf(0f) }
    val peak = remember { mutableStateOf(0f) }
    // Rebuilt on each recomposition but always around the same two remembered states.
    val track = PeakTracker(live, peak)
    var run by remember { mutableStateOf(0) }
    var result by remember { mutableStateOf<Float?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Runs once on entry and again each time run changes; a new run cancels the old one, and
    // leaving the screen cancels the test.
    LaunchedEffect(run) {
        result = null
        error = null
        live.value = 0f
        peak.value = 0f
        // A failure without a message shows its class name instead.
        runCatching { measureDownload(track) }
            .onSuccess { result = it }
            .onFailure { error = it.message ?: it.javaClass.simpleName }
    }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Text("Speed test", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
        Text("Download speed from the test server", color = textSecondary, fontSize = 14.sp)
        Spacer(Modifier.height(28.dp))
        when {
            error != null -> Text("Speed test failed: $error", color = red, fontSize = 18.sp)
            result != null -> {
                Text(mbps(result!!), color = cyan, fontSize = 48.sp, fontWeight = FontWeight.Black)
                Text("Download · peak ${mbps(peak.value)}", color = textSecondary, fontSize = 16.sp)
            }
            else -> {
                Text(mbps(live.value), color = textPrimary, fontSize = 48.sp, fontWeight = FontWeight.Black)
                Text("Testing…", color = textSecondary, fontSize = 16.sp)
            }
        }
        Spacer(Modifier.height(28.dp))
        // "Run again" appears only once a run has ended with a result or an error.
        if (result != null || error != null) {
            Text(
                "Run again", color = textPrimary, fontSize = 18.sp,
                modifier = Modifier.tvFocusable().clickableWithEnter { run++ }.padding(horizontal = 18.dp, vertical = 12.dp),
            )
        }
    }
}
