/*
 * Shows the current playlist's name and a column of tappable links. Switch account runs a closure
 * in a composition-bound coroutine, passing the controller and context. My recordings opens a
 * route that carries the playlist id, while Diagnostics and Hush+ open fixed routes. The version
 * line comes from BuildConfig.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.BuildConfig
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.launch

/** The phone's settings tab: the signed-in account and switching to another one, recordings, diagnostics and Hush+. */
@Composable
fun MobileSettingsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // The scope is cancelled when this screen leaves composition, which also cancels an account
    // switch that is still running.
    val scope = rememberCoroutineScope()
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    Column(Modifier.fillMaxSize().padding(20.dp)) {
        Text("Settings", color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // When the playlist id is not found, the subtitle asks the user to pick another account
        // instead of naming one.
        SettingsLink("Switch account", playlist?.let { "Signed in as ${it.name}" } ?: "Pick another account") {
            scope.launch { MobileSettingsScreenMobileSettingsScreenClosure1x9x1x1(nav, ctx)(this) }
        }
        SettingsLink("My recordings", "Cloud DVR — Live TV captures, 20 hours per profile") { nav.navigate("recordings/$playlistId") }
        SettingsLink("Diagnostics", "Device, network and playback report") { nav.navigate("mdiagnostics") }
        SettingsLink("Hush+", "What comes with DortaTra") { nav.navigate("mhushplus") }
        Text("DortaTra ${BuildConfig.VERSION_NAME}", color = textSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun SettingsLink(title: String, subtitle: String, onClick: () -> Unit) {
    // padding is applied after clickable, so the 16dp bands above and below the texts also take
    // taps.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 16.dp)) {
        Text(title, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Text(subtitle, color = textSecondary, fontSize = 13.sp)
    }
}
