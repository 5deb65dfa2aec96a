/*
 * Lists the saved accounts as tiles plus an add tile, and starts focus on the last-used account.
 * The account list and last profile are read once; the id picked for focus decides which tile
 * receives the shared focus requester, and a launched effect requests focus on it at start.
 * Picking an account saves it as the last profile before navigating to its menu, while the add
 * tile opens the add route.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.DortaTraLogo
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.cyanFocusBg
import com.dortatra.tv.ui.theme.unfocusedBorder
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/** The saved accounts: picking one makes it the current account and opens its menu; the last tile adds one. */
@Composable
fun TVHomeScreen(navController: NavController) {
    val ctx = LocalContext.current
    // Read once when the screen enters composition, so the tiles do not change while it stays
    // composed.
    val playlists = remember { PlaylistStore.getAll(ctx) }
    // Focus starts on the current account, else on the first tile.
    val focusId = remember { LastProfileStore.load(ctx).let { last -> playlists.firstOrNull { it.id == last } ?: playlists.firstOrNull() }?.id }
    // Shared by whichever tile matches focusId, or by the add tile when there are no accounts.
    val firstFocus = remember { FocusRequester() }
    // requestFocus throws when no node holds the requester; runCatching swallows that, so focus is
    // simply left unset.
    LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }

    Column(
        Modifier.fillMaxSize().background(bgBlack).padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        DortaTraLogo(fontSize = 44.sp)
        Spacer(Modifier.height(20.dp))
        Text(
            if (playlists.isEmpty()) "Add your IPTV account to start" else "Choose an account",
            color = textPrimary, fontSize = 24.sp, fontFamily = inter, fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(32.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // A blank name falls back to the username, and only the tile whose id equals focusId
            // gets the requester.
            playlists.forEach { p ->
                AccountTile(p.name.ifBlank { p.username }, p.username, if (p.id == focusId) firstFocus else null) {
                    // Saved before navigating so the next visit to this screen starts focus on
                    // this account.
                    LastProfileStore.save(ctx, p.id)
                    // The navigation options come from a closure passed with the menu route.
                    navController.navigate("menu/${p.id}", TVHomeScreenTVHomeScreenClosure2x1x1x1x1x1x1)
                }
            }
            // focusId is null only when there are no accounts, so only then does the add tile take
            // the first focus.
            run {
                AccountTile(
                    title = "Add account", subtitle = "Xtream sign-in",
                    focusRequester = if (focusId == null) firstFocus else null,
                    add = true,
                ) { navController.navigate("add") }
            }
        }
    }
}

@Composable
private fun AccountTile(
    title: String,
    subtitle: String,
    focusRequester: FocusRequester?,
    add: Boolean = false,
    onClick: () -> Unit,
) {
    // Focus is tracked locally through onFocusChanged to switch the background and border between
    // the focused and idle colours.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Column(
        Modifier
            .size(width = 220.dp, height = 150.dp)
            .background(if (focused) cyanFocusBg else surfaceNavy, shape)
            .border(2.dp, if (focused) cyan else unfocusedBorder, shape)
            .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the add tile shows the icon above its text.
        if (add) Icon(Icons.Filled.PersonAdd, contentDescription = null, tint = cyan, modifier = Modifier.size(36.dp))
        Text(title, color = textPrimary, fontSize = 18.sp, fontFamily = inter, fontWeight = FontWeight.SemiBold, maxLines = 1)
        Text(subtitle, color = textSecondary, fontSize = 13.sp, fontFamily = inter, maxLines = 1)
    }
}
