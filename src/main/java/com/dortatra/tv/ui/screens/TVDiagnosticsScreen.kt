/*
 * Gathers diagnostic facts and lets the user send them or the last crash log, or open the speed
 * test. Device, build and network sections are gathered once, while the server section starts as a
 * "Checking…" placeholder that a launched effect replaces. Both send actions run in the screen's
 * coroutine scope and report through one shared upload-state string that uploadLabel maps to the
 * message line. Sending the crash log re-reads the stored crash afterwards, which drives both its
 * button and the "Last crash" text.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.diagnostics.DiagnosticsReport
import com.dortatra.tv.ui.diagnostics.FactSection
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.launch

/** The line shown for an upload state: the two report states by name, any other as it came. */
internal fun uploadLabel(state: String?): String? = when (state) {
    "diag-sent" -> "Diagnostics sent"
    "diag-failed" -> "Couldn't send diagnostics"
    else -> state
}

/** Settings › Diagnostics: device, build, network and server facts, the last crash, sending them, the speed test. */
@Composable
fun TVDiagnosticsScreen(navController: NavController) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered without keys, so these three sections are read once while the screen stays
    // composed.
    val local = remember { listOf(DiagnosticsReport.device(ctx), DiagnosticsReport.build(), DiagnosticsReport.network(ctx)) }
    // Until the server check returns, this placeholder section is what is shown and what a send
    // includes.
    val server = remember { mutableStateOf(FactSection("Server", listOf("Status" to "Checking…"))) }
    val crash = remember { mutableStateOf(DiagnosticsReport.lastCrash(ctx)) }
    val uploadState = remember { mutableStateOf<String?>(null) }
    // Runs once per entry to the screen and swaps the placeholder for the real server section.
    LaunchedEffect(Unit) { server.value = DiagnosticsReport.server(ctx) }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Text("Diagnostics", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
        Row(Modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            DiagButton("Send diagnostics") {
                // The sections are read at click time, so a send before the server check finishes
                // carries the placeholder; the closure is built over uploadState.
                scope.launch { DiagnosticsReport.send(ctx, local + server.value, TVDiagnosticsScreenTVDiagnosticsScreenClosure2x1x3x1x1(uploadState)) }
            }
            // The crash-log button exists only while a crash is recorded.
            if (crash.value != null) {
                DiagButton("Send crash log") {
                    scope.launch {
                        DiagnosticsReport.sendCrashLog(ctx, TVDiagnosticsScreenTVDiagnosticsScreenClosure2x1x4x1x1(uploadState))
                        // Re-read after sending so the button and the "Last crash" text match what
                        // is stored now.
                        crash.value = DiagnosticsReport.lastCrash(ctx)
                    }
                }
            }
            // The speed test handler is built from the NavController and passed as this button's
            // onClick.
            DiagButton("Speed test", SpeedTestNavigation(navController))
        }
        // A null state shows no line; the two report states get fixed wording and any other string
        // is shown as it came.
        uploadLabel(uploadState.value)?.let { Text(it, color = cyan, fontSize = 15.sp) }
        // Facts and the crash text share one scrolling column so long crash logs stay reachable.
        Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            (local + server.value).forEach { section ->
                Column {
                    Text(section.title, color = cyan, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    section.facts.forEach { (k, v) ->
                        Row {
                            // A fixed-width key column lines up all values across sections.
                            Text(k, color = textSecondary, fontSize = 15.sp, modifier = Modifier.width(180.dp))
                            Text(v, color = textPrimary, fontSize = 15.sp)
                        }
                    }
                }
            }
            Column {
                Text("Last crash", color = cyan, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Monospace keeps stack-trace lines aligned; a null crash shows the fallback text.
                Text(crash.value ?: "No crash recorded", color = textSecondary, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            }
        }
    }
}

/**
 * A text button made focusable for the remote and opened by click or Enter through
 * clickableWithEnter.
 */
@Composable
private fun DiagButton(label: String, onClick: () -> Unit) {
    Text(
        label, color = textPrimary, fontSize = 16.sp,
        modifier = Modifier.tvFocusable().clickableWithEnter(onClick).padding(horizontal = 18.dp, vertical = 10.dp),
    )
}
