/*
 * Renders a settings row that opens the recordings screen for a playlist, with the playlist id
 * appended to the route.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

// ── Recordings (Live DVR — 20h quota) ─────────────────────────────
@Composable
fun LazyItemScope.RecordingsItem(nav: NavController, playlistId: String) {
    // The click handler is cached by remember with nav and playlistId as keys. For example, "p1"
    // navigates to "recordings/p1".
    SettingsCard(
        title = "My recordings",
        subtitle = "Cloud DVR — Live TV captures, 20 hours per profile",
        icon = { Text("📺", fontSize = 40.sp) },
        onClick = remember(nav, playlistId) { { nav.navigate("recordings/$playlistId") } },
    )
}
