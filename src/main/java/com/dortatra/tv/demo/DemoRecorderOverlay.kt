/*
 * Shows a corner badge over the app while DemoController is recording or uploading. It collects
 * the controller's phase and upload status as state and keeps its own seconds counter, which
 * restarts from zero at each phase change and counts up only while recording.
 */
package com.dortatra.tv.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.red
import kotlinx.coroutines.delay

/** Drawn over the whole app: a REC badge with the clock while recording, the upload status while uploading. */
@Composable
fun DemoRecorderOverlay() {
    val phase by DemoController.phase.collectAsState()
    val uploadStatus by DemoController.uploadStatus.collectAsState()
    var seconds by remember { mutableIntStateOf(0) }
    // Keyed on phase, so each change cancels the running loop and resets the counter.
    LaunchedEffect(phase) {
        seconds = 0
        while (phase == DemoController.Phase.RECORDING) {
            delay(1_000)
            seconds++
        }
    }
    // Nothing is drawn in IDLE or STARTING, so once the phase returns to IDLE the final upload
    // result is no longer shown here.
    if (phase != DemoController.Phase.RECORDING && phase != DemoController.Phase.UPLOADING) return
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.TopEnd) {
        // A translucent black pill in the top-end corner holds either the REC badge or the status
        // text.
        Row(
            Modifier.background(Color(0xCC000000), RoundedCornerShape(20.dp)).padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (phase == DemoController.Phase.RECORDING) {
                Box(Modifier.size(10.dp).background(red, CircleShape))
                Spacer(Modifier.width(8.dp))
                // Minutes, then seconds padded to two digits: 125 seconds reads REC 2:05.
                Text("REC %d:%02d".format(seconds / 60, seconds % 60), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            } else {
                // stopRecording sets the status just after the phase turns UPLOADING, so it can
                // still be null here for a moment.
                Text(uploadStatus ?: "Uploading…", color = Color.White, fontSize = 13.sp)
            }
        }
    }
}
