/*
 * Renders a settings row that opens the content-requests screen for one playlist, with the
 * playlist id carried in the route.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

// ── My content requests ──────────────────────────────────────────────────────
@Composable
fun LazyItemScope.MyRequestsItem(nav: NavController, playlistId: String) {
    // The click lambda is remembered with nav and playlistId as keys, so it is rebuilt only when
    // either changes. For example, playlistId "p1" gives the route "myrequests/p1".
    SettingsCard(
        title = "My content requests",
        subtitle = "See the status of your missing-content requests",
        icon = {
            Text("📝", fontSize = 40.sp)
        },
        onClick = remember(nav, playlistId) {
            { nav.navigate("myrequests/$playlistId") }
        },
    )
}
