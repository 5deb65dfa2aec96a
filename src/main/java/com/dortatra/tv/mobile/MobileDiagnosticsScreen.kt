/*
 * Shows the device's diagnostic facts and lets the user send them. Three local fact sections are
 * built once. A placeholder server section shows until DiagnosticsReport.server finishes, then
 * every section is listed as key/value rows, followed by the last crash text. Both send buttons
 * launch in the screen's coroutine scope and report progress through one shared uploadState
 * string, which uploadLabel turns into the status line. The crash button appears only while a
 * crash is stored, and the crash text is read again after each crash send.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.diagnostics.DiagnosticsReport
import com.dortatra.tv.ui.diagnostics.FactSection
import com.dortatra.tv.ui.screens.uploadLabel
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.launch

/** The phone's diagnostics: device, build, network and server facts, the last crash, and sending them. */
@Composable
fun MobileDiagnosticsScreen(nav: NavController) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Not keyed: device, build and network facts are read once and stay unchanged while the screen
    // is open.
    val local = remember { listOf(DiagnosticsReport.device(ctx), DiagnosticsReport.build(), DiagnosticsReport.network(ctx)) }
    // Placeholder until the effect below replaces it; a send started before then includes this
    // "Checking…" section.
    val server = remember { mutableStateOf(FactSection("Server", listOf("Status" to "Checking…"))) }
    val crash = remember { mutableStateOf(DiagnosticsReport.lastCrash(ctx)) }
    // Empty means there is no upload status yet; it is handed to uploadLabel as null.
    val uploadState = remember { mutableStateOf("") }
    // Keyed on Unit, so the server check runs once each time the screen enters composition, and
    // the rest of the screen is already visible while it runs.
    LaunchedEffect(Unit) { server.value = DiagnosticsReport.server(ctx) }

    Column(Modifier.fillMaxSize().background(bgBlack)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(horizontal = 12.dp))
            Text("Diagnostics", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row {
                TextButton({
                    // Sends the local sections plus whichever server section is current at the
                    // moment of the tap, placeholder or result.
                    scope.launch { DiagnosticsReport.send(ctx, local + server.value, MobileDiagnosticsScreenMobileDiagnosticsScreenClosure1x1x4x1x1(uploadState)) }
                }) { Text("Send diagnostics", color = cyan) }
                // The button exists only while a crash is stored.
                if (crash.value != null) {
                    TextButton({
                        scope.launch {
                            DiagnosticsReport.sendCrashLog(ctx, MobileDiagnosticsScreenMobileDiagnosticsScreenClosure1x1x5x1x1(uploadState))
                            // Reading the crash again after the send returns lets the button and
                            // the crash text follow whatever the store holds by then.
                            crash.value = DiagnosticsReport.lastCrash(ctx)
                        }
                    }) { Text("Send crash log", color = cyan) }
                }
            }
            // ifEmpty maps the idle empty string to null before uploadLabel; when the label comes
            // back null, no status line is drawn.
            uploadLabel(uploadState.value.ifEmpty { null })?.let { Text(it, color = cyan, fontSize = 14.sp) }
            (local + server.value).forEach { section ->
                Column {
                    Text(section.title, color = cyan, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    section.facts.forEach { (k, v) ->
                        Row {
                            // A fixed 120dp key column lines up the values across every section.
                            Text(k, color = textSecondary, fontSize = 14.sp, modifier = Modifier.width(120.dp))
                            Text(v, color = textPrimary, fontSize = 14.sp)
                        }
                    }
                }
            }
            Column {
                Text("Last crash", color = cyan, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // A null crash shows the fallback line instead of an empty block.
                Text(crash.value ?: "No crash recorded", color = textSecondary, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
            }
        }
    }
}
