/*
 * Lists every saved account from PlaylistStore under a logo and heading, followed by a fixed row
 * for adding another account. Tapping an account stores its id with LastProfileStore and then
 * navigates to home. The add row navigates to the add route. Both kinds of row are drawn by
 * AccountRow, which takes the icon, the two texts and the tap action.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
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
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/** The saved accounts: tapping one makes it the current account and opens it; the last row adds one. */
@Composable
fun MobileProfilePickerScreen(nav: NavController) {
    val ctx = LocalContext.current
    // remember has no key, so the list is read once when the screen enters composition. Accounts
    // saved elsewhere while it stays on screen appear only after it re-enters composition.
    val playlists = remember { PlaylistStore.getAll(ctx) }
    LazyColumn(
        Modifier.fillMaxSize().background(bgBlack).statusBarsPadding(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header is the first lazy item, so it scrolls away with the list rather than staying
        // pinned.
        item {
            Column {
                DortaTraLogo(fontSize = 32.sp)
                Spacer(Modifier.height(16.dp))
                Text("Choose an account", color = textPrimary, fontSize = 24.sp, fontFamily = inter, fontWeight = FontWeight.Bold)
            }
        }
        // Rows are keyed by id, and LazyColumn rejects duplicate keys, so two saved accounts with
        // the same id would fail here. The title falls back to the username when the name is
        // blank: a name of " " with username "jo" shows "jo" on both lines.
        items(playlists, key = { it.id }) { p ->
            AccountRow(Icons.Filled.Person, p.name.ifBlank { p.username }, p.username) {
                // The id is stored before navigating, so it is already saved by the time home is
                // reached.
                LastProfileStore.save(ctx, p.id)
                nav.navigate("home", MobileProfilePickerScreenMobileProfilePickerScreenClosure1x1x1x1x1x1)
            }
        }
        // The add row is always emitted after the accounts. With zero saved accounts the screen
        // shows only the header and this row.
        item { AccountRow(Icons.Filled.PersonAdd, "Add account", "Xtream sign-in") { nav.navigate("add") } }
    }
}

@Composable
private fun AccountRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // clip comes before background and clickable, so the fill and the press ripple both follow the
    // 14dp corners. padding comes after clickable, so the whole padded row takes taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(surfaceNavy)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the title text beside it already names the
        // row.
        Icon(icon, contentDescription = null, tint = cyan, modifier = Modifier.size(32.dp))
        Spacer(Modifier.width(14.dp))
        Column {
            // Both texts are limited to one line with no overflow setting, so long names are
            // clipped.
            Text(title, color = textPrimary, fontSize = 17.sp, fontFamily = inter, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(subtitle, color = textSecondary, fontSize = 13.sp, fontFamily = inter, maxLines = 1)
        }
    }
}
