/*
 * Renders a settings tile that hands a profile-switch request to the registry's current gate and
 * then pops the navigation back stack, with a subtitle that names the active profile when one is
 * known.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.ui.profile.ProfileGateRegistry

/**
 * ProfileSwitchItem
 * -----------------
 * "Switch Profile" tile. Clicking it asks the current profile gate to
 * switch profiles for the playlist's user, then pops back.
 */
@Composable
fun LazyItemScope.ProfileSwitchItem(
    activeName: String?,
    ctx: Context,
    nav: NavController,
    playlist: Playlist?,
) {
    // A null activeName falls back to the generic prompt instead of showing an empty name.
    val activeLabel = if (activeName != null) {
        "Currently watching as $activeName — pick a different profile"
    } else {
        "Pick a different profile"
    }
    SettingsCard(
        title = "Switch Profile",
        subtitle = activeLabel,
        icon = { Text("👥", fontSize = 40.sp) },
        onClick = remember(ctx, nav, playlist) {
            {
                // A null playlist still makes the request, passing an empty username via orEmpty.
                ProfileGateRegistry.current.requestSwitch(
                    ctx,
                    playlist?.username.orEmpty(),
                )
                // Runs only after requestSwitch returns, so the back navigation always follows the
                // request.
                nav.popBackStack()
            }
        },
    )
}
